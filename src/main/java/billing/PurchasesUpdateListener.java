package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives a BillingResult paired with a list of Purchase objects.
 */
public interface PurchasesUpdateListener {

    /**
     * @param billingResult Result object of the operation.
     * @param purchases List of purchases.
     */
    void onResponse(BillingResult billingResult, List<Purchase> purchases);
}
