/*
 * Request parameter under key "xefb" whose value is the Config extra when set, otherwise the
 * cached IMEI from DeviceIdReader unless uploads are turned off.
 */
package app.valnotix;

import app.openinstall.Config;

public class ImeiTask extends RequestParams {

    private final Config config;
    private final DeviceIdReader reader;

    public ImeiTask(Config config, DeviceIdReader reader) {
        this.config = config;
        this.reader = reader;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected String getLabel() {
        return "im";
    }

    @Override
    protected String getKey() {
        return "xefb";
    }

    @Override
    protected String getValue() {
        // A set extra takes precedence even when no-upload is on.
        if (Config.isSet(config.getExtra())) {
            return config.getExtra();
        }
        if (!config.isNoUpload()) {
            return reader.getImei();
        }
        return null;
    }
}
