/*
 * Builds and posts one notification per push message. On Android 8 and later it first makes sure
 * the "push" channel exists and builds on it. show fills in the title, text, icon, alerts and a
 * click that opens the app. It then gives the subclass two hooks in a fixed order:
 * applyBigTextStyle before build, and applyRichMedia after build. loadBitmap and
 * isImageLoadingDisabled are helpers for those hooks.
 */
package notificationbase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.NotifyType;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import notificationresources.ResourceIds;

/**
 * Base of the push notification builders. show(message) builds the notification of a push
 * message (title, content, small icon, its alerts, the channel on Android 8+, a click that opens
 * the app), lets the subclass style it through applyBigTextStyle and applyRichMedia, and posts it.
 */
public abstract class NotificationBuilderBase {
    public static final String CHANNEL_ID = "push";

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public NotificationBuilderBase(Context context, PushNotificationBuilder builder) {
        // Keeps the application context, so a notification built later holds no activity.
        this.context = context.getApplicationContext();
        this.pushNotificationBuilder = builder;
    }

    /**
     * Builds and posts the notification of messageV3 (its id from the task id); returns it.
     */
    public Notification show(MessageV3 messageV3) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (MinSdkChecker.isSupportNotificationChannel()) {
            // Runs on every show; the platform keeps an existing channel with the same id, so
            // repeated calls add no channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // This is null when the app has no launcher activity; the fallback is a bare MAIN intent
        // limited to the app's own package.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. FLAG_IMMUTABLE satisfies the mutability flag that recent platform
        // versions require.
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0,
                open != null ? open : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(messageV3.getTitle())
                .setContentText(messageV3.getContent())
                .setSmallIcon(ResourceIds.getSmallIconId(context))
                .setContentIntent(clickIntent)
                .setAutoCancel(true);
        if (messageV3.getAdvanceSetting() != null) {
            NotifyType alerts = messageV3.getAdvanceSetting().getNotifyType();
            // Each enabled alert adds its flag; for example, sound plus vibrate gives
            // DEFAULT_SOUND|DEFAULT_VIBRATE = 1|2 = 3.
            builder.setDefaults((alerts.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (alerts.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (alerts.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        applyBigTextStyle(builder, messageV3);
        Notification notification = builder.build();
        // Runs on the built notification before notify, so its changes appear in what is posted.
        applyRichMedia(notification, messageV3, clickIntent);
        // The id is the hash of the task id's text, so a message with the same task id replaces
        // the earlier notification; task id 5 gives "5".hashCode() = 53.
        manager.notify(String.valueOf(messageV3.getTaskId()).hashCode(), notification);
        return notification;
    }

    /**
     * Downloads the image at url (http, https or file); null when there is none or it fails.
     */
    protected Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            // Try-with-resources closes the stream. decodeStream yields null for data that is not
            // an image, so callers must handle null here as well as on failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            DebugLogger.e("NotificationBuilder", "load image " + url + " failed: " + e);
            return null;
        }
    }

    protected boolean isImageLoadingDisabled() {
        return pushNotificationBuilder.isImageLoadingDisabled();
    }

    /**
     * Both hooks do nothing by default, so the base class posts a plain notification.
     */
    protected void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3) {
    }

    protected void applyRichMedia(Notification notification, MessageV3 messageV3, PendingIntent clickIntent) {
    }
}
