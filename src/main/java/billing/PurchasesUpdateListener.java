package billing;

import com.android.billingclient.api.OooOOO0_2;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives an OooOOO0_2 result paired with a list of Purchase objects.
 */
public interface PurchasesUpdateListener {

    /**
     * @param billingResult Result object of the operation.
     * @param purchases List of purchases.
     */
    void onResponse(OooOOO0_2 billingResult, List<Purchase> purchases);
}
