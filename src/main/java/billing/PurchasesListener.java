package billing;

import com.android.billingclient.api.OooOOO0_2;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Delivers the OooOOO0_2 result together with a list of Purchase objects.
 */
public interface PurchasesListener {

    void onResponse(OooOOO0_2 billingResult, List<Purchase> purchasesList);
}
