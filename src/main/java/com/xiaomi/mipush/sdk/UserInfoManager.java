package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.push2.AppInfoUtils;

/**
 * The app's registration, kept in the "mipush" preferences: app id and token, the client token
 * of the pending or last register request, the reg id the push server gave back, the SDK version
 * code it was made with, the app version last told to the server, and the device id.
 */
public class UserInfoManager {
    private static UserInfoManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private UserInfoManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UserInfoManager(app);
        }
        return instance;
    }

    public String getAppId() {
        return prefs.getString("appId", null);
    }

    public String getAppToken() {
        return prefs.getString("appToken", null);
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }

    public String getDeviceId() {
        return prefs.getString("devId", null);
    }

    void setDeviceId(String deviceId) {
        prefs.edit().putString("devId", deviceId).apply();
    }

    public int getVersionCode() {
        return prefs.getInt("versionCode", 0);
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("versionCode", versionCode).commit();
    }

    /** App id, token and reg id are all there: the push server accepted the registration. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getAppId()) && !TextUtils.isEmpty(getAppToken()) && !TextUtils.isEmpty(getRegId());
    }

    public boolean isRegistered() {
        return isValid();
    }

    /** No reg id stands for the stored app: its register request is pending or was refused. */
    public boolean isInvalidated() {
        return !isValid();
    }

    public boolean isAppMatched(String appId, String appToken) {
        return TextUtils.equals(appId, getAppId()) && TextUtils.equals(appToken, getAppToken());
    }

    /** The app's version name differs from the one last told to the push server. */
    public boolean isClientInfoChanged() {
        return !TextUtils.equals(currentAppVersion(), prefs.getString("appVersion", null));
    }

    void saveAppVersion() {
        prefs.edit().putString("appVersion", currentAppVersion()).commit();
    }

    private String currentAppVersion() {
        return AppInfoUtils.getVersionName(context, context.getPackageName());
    }

    /** A new registration: app id and token with the client token of its request, no reg id yet. */
    public void setAppInfo(String appId, String appToken, String clientToken) {
        prefs.edit().putString("appId", appId).putString("appToken", appToken).putString("clientToken", clientToken)
                .putString("appVersion", currentAppVersion()).remove("regId").commit();
    }

    /** The reg id the push server gave for the stored app. */
    void setRegId(String regId) {
        prefs.edit().putString("regId", regId).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    /** Drops the registration; the SDK version code and the device id stay. */
    public void clearRegInfo() {
        prefs.edit().remove("appId").remove("appToken").remove("clientToken").remove("regId").remove("appVersion")
                .commit();
    }
}
