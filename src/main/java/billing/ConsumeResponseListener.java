package billing;

import com.android.billingclient.api.OooOO0_2;
import com.android.billingclient.api.OooOOO0_2;

/**
 * Delivers the OooOOO0_2 result together with an OooOO0_2 in one call.
 */
public interface ConsumeResponseListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(OooOOO0_2 result, OooOO0_2 outToken);
}
