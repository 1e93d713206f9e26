// Stand-in for the result type
// of the billing client library, which this build does not have.
// Types only, named by the project's billing listeners; no billing service stands behind it.
package com.android.billingclient.api;

/** The result of a billing operation. */
public final class BillingResult {
}
