package billing;

import com.android.billingclient.api.OooOOO0_2;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Delivers the OooOOO0_2 result together with a list of PurchaseHistoryRecord objects.
 */
public interface PurchaseHistoryListener {

    void onResponse(OooOOO0_2 billingResult, List<PurchaseHistoryRecord> purchasesList);
}
