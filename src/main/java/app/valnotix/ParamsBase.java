package app.valnotix;

import java.util.Map;

/**
 * Common parameters sent with every request.
 */
public abstract class ParamsBase {
    protected final DeviceInfo deviceInfo;

    protected ParamsBase(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public abstract Map<String, String> buildParams();
}
