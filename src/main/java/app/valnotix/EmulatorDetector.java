/*
 * Decides once whether the app runs on an emulator by matching Build fingerprint, model, hardware
 * and product strings, then hands the kept answer out through one shared instance.
 */
package app.valnotix;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by its build values; the answer is kept.
 */
class EmulatorDetector {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();
    private volatile Boolean emulator;

    static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    boolean isEmulator(Context context) {
        // The context argument is not read; two threads may both compute the check, but they store
        // the same answer because Build values do not change while running.
        if (emulator == null) {
            emulator = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.contains("emulator")
                    || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.equals("goldfish")
                    || Build.HARDWARE.equals("ranchu")
                    || Build.PRODUCT.startsWith("sdk_gphone");
        }
        return emulator;
    }
}
