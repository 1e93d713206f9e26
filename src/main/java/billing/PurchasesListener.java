package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Delivers the BillingResult together with a list of Purchase objects.
 */
public interface PurchasesListener {

    void onResponse(BillingResult billingResult, List<Purchase> purchasesList);
}
