package billing;

import com.android.billingclient.api.OooO0O0_2;
import com.android.billingclient.api.OooOOO0_2;

/**
 * Delivers the OooOOO0_2 result together with an OooO0O0_2 in one call.
 */
public interface PurchaseResponseListener {

    void onResponse(OooOOO0_2 result, OooO0O0_2 purchase);
}
