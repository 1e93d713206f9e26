package app.push2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * Wakes the target app's content provider named by a content uri: the provider is called with the
 * method "awake", the awake info as argument and the intent's extras.
 */
public class ProviderHandler extends MessageHandler {

    @Override
    Intent buildIntent(String packageName, String uri) {
        return new Intent().setPackage(packageName).setData(Uri.parse(uri));
    }

    /** The uri's authority belongs to a provider of the intent's package (any package when none). */
    @Override
    boolean resolves(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || uri.getAuthority() == null) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return info != null && (intent.getPackage() == null || intent.getPackage().equals(info.packageName));
    }

    @Override
    void start(Context context, Intent intent) {
        context.getContentResolver().call(intent.getData(), "awake",
                intent.getStringExtra(EXTRA_AWAKE_INFO), intent.getExtras());
    }
}
