/*
 * Request parameter under key "feem". Its value is the Config channel when one is set, otherwise
 * the advertising ID from AdIdHelper. That ID is withheld as null when ad tracking is limited or
 * no info is available.
 */
package app.valnotix;

import android.content.Context;

import app.openinstall.Config;

public class GaidTask extends RequestParams {

    private final Context context;
    private final Config config;

    public GaidTask(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean isReady() {
        // Ready only when no channel is set, though getValue still returns the channel if one is.
        return !Config.isSet(config.getChannel());
    }

    @Override
    protected String getLabel() {
        return "ga";
    }

    @Override
    protected String getKey() {
        return "feem";
    }

    @Override
    protected String getValue() {
        if (Config.isSet(config.getChannel())) {
            return config.getChannel();
        } else {
            AdIdHelper.AdInfo adInfo = AdIdHelper.getAdInfo(context);
            return adInfo == null ? null : (adInfo.isLimited() ? null : adInfo.getAdId());
        }
    }
}
