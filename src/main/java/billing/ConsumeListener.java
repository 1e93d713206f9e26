package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Reports the BillingResult along with the purchase token as a plain String.
 */
public interface ConsumeListener {

    /**
     * @param consumeResult Result object of the operation.
     * @param purchaseToken Purchase token.
     */
    void onConsumeResponse(BillingResult consumeResult, String purchaseToken);
}
