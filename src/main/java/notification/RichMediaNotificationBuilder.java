/*
 * Builds rich-media push notifications by replacing the collapsed view with a banner image and,
 * for the expandable-picture style, the expanded view with a second image plus an optional
 * ad-install button. Both views inflate the same layout from ResourceIds and differ only in which
 * image view is visible. Nothing is replaced unless the SDK check passes, image loading is enabled
 * and the banner bitmap loads, so the second image depends on the first.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import notificationresources.ResourceIds;

import notificationbase.NotificationBuilderBase;

public class RichMediaNotificationBuilder extends NotificationBuilderBase {

    public RichMediaNotificationBuilder(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void applyRichMedia(Notification notification, MessageV3 messageV3, PendingIntent clickIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Bitmap bannerBitmap = loadBitmap(messageV3.getNotificationStyle().getBannerImageUrl());
            // A disabled loader or a null banner leaves contentView and bigContentView untouched,
            // keeping whatever views the notification already has.
            if (!isImageLoadingDisabled() && bannerBitmap != null) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.getLayoutId(context));
                remoteViews.setImageViewBitmap(ResourceIds.getBannerImageViewId(context), bannerBitmap);
                // Both views share one layout, so the expandable image view must be hidden and the
                // banner view shown for the collapsed view to hold only the banner.
                remoteViews.setViewVisibility(ResourceIds.getExpandableImageViewId(context), View.GONE);
                remoteViews.setViewVisibility(ResourceIds.getBannerImageViewId(context), View.VISIBLE);
                //第一张banner图
                notification.contentView = remoteViews;

                // The expanded view is built only when the style's inner layout code equals
                // EXPANDABLE_PIC; any other code leaves just the banner view set.
                if (messageV3.getNotificationStyle().getInnerStyle() == InnerStyleLayout.EXPANDABLE_PIC.getCode()){
                    //第二张可展开图
                    Bitmap expandableBitmap = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
                    // If the second image is null or loading is disabled, bigContentView is not
                    // set and the banner-only collapsed view remains.
                    if (!isImageLoadingDisabled() && expandableBitmap != null){
                        RemoteViews bigViews = new RemoteViews(context.getPackageName(), ResourceIds.getLayoutId(context));
                        bigViews.setImageViewBitmap(ResourceIds.getExpandableImageViewId(context), expandableBitmap);
                        bigViews.setViewVisibility(ResourceIds.getExpandableImageViewId(context), View.VISIBLE);
                        // Mirror of the collapsed view: expandable image shown, banner hidden.
                        bigViews.setViewVisibility(ResourceIds.getBannerImageViewId(context), View.GONE);
                        // bigViews is attached before the install button is set up; the later
                        // changes still reach the notification because it holds the same
                        // RemoteViews object.
                        notification.bigContentView = bigViews;
                        // The install button is revealed only when an advertisement option exists
                        // with a non-empty install package; otherwise it keeps the layout's own
                        // visibility.
                        if (messageV3.getAdvertisementOption() != null  && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdInstallPackage())) {
                            bigViews.setViewVisibility(ResourceIds.getAdInstallViewId(context), View.VISIBLE);
                            // Tapping the install button fires clickIntent, the same PendingIntent
                            // the caller passed in, not a separate one.
                            bigViews.setOnClickPendingIntent(ResourceIds.getAdInstallViewId(context), clickIntent);
                        }
                    }
                }
            }
        }
    }

}
