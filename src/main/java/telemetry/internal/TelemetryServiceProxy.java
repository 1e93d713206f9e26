package telemetry.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;

/** Calls the telemetry service through its binder. */
public final class TelemetryServiceProxy implements TelemetryService {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    /** Sends one TelemetryData; the code after the base client's connect call. */
    public static final int TRANSACTION_SEND_DATA = BaseGmsClient.TRANSACTION_CONNECT + 1;

    private final IBinder remote;

    public TelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Returns once the service has taken the data. */
    @Override
    public void sendData(TelemetryData telemetryData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            telemetryData.writeToParcel(data, 0);
            remote.transact(TRANSACTION_SEND_DATA, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
