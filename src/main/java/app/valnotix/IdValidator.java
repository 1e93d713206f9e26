/*
 * Checks caller-supplied device identifiers against length and character rules and only logs a
 * warning through Logger when one looks malformed; nothing is thrown or returned. Each check does
 * nothing when logging is disabled or the value is empty. Each stops at the first failure, so one
 * bad ID yields one warning.
 */
package app.valnotix;

import android.text.TextUtils;

public class IdValidator {
    public static void checkSerialNumber(String serialNumber) {
        if (!Logger.enabled) return;
        if (TextUtils.isEmpty(serialNumber)) return;
        int length = serialNumber.length();
        // Serial numbers need at least 10 characters, each a letter or digit; "ABC123" fails on
        // length alone.
        if (length < 10) {
            reportSerialError("serialNumber");
            return;
        }
        for (int i = 0; i < length; i++) {
            char c = serialNumber.charAt(i);
            // Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII.
            if (!Character.isDigit(c) && !Character.isLetter(c)) {
                reportSerialError("serialNumber");
                return;
            }
        }
    }
    
    public static void checkAndroidId(String androidId) {
        if (!Logger.enabled) return;
        if (TextUtils.isEmpty(androidId)) return;
        int length = androidId.length();
        // Android IDs must be exactly 16 or 32 letters or digits; a 16-character hex string
        // passes.
        if (length != 16 && length != 32) {
            reportSerialError("android_id");
            return;
        }
        for (int i = 0; i < length; i++) {
            char c = androidId.charAt(i);
            if (!Character.isDigit(c) && !Character.isLetter(c)) {
                reportSerialError("android_id");
                return;
            }
        }
    }
    
    public static void checkOaid(String oaid) {
        if (!Logger.enabled) return;
        if (TextUtils.isEmpty(oaid)) return;
        int length = oaid.length();
        // OAIDs may be 12, 32, 36 or 64 characters; 36 fits the hyphenated 8-4-4-4-12 UUID layout.
        if (length != 12 && length != 32 && length != 36 && length != 64) {
            reportOaidError("oaid");
            return;
        }
        for (int i = 0; i < length; i++) {
            char c = oaid.charAt(i);
            // 45 is the code of '-', so hyphens pass along with letters and digits.
            if (!Character.isDigit(c) && !Character.isLetter(c) && c != 45) {
                reportOaidError("oaid");
                return;
            }
        }
    }
    
    public static void checkGaid(String gaid) {
        if (!Logger.enabled) return;
        if (TextUtils.isEmpty(gaid)) return;
        int length = gaid.length();
        // GAIDs must be 32 or 36 letters, digits or hyphens, and failures use the ad-matching
        // warning.
        if (length != 32 && length != 36) {
            reportOaidError("gaid");
            return;
        }
        for (int i = 0; i < length; i++) {
            char c = gaid.charAt(i);
            if (!Character.isDigit(c) && !Character.isLetter(c) && c != 45) {
                reportOaidError("gaid");
                return;
            }
        }
    }
    
    /**
     * This warning says a wrong ID breaks ad matching; reportSerialError says it skews statistics.
     */
    private static void reportOaidError(String idName) {
        Logger.warn("传入错误的 %s 将导致广告匹配失败，请检查集成代码", idName);
    }
    
    private static void reportSerialError(String idName) {
        Logger.warn("传入错误的 %s 将导致统计数据异常，请检查集成代码", idName);
    }
}
