package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Callback that receives one BillingResult as the result of an operation.
 */
public interface ResponseListener {

    /**
     * @param resp Result object of the operation.
     */
    void onResponse(BillingResult resp);
}
