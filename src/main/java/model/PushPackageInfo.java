package model;

/**
 * The device's push app as the send tasks need it: its package, and whether it asks for a connect
 * config update before it takes requests.
 */
public final class PushPackageInfo {
    private final String packageName;
    private final boolean configUpdate;

    public PushPackageInfo(String packageName, boolean configUpdate) {
        this.packageName = packageName;
        this.configUpdate = configUpdate;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean needsConfigUpdate() {
        return configUpdate;
    }
}
