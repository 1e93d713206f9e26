/*
 * Fills in MessageHandler's steps for services: the intent names an action within one package, is
 * checked with resolveService and is started with startService.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the target app's service that answers an action.
 */
public class ServiceActionHandler extends MessageHandler {

    @Override
    Intent buildIntent(String packageName, String action) {
        return new Intent(action).setPackage(packageName);
    }

    @Override
    boolean resolves(Context context, Intent intent) {
        // With no flags, resolveService returns null when no service in the package answers the
        // intent.
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    @Override
    void start(Context context, Intent intent) {
        context.startService(intent);
    }
}
