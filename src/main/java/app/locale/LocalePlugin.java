/*
 * Serves Flutter's LocalizationChannel from Android resources. The constructor registers a handler
 * that looks up string resources by name in a requested locale. resolveLocale picks the best of
 * the app's supported locales for the system's preferences, and onConfigurationChanged sends the
 * device's current locales over the channel. Both the resource lookup and the locale matching
 * branch on the platform level.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import io.flutter.embedding.engine.systemchannels.LocalizationChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalePlugin {

    private final Context context;
    private final LocalizationChannel channel;

    final LocalizationChannel.LocalizationMessageHandler stringResolver =
            new LocalizationChannel.LocalizationMessageHandler() {

                @SuppressLint({"AppBundleLocaleChanges", "DiscouragedApi"})
                @Override
                public String getStringResource(String key, String localeName) {
                    // Below API 17, the shared Resources configuration is switched to the
                    // requested locale and switched back after the lookup. From API 17, a separate
                    // configuration context is built and the original is not touched.
                    Context localeContext = context;
                    Locale prevLocale = null;
                    if (localeName != null) {
                        Locale loc = parseLocale(localeName);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Resources res = context.getResources();
                            Configuration conf = res.getConfiguration();
                            prevLocale = conf.locale;
                            conf.locale = loc;
                            res.updateConfiguration(conf, null);
                        } else {
                            Configuration conf =
                                    new Configuration(context.getResources().getConfiguration());
                            conf.setLocale(loc);
                            localeContext = context.createConfigurationContext(conf);
                        }
                    }

                    String packageName = context.getPackageName();
                    // Looks the key up by resource name; 0 means there is no string of that name,
                    // and null is returned.
                    int resId =
                            localeContext.getResources().getIdentifier(key, "string", packageName);
                    String value = null;
                    if (resId != 0) {
                        value = localeContext.getResources().getString(resId);
                    }

                    // Restores the saved locale, so later lookups on this context see the previous
                    // setting.
                    if (localeName != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Resources res = context.getResources();
                        Configuration conf = res.getConfiguration();
                        conf.locale = prevLocale;
                        res.updateConfiguration(conf, null);
                    }

                    return value;
                }
            };

    public LocalePlugin(Context context, LocalizationChannel channel) {
        this.context = context;
        this.channel = channel;
        // From here on, every string request on the channel goes to stringResolver.
        this.channel.setLocalizationMessageHandler(stringResolver);
    }

    /**
     * Splits on '-' after mapping '_' to '-'. A four-character second part becomes the script, and
     * a 2- or 3-character part after it becomes the region; otherwise a 2- or 3-character second
     * part is the region. Parts of other lengths are ignored. zh_Hant_TW gives zh, Hant and TW;
     * es-419 gives es with region 419; en-Latn gives only a script.
     */
    public static Locale parseLocale(String locale) {
        // Extract language, optional script and optional region parts
        locale = locale.replace('_', '-');
        String[] localeParts = locale.split("-", -1);

        String language = localeParts[0];
        String script = "";
        String region = "";

        if (localeParts.length > 1 && localeParts[1].length() == 4) {
            script = localeParts[1];
            if (localeParts.length > 2) {
                if (localeParts[2].length() >= 2 && localeParts[2].length() <= 3) {
                    region = localeParts[2];
                }
            }
        } else {
            if (localeParts.length > 1) {
                if (localeParts[1].length() >= 2 && localeParts[1].length() <= 3) {
                    region = localeParts[1];
                }
            }
        }

        return new Locale(language, region, script);
    }

    public Locale resolveLocale(List<Locale> supportedLocales) {
        // Null or empty input gives null; every other path returns one of the supported locales,
        // falling back to the first.
        if (supportedLocales == null || supportedLocales.isEmpty()) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each system locale adds three ranges in preference order: its full tag, its language
            // alone, and its language with any subtag, so zh-Hant-TW adds zh-Hant-TW, zh and zh-*.
            // Locale.lookup returns one match or null, and null falls back to the first supported
            // locale.
            List<Locale.LanguageRange> languageRanges = new ArrayList<>();
            LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
            for (int i = 0; i < systemLocales.size(); i++) {
                Locale systemLocale = systemLocales.get(i);

                // Match script and region as well, if specified
                String localeRangeString = systemLocale.getLanguage();
                if (!systemLocale.getScript().isEmpty()) {
                    localeRangeString += "-" + systemLocale.getScript();
                }
                if (!systemLocale.getCountry().isEmpty()) {
                    localeRangeString += "-" + systemLocale.getCountry();
                }
                languageRanges.add(new Locale.LanguageRange(localeRangeString));

                // Match language only
                languageRanges.add(new Locale.LanguageRange(systemLocale.getLanguage()));

                // Match language + wildcard
                languageRanges.add(
                        new Locale.LanguageRange(systemLocale.getLanguage() + "-" + "*"));
            }

            Locale resolvedLocale = Locale.lookup(languageRanges, supportedLocales);
            if (resolvedLocale != null) {
                return resolvedLocale;
            } else {
                return supportedLocales.get(0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
            for (int i = 0; i < systemLocales.size(); i++) {
                Locale systemLocale = systemLocales.get(i);

                // Each system locale, in order, is tried against all supported locales in three
                // passes before the next system locale is tried. The passes are exact equality,
                // then its language against the whole supported tag, so fr-CA takes a plain fr,
                // then the language alone, so fr-CA takes fr-FR.
                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.equals(supportedLocale)) {
                        return supportedLocale;
                    }
                }

                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.getLanguage().equals(supportedLocale.toLanguageTag())) {
                        return supportedLocale;
                    }
                }

                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.getLanguage().equals(supportedLocale.getLanguage())) {
                        return supportedLocale;
                    }
                }
            }

            return supportedLocales.get(0);
        } else {
            // Only the single configured locale exists here. It is tried for exact equality, then
            // its language is compared with the supported locale's toString, which matches a
            // language-only supported locale such as en.
            @SuppressWarnings("deprecation")
            Locale systemLocale = context.getResources().getConfiguration().locale;

            if (systemLocale != null) {
                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.equals(supportedLocale)) {
                        return supportedLocale;
                    }
                }

                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.getLanguage().equals(supportedLocale.toString())) {
                        return supportedLocale;
                    }
                }
            }

            return supportedLocales.get(0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Lists the new configuration's locales in preference order from API 24, otherwise its one
        // locale, and sends them all over the channel.
        List<Locale> locales = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList newLocales = newConfig.getLocales();
            for (int i = 0; i < newLocales.size(); i++) locales.add(newLocales.get(i));
        } else {
            @SuppressWarnings("deprecation")
            Locale newLocale = newConfig.locale;
            locales.add(newLocale);
        }

        channel.sendLocales(locales);
    }
}
