// Stand-in for the consume token type
// of the billing client library, which this build does not have.
// Types only, named by the project's billing listeners; no billing service stands behind it.
package com.android.billingclient.api;

/** What a consume response listener receives beside the result. */
public final class ConsumeToken {
}
