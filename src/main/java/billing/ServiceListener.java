package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Two callbacks: one with a BillingResult, and onServiceDisconnected with no arguments.
 */
public interface ServiceListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(BillingResult result);

    void onServiceDisconnected();
}
