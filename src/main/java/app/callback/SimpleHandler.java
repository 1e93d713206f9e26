package app.callback;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

/**
 * Same shape as Handler2; LetterHandler implements this one instead.
 */
public interface SimpleHandler {
    public void handle(AppData appData, InstallError error);
}
