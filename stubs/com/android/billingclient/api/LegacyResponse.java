// Stand-in for the legacy response type
// of the billing client library, which this build does not have.
// Types only, named by the project's billing listeners; no billing service stands behind it.
package com.android.billingclient.api;

/** The response a legacy listener receives. */
public final class LegacyResponse {
}
