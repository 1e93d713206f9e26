/*
 * Runnable that hands a connected service's binder to its ServiceConnector by putting it on the
 * connector's binder queue, where getBinder waits for it.
 */
package app.valnotix;

import android.os.IBinder;

class BinderOffer implements Runnable {
    final ServiceConnector owner;
    final IBinder binder;

    BinderOffer(ServiceConnector owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void run() {
        try {
            owner.binderQueue.put(binder);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
