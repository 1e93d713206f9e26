/*
 * Callbacks for resolving an account accessor: they report either a connection failure or the
 * resolved accessor together with its granted scopes.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface AccountAccessorCallbacks {

    void onConnectionFailed(ConnectionResult result);

    void onAccountAccessorResolved(IAccountAccessor accountAccessor, Set<Scope> scopes);
}
