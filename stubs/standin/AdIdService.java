/*
 * Stand-in for the device's advertising-id service, as app.valnotix.AdIdHelper binds it: a Binder
 * answering transaction 1 with the advertising id and 2 with the limit-tracking flag (1 or 0), after
 * checking the interface token. A Robolectric test registers it for bindService
 * (ShadowApplication.setComponentNameAndServiceForBindService) with the values it wants answered.
 */
package standin;

import android.os.Binder;
import android.os.Parcel;

public final class AdIdService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String adId;
    private final boolean limited;

    public AdIdService(String adId, boolean limited) {
        this.adId = adId;
        this.limited = limited;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1 && code != 2) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(adId);
        } else {
            reply.writeInt(limited ? 1 : 0);
        }
        return true;
    }
}
