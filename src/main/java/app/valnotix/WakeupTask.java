package app.valnotix;

import android.net.Uri;

/**
 * Fetches the parameters of a wake-up link once init is through.
 */
class WakeupTask extends InitGatedRequest {
    private final Uri uri;

    WakeupTask(AppInitializer services, Uri uri, WakeUpListener listener) {
        super(services, listener);
        this.uri = uri;
    }

    @Override
    protected ErrorCode doFetch() {
        return ErrorCode.fromReply(getClient().wakeUp(uri));
    }
}
