/*
 * Robolectric tests for how notification flag bitmasks are built from per-package and per-channel
 * settings, and how a custom notification builder picks its layout and fills the notification's
 * extras. Settings are stored with NotificationSettingsService.setSettings before any flags are
 * asked for. bundleQueries switches the answer mode and clears NotificationFlags' cache, so
 * several tests run the same query in both modes. StatusChecker.primaryStatus and the bundle mode
 * are static state shared across tests, and reset() restores both after each one.
 */
package app.push2;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.xiaomi.push.service.NotificationSettingsService;
import com.xiaomi.push.service.CustomTitleSetting;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification-settings bits; a host app's CustomNotificationBuilder (layouts in src/test/res). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * JUnit builds a new instance for each test, so these fields come from that test's Robolectric
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Reads the arguments as key/value pairs: settings("a", "true", "b", "x") gives a=true and
     * b=false, because parseBoolean treats anything other than "true" (in any case) as false. An
     * odd number of arguments throws at onOff[i + 1].
     */
    private static Bundle settings(String... onOff) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < onOff.length; i += 2) {
            bundle.putBoolean(onOff[i], Boolean.parseBoolean(onOff[i + 1]));
        }
        return bundle;
    }

    /** Bundle answers (API 30+) once the service knows the push service. */
    private static void bundleQueries(boolean on) {
        // When on, a package-level bundle is stored for the push service package. When off, null
        // is stored in its place.
        NotificationSettingsService.setSettings("com.xiaomi.xmsf", null, on ? settings("canShowBadge", "true") : null);
        // The tests switch modes partway through (see notificationFlagsOfPackage), and every
        // switch is followed by this reset before the next query.
        NotificationFlags.resetCache();
    }

    /**
     * Without this, one test's bundle mode or primary status would carry into the next test.
     */
    @After
    public void reset() {
        bundleQueries(false);
        StatusChecker.primaryStatus = false;
    }

    @Test
    public void channelFlags() throws Exception {
        NotificationChannel channel = new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_DEFAULT);
        // These settings are only for package app.other and channel news: float is allowed and the
        // keyguard is refused.
        NotificationSettingsService.setSettings("app.other", "news", settings("canShowFloat", "true", "canShowOnKeyguard", "false"));
        // Float on below high importance: 8; default sound 64, no vibration 512.
        assertEquals("617", new ChannelFlagsTask(new CallbackManager(), context, "app.other", channel).call());
        // 617 above is 1 + 8 + 32 + 64 + 512. With bundle answers on and high importance, the
        // expected mask below loses 8 and gains 4: 1 + 4 + 32 + 64 + 512 = 613.
        bundleQueries(true);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        assertEquals(1 | 4 | 32 | 64 | 512, NotificationFlags.getChannelFlags(context, "app.other", channel));
    }

    @Test
    public void notificationFlagsOfPackage() throws Exception {
        // These are package-level settings (the channel is null): badge on, sound off, ongoing on.
        NotificationSettingsService.setSettings(pkg, null, settings("canShowBadge", "true", "canSound", "false", "canShowOngoing", "true"));
        // The same expected answer must come back with bundle queries off and then on.
        for (boolean bundle : new boolean[] {false, true}) {
            bundleQueries(bundle);
            // The task gives the mask as a decimal string, and 4613 = 4096 + 512 + 4 + 1.
            assertEquals("4613", new NotificationFlagsTask(new CallbackManager(), context, pkg).call());
        }
    }

    @Test
    public void settingsWithoutAnAnswerSetNoSettingBits() {
        bundleQueries(true);
        NotificationSettingsService.setSettings("app.silent", "news", null);
        NotificationSettingsService.setSettings("app.silent", null, null);
        NotificationChannel channel = new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_DEFAULT);
        // Only the bits taken from the channel object itself are left: 1 + 64 + 512 = 577. The
        // float bit 8 from channelFlags needs a settings answer.
        assertEquals(1 | 64 | 512, NotificationFlags.getChannelFlags(context, "app.silent", channel));
        // With no package answer, the package mask is 0.
        assertEquals(0, NotificationFlags.getNotificationFlags(context, "app.silent"));
    }

    @Test
    public void flagsFromMessage() {
        // The channel is registered with the manager at low importance, and the message names it
        // through the channel_id extra of its meta info.
        manager.createNotificationChannel(new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_LOW));
        NotificationSettingsService.setSettings(pkg, "news", settings("canShowFloat", "true"));
        PushMessage message = new PushMessage();
        message.packageName = pkg;
        message.metaInfo = new PushMetaInfo();
        message.metaInfo.putToExtra("channel_id", "news");
        // 1 | 4 = 5 for a low-importance channel whose float setting is on.
        assertEquals(1 | 4, NotificationFlags.getChannelFlagsFromMessage(context, message));
        StatusChecker.primaryStatus = true;
        // App-op code 1, status 4, channels in force (targets API 26+) 16, channel importance 32.
        context.getApplicationInfo().targetSdkVersion = 26;
        // 1 + 4 + 16 + 32 = 53.
        assertEquals(1 + 4 + 16 + 32, NotificationFlags.getChannelFlagsFromMessageAsShort(context, message));
    }

    /**
     * A minimal host subclass that names two layouts from the test resources and always says a
     * custom layout exists. build() fills the title and the large icon into the remote views
     * before it hands them on.
     */
    static class HostBuilder extends CustomNotificationBuilder {
        HostBuilder(Context context, int notifyId) {
            super(context, notifyId, context.getPackageName());
        }

        @Override protected String getCustomLayoutName() { return "notify_custom"; }
        @Override protected String getDefaultLayoutName() { return "notify_default"; }
        @Override protected boolean hasCustomLayout() { return true; }

        @Override
        public Notification build() {
            // The title is set on the remote views before super.build(), so the contentView it
            // produces already holds the text.
            getRemoteViews().setTextViewText(getResourceId("title"), contentTitle);
            setIconView(getResourceId("large_icon"));
            setCustomContentView(getRemoteViews());
            return super.build();
        }
    }

    /**
     * Turns a layout name into its resource id in this package. getIdentifier gives 0 when the
     * name is not found.
     */
    private int layout(String name) {
        return context.getResources().getIdentifier(name, "layout", pkg);
    }

    @Test
    public void customLayoutNotification() {
        // When targeting Android 12 or later, a PendingIntent must state whether it is mutable, so
        // FLAG_IMMUTABLE is passed.
        PendingIntent open = PendingIntent.getBroadcast(context, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        // Id 7 is used on purpose: no notification with this id is showing yet.
        HostBuilder builder = new HostBuilder(context, 7);
        Notification notification = builder.setTitleText("Hello").addActionButton(0, "Open", open).build();
        // No notification 7 showing: the default layout.
        assertEquals(layout("notify_default"), notification.contentView.getLayoutId());
        // apply inflates the RemoteViews into real views, so the text and the drawable can be read
        // back.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Hello", ((TextView) view.findViewById(builder.getResourceId("title"))).getText().toString());
        ImageView icon = view.findViewById(builder.getResourceId("large_icon"));
        assertNotNull(icon.getDrawable());
        Bundle extras = notification.extras;
        assertTrue(!extras.getBoolean("mipush.customCopyLayout") && extras.getBoolean("mipush.customNotification"));
        assertEquals(icon.getId(), extras.getInt("mipush.customLargeIconId"));
        // addActionButton was called once, so one action is stored.
        assertEquals(1, extras.getParcelableArray("mipush.customActions").length);
        assertEquals("Hello", extras.getCharSequence(Notification.EXTRA_TITLE));

        // Notification 7 showing, not a copy: the custom layout; the system setting puts the title in the extras.
        manager.notify(7, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .addExtras(settings("mipush.customCopyLayout", "false")).build());
        // Notification 7 was posted just above with mipush.customCopyLayout set to false. This
        // system setting is written after that and before the second build.
        Settings.System.putInt(context.getContentResolver(), CustomTitleSetting.SETTING, 1);
        // This is a fresh builder with the same id 7. Compared with the first build, the layout
        // switches to notify_custom and the copy flag becomes true.
        notification = new HostBuilder(context, 7).setTitleText("Hi").build();
        assertEquals(layout("notify_custom"), notification.contentView.getLayoutId());
        assertTrue(notification.extras.getBoolean("mipush.customCopyLayout"));
        assertEquals("Hi", notification.extras.getCharSequence("mipush.customTitle"));
        // The first build put "Hello" under EXTRA_TITLE. This build leaves that key empty.
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));

        // This is checked on the first builder: gray counts as dark and white does not.
        assertTrue(builder.isDarkColor(Color.GRAY) && !builder.isDarkColor(Color.WHITE));
    }
}
