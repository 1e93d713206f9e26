/*
 * Builds push notifications whose expanded view shows the message title and full content as big
 * text. It extends NotificationBuilderBase and overrides only the big-text styling step, which the
 * base class calls with its Notification.Builder.
 */
package notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import notificationbase.NotificationBuilderBase;

public class BigTextNotificationBuilder extends NotificationBuilderBase {

    public BigTextNotificationBuilder(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3) {
        // When MinSdkChecker reports no support, nothing is set, so the builder's style is left
        // unchanged.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(messageV3.getTitle());
            style.bigText(messageV3.getContent());
            builder.setStyle(style);
        }
    }

}
