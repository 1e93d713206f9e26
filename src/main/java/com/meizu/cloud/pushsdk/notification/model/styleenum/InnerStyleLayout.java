package com.meizu.cloud.pushsdk.notification.model.styleenum;

/**
 * Inner styles of a rich-media notification, by the code a NotificationStyle carries.
 */
public enum InnerStyleLayout {
    /**
     * A banner that expands into a second, larger picture.
     */
    EXPANDABLE_PIC(1);

    private final int code;

    InnerStyleLayout(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
