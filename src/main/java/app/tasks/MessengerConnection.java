package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Hands data to the app's own messaging service: once bound, sends it in one Message through the
 * service's Messenger, then unbinds.
 */
public class MessengerConnection implements ServiceConnection {
    public Context context;
    public Bundle data;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("MessengerSrvConnection", "enter onServiceConnected.");
        try {
            Message message = Message.obtain();
            message.setData(data);
            new Messenger(service).send(message);
        } catch (Exception e) {
            // A RemoteException, or a binder with no Messenger behind it.
            Log.i("MessengerSrvConnection", "send failed: " + e);
        }
        context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("MessengerSrvConnection", "enter onServiceDisconnected.");
    }
}
