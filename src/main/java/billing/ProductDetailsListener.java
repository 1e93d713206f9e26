package billing;

import com.android.billingclient.api.OooOOO0_2;
import com.android.billingclient.api.OooOOO_2;

import java.util.List;

/**
 * Delivers the OooOOO0_2 result and a list of OooOOO_2 entries in one call.
 */
public interface ProductDetailsListener {

    /**
     * @param result Result object of the operation.
     * @param productDetailsList List of details for the products requested.
     */
    void onResponse(OooOOO0_2 result, List<OooOOO_2> productDetailsList);
}
