package billing;

import com.android.billingclient.api.PurchaseResponse;
import com.android.billingclient.api.BillingResult;

/**
 * Delivers the BillingResult together with a PurchaseResponse in one call.
 */
public interface PurchaseResponseListener {

    void onResponse(BillingResult result, PurchaseResponse purchase);
}
