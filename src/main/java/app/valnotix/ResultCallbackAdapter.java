package app.valnotix;

import app.openinstall.model.InstallError;

class ResultCallbackAdapter implements ResultCallback {
    final ResultHolder owner;
    final app.callback.ResultListener listener;

    ResultCallbackAdapter(ResultHolder owner, app.callback.ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(ErrorCode code) {
        if (listener != null) {
            listener.handle(null, InstallError.fromErrorCode(code.getError()));
        }
    }
}
