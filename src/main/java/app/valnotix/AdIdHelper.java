package app.valnotix;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the advertising id from the device's advertising-id service: bind, then transaction 1 (the
 * id) and 2 (the limit-tracking flag) on the bound binder. Blocks up to 5 s, so it runs on a pool
 * thread; null when the service is missing, does not answer or fails.
 */
class AdIdHelper {
    static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    static final String PACKAGE = "com.google.android.gms";
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static AdInfo getAdInfo(Context context) {
        ServiceConnector connector = new ServiceConnector();
        try {
            if (!context.bindService(new Intent(ACTION).setPackage(PACKAGE), connector, Context.BIND_AUTO_CREATE)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        try {
            IBinder binder = connector.getBinder();
            if (binder == null) {
                return null;
            }
            return new AdInfo(transact(binder, 1).readString(), transact(binder, 2).readInt() != 0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                context.unbindService(connector);
            } catch (Exception ignored) {
            }
        }
    }

    private static Parcel transact(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }

    static class AdInfo {
        private final String adId;
        private final boolean limited;

        AdInfo(String adId, boolean limited) {
            this.adId = adId;
            this.limited = limited;
        }

        String getAdId() {
            return adId;
        }

        boolean isLimited() {
            return limited;
        }
    }
}
