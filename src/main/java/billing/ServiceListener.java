package billing;

import com.android.billingclient.api.OooOOO0_2;

/**
 * Two callbacks: one with an OooOOO0_2 result, and onServiceDisconnected with no arguments.
 */
public interface ServiceListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(OooOOO0_2 result);

    void onServiceDisconnected();
}
