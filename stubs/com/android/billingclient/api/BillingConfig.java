// Stand-in for the billing config type
// of the billing client library, which this build does not have.
// Types only, named by the project's billing listeners; no billing service stands behind it.
package com.android.billingclient.api;

/** The billing configuration a config listener receives. */
public final class BillingConfig {
}
