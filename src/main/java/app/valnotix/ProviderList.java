/*
 * Builds a new parameter-source list on each call. A serial-number source and an emulator-check
 * source are always added, in that order. Five more are appended only when the manifest enables ad
 * tracking or the config has debug enabled.
 */
package app.valnotix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.openinstall.Config;

public class ProviderList implements ProviderFactory {
    private final Context context;
    private final Config config;

    ProviderList(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public List<RequestParams> getProviders() {
        List<RequestParams> providers = new ArrayList<>();
        providers.add(new SerialNumberTask(context));
        providers.add(new EmulatorCheckTask(context, config));

        if (ManifestReader.isAdTrack(context) || config.isEnableDebug()) {
            providers.add(new DefaultChannelInfo());
            // A single DeviceIdReader instance is shared by the MAC and IMEI sources built below.
            DeviceIdReader deviceIdReader = new DeviceIdReader(context);

            providers.add(new MacAddressSource(config, deviceIdReader));
            providers.add(new ImeiTask(config, deviceIdReader));
            providers.add(new GaidTask(context, config));
            providers.add(new OaidSource(context, config));
        }

        return providers;
    }
}
