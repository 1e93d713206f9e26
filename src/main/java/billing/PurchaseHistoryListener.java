package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Delivers the BillingResult together with a list of PurchaseHistoryRecord objects.
 */
public interface PurchaseHistoryListener {

    void onResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList);
}
