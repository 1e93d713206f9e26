/*
 * Bridges the internal ResultCallback to a public listener typed on Void, passing null as the
 * value and converting the error to an InstallError.
 */
package app.valnotix;

import app.openinstall.model.InstallError;

class ResultCallbackAdapter implements ResultCallback {
    final WakeUpSdk owner;
    final app.callback.ResultCallback<Void> listener;

    ResultCallbackAdapter(WakeUpSdk owner, app.callback.ResultCallback<Void> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(ErrorCode code) {
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.handle(null, InstallError.fromErrorCode(code.getError()));
        }
    }
}
