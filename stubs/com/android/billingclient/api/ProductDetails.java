// Stand-in for the product details type
// of the billing client library, which this build does not have.
// Types only, named by the project's billing listeners; no billing service stands behind it.
package com.android.billingclient.api;

/** The details of one product. */
public final class ProductDetails {
}
