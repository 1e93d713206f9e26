package app.callback;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

/**
 * Same shape as InstallDataHandler; LetterHandler implements this one instead.
 */
public interface SimpleHandler {
    public void handle(AppData appData, InstallError error);
}
