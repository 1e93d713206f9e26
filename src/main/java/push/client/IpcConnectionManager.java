/*
 * Keeps one binder connection per intent action to the push service package and forwards Bundle
 * requests over it. getInstance creates and caches a manager per action; the constructor resolves
 * the push package, checks that its version code is at least 1260 and starts binding. invoke calls
 * connect, waits briefly on waitLock while a bind is pending, and sends through invoker only when
 * connectStatus reads 4. onServiceConnected fills invoker, moves the status from 2 to 4 and wakes
 * waiters, while onServiceDisconnected and invoke failures reset it to 1. Delayed messages 1 and 2
 * go to a main-looper handler served by HandlerCallback.
 */
package push.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.push2.AppInfoUtils;
import push.common.PushLogger;
import push.common.PushPackageUtils;

public final class IpcConnectionManager implements android.content.ServiceConnection {
    private String pushPackage = null;
    /**
     * Volatile because connection callbacks write it on the main thread and invoke reads it on the
     * caller's thread.
     */
    private volatile com.vivo.vms.IPCInvoke invoker;
    private Context context;
    private boolean supported;
    private String action;
    /**
     * Monitor that invoke waits on while the status is 2; onServiceConnected calls notifyAll on
     * it.
     */
    private Object waitLock = new Object();
    // Connection status: 1 = idle, 2 = binding, 4 = connected
    AtomicInteger connectStatus;
    private Handler handler = null;

    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Keyed by action alone, so a later getInstance with a different Context reuses the first
     * manager and keeps its Context.
     */
    private static Map<String, IpcConnectionManager> instances = Collections.synchronizedMap(new HashMap<>());

    private IpcConnectionManager(Context ctx, String actionStr) {
        this.context = ctx;
        this.action = actionStr;
        connectStatus = new AtomicInteger(1);
        handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        pushPackage = PushPackageUtils.getPushPackageName(ctx);
        // Without a push package or action the manager is marked unsupported, and connect returns
        // early whenever supported is false, so it never binds.
        if (TextUtils.isEmpty(pushPackage) || TextUtils.isEmpty(action)) {
            PushLogger.reportError(context,
                    "init error : push pkgname is " + pushPackage + " ; action is " + action);
            supported = false;
        } else {
            supported = AppInfoUtils.getVersionCode(ctx, pushPackage) >= 1260;
            connect();
        }
    }

    private boolean bindService() {
        Intent intent = new Intent(action);
        intent.setPackage(pushPackage);
        try {
            // BIND_AUTO_CREATE starts the service if needed; a false return and a thrown exception
            // both count as a failed bind.
            return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            PushLogger.logException("AidlManager", "bind core error", e);
            return false;
        }
    }

    public static IpcConnectionManager getInstance(Context context, String action) {
        IpcConnectionManager manager = instances.get(action);
        if (manager == null) {
            // Double-checked lookup: the unlocked read skips locking on the common path, and the
            // second read under INSTANCE_LOCK keeps two threads from each building a manager for
            // the same action.
            synchronized (INSTANCE_LOCK) {
                manager = instances.get(action);
                if (manager == null) {
                    manager = new IpcConnectionManager(context, action);
                    instances.put(action, manager);
                }
            }
        }
        return manager;
    }

    final void setStatus(int status) {
        connectStatus.set(status);
    }

    private void connect() {
        int status = connectStatus.get();
        PushLogger.logInfo("AidlManager", "Enter connect, Connection Status: " + status);
        // Only a status outside 2, 3, 4 and 5, such as the initial 1, starts a new bind, so
        // repeated calls while binding or connected do nothing.
        if (status == 4 || status == 2
                || status == 3 || status == 5
                || !supported) {
            return;
        }
        // The status becomes 2 before bindService so that a concurrent invoke sees a bind in
        // progress and waits instead of failing at once.
        setStatus(2);
        boolean bound = bindService();
        if (!bound) {
            setStatus(1);
            PushLogger.logError("AidlManager", "bind core service fail");
        } else {
            // A bind that returns true may still never connect, so message 1 is queued three
            // seconds ahead and cleared in onServiceConnected.
            scheduleBindTimeout();
        }
    }

    private void scheduleBindTimeout() {
        // Removing first keeps at most one pending message 1.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3 * 1000);
    }

    private void cancelBindTimeout() {
        handler.removeMessages(1);
    }

    final void unbind() {
        try {
            context.unbindService(this);
        } catch (Exception e) {
            PushLogger.logError("AidlManager", "On unBindServiceException:" + e.getMessage());
        }
    }

    /**
     * Re-resolves the push package and recomputes supported but does not bind; the next invoke's
     * call to connect is what acts on the new value.
     */
    public final boolean refreshSupport() {
        pushPackage = PushPackageUtils.getPushPackageName(context);
        if (TextUtils.isEmpty(pushPackage)) {
            PushLogger.reportError(context, "push pkgname is null");
            return false;
        }
        supported = AppInfoUtils.getVersionCode(context, pushPackage) >= 1260;
        return supported;
    }

    public final boolean invoke(Bundle params) {
        connect();
        int preStatus = connectStatus.get();
        // A bind just started by connect or by another caller gets up to 2000 ms, and
        // onServiceConnected ends the wait early. On interruption the thread's interrupt flag is
        // restored and control falls through to the status check.
        if (preStatus == 2) {
            synchronized (waitLock) {
                try {
                    waitLock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }

        try {
            int status  = connectStatus.get();
            // Only a connected manager sends; any other status after the wait yields false. Each
            // successful send moves message 2 thirty seconds forward, so it fires only after 30
            // seconds without a send.
            if (status == 4) {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 30 * 1000);
                invoker.invoke(params,null);
                return true;
            } else {
                PushLogger.logInfo("AidlManager", "invoke error : connect status = " + status);
            }
        } catch (Exception e) {
            // A failed call resets the status to 1 so the next invoke binds again; from 4 the
            // binding is also released, and from 2 the pending message 1 is cancelled.
            PushLogger.logException("AidlManager", "invoke error ", e);
            int status = connectStatus.get();
            PushLogger.logInfo("AidlManager", "Enter disconnect, Connection Status: " + status);
            switch (status) {
                case 2:
                    cancelBindTimeout();
                    setStatus(1);
                    break;
                case 3:
                    setStatus(1);
                    break;
                case 4:
                    setStatus(1);
                    unbind();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        PushLogger.logWarn("AidlManager", "onBindingDied : " + name);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Cancelled before anything else so that message 1 cannot fire for a bind that did
        // connect.
        cancelBindTimeout();
        invoker = com.vivo.vms.IPCInvoke.Stub.asInterface(service);
        if (invoker == null) {
            PushLogger.logInfo("AidlManager", "onServiceConnected error : aidl must not be null.");
            unbind();
            connectStatus.set(1);
            return;
        }
        // Only a pending bind is promoted to 4; a connection that arrives when the status is
        // neither 2 nor 4 is unbound rather than used. Waiters in invoke are woken in every
        // non-null case and re-read the status themselves.
        if (connectStatus.get() == 2) {
            setStatus(4);
        } else if (connectStatus.get() != 4) {
            unbind();
        }
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clearing invoker and returning to 1 lets the next invoke rebind through connect.
        invoker = null;
        setStatus(1);
    }

}
