package app.push2;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * A Notification.Builder that keeps its context, finds resources by name, and lets a subclass add
 * its extras in applyCustomExtras, which build calls just before the notification is made.
 */
public abstract class NotificationBuilderBase extends Notification.Builder {
    private final Context context;

    public NotificationBuilderBase(Context context) {
        super(context);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The id of the named resource of that type in the package, or 0 when there is none.
     */
    protected int getResourceIdentifier(Resources resources, String name, String type, String packageName) {
        return TextUtils.isEmpty(name) ? 0 : resources.getIdentifier(name, type, packageName);
    }

    /**
     * The id of the view so named in the app's own resources, or 0.
     */
    protected int getResourceId(String name) {
        return getResourceIdentifier(context.getResources(), name, "id", context.getPackageName());
    }

    protected void applyCustomExtras() {
    }

    @Override
    public Notification build() {
        applyCustomExtras();
        return super.build();
    }
}
