package app.valnotix;

import android.content.ContentProviderClient;
import android.content.Context;

/**
 * Picks the OAID provider the device has: the id content provider, else the system class read by
 * reflection, else none.
 */
class OaidHelper {
    static IdProvider getProvider(Context context) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("com.vivo.vms.IdProvider")) {
            if (client != null) {
                return new OaidProvider();
            }
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.android.id.impl.IdProviderImpl");
            return new ReflectOaidProvider();
        } catch (Throwable e) {
            return new NullIdProvider();
        }
    }
}
