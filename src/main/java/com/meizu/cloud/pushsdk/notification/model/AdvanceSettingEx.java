package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/**
 * Further settings of a push message: the title of the sound its notification plays (null: none).
 */
public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
