/*
 * Calls onLetter only when there is no error and the AppData is non-null and not empty; every
 * other call is ignored.
 */
package app.callback;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

public abstract class LetterHandler implements SimpleHandler {

    @Override
    public void handle(AppData appData, InstallError error) {
        if (error != null) return;

        if (appData != null && !appData.isEmpty()) {
            onLetter(appData);
        }
    }

    public abstract void onLetter(AppData appData);

}
