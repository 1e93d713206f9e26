package billing;

import com.android.billingclient.api.OooO0OO_2;

/**
 * Deprecated callback that takes an OooO0OO_2 instead of an OooOOO0_2.
 */
@Deprecated
public interface LegacyResponseListener {

    public void onResponse(OooO0OO_2 response);
}
