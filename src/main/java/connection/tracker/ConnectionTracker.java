/*
 * A process-wide singleton that binds services and keeps a map of every connection it has bound,
 * so a later unbind can find and release the same connection. Before binding, it refuses
 * components whose package is in the stopped state. Connections of type GuardedServiceConnection
 * bypass the map. A bind registers the connection first and rolls that entry back if binding fails
 * or throws, so the map holds only connections that bound successfully.
 */
package connection.tracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import wrappers.PackageHelperHolder;

import common.GuardedServiceConnection;
import util.Preconditions;
import util.PlatformVersion;

public class ConnectionTracker {
    private static final Object lock = new Object();
    /**
     * The volatile field and the lock give double-checked lazy creation, so concurrent first calls
     * still share one instance.
     */
    private static volatile ConnectionTracker instance = null;
    /**
     * Each tracked ServiceConnection maps to itself, and unbind releases the stored value for that
     * key.
     */
    public ConcurrentHashMap bindings = new ConcurrentHashMap();

    private ConnectionTracker() {
    }

    public static ConnectionTracker getInstance() {
        if (ConnectionTracker.instance == null) {
            synchronized(ConnectionTracker.lock) {
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }

        ConnectionTracker tracker = ConnectionTracker.instance;
        Preconditions.checkNotNull(tracker);
        return tracker;
    }

    /**
     * Unbinding swallows these three exceptions, which makes calls on a connection that is not
     * bound (or is already unbound) harmless.
     */
    private static void unbindSafely(Context context, ServiceConnection serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        } catch (NoSuchElementException e) {
        }

    }

    /**
     * GuardedServiceConnection instances are never put in the bindings map; they are bound and
     * unbound directly.
     */
    private static boolean shouldTrack(ServiceConnection serviceConnection) {
        return !(serviceConnection instanceof GuardedServiceConnection);
    }

    /**
     * Intents without an explicit component skip the stopped-package check and go straight to
     * binding.
     */
    private final boolean bindInternal(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int bindFlags, boolean tracked, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            int flags;
            try {
                "com.google.android.gms".equals(packageName);
                flags = PackageHelperHolder.getPackageHelper(context).getApplicationInfo(packageName, 0).flags;
                // 0x200000 marks a package in the stopped state.
                if ((2097152 & flags) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown package: go on with the binding.
            }
        }
        boolean result;
        if (shouldTrack(serviceConnection)) {
            // The entry is stored before binding so that a connection callback arriving during
            // bindService already finds it; an existing entry only triggers a warning, not a
            // refusal.
            ServiceConnection conn = (ServiceConnection)this.bindings.putIfAbsent(serviceConnection, serviceConnection);
            if (conn != null && serviceConnection != conn) {
                String action = intent.getAction();
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, action));
            }

            try {
                result = bindWithExecutor(context, intent, serviceConnection, bindFlags, executor);
            } catch (Throwable e) {
                // Rolling back the entry on any throwable keeps a failed bind from leaving a stale
                // connection in the map before the exception is rethrown.
                this.bindings.remove(serviceConnection, serviceConnection);
                throw e;
            }

            // A false result means no binding exists, so the entry is removed in the same way as
            // when an exception is thrown.
            if (!result) {
                this.bindings.remove(serviceConnection, serviceConnection);
                return false;
            }
        } else {
            result = bindWithExecutor(context, intent, serviceConnection, bindFlags, executor);
        }

        return result;
    }

    private static final boolean bindWithExecutor(Context context, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        // The Executor overload of bindService exists only from Android Q; older platforms, or a
        // null executor, use the callback form.
        if (PlatformVersion.isAtLeastQ() && executor != null) {
            return context.bindService(intent, flags, executor, conn);
        } else {
            return context.bindService(intent, conn, flags);
        }
    }

    public void unbind(Context context, ServiceConnection serviceConnection) {
        // The finally block drops the map entry even if unbinding throws something other than the
        // three exceptions that are swallowed.
        if (shouldTrack(serviceConnection) && this.bindings.containsKey(serviceConnection)) {
            try {
                unbindSafely(context, (ServiceConnection)this.bindings.get(serviceConnection));
            } finally {
                this.bindings.remove(serviceConnection);
            }

        } else {
            unbindSafely(context, serviceConnection);
        }
    }

    /**
     * This is the public entry point; it always passes tracked as true and forwards the executor
     * unchanged.
     */
    public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        return this.bindInternal(context, callerName, intent, serviceConnection, flags, true, executor);
    }
}
