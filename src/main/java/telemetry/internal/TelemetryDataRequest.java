/*
 * Sends one TelemetryData through the connected service's proxy and then completes the caller's
 * task.
 */
package telemetry.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import api.internal.RemoteOperation;

import tasks.TaskCompletionSource;

public final class TelemetryDataRequest implements RemoteOperation {
    public final TelemetryData data;

    @Override
    public final void execute(Object serviceClient, Object completionSource) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)completionSource;
        ((TelemetryServiceProxy)((TelemetryServiceClient)serviceClient).getService()).sendData(data);
        // The task succeeds only after sendData returns; a RemoteException escapes first and
        // leaves this source unset.
        taskCompletionSource.setResult(null);
    }

    public TelemetryDataRequest(TelemetryData data) {
        this.data = data;
    }
}
