package app.push2;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the target app's activity named by its class, in a task of its own.
 */
public class ActivityHandler extends MessageHandler {

    @Override
    Intent buildIntent(String packageName, String className) {
        return new Intent().setClassName(packageName, className);
    }

    @Override
    boolean resolves(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    @Override
    void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
