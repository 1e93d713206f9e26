/*
 * Callback contract that delivers AppData and an InstallError together.
 */
package app.callback;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

public interface InstallDataHandler {
    public void handle(AppData data, InstallError error);
}
