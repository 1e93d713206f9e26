package billing;

import com.android.billingclient.api.OooOOO0_2;

/**
 * Reports the OooOOO0_2 result along with the purchase token as a plain String.
 */
public interface ConsumeListener {

    /**
     * @param consumeResult Result object of the operation.
     * @param purchaseToken Purchase token.
     */
    void onConsumeResponse(OooOOO0_2 consumeResult, String purchaseToken);
}
