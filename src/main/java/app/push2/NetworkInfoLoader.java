/*
 * Reads the active network from ConnectivityManager and wraps it. It returns null when no
 * application context is stored, no network is active, or the query throws. HttpUtils runs it
 * inside its cached future task.
 */
package app.push2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;

class NetworkInfoLoader implements Callable<NetworkInfoWrapper> {

    public NetworkInfoWrapper loadNetworkInfo() {
        NetworkInfoWrapper wrapper = null;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        wrapper = new NetworkInfoWrapper(info);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return wrapper;
    }

    @Override
    public NetworkInfoWrapper call() {
        // Lets the loader back a FutureTask, so each task performs the lookup once.
        return loadNetworkInfo();
    }

}
