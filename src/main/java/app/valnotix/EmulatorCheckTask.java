/*
 * Request parameter under key "bnwp" that yields "true" when an emulator is detected and null
 * otherwise. It is ready, and runs the check at all, only while automatic mode is not disabled in
 * the Config.
 */
package app.valnotix;

import android.content.Context;

import app.openinstall.Config;

public class EmulatorCheckTask extends RequestParams {

    private final Context context;
    private final Config config;

    public EmulatorCheckTask(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean isReady() {
        return !config.isDisableAuto();
    }

    @Override
    protected String getLabel() {
        return "si";
    }

    @Override
    protected String getKey() {
        return "bnwp";
    }

    @Override
    protected String getValue() {
        if (config.isDisableAuto()) return null;
        // On detection it warns through Logger, when enabled, that data will not be counted, then
        // returns the string "true".
        if (EmulatorDetector.getInstance().isEmulator(context)) {
            if (Logger.enabled) {
                Logger.warn("您正在使用模拟器测试，将不会统计数据");
            }
            return String.valueOf(true);
        }
        return null;
    }
}
