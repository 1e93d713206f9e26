/*
 * Deprecated holder for the legacy callback interfaces. Its static set has weak keys, so holding
 * an instance in it does not keep that instance alive.
 */
package app.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import api.internal.ConnectionCallbacks;
import api.internal.OnConnectionFailedListener;

@Deprecated
public abstract class InstanceRegistry {
    /**
     * Entries vanish once garbage collection reclaims their instance; the set is not synchronized.
     */
    private static final Set<InstanceRegistry> instances = Collections.newSetFromMap(new WeakHashMap<>());

    @Deprecated
    public interface LegacyCallbacks extends OnConnectionFailedListener {
    }

    @Deprecated
    public interface LegacyConnectionCallbacks extends ConnectionCallbacks {
    }
}
