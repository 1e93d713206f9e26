package app.push2;

import android.content.Context;

/**
 * Reads the device's advertising ids from the id source found once per process: the id service
 * of com.huawei.hwid when it is a system app there, else the id SDK through OaidHelper.
 */
class DeviceIdProvider {
    private static DeviceIdProvider instance;
    private final IdSupplier supplier;

    private DeviceIdProvider(Context context) {
        // isAvailable also sets the support flag that HuaweiIdProvider.isSupported returns.
        supplier = HuaweiIdProvider.isAvailable(context) ? new HuaweiIdProvider(context) : new OaidHelper(context);
    }

    static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null when the source has no id or does not support it. Off the main thread this may wait
     * up to 3 s for the source.
     */
    String getOaid() {
        return supplier.isSupported() ? supplier.getOAID() : null;
    }

    /**
     * No source of this id exists on the supported systems, so DeviceInfo goes on to its next
     * rule.
     */
    String getAnid() {
        return null;
    }
}
