package app.valnotix;

import android.net.Uri;

/**
 * Uploads the wake-up statistics of a link once init is through.
 */
class WakeupStatsTask extends InitGatedRequest {
    private final Uri uri;

    WakeupStatsTask(AppInitializer services, Uri uri) {
        super(services, null);
        this.uri = uri;
    }

    @Override
    protected ErrorCode doFetch() {
        return ErrorCode.fromReply(getClient().wakeUpStats(uri));
    }
}
