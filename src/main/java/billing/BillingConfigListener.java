package billing;

import com.android.billingclient.api.OooOo00_2;

/**
 * Receives only an OooOo00_2. No separate OooOOO0_2 result is passed.
 */
public interface BillingConfigListener {

    void onResponse(OooOo00_2 billingConfig);
}
