package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Same single-argument shape as ResponseListener, taking a BillingResult.
 */
public interface ResultListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(BillingResult result);
}
