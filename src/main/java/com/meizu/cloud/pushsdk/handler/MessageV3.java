/*
 * Moves one push message across a Parcel. The Parcel constructor reads twelve fields in exactly
 * the order writeToParcel writes them: four strings, two longs, two strings, then the four setting
 * objects as Java-serialized values. A message built with the no-argument constructor starts with
 * every field null or zero and is filled by the setters. deviceId, seqId, pushTimestamp and
 * delayedReportMillis have no setters, so they get values only when the message is read from a
 * parcel.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

/**
 * A push message as it travels in a message intent: who it is reported for (upload package,
 * device, task and sequence ids, push time, receipt delay), its text and its notification
 * settings. The getters return the held setting objects, so changes to them change the message.
 */
public class MessageV3 implements Parcelable {
    private String uploadDataPackageName;
    private String deviceId;
    private String taskId;
    private String seqId;
    private long pushTimestamp;
    private long delayedReportMillis;
    private String title;
    private String content;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private NotificationStyle notificationStyle;
    private AdvertisementOption advertisementOption;

    public MessageV3() {
    }

    /**
     * The reads must follow writeToParcel field by field. Swapping two strings would silently swap
     * their values, and a type mismatch would shift every later read.
     */
    protected MessageV3(Parcel in) {
        uploadDataPackageName = in.readString();
        deviceId = in.readString();
        taskId = in.readString();
        seqId = in.readString();
        pushTimestamp = in.readLong();
        delayedReportMillis = in.readLong();
        title = in.readString();
        content = in.readString();
        // Each cast expects the class that writeToParcel wrote for that field; a different class
        // in the parcel would make the cast throw ClassCastException.
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
        notificationStyle = (NotificationStyle) in.readSerializable();
        advertisementOption = (AdvertisementOption) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uploadDataPackageName);
        dest.writeString(deviceId);
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeLong(pushTimestamp);
        dest.writeLong(delayedReportMillis);
        dest.writeString(title);
        dest.writeString(content);
        // The four settings travel as Java serialization, so their classes and everything they
        // hold must stay Serializable for the write to succeed.
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
        dest.writeSerializable(notificationStyle);
        dest.writeSerializable(advertisementOption);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            // Reading is done only in the Parcel constructor, so the field order is kept in one
            // place next to writeToParcel.
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /**
     * The package the receipt of this message is reported for.
     */
    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    /**
     * When the server pushed the message, in epoch milliseconds.
     */
    public long getPushTimestamp() {
        return pushTimestamp;
    }

    /**
     * How long the receipt waits before it is uploaded, in milliseconds.
     */
    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public void setAdvanceSetting(AdvanceSetting advanceSetting) {
        this.advanceSetting = advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public void setAdvanceSettingEx(AdvanceSettingEx advanceSettingEx) {
        this.advanceSettingEx = advanceSettingEx;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public void setNotificationStyle(NotificationStyle notificationStyle) {
        this.notificationStyle = notificationStyle;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public void setAdvertisementOption(AdvertisementOption advertisementOption) {
        this.advertisementOption = advertisementOption;
    }
}
