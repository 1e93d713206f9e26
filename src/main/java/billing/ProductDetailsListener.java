package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Delivers the BillingResult and a list of ProductDetails entries in one call.
 */
public interface ProductDetailsListener {

    /**
     * @param result Result object of the operation.
     * @param productDetailsList List of details for the products requested.
     */
    void onResponse(BillingResult result, List<ProductDetails> productDetailsList);
}
