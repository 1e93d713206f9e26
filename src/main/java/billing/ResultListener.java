package billing;

import com.android.billingclient.api.OooOOO0_2;

/**
 * Same single-argument shape as ResponseListener, taking an OooOOO0_2 result.
 */
public interface ResultListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(OooOOO0_2 result);
}
