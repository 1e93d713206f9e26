// Stand-in for the host UI engine's localization channel: the engine asks the handler set here for
// strings, and is sent the device's locales. This one keeps the handler and every locale list it
// is sent, and passes string requests to the handler as the engine would.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationChannel {

    public interface LocalizationMessageHandler {
        String getStringResource(String key, String localeName);
    }

    /** The locale lists sent, oldest first. */
    public final List<List<Locale>> sentLocales = new ArrayList<>();
    private LocalizationMessageHandler handler;

    public void setLocalizationMessageHandler(LocalizationMessageHandler handler) {
        this.handler = handler;
    }

    public void sendLocales(List<Locale> locales) {
        sentLocales.add(locales);
    }

    /** An engine request for a string; null while no handler is set. */
    public String getStringResource(String key, String localeName) {
        return handler == null ? null : handler.getStringResource(key, localeName);
    }
}
