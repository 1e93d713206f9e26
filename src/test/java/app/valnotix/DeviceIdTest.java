/*
 * Tests the id providers that feed the init request. collect asks each provider in ProviderList
 * for a label and a value, and the tests compare the resulting maps against config presets and
 * against stubbed device services. Values preset in the config take precedence over device
 * lookups, while the advertising id and OAID come from a bound service and a content provider.
 */
package app.valnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import app.openinstall.Config;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import standin.AdIdService;
import standin.OaidContentProvider;

/** The id sources gathered for the init request. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /**
     * A later provider with the same label overwrites an earlier one in the map.
     */
    private static Map<String, String> collect(Application app, Config config) {
        Map<String, String> values = new HashMap<>();
        for (RequestParams source : new ProviderList(app, config).getProviders()) {
            RequestInfo info = source.get();
            values.put(info.getLabel(), info.getValue());
        }
        return values;
    }

    @Test
    public void configPresetsWinOverDeviceLookups() throws Exception {
        Application app = SdkTestSupport.reset();
        // A default config yields two providers.
        assertEquals(2, new ProviderList(app, Config.newBuilder().build()).getProviders().size());
        Config config = Config.newBuilder().setEnableDebug(true).setChannel("gaid-preset")
                .setData("oaid-preset").setExtra("imei-preset").setScene("mac-preset").build();
        Map<String, String> values = collect(app, config);
        assertEquals("gaid-preset", values.get("ga"));
        assertEquals("oaid-preset", values.get("oa"));
        assertEquals("imei-preset", values.get("im"));
        assertEquals("mac-preset", values.get("ma"));
        assertNull(values.get("gR")); // no phone-state permission
        assertNull(values.get("si")); // not an emulator
    }

    @Test
    public void advertisingIdAndOaidComeFromTheDeviceServices() throws Exception {
        Application app = SdkTestSupport.reset();
        Config debug = new Config.Builder().setEnableDebug(true).build();
        ShadowApplication shadow = shadowOf(app);
        // Binds connect synchronously, so the id is ready within the provider's get.
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        shadow.setComponentNameAndServiceForBindService(new ComponentName(AdIdHelper.PACKAGE, "AdIdService"),
                new AdIdService("38400000-8cf0-11bd-b23e-10b96e40000d", false));
        // Registers an OAID provider at that authority with a set value.
        Robolectric.setupContentProvider(OaidContentProvider.class, "com.vivo.vms.IdProvider").oaid = "a1b2c3d4e5f6";
        Map<String, String> values = collect(app, debug);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", values.get("ga"));
        assertEquals("a1b2c3d4e5f6", values.get("oa"));

        // a limited id is not sent; a service that cannot be bound gives nothing at once
        shadow.setComponentNameAndServiceForBindService(new ComponentName(AdIdHelper.PACKAGE, "AdIdService"),
                new AdIdService("38400000-8cf0-11bd-b23e-10b96e40000d", true));
        // With the limit flag set, the id is withheld.
        assertNull(new GaidTask(app, debug).get().getValue());
        shadow.declareActionUnbindable(AdIdHelper.ACTION);
        long start = System.currentTimeMillis();
        assertNull(new GaidTask(app, debug).get().getValue());
        // An unbindable service makes the lookup give up right away, well under a second, rather
        // than wait.
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
