/*
 * Pairs a BillingResult with an untyped list of purchases; both are fixed at construction, stored
 * without checks or copying, and returned as the same references.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchasesResult {

    private final BillingResult billingResult;

    private final List purchasesList;

    public PurchasesResult(BillingResult billingResult, List purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    /**
     * Result of the operation.
     */
    public final BillingResult getBillingResult() {
        return billingResult;
    }

    /**
     * Collection of purchases.
     */
    public final List getPurchasesList() {
        return purchasesList;
    }
}
