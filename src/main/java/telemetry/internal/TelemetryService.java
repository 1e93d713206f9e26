package telemetry.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface TelemetryService extends IInterface {
    /**
     * Binder call; failures surface as RemoteException.
     */
    void sendStatusCode(int statusCode) throws RemoteException;
}
