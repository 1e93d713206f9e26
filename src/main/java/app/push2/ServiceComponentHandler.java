package app.push2;

import android.content.Intent;

/**
 * Starts the target app's service named by its class.
 */
public class ServiceComponentHandler extends ServiceActionHandler {

    @Override
    Intent buildIntent(String packageName, String className) {
        return new Intent().setClassName(packageName, className);
    }
}
