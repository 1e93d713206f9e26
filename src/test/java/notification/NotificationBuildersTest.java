/*
 * Builds big-text and rich-media notifications from a MessageV3 under Robolectric and checks the
 * result. The checks cover the big-text title and text extras, the small icon, the defaults when
 * sound is off, and which views of the rich-media layouts are visible. message fixes title,
 * content, inner style and ad install package, so the rich-media cases differ only in the two
 * image URLs. shown inflates RemoteViews into a real FrameLayout to read three views' visibility.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import java.io.File;
import notificationresources.ResourceIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Big-text and rich-media notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuildersTest {
    /**
     * A file URI to a bundled drawable, so the builder loads a real picture from disk.
     */
    private static final String IMAGE = new File("src/main/res/drawable/push_small_icon.png").toURI().toString();
    private final Application app = RuntimeEnvironment.getApplication();

    private static MessageV3 message(String banner, String expandable) {
        MessageV3 m = new MessageV3();
        m.setTitle("Sale");
        m.setContent("Half price");
        m.setNotificationStyle(new NotificationStyle());
        m.getNotificationStyle().setBannerImageUrl(banner);
        m.getNotificationStyle().setExpandableImageUrl(expandable);
        // Every message shares inner style 1 and the ad install package set just below.
        m.getNotificationStyle().setInnerStyle(1);
        m.setAdvertisementOption(new AdvertisementOption());
        m.getAdvertisementOption().setAdInstallPackage("com.example.ad");
        return m;
    }

    /** V (shown) or G (gone) for the banner, the expandable image and the install button. */
    private String shown(RemoteViews views) {
        // apply inflates the RemoteViews into real views so visibility can be read; for example
        // "VGG" means only the banner shows.
        FrameLayout root = (FrameLayout) views.apply(app, new FrameLayout(app));
        String s = "";
        for (int id : new int[] {ResourceIds.getBannerImageViewId(app), ResourceIds.getExpandableImageViewId(app),
                ResourceIds.getAdInstallViewId(app)}) {
            s += root.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
        }
        return s;
    }

    @Test
    public void bigTextAndRichMediaNotifications() {
        Notification text = new BigTextNotificationBuilder(app, new PushNotificationBuilder()).show(message(null, null));
        assertEquals("Sale/Half price", text.extras.getCharSequence(Notification.EXTRA_TITLE_BIG) + "/"
                + text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertEquals(ResourceIds.getSmallIconId(app), text.getSmallIcon().getResId());
        MessageV3 quiet = message(null, null);
        quiet.setAdvanceSetting(new AdvanceSetting());
        quiet.getAdvanceSetting().getNotifyType().setSound(false);
        // With sound turned off, defaults keep lights and vibrate but not DEFAULT_SOUND.
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE,
                new BigTextNotificationBuilder(app, new PushNotificationBuilder()).show(quiet).defaults);

        PushNotificationBuilder config = new PushNotificationBuilder();
        RichMediaNotificationBuilder builder = new RichMediaNotificationBuilder(app, config);
        Notification n = builder.show(message(IMAGE, IMAGE));
        // The collapsed view shows only the banner, while the expanded one hides it and shows the
        // expandable image and install button.
        assertEquals(ResourceIds.getLayoutId(app), n.contentView.getLayoutId());
        assertEquals("VGG", shown(n.contentView));
        assertEquals("GVV", shown(n.bigContentView));
        // a missing picture, or images turned off
        assertNull(builder.show(message(IMAGE, "file:/missing.png")).bigContentView);
        assertNull(builder.show(message("file:/missing.png", IMAGE)).contentView);
        // Disabling image loading on the shared config also affects the existing builder, leaving
        // contentView null even with valid images.
        config.setImageLoadingDisabled(true);
        assertNull(builder.show(message(IMAGE, IMAGE)).contentView);
    }
}
