/*
 * Stand-in for the device's open-id service in package com.huawei.hwid (action
 * "com.uodis.opendevice.OPENIDS_SERVICE"). A test registers it for that intent. It checks the
 * interface token, then answers code 1 with the OAID it holds and code 2 with its limit-tracking
 * flag, each after the no-exception header.
 */
package com.huawei.hwid;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class OpenIdServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private final String oaid;
    private final boolean trackingLimited;

    public OpenIdServiceBinder(String oaid, boolean trackingLimited) {
        this.oaid = oaid;
        this.trackingLimited = trackingLimited;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(oaid);
        } else {
            reply.writeInt(trackingLimited ? 1 : 0);
        }
        return true;
    }
}
