package pushcore;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushServiceClient;

/**
 * The push client's setup, once per process: its client of the push service binds the service.
 */
public class ProcessInitializer {
    private static ProcessInitializer instance;
    private final Context context;
    private boolean done;

    private ProcessInitializer(Context context) {
        this.context = context;
    }

    public static synchronized ProcessInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessInitializer(context);
        }
        return instance;
    }

    public synchronized void init() {
        if (!done) {
            PushServiceClient.getInstance(context).connect();
            done = true;
        }
    }
}
