package billing;

import com.android.billingclient.api.LegacyResponse;

/**
 * Deprecated callback that takes a LegacyResponse instead of a BillingResult.
 */
@Deprecated
public interface LegacyResponseListener {

    public void onResponse(LegacyResponse response);
}
