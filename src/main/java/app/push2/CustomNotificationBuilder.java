/*
 * Builds a notification around a RemoteViews layout, choosing at construction between a custom and
 * a default layout resource whose names the subclass supplies. The standard builder setters for
 * title, text, large icon and actions store their values in fields instead of applying them.
 * applyCustomExtras later decides whether title and text go onto the builder or into an extras
 * bundle, alongside the stored actions and layout flags. The custom layout is picked only when the
 * layout name and app name are non-empty and a notification with the same id is showing with its
 * copy-layout extra set to false. Subclasses fill views through getRemoteViews, setIconView,
 * roundCorners and isDarkColor, and may track actions through onActionAdded.
 */
package app.push2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.Logger;

public abstract class CustomNotificationBuilder extends NotificationBuilderBase {
    /**
     * Null when the chosen layout name matches no layout resource in the app package;
     * getRemoteViews then returns null.
     */
    private RemoteViews remoteViews;
    /**
     * Result of the subclass's hasCustomLayout, captured once at construction and read back
     * through isCustomLayoutEnabled.
     */
    private boolean customLayoutReady;
    /**
     * Set as a side effect of getLayoutName, and later written into the extras bundle as the
     * copy-layout flag by applyCustomExtras.
     */
    private boolean useCustomLayout;
    private ArrayList<Notification.Action> actionList = new ArrayList<>();
    /**
     * Counts every addActionItem call, including null actions that are not stored, so it can
     * exceed the size of actionList.
     */
    private int actionCount = 0;
    /**
     * Holds the appName argument; it is used both to look up the app icon and to query active
     * notifications.
     */
    private String iconName;
    protected CharSequence contentTitle;
    protected CharSequence contentText;
    protected Bitmap largeIcon;
    /**
     * Defaults to 0 with the two-argument constructor; it is matched against the ids of active
     * notifications.
     */
    private int notificationId;
    /**
     * String map read only for the custom_builder_set_title flag; a null map means the flag counts
     * as false.
     */
    protected Map<String, String> extras;

    public CustomNotificationBuilder(Context context, String appName) {
        this(context, 0, appName);
    }

    public CustomNotificationBuilder(Context context, int notifyId, String appName) {
        super(context);
        iconName = appName;
        notificationId = notifyId;
        // This runs the abstract layout hooks from inside this constructor, so subclass overrides
        // execute before the subclass's own field initializers and must not depend on them.
        createRemoteViews();
    }

    public CustomNotificationBuilder addActionButton(int icon, CharSequence title, PendingIntent intent) {
        addActionItem(new Notification.Action(icon, title, intent));
        return this;
    }

