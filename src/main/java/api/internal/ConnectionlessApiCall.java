/*
 * Extends ApiCall and passes the type through. Subclasses decide which connections a call applies
 * to and which features it needs on a given connection.
 */
package api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ApiConnection;
import com.google.android.gms.common.api.internal.ApiCall;

/**
 * The base class of connection-less API calls.
 */
public abstract class ConnectionlessApiCall extends ApiCall {
    public ConnectionlessApiCall(int type) {
        super(type);
    }

    public abstract boolean appliesTo(ApiConnection<?> connection);

    public abstract Feature[] getRequiredFeatures(ApiConnection<?> connection);
}
