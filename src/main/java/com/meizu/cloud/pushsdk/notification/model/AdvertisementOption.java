package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/**
 * The advertisement of a push message: the package its install button offers.
 */
public class AdvertisementOption implements Serializable {
    private String adInstallPackage;

    public String getAdInstallPackage() {
        return adInstallPackage;
    }

    public void setAdInstallPackage(String adInstallPackage) {
        this.adInstallPackage = adInstallPackage;
    }
}