    protected int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 2.5 gives
        // 7.5 + 0.5 = 8 pixels.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private Bitmap loadLargeIcon() {
        return com.xiaomi.push.service.PushUtils.drawableToBitmap(AppInfoUtils.getAppIcon(getContext(), iconName));
    }

    private String getLayoutName() {
        // The field is assigned here so that applyCustomExtras can later report which layout was
        // actually chosen.
        useCustomLayout = isCustomLayoutAvailable();
        if (useCustomLayout) {
            return getCustomLayoutName();
        }
        return getDefaultLayoutName();
    }

    private void createRemoteViews() {
        // getResourceIdentifier yields 0 when the layout name matches no resource, which leaves
        // remoteViews null.
        int layoutId = getResourceIdentifier(getContext().getResources(), getLayoutName(), "layout", getContext().getPackageName());
        if (layoutId != 0) {
            remoteViews = new RemoteViews(getContext().getPackageName(), layoutId);
            customLayoutReady = hasCustomLayout();
        } else {
            Logger.debug("create RemoteViews failed, no such layout resource was found");
        }
    }

    private void applyTitleAndContent() {
        super.setContentTitle(contentTitle);
        super.setContentText(contentText);
    }

    private boolean isCustomTitleSet() {
        boolean titleSet = false;
        if (extras != null) {
            // Boolean.parseBoolean accepts only "true" ignoring case, so a missing key or any
            // other text counts as false.
            titleSet = Boolean.parseBoolean(extras.get("custom_builder_set_title"));
        }
        return titleSet;
    }

    private boolean hasCustomInfo() {
        return !TextUtils.isEmpty(getCustomLayoutName()) && !TextUtils.isEmpty(iconName);
    }

    private boolean isCustomLayoutAvailable() {
        return hasCustomInfo() && hasMatchingStatusBarNotification();
    }

    private boolean hasMatchingStatusBarNotification() {
        // Below API 20 no active notifications are queried, and the default layout is always used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return false;
        }
        List<StatusBarNotification> barNotifications = com.xiaomi.push.service.NotificationChannelHelper.getInstance(getContext(), iconName).getActiveNotifications();
        if (barNotifications != null && !barNotifications.isEmpty()) {
            for (StatusBarNotification statusBarNotification : barNotifications) {
                // Only the first active notification with a matching id decides the result.
                if (statusBarNotification.getId() == notificationId) {
                    Notification notification = statusBarNotification.getNotification();
                    if (notification == null) {
                        return false;
                    }
                    // An absent flag defaults to true and so yields false; only a notification
                    // whose extras hold the flag explicitly false enables the custom layout.
                    return !notification.extras.getBoolean("mipush.customCopyLayout", true);
                }
            }
            return false;
        }
        return false;
    }

    public final RemoteViews getRemoteViews() {
        return remoteViews;
    }

    protected void onActionAdded(int index, Notification.Action action) {
    }

    protected final boolean isDarkColor(int color) {
        // Uses perceived-brightness weights 0.299, 0.587 and 0.114 with a cutoff of 192. Mid gray
        // (128,128,128) scores 128 and counts as dark, while pure yellow (255,255,0) scores about
        // 225.9 and does not.
        return Color.red(color) * 0.299d + Color.green(color) * 0.587d + Color.blue(color) * 0.114d < 192.0d;
    }

    protected final boolean isCustomLayoutEnabled() {
        return customLayoutReady;
    }

    protected abstract String getCustomLayoutName();

    protected abstract String getDefaultLayoutName();

    protected abstract boolean hasCustomLayout();

    public CustomNotificationBuilder setContentString(CharSequence text) {
        contentText = text;
        return this;
    }

    public CustomNotificationBuilder setTitleText(CharSequence title) {
        contentTitle = title;
        return this;
    }

    public CustomNotificationBuilder setLargeIconBitmap(Bitmap bitmap) {
        largeIcon = bitmap;
        return this;
    }

    /**
     * These four overrides store their arguments instead of passing them to the base builder.
     * Title and text reach it through applyTitleAndContent or applyTitleAndIcon, and the large
     * icon only through applyTitleAndIcon.
     */
    @Override
    public Notification.Builder setLargeIcon(Bitmap bitmap) {
        return setLargeIconBitmap(bitmap);
    }

    @Override
    public Notification.Builder setContentText(CharSequence text) {
        return setContentString(text);
    }

    @Override
    public Notification.Builder setContentTitle(CharSequence title) {
        return setTitleText(title);
    }

    @Override
    public Notification.Builder addAction(int icon, CharSequence title, PendingIntent intent) {
        return addActionButton(icon, title, intent);
    }

    @Override
    public Notification.Builder addAction(Notification.Action action) {
        return addActionItem(action);
    }

    public NotificationBuilderBase setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public CustomNotificationBuilder addActionItem(Notification.Action action) {
        // A null action is not stored, but it still consumes an index and is passed to
        // onActionAdded.
        if (action != null) {
            actionList.add(action);
        }
        // The index is the count before this call, so the first two actions get 0 and 1.
        int index = actionCount;
        actionCount = index + 1;
        onActionAdded(index, action);
        return this;
    }

    protected void setIconView(int viewId) {
        // Prefers the app icon drawn as a bitmap and falls back to its resource id; when that id
        // is 0, the view is left untouched.
        Bitmap icon = loadLargeIcon();
        if (icon != null) {
            getRemoteViews().setImageViewBitmap(viewId, icon);
            return;
        }
        int appIconRes = AppInfoUtils.getAppIconRes(getContext(), iconName);
        if (appIconRes != 0) {
            getRemoteViews().setImageViewResource(viewId, appIconRes);
        }
    }

    @Override
    protected void applyCustomExtras() {
        super.applyCustomExtras();
        Bundle bundle = new Bundle();
        // Without both a custom layout name and an app name, the copy-layout flag is false
        // whatever useCustomLayout holds.
        if (hasCustomInfo()) {
            bundle.putBoolean("mipush.customCopyLayout", useCustomLayout);
        } else {
            bundle.putBoolean("mipush.customCopyLayout", false);
        }
        bundle.putBoolean("miui.customHeight", false);
        bundle.putBoolean("mipush.customNotification", true);
        bundle.putInt("mipush.customLargeIconId", getResourceId("large_icon"));
        // The actions key is left out entirely when no non-null action was added.
        if (actionList.size() > 0) {
            Notification.Action[] actions = new Notification.Action[actionList.size()];
            actionList.toArray(actions);
            bundle.putParcelableArray("mipush.customActions", actions);
        }
        // Title and text go onto the builder directly when the extras request it or when the
        // setting read from the content resolver is off. Otherwise they travel only in the bundle,
        // and this method does not set them on the builder.
        if (isCustomTitleSet() || !com.xiaomi.push.service.CustomTitleSetting.isEnabled(getContext().getContentResolver())) {
            applyTitleAndContent();
        } else {
            bundle.putCharSequence("mipush.customTitle", contentTitle);
            bundle.putCharSequence("mipush.customContent", contentText);
        }
        addExtras(bundle);
    }

    /**
     * Unlike applyTitleAndContent, this also passes the large icon to the base builder, but only
     * when one was set.
     */
    protected final void applyTitleAndIcon() {
        super.setContentTitle(contentTitle);
        super.setContentText(contentText);
        if (largeIcon != null) {
            super.setLargeIcon(largeIcon);
        }
    }

    /**
     * The input bitmap is recycled, so callers must use only the returned copy. SRC_IN keeps
     * source pixels only inside the rounded rectangle, and radius is the corner radius in pixels.
     */
    protected Bitmap roundCorners(Bitmap bitmap, float radius) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle stays
        // transparent.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as the mask that the SRC_IN pass below clips
        // against.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rounded;
    }
}
