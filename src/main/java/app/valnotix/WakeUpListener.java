package app.valnotix;

import android.net.Uri;

import app.callback.SimpleHandler;

/**
 * Delivers a wake-up link's parameters and, when they came, uploads the link's wake-up statistics.
 */
class WakeUpListener extends InstallDataListener {
    private final Uri uri;

    WakeUpListener(WakeUpSdk owner, SimpleHandler handler, Uri uri) {
        super(owner, handler::handle);
        this.uri = uri;
    }

    @Override
    public void onResult(ErrorCode code) {
        super.onResult(code);
        if (code.getError() == null) {
            owner.decodeUri(uri);
        }
    }
}
