package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Device facts for the client reports, and the one key that ciphers the report files.
 */
public class DeviceUtil {

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * A 16-character AES key made once per install and kept in prefs "client_report_key".
     */
    public static synchronized String getAesKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("client_report_key", Context.MODE_PRIVATE);
        String key = prefs.getString("aes_key", null);
        if (key == null) {
            key = HashUtils.randomAlphanumeric(16);
            prefs.edit().putString("aes_key", key).commit();
        }
        return key;
    }
}
