/*
 * Passes AppData on to onResult and reduces the error to one retry flag; a null AppData becomes a
 * new empty AppData first.
 */
package app.callback;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

public abstract class FlagHandler implements InstallDataHandler {

    @Override
    public void handle(AppData appData, InstallError error) {
        appData = appData != null ? appData : new AppData();
        boolean canRetry = error != null && error.isRetryable();
        onResult(appData, canRetry);
    }

    public abstract void onResult(AppData appData, boolean canRetry);
}
