package api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.Oooo000_2;
import com.google.android.gms.common.api.internal.o0O0O00_2;

/**
 * The base class of connection-less API calls.
 */
public abstract class ConnectionlessApiCall extends o0O0O00_2 {
    public ConnectionlessApiCall(int type) {
        super(type);
    }

    /**
     * Subclasses decide for each connection whether this call applies and which features it needs.
     */
    public abstract boolean appliesTo(Oooo000_2<?> connection);

    public abstract Feature[] getRequiredFeatures(Oooo000_2<?> connection);
}
