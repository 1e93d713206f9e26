package canceller;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Cancels notifications that the app has posted. An app sees and cancels only its own, so a
 * package other than the own one matches none; a null or empty package stands for the own one.
 * Below Android 6.0 the active notifications cannot be listed, and only cancelAll works.
 */
public class NotificationCanceller {

    public static void cancelAll(Context context) {
        manager(context).cancelAll();
    }

    public static void cancelByPackage(Context context, String packageName) {
        cancel(context, packageName, notification -> true);
    }

    public static void cancelById(Context context, String packageName, int notifyId) {
        cancel(context, packageName, notification -> notification.getId() == notifyId);
    }

    /**
     * Cancels the notifications whose tag or id is named in params, a comma-separated list.
     */
    public static void cancelWithParams(Context context, String packageName, String params) {
        List<String> names = Arrays.asList(params.split("\\s*,\\s*"));
        cancel(context, packageName, notification -> names.contains(notification.getTag())
                || names.contains(String.valueOf(notification.getId())));
    }

    private static void cancel(Context context, String packageName, Predicate<StatusBarNotification> selected) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        NotificationManager manager = manager(context);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (pkg.equals(notification.getPackageName()) && selected.test(notification)) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
