/*
 * Supplies one labelled request parameter. When the config has a scene set, the scene is the
 * value. Otherwise the value is the DeviceIdReader MAC address, unless the config's no-clipboard
 * flag is on, in which case it is null.
 */
package app.valnotix;

import app.openinstall.Config;

public class MacAddressSource extends RequestParams {
    private final Config config;
    private final DeviceIdReader deviceIdReader;

    public MacAddressSource(Config config, DeviceIdReader deviceIdReader) {
        this.config = config;
        this.deviceIdReader = deviceIdReader;
    }

    @Override
    public boolean isReady() {
        // Always reports not ready, whatever the config holds.
        return false;
    }

    @Override
    protected String getLabel() {
        return "ma";
    }

    @Override
    protected String getKey() {
        return "dajg";
    }

    @Override
    protected String getValue() {
        if (Config.isSet(config.getScene())) {
            return config.getScene();
        }
        if (!config.isNoClipboard()) {
            return deviceIdReader.getMacAddress();
        }
        return null;
    }
}
