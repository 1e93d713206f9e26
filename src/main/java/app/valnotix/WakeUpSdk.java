/*
 * Acts as the public entry point for an install-attribution and wake-up SDK, exposed as one shared
 * instance whose single service factory is handed to every background task it starts. Callers run
 * start() to create the event reporter and launch network configuration, then initWithActivity()
 * to attach request parameters and start the activity wake-up and register requests. Wake-up URIs,
 * share reports and install-data queries each build a task from the shared services plus a
 * listener or callback, then start it.
 */
package app.valnotix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.openinstall.Config;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

import app.callback.InstallDataHandler;
import app.callback.ResultCallback;
import app.callback.SimpleHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class WakeUpSdk {
    /**
     * The same factory instance is passed to every task and request this class starts.
     */
    private final AppInitializer services = new RequestFactory();
    private EventReporter reporter;

    private WakeUpSdk() {
    }

    /**
     * Null or empty input yields an empty AppData; otherwise the long keys win over the short
     * ones, so {"c":"a","channelCode":"b","d":"x"} gives channel b and data x. Malformed JSON
     * throws JSONException.
     */
    final AppData parseParams(String paramsJson) throws JSONException {
        AppData params = new AppData();
        if (TextUtils.isEmpty(paramsJson)) {
            return params;
        }
        JSONObject json = new JSONObject(paramsJson);
        if (json.has("channelCode")) {
            params.setChannel(json.optString("channelCode"));
        } else if (json.has("c")) {
            params.setChannel(json.optString("c"));
        }
        if (json.has("bind")) {
            params.setData(json.optString("bind"));
        } else if (json.has("d")) {
            params.setData(json.optString("d"));
        }
        return params;
    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded on this call, and JVM class
     * initialization ensures that happens once.
     */
    public static WakeUpSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initWithActivity(Config config, WeakReference<Activity> activityRef, long delay) {
        // Callers may pass null; a default-built config is used instead.
        if (config == null) {
            config = Config.newBuilder().build();
        }
        // The params builder and listener go on the client before the requests below are started.
        services.getClient().setParamsBuilder(new ParamsBuilder(services.getDeviceInfo(), config));
        services.getClient().addListener(new EffectListener());
        ActivityWakeUpRequest request = new ActivityWakeUpRequest(services, activityRef);
        Context context = AppRuntime.getInstance().getAppContext();
        request.setSourceProvider(new ProviderList(context, config));
        request.start();
        new RegisterRequest(services).start();
        // reporter is only assigned in start(), so start() must run before this call.
        reporter.startWorker();
        System.currentTimeMillis();
    }

    public void wakeUpFromIntent(Intent intent, SimpleHandler handler) {
        Uri uri = intent.getData();
        decodeWakeUp(uri, handler);
    }

    /**
     * Unlike wakeUpFromIntent, this only starts a stats task for the URI and reports no result to
     * any handler.
     */
    public void decodeUri(Uri uri) {
        new WakeupStatsTask(services, uri).start();
    }

    private void decodeWakeUp(Uri uri, SimpleHandler handler) {
        if (Logger.enabled) {
            Logger.debug("decodeWakeUp");
        }
        System.currentTimeMillis();
        new WakeupTask(services, uri, new WakeUpListener(this, handler, uri)).start();
        System.currentTimeMillis();
    }

    public void reportEffectPoint(String effectID, long effectValue, Map<String, String> extra) {
        if (Logger.enabled) {
            Logger.debug("reportEffectPoint");
        }
        // Needs start() first, because reporter is set there.
        reporter.recordEvent(effectID, effectValue, extra);
    }

    public void reportShare(String shareCode, String platform, ResultCallback<Void> callback) {
        if (Logger.enabled) {
            Logger.debug("reportShare");
        }
        // Null or empty codes fail fast: the callback gets a null result and a REQUEST_ERROR, and
        // no task is started.
        if (TextUtils.isEmpty(shareCode)) {
            if (Logger.enabled) {
                Logger.error("shareCode 为空");
            }
            InstallError error = InstallError.fromErrorCode(ErrorCode.ErrorType.REQUEST_ERROR.withMessage("shareCode 不能为空").build());
            callback.handle(null, error);
            return;
        }
        // Codes over 128 characters only log a warning and are still sent.
        if (shareCode.length() > 128 && Logger.enabled) {
            Logger.warn("shareCode 长度超过128位");
        }
        System.currentTimeMillis();
        ReportRecord record = new ReportRecord(shareCode);
        record.setValue(platform);
        ReportTask task = new ReportTask(services, record, new ResultCallbackAdapter(this, callback));
        task.start();
        System.currentTimeMillis();
    }

    public void getInstallData(boolean timeoutRetry, int timeout, InstallDataHandler handler) {
        if (Logger.enabled) {
            Logger.debug("getInstallData");
        }
        System.currentTimeMillis();
        InstallTask task = new InstallTask(services, timeoutRetry, new InstallDataListener(this, handler));
        // The timeout is applied before start() so the task runs with it.
        task.setTimeout(timeout);
        task.start();
        System.currentTimeMillis();
    }

    public String getInstallId() {
        StatsConfig config = services.getStatsConfig();
        return config.getId();
    }

    /**
     * Must run before initWithActivity, reportEffectPoint and reportRegister, which use reporter;
     * calling it again replaces the previous reporter.
     */
    public void start() {
        reporter = new EventReporter(services);
        reporter.registerLifecycleCallbacks();
        new NetworkConfigTask(services, new UrlProvider()).start();
    }

    public void reportRegister() {
        if (Logger.enabled) {
            Logger.debug("reportRegister");
        }
        // Relies on the reporter created in start().
        reporter.flushNow();
    }

    /** 静态内部类单例 */
    private static class SingletonHolder {
        public static WakeUpSdk INSTANCE = new WakeUpSdk();
    }
}
