package com.meizu.cloud.pushsdk.notification;

/**
 * How the app wants its push notifications built: the status-bar icon (0: the push SDK's own
 * icon) and whether images may be loaded for them.
 */
public class PushNotificationBuilder {
    private int statusBarIcon;
    private boolean imageLoadingDisabled;

    public int getStatusBarIcon() {
        return statusBarIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public boolean isImageLoadingDisabled() {
        return imageLoadingDisabled;
    }

    public void setImageLoadingDisabled(boolean imageLoadingDisabled) {
        this.imageLoadingDisabled = imageLoadingDisabled;
    }
}
