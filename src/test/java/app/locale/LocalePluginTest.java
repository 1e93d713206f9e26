/*
 * Runs LocalePlugin on a device configured as fr-CA, with a LocalizationChannel that records what
 * it sends. String lookups made on the channel are answered from the app's resources through the
 * plugin. The tests cover lookup by key and locale, choosing a locale, forwarding configuration
 * changes and parsing locale names.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;
import android.os.LocaleList;
import io.flutter.embedding.engine.systemchannels.LocalizationChannel;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rCA")
public class LocalePluginTest {
  private final LocalizationChannel channel = new LocalizationChannel();
  private final LocalePlugin plugin = new LocalePlugin(RuntimeEnvironment.getApplication(), channel);

  @Test
  public void looksUpTheAppsStringsByKeyAndLocale() {
    // An underscore-joined tag finds the German string, a null locale gives the default text, and
    // an unknown key gives null.
    assertEquals("Hallo", channel.getStringResource("greeting", "de_DE"));
    assertEquals("Hello", channel.getStringResource("greeting", null));
    assertNull(channel.getStringResource("farewell", "de"));
  }

  @Test
  public void resolvesAmongTheAppsLocales() {
    // With the device in fr-CA, the exact match wins over plain France French.
    assertEquals(Locale.CANADA_FRENCH,
        plugin.resolveLocale(List.of(Locale.FRANCE, Locale.CANADA_FRENCH)));
    assertEquals(Locale.ITALIAN, plugin.resolveLocale(List.of(Locale.ITALIAN, Locale.GERMAN)));
    // No candidates means no result.
    assertNull(plugin.resolveLocale(List.of()));
  }

  @Test
  public void sendsChangedLocalesToTheChannel() {
    Configuration config = new Configuration();
    config.setLocales(new LocaleList(Locale.GERMANY, Locale.US));
    plugin.onConfigurationChanged(config);
    assertEquals(List.of(List.of(Locale.GERMANY, Locale.US)), channel.sentLocales);
  }

  @Test
  public void parsesLocaleNames() {
    // A script between language and region ends up in the variant position.
    assertEquals(new Locale("zh", "TW", "Hant"), LocalePlugin.parseLocale("zh_Hant_TW"));
    assertEquals(Locale.US, LocalePlugin.parseLocale("en-US"));
    // A numeric part after the language is dropped, leaving plain German.
    assertEquals(Locale.GERMAN, LocalePlugin.parseLocale("de-12345"));
  }
}
