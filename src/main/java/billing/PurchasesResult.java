package billing;

import com.android.billingclient.api.OooOOO0_2;

import java.util.List;

public final class PurchasesResult {

    private final OooOOO0_2 billingResult;

    private final List purchasesList;

    /**
     * The raw list is stored as passed, without a copy. Null is accepted for either argument.
     */
    public PurchasesResult(OooOOO0_2 billingResult, List list) {
        this.billingResult = billingResult;
        this.purchasesList = list;
    }

    /**
     * Result of the operation.
     */
    public final OooOOO0_2 getBillingResult() {
        return billingResult;
    }

    /**
     * Collection of purchases.
     */
    public final List getPurchasesList() {
        return purchasesList;
    }
}
