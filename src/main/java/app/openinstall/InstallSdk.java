/*
 * Static entry point that guards the SDK's startup and then forwards each request to WakeUpSdk.
 * Two volatile flags share the class lock: preInit starts WakeUpSdk once and sets initialized, and
 * init then hands the config over once and sets reported. Every query or report method checks
 * reported first. Before init has finished, these methods answer with a NOT_INIT error in the
 * callback, return null or false, or do nothing. The setters for debug mode, identifier and
 * logging need no init.
 */
package app.openinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.callback.FlagHandler;
import app.callback.InstallDataHandler;
import app.callback.ResultCallback;
import app.callback.SimpleHandler;

import app.valnotix.AppRuntime;
import app.valnotix.ErrorCode;
import app.valnotix.Logger;
import app.valnotix.ManifestReader;
import app.valnotix.WakeUpSdk;
import app.openinstall.model.InstallError;

/**
 * 初始化SDK
 */
public final class InstallSdk {

    private static volatile boolean initialized;
    private static volatile boolean reported;

    private InstallSdk() {
    }

    /**
     * 初始化SDK<br/>
     * 若之前未调用过 {@link #preInit} 方法，将在此先做预初始化<br/>
     * {@link Context} 如果是 {@link Activity}，会将其以弱引用传入
     *
     * @param context 应用程序环境
     * @param appKey  AppKey
     * @param config  初始化配置
     */
    public static void init(Context context, String appKey, Config config) {
        // Despite its name, this is the wall-clock time when the call began, not a duration, and
        // it is read before the lock so any wait on the lock is not counted.
        final long timeout = System.currentTimeMillis();
        WeakReference<Activity> wrActivity = null;
        // Only an Activity is passed along, and only weakly. Any other context passes null.
        if (context instanceof Activity) {
            wrActivity = new WeakReference<>((Activity) context);
        }
        // Java monitors are reentrant, so the nested preInit can take this same lock again. The
        // check-and-set makes initWithActivity run at most once, so a later init with a different
        // config is ignored.
        synchronized (InstallSdk.class) {
            if (!initialized) {
                if (Logger.enabled) {
                    Logger.warn("未提前调用 preInit，可能导致统计数据不准确。");
                }
                // Throws IllegalArgumentException for a null context or an empty appKey, and init
                // passes that exception on to its caller.
                preInit(context, appKey);
            }
            if (!reported) {
                WakeUpSdk.getInstance().initWithActivity(config, wrActivity, timeout);
                // Set only after initWithActivity returns, so if that call throws, the flag stays
                // false and the next init tries again.
                reported = true;
            }
        }
    }

    /**
     * Checks reported rather than initialized, so preInit on its own does not satisfy this gate.
     */
    private static boolean isInitialized() {
        if (reported) {
            return true;
        }
        if (Logger.enabled) {
            Logger.error("请先调用 init(Context) 初始化");
        }
        return false;
    }

    /**
     * 开启调试模式
     *
     * @param enableDebug true:启用, false:不启用
     */
    public static void setDebugMode(boolean enableDebug) {
        AppRuntime.getInstance().setDebug(enableDebug);
    }

    /**
     * 获取安装携带的参数信息
     *
     * @param timeout 超时时间
     */
    public static void getInstall(InstallDataHandler cb, int timeout) {
        if (!isInitialized()) {
            cb.handle(null, InstallError.fromErrorCode(ErrorCode.ErrorType.NOT_INIT));
            return;
        }
        // Only logs a warning. A value below 5 is still passed on unchanged.
        if (Logger.enabled && timeout < 5) {
            Logger.warn("getInstall设置超时时间过小，易造成数据获取失败，请增大超时时间或调整调用时机");
        }
        WakeUpSdk.getInstance().getInstallData(false, timeout, cb);
    }

    /**
     * 获取拉起携带的参数信息，需要在 {@link #init} 后调用
     *
     * @param timeout 超时时间
     */
    public static void getWakeUp(FlagHandler handler, int timeout) {
        if (!isInitialized()) {
            ErrorCode.ErrorType errorType = ErrorCode.ErrorType.NOT_INIT;
            // Unlike getInstall, this path reports the error type before calling the handler.
            errorType.report();
            handler.handle(null, InstallError.fromErrorCode(errorType));
            return;
        }
        WakeUpSdk.getInstance().getInstallData(true, timeout, handler);
    }

