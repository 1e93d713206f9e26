package push.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's push configuration, declared as meta-data of its application in the manifest.
 */
public final class PushSettings {
    /** Meta-data name of the app id the push server gave the app. */
    public static final String META_APP_ID = "push.client.APP_ID";
    /** Meta-data name of the app key the push server gave the app. */
    public static final String META_APP_KEY = "push.client.APP_KEY";

    private static final PushSettings INSTANCE = new PushSettings();

    private volatile String appId;
    private volatile String appKey;

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    /** (Re)reads the configuration from the app's manifest; a value not declared reads as null. */
    public void init(Context context) {
        Bundle metaData = PushPackageUtils.getMetaData(context, context.getPackageName());
        appId = read(metaData, META_APP_ID);
        appKey = read(metaData, META_APP_KEY);
    }

    /** A numeric value (as aapt stores digits) reads as its text. */
    private static String read(Bundle metaData, String name) {
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
