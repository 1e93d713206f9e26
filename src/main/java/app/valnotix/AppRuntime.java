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
    private volatile String appKey;
    private volatile String appId;
    /** Debug mode: the device serial goes with the common parameters. */
    private volatile boolean debug;
    private volatile ClipData clipData;
    private volatile PolicyConfig policy;
    /** noticeDone: the notice flow is over (QueueWorker ends); noticeScheduled: it is scheduled. */
    private volatile boolean noticeDone;
    private volatile boolean noticeScheduled;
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
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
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

    public PolicyConfig getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyConfig policy) {
        this.policy = policy;
    }

    public boolean isNoticeDone() {
        return noticeDone;
    }

    void setNoticeDone(boolean noticeDone) {
        this.noticeDone = noticeDone;
    }

    public boolean isNoticeScheduled() {
        return noticeScheduled;
    }

    public void setNoticeScheduled(boolean noticeScheduled) {
        this.noticeScheduled = noticeScheduled;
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
    public String getPbSignal() {
        return String.valueOf(ManifestReader.isPbSignal(appContext));
    }
}
