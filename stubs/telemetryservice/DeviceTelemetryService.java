/*
 * Stand-in for the telemetry service of the device's services package, which clients bind with
 * the action com.google.android.gms.common.telemetry.service.START. A Robolectric test registers
 * this Binder for that action. It answers the client's connect call with the features it
 * implements and keeps the service id and each TelemetryData it receives.
 */
package telemetryservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import features.TelemetryFeatures;
import telemetry.internal.TelemetryServiceProxy;

public class DeviceTelemetryService extends Binder {
    private static final Feature[] IMPLEMENTED = {TelemetryFeatures.TELEMETRY_FEATURE};

    public final List<Integer> serviceIds = new CopyOnWriteArrayList<>();
    public final List<TelemetryData> received = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == BaseGmsClient.TRANSACTION_CONNECT) {
            data.enforceInterface(TelemetryServiceProxy.DESCRIPTOR);
            serviceIds.add(data.readInt());
            data.readBundle(getClass().getClassLoader());
            reply.writeNoException();
            reply.writeInt(IMPLEMENTED.length);
            for (Feature feature : IMPLEMENTED) {
                reply.writeString(feature.getName());
                reply.writeLong(feature.getVersion());
            }
            return true;
        } else if (code == TelemetryServiceProxy.TRANSACTION_SEND_DATA) {
            data.enforceInterface(TelemetryServiceProxy.DESCRIPTOR);
            received.add(TelemetryData.CREATOR.createFromParcel(data));
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
