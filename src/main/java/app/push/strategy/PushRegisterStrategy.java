/*
 * Registers an app for push and caches the resulting push id with its expiry. doRegister first
 * checks the stored push id against the current device id and expiry, and a still-valid id is
 * returned with code 200 and no network call. Otherwise the stored id is cleared. If the device id
 * is then empty, up to three delayed retries are scheduled, each posting to a main-looper handler
 * that calls process() again. With a device id, pushApi.register is called, and a returned push id
 * is stored with an absolute expiry in seconds.
 */
package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.DeviceIdProvider;

import network.ApiResponse;

import exception.HttpResponseException;

import scheduler.ScheduledExecutorProvider;

import util.IdHasher;

import config.StrategyConfig;

import util.PushIdStore;

/**
 * 注册策略
 *
 */
public class PushRegisterStrategy extends BasePushStrategy {

    /**
     * Counts retries caused by an empty device id. It is reset to 0 once registration proceeds to
     * the network call.
     */
    private int retryCount = 0;
    private Handler handler;
    private ScheduledExecutorService scheduler;

    public PushRegisterStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService strategyScheduler) {
        super(context, appId, appKey, strategyConfig, strategyScheduler);
        scheduler = ScheduledExecutorProvider.getExecutor();
        // Retry messages go to the main looper, so the retry starts from the main thread rather
        // than from a scheduler thread; process() then runs it on the executor.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    process();
                }
            }
        };
    }

    public PushRegisterStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService strategyScheduler, boolean force) {
        this(context, strategyConfig, strategyScheduler);
        // enableRpc is set after delegating, so it overrides any value assigned during
        // construction.
        enableRpc = force;
    }

    public PushRegisterStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService strategyScheduler) {
        // Passes null appId and appKey; unless they are filled in later, isParamsValid returns
        // false.
        this(context, null, null, strategyConfig, strategyScheduler);
    }

    private boolean needsRegister(String deviceId, String pushId, int expires) {
        // Re-registration is needed when either id is empty or the push id does not begin with the
        // device id. Otherwise it is needed only once the current time in seconds is past expires;
        // expires 1,000 with the clock at 1,001 seconds returns true.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId)
                || !pushId.startsWith(deviceId))
            return true;

        return System.currentTimeMillis() / 1000 > expires;
    }

    @Override
    public void sendStatus(BasicPushStatus status) {
        sendRegisterStatus((RegisterStatus) status);
    }

    @Override
    public boolean isParamsValid() {
        // The brand check is only logged and does not affect the result.
        DebugLogger.e("Strategy", "isBrandMeizu " + MzSystemUtils.isBrandMeizu(context));
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    @Override
    protected BasicPushStatus getParamErrorStatus() {
        return createParamErrorStatus();
    }

    @Override
    public Intent createIntent() {
        Intent registerIntent = new Intent();
        registerIntent.putExtra("app_id", appId);
        registerIntent.putExtra("app_key", appKey);
        registerIntent.putExtra("strategy_package_name", context.getPackageName());
        registerIntent.putExtra("strategy_type", getStrategyType());
        return registerIntent;
    }

    @Override
    public BasicPushStatus requestStatus() {
        return doRegister();
    }

    @Override
    protected BasicPushStatus getLocalStatus() {
        return createEmptyStatus();
    }

    @Override
    protected int getStrategyType() {
        return 2;
    }

    public void sendRegisterStatus(RegisterStatus registerStatus) {
        // Falls back to the context's own package name when the packageName field is empty.
        String packageName = !TextUtils.isEmpty(this.packageName) ? this.packageName : context.getPackageName();
        PlatformMessageSender.sendRegisterStatus(context, packageName, registerStatus);
    }

    protected void scheduleRetry(long delaySeconds) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // 重新获取设备 ID 后再发起注册
                DeviceIdProvider.getDeviceId(context);
                // 0 is the only message code that handleMessage acts on.
                handler.sendEmptyMessage(0);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * 先按原 pushId 检查，失效时再按转换后的 pushId 检查
     */
    protected boolean isRegisterExpired(String pushId, int expires) {
        String deviceId = DeviceIdProvider.getDeviceId(context);
        boolean isExpired = needsRegister(deviceId, pushId, expires);
        if (isExpired) {
            // The hashed form gets a second check. A stored id therefore counts as valid if either
            // it or IdHasher.hash of it starts with the device id, provided the time is not past
            // expires.
            pushId = IdHasher.hash(pushId);
            isExpired = needsRegister(deviceId, pushId, expires);
        }
        return isExpired;
    }

    protected RegisterStatus createParamErrorStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus.setCode("20001");
        // A missing appId is reported before a missing appKey. When both are present, code 20001
        // is returned without a message.
        String errorParam = TextUtils.isEmpty(appId) ? "appId" : TextUtils.isEmpty(appKey) ? "appKey" : "";
        if (!TextUtils.isEmpty(errorParam)) {
            registerStatus.setMessage(errorParam + " not empty");
        }
        return registerStatus;
    }

    protected RegisterStatus createEmptyStatus() {
        return null;
    }

    public RegisterStatus doRegister() {
        RegisterStatus registerStatus = new RegisterStatus();
        String pushId = PushIdStore.getPushId(context, packageName);
        int expiresTime = PushIdStore.getExpireTime(context, packageName);
        if (isRegisterExpired(pushId, expiresTime)) {
            // The stored push id is cleared before any attempt, so a postponed or failed
            // registration leaves no stored id.
            PushIdStore.setPushId(context, "", packageName);
            String deviceId = DeviceIdProvider.getDeviceId(context);
            // Retry delays are 10 * retryCount seconds: 0, 10 and 20 for the first three attempts.
            // On a fourth call with an empty device id the limit is reached, and register is
            // called with the empty id.
            if (TextUtils.isEmpty(deviceId) && retryCount < 3) {
                DebugLogger.i("Strategy", "after " + 10 * retryCount + " seconds start register");
                scheduleRetry(10 * retryCount);
                retryCount++;
                registerStatus.setCode("20000");
                registerStatus.setMessage("deviceId is empty");
            } else {
                retryCount = 0;
                ApiResponse apiResponse = pushApi.register(appId, appKey, deviceId);
                if (apiResponse.isSuccess()) {
                    String successBody = (String) apiResponse.getResult();
                    registerStatus = new RegisterStatus(successBody);
                    DebugLogger.e("Strategy", "registerStatus " + registerStatus);
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        PushIdStore.setPushId(context,registerStatus.getPushId(), packageName);
                        // Stores the absolute expiry in seconds: a clock of 1,000,000 plus
                        // expireTime 86,400 stores 1,086,400.
                        int expires = (int) (System.currentTimeMillis() / 1000 + registerStatus.getExpireTime());
                        PushIdStore.setExpireTime(context, expires, packageName);
                    }
                } else {
                    HttpResponseException e = apiResponse.getError();
                    // The error's data is logged only when present. Its status code and message
                    // become the returned status.
                    if (e.getData()!= null) {
                        DebugLogger.e("Strategy", "status code=" + e.getStatusCode() + " data=" + e.getData());
                    }
                    registerStatus.setCode(String.valueOf(e.getStatusCode()));
                    registerStatus.setMessage(e.getErrorMessage());
                    DebugLogger.e("Strategy", "registerStatus " + registerStatus);
                }
            }
        } else {
            registerStatus.setCode("200");
            registerStatus.setMessage("already register PushId,don't register frequently");
            registerStatus.setPushId(pushId);
            // Remaining lifetime in seconds: a stored expiry of 1,086,400 with the clock at
            // 1,050,000 gives 36,400.
            registerStatus.setExpireTime((int)(expiresTime - System.currentTimeMillis() / 1000));
        }
        return registerStatus;
    }
}
