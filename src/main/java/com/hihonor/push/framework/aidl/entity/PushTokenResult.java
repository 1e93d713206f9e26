/*
 * Carries the token string as the push service's answer entity: writeToParcel writes the one
 * string and CREATOR reads it back into a new instance.
 */
package com.hihonor.push.framework.aidl.entity;

import android.os.Parcel;

import com.hihonor.push.framework.aidl.IMessageEntity;

/**
 * The push service's answer to a token request.
 */
public class PushTokenResult implements IMessageEntity {

    public static final Creator<PushTokenResult> CREATOR = new Creator<PushTokenResult>() {
        @Override
        public PushTokenResult createFromParcel(Parcel in) {
            // This single read matches the single write in writeToParcel; a new field must be
            // written and read in the same order in both places.
            return new PushTokenResult(in.readString());
        }

        @Override
        public PushTokenResult[] newArray(int size) {
            return new PushTokenResult[size];
        }
    };

    private final String pushToken;

    public PushTokenResult(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushToken);
    }
}
