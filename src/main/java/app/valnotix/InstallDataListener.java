/*
 * Hands a task's outcome to the caller's InstallDataHandler, with either parsed AppData or an
 * InstallError, never both.
 */
package app.valnotix;

import app.callback.InstallDataHandler;
import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

import org.json.JSONException;

/**
 * Turns a task's outcome into AppData for the caller's handler; a malformed parameters body is a
 * REQUEST_ERROR.
 */
class InstallDataListener implements ResultCallback {
    final WakeUpSdk owner;
    private final InstallDataHandler handler;

    InstallDataListener(WakeUpSdk owner, InstallDataHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(ErrorCode code) {
        // A task error goes straight through, and no body is parsed.
        if (code.getError() != null) {
            handler.handle(null, InstallError.fromErrorCode(code.getError()));
            return;
        }
        AppData data;
        try {
            // A success with no data still reaches parseParams with a null body.
            data = owner.parseParams(code.getBody());
        } catch (JSONException e) {
            handler.handle(null, InstallError.fromErrorCode(ErrorCode.ErrorType.REQUEST_ERROR.withMessage(e.getMessage()).build()));
            return;
        }
        handler.handle(data, null);
    }
}
