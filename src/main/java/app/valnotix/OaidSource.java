/*
 * Produces the "oa" request parameter. A configured data value takes priority; otherwise the ID
 * comes from the provider that OaidHelper picks for the context. A failed lookup is logged when
 * logging is enabled and leaves the value null. Every result passes through validOrNull.
 */
package app.valnotix;

import android.content.Context;
import android.text.TextUtils;

import app.openinstall.Config;

public class OaidSource extends RequestParams {
    private final Context context;
    private final Config config;

    public OaidSource(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Returns null for an empty value or one made only of '0' and '-' characters, e.g. "00-00".
     * The first other character found keeps the value as it is.
     */
    private String validOrNull(String value) {
        if (TextUtils.isEmpty(value)) return null;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if (ch != '0' && ch != '-') {
                return value;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Ready only when no data value is configured, which is the case where getValue queries
        // the provider.
        return !Config.isSet(config.getData());
    }

    @Override
    protected String getLabel() {
        return "oa";
    }

    @Override
    protected String getKey() {
        return "effj";
    }

    @Override
    protected String getValue() {
        String oaid = null;
        if (Config.isSet(config.getData())) {
            oaid = config.getData();
        } else {
            try {
                oaid = OaidHelper.getProvider(context).getId(context);
            } catch (Exception exception) {
                if (Logger.enabled) {
                    Logger.error("getOAID throw exception : %s", exception.getMessage());
                }
            }
        }
        return validOrNull(oaid);
    }
}
