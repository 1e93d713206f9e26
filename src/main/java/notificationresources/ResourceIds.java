package notificationresources;

import android.content.Context;

/**
 * Ids of the push SDK's resources (src/main/res), looked up by name in the app that they were
 * packaged into.
 */
public class ResourceIds {

    /**
     * The rich-media layout: banner image, expandable image and ad-install button.
     */
    public static int getLayoutId(Context context) {
        return getId(context, "push_rich_media", "layout");
    }

    public static int getBannerImageViewId(Context context) {
        return getId(context, "push_banner_image", "id");
    }

    public static int getExpandableImageViewId(Context context) {
        return getId(context, "push_expandable_image", "id");
    }

    public static int getAdInstallViewId(Context context) {
        return getId(context, "push_ad_install", "id");
    }

    public static int getSmallIconId(Context context) {
        return getId(context, "push_small_icon", "drawable");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
