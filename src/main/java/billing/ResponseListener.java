package billing;

import com.android.billingclient.api.OooOOO0_2;

/**
 * Callback that receives one OooOOO0_2 as the result of an operation.
 */
public interface ResponseListener {

    /**
     * @param resp Result object of the operation.
     */
    void onResponse(OooOOO0_2 resp);
}
