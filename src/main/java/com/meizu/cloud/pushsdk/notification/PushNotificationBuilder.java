package com.meizu.cloud.pushsdk.notification;

/**
 * How the app wants its push notifications built: whether images may be loaded for them.
 */
public class PushNotificationBuilder {
    private boolean imageLoadingDisabled;

    public boolean isImageLoadingDisabled() {
        return imageLoadingDisabled;
    }

    public void setImageLoadingDisabled(boolean imageLoadingDisabled) {
        this.imageLoadingDisabled = imageLoadingDisabled;
    }
}
