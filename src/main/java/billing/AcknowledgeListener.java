package billing;

import com.android.billingclient.api.OooOOO0_2;

/**
 * Receives only the OooOOO0_2 result. No purchase data is passed back.
 */
public interface AcknowledgeListener {

    /**
     * @param result Result object of the operation.
     */
    void onResponse(OooOOO0_2 result);
}
