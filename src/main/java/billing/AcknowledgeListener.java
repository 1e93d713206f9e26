package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Receives only the BillingResult. No purchase data is passed back.
 */
public interface AcknowledgeListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(BillingResult result);
}
