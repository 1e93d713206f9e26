package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/**
 * How a rich-media notification looks: its banner image, its expandable image and the inner
 * style (an InnerStyleLayout code).
 */
public class NotificationStyle implements Serializable {
    private String bannerImageUrl;
    private String expandableImageUrl;
    private int innerStyle;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getExpandableImageUrl() {
        return expandableImageUrl;
    }

    public void setExpandableImageUrl(String expandableImageUrl) {
        this.expandableImageUrl = expandableImageUrl;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    public void setInnerStyle(int innerStyle) {
        this.innerStyle = innerStyle;
    }
}
