/*
 * Builds string request parameters: a fixed version string, an optional identifier and a device id
 * value.
 */
package app.valnotix;

import java.util.HashMap;
import java.util.Map;

import app.openinstall.Config;

public class ParamsBuilder extends ParamsBase {
    private final Config config;

    public ParamsBuilder(final DeviceInfo deviceInfo, Config config) {
        super(deviceInfo);
        this.config = config;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("", "2.9.1");

        String serial;
        // Custom data wins. The device serial is used only in debug mode, and without either one
        // no identifier entry is added.
        if (Config.isSet(config.getCustomData())) {
            serial = config.getCustomData();
            params.put("", serial);
        } else if (AppRuntime.getInstance().isDebug()){
            serial = deviceInfo.getSerial();
            params.put("", serial);
        }

        // The configured app key is used when set; otherwise the Android id from deviceInfo.
        String deviceId = Config.isSet(config.getAppKey())
                ? config.getAppKey()
                : deviceInfo.getAndroidId();
        params.put("mthe", deviceId);

        return params;
    }
}
