package app.openinstall;

import android.content.Intent;

/**
 * An Intent is a wake-up when it carries a data Uri (the link that opened the app).
 */
final class IntentChecker {
    private IntentChecker() {
    }

    static boolean check(Intent intent) {
        return intent != null && intent.getData() != null;
    }
}
