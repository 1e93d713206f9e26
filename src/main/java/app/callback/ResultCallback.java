/*
 * Generic callback that delivers a typed result along with an InstallError.
 */
package app.callback;

import app.openinstall.model.InstallError;

public interface ResultCallback<Result> {
    public void handle(Result result, InstallError error);
}
