package app.valnotix;

import java.util.HashMap;
import java.util.Map;

import app.openinstall.Config;

public class ParamsBuilder extends ParamsBase {
    private final Config idProvider;

    public ParamsBuilder(final DeviceInfo deviceInfo, Config idProvider) {
        super(deviceInfo);
        this.idProvider = idProvider;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("", "2.9.1");

        String installId;
        if (Config.isSet(idProvider.getCustomData())) {
            installId = idProvider.getCustomData();
            params.put("", installId);
        } else if (AppRuntime.getInstance().isDebug()){
            installId = deviceInfo.getSerial();
            params.put("", installId);
        }

        String deviceId = Config.isSet(idProvider.getAppKey())
                ? idProvider.getAppKey()
                : deviceInfo.getAndroidId();
        params.put("mthe", deviceId);

        return params;
    }
}
