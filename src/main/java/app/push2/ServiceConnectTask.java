/*
 * Queries a connected service binder for the OAID and the tracking-limit flag and stores both on
 * the provider. It then unbinds, sets bindState to 2 and wakes threads waiting on the provider's
 * lock. This cleanup runs whether the query succeeds, throws an Exception, or throws another
 * Throwable, which is rethrown afterwards.
 */
package app.push2;

import android.os.IBinder;

class ServiceConnectTask implements Runnable {
    final IBinder binder;
    final HuaweiIdProvider.HuaweiServiceConnection connection;

    @Override
    public void run() {
        try {
            connection.provider.oaid = HuaweiIdProvider.IdServiceProxy.getOaid(binder);
            connection.provider.trackingLimited = HuaweiIdProvider.IdServiceProxy.isOaidTrackLimited(binder);
        } catch (Exception e) {
            // the cleanup below runs for this case as well
        } catch (Throwable th) {
            connection.provider.unbind();
            connection.provider.bindState = 2;
            synchronized (connection.provider.lock) {
                try {
                    connection.provider.lock.notifyAll();
                } catch (Exception e) {
                }
            }
            throw th;
        }
        connection.provider.unbind();
        connection.provider.bindState = 2;
        synchronized (connection.provider.lock) {
            try {
                connection.provider.lock.notifyAll();
            } catch (Exception e) {
            }
        }
    }

    ServiceConnectTask(HuaweiIdProvider.HuaweiServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }
}
