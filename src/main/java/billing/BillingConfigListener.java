package billing;

import com.android.billingclient.api.BillingConfig;

/**
 * Receives only a BillingConfig. No separate BillingResult is passed.
 */
public interface BillingConfigListener {

    void onResponse(BillingConfig billingConfig);
}
