package billing;

import com.android.billingclient.api.ConsumeToken;
import com.android.billingclient.api.BillingResult;

/**
 * Delivers the BillingResult together with a ConsumeToken in one call.
 */
public interface ConsumeResponseListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(BillingResult result, ConsumeToken outToken);
}
