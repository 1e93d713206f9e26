package app.valnotix;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.lang.ref.WeakReference;

/**
 * Process-wide state of the SDK, read from the caller's, the pool's and the worker threads.
 */
public class AppRuntime {
    private static final AppRuntime INSTANCE = new AppRuntime();

    private volatile Context appContext;
    /** The app key: names the hosts, the event cache and the saved init state. */
    private volatile String channel;
    private volatile String appId;
    /** Debug mode: the device serial goes with the common parameters. */
    private volatile boolean debug;
    private volatile ClipData clipData;
    private volatile PolicyConfig extraInfo;
    /** F: the notice flow is over (QueueWorker ends); G: the notice is scheduled. */
    private volatile boolean flagF;
    private volatile boolean flagG;
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setAppKey(String appKey) {
        this.channel = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getOptIn() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Manifest meta-data com.openinstall.PB_ENABLED, true when absent.
     */
    public boolean isClipboardEnabled() {
        return ManifestReader.isPbEnabled(appContext);
    }

    public ClipData getClipData() {
        return clipData;
    }

    public PolicyConfig getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(PolicyConfig extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isFlagF() {
        return flagF;
    }

    void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    public boolean isFlagG() {
        return flagG;
    }

    public void setFlagG(boolean flagG) {
        this.flagG = flagG;
    }

    /**
     * The resumed Activity, or null once it paused.
     */
    public Activity getActivity() {
        return activity.get();
    }

    void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Hex of this install's first-install time, so a reinstall registers anew.
     */
    public String getRegisterHash() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return Long.toHexString(info.firstInstallTime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Manifest meta-data com.openinstall.PB_SIGNAL, true when absent.
     */
    public String getCachedFlag() {
        return String.valueOf(ManifestReader.isPbSignal(appContext));
    }
}