    /**
     * 获取当前版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "2.9.1";
    }

    /**
     * 获取唯一设备标识
     *
     * @return 唯一设备标识，未初始化时为 null
     */
    public static String getInstallId() {
        if (!isInitialized()) {
            return null;
        }
        return WakeUpSdk.getInstance().getInstallId();
    }

    /**
     * 尝试处理 Intent 中携带的数据
     *
     * @param intent        收到的Intent
     * @param simpleHandler 回调方法
     * @return Intent 是否可被处理
     */
    public static boolean tryHandleIntent(Intent intent, SimpleHandler simpleHandler) {
        // Returns false both before init and when IntentChecker rejects the intent. True only
        // means the intent was handed to WakeUpSdk, not that the handler succeeded.
        if (!isInitialized()) {
            return false;
        }
        if (IntentChecker.check(intent)) {
            WakeUpSdk.getInstance().wakeUpFromIntent(intent, simpleHandler);
            return true;
        }
        return false;
    }

    /**
     * 处理 Intent 中携带的数据
     *
     * @param intent        收到的Intent
     * @param simpleHandler 回调方法
     */
    public static void handleIntent(Intent intent, SimpleHandler simpleHandler) {
        if (!isInitialized()) {
            simpleHandler.handle(null, InstallError.fromErrorCode(ErrorCode.ErrorType.NOT_INIT));
            return;
        }
        if (IntentChecker.check(intent)) {
            WakeUpSdk.getInstance().wakeUpFromIntent(intent, simpleHandler);
        } else {
            simpleHandler.handle(null, InstallError.fromErrorCode(ErrorCode.ErrorType.INVALID_INTENT));
        }
    }

    /**
     * 从AndroidManifest.xml中读取AppKey进行初始化
     *
     * @see #init
     */
    public static void initFromManifest(Context context, Config config) {
        // A null or empty key throws here, before any init step runs.
        String appKey = ManifestReader.getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置Acme提供的AppKey");
        }
        init(context, appKey, config);
    }

    /**
     * 从AndroidManifest.xml中读取AppKey进行预初始化
     */
    public static void preInitFromManifest(Context context) {
        String appKey = ManifestReader.getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置Acme提供的AppKey");
        }
        preInit(context, appKey);
    }

    /**
     * 预初始化
     */
    public static void preInit(Context context, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请前往Acme控制台的 “Android集成” -> “Android应用配置” 中获取AppKey");
        }
        if (Logger.enabled) {
            Logger.debug("SDK Version : " + getVersion());
        }
        // Stores the application context rather than the given one, so a passed-in Activity is not
        // kept.
        Context appContext = context.getApplicationContext();
        // These two calls run on every preInit, outside the lock, so a later call replaces the
        // context and key even though start() runs only once.
        AppRuntime.getInstance().setAppContext(appContext);
        AppRuntime.getInstance().setAppKey(appKey);
        synchronized (InstallSdk.class) {
            if (!initialized) {
                WakeUpSdk.getInstance().start();
                initialized = true;
            }
        }
    }

    /**
     * 发送注册事件，需要在{@link #init}调用后执行，否则不起作用
     */
    public static void reportRegister() {
        // Before init this returns silently, so an early registration report is simply dropped.
        if (!isInitialized()) {
            return;
        }
        WakeUpSdk.getInstance().reportRegister();
    }

    /**
     * 上报效果点事件，需要在{@link #init}调用后执行，否则不起作用
     *
     * @param type 事件标识
     * @param ext  事件值
     */
    public static void reportEvent(String type, long ext, Map<String, String> ignore) {
        if (!isInitialized()) {
            return;
        }
        WakeUpSdk.getInstance().reportEffectPoint(type, ext, ignore);
    }

    /**
     * 分享码查询
     */
    public static void queryData(String shareCode, String password, ResultCallback<Void> cb) {
        if (!isInitialized()) {
            cb.handle(null, InstallError.fromErrorCode(ErrorCode.ErrorType.NOT_INIT));
            return;
        }
        WakeUpSdk.getInstance().reportShare(shareCode, password, cb);
    }

    /**
     * 设置应用ID
     */
    public static void setIdentifier(String id) {
        AppRuntime.getInstance().setAppId(id);
    }

    /**
     * 设置日志输出开关
     */
    public static void setLogEnabled(boolean enabled) {
        // Every log call in this class is gated on this flag.
        Logger.enabled = enabled;
    }

}
