package common;

import android.content.ServiceConnection;

/**
 * A service connection that guards its own binding: ConnectionTracker binds and unbinds it
 * without keeping it in its map.
 */
public abstract class GuardedServiceConnection implements ServiceConnection {
}
