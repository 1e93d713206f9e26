/*
 * The binder interface exposing one call that delivers TelemetryData to the remote service.
 */
package telemetry.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

public interface TelemetryService extends IInterface {
    void sendData(TelemetryData data) throws RemoteException;
}
