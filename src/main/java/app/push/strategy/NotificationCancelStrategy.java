/*
 * Cancels a package's notifications in one of three modes chosen by childType: 0 clears everything
 * for the package, 1 clears listed notification ids, and 2 passes a parameter string to
 * NotificationCanceller. Callers set the mode and its input through the setters, and isParamsValid
 * checks that the chosen mode has its input. createIntent or buildIntents describe the request as
 * intents tagged with strategy type 64, while requestStatus performs the cancellation locally.
 * Each status hook either returns null or does nothing.
 */
package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

import canceller.NotificationCanceller;

import config.StrategyConfig;

/**
 * 通知中心通知栏通知消除策略
 *
 */
public class NotificationCancelStrategy extends BasePushStrategy {

    /**
     * Read by type-1 cancellation and by buildIntents.
     */
    private int[] notifyIds; // 取消指定的通知
    private int childType; // 取消通知的子类型
    private String params; // 取消通知的参数

    public NotificationCancelStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService strategyScheduler) {
        super(context, appId, appKey, strategyConfig, strategyScheduler);
        // Records whether the device supports a drawable small icon. requestStatus runs the same
        // check again for its own use.
        smallIconSupported = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotificationCancelStrategy(Context context, ScheduledExecutorService strategyScheduler, boolean force) {
        this(context, null, null, null, strategyScheduler);
        // enableRpc is assigned after delegating, so this value overrides anything set during
        // construction.
        enableRpc = force;
    }

    @Override
    protected void sendStatus(BasicPushStatus pushStatus) {
    }

    /**
     * 按子类型检查所需参数是否齐全
     */
    @Override
    protected boolean isParamsValid() {
        // Type 0 needs no input. Type 1 with ids {3} passes the first test. Type 1 with an empty
        // array fails it, then fails the type-2 test and returns false. Any type other than 0, 1
        // or 2 also returns false.
        if (childType != 0) {
            if (childType == 1 && notifyIds != null && notifyIds.length > 0) {
                return true;
            }
            return childType == 2 && !TextUtils.isEmpty(params);
        }
        return true;
    }

    @Override
    protected BasicPushStatus getParamErrorStatus() {
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        intent.putExtra("strategy_package_name", context.getPackageName());
        intent.putExtra("strategy_type", getStrategyType());
        intent.putExtra("strategy_child_type", childType);
        if (childType == 2) {
            intent.putExtra("strategy_params", params);
        } else if (childType == 1) {
            // Type 1 yields no single intent; its per-id intents come from buildIntents instead.
            return null;
        }
        return intent;
    }

    @Override
    protected BasicPushStatus requestStatus() {
        switch (childType) {
            case 0:
                // When the drawable small-icon check fails, every notification of this context is
                // cleared first. The package-specific cancel then runs as well.
                if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    DebugLogger.e("Strategy", "android 6.0 blow so cancel all by context");
                    NotificationCanceller.cancelAll(context);
                }
                NotificationCanceller.cancelByPackage(context, packageName);
                break;
            case 1:
                // Null ids cancel nothing; isParamsValid already rejects that case for type 1.
                if (notifyIds != null) {
                    for (int id : notifyIds) {
                        DebugLogger.e("Strategy", "clear notifyId " + id);
                        NotificationCanceller.cancelById(context, packageName, id);
                    }
                }
                break;
            case 2:
                NotificationCanceller.cancelWithParams(context, packageName, params);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected Intent[] buildIntents() {
        Intent[] intents = null;
        // An intent is built for each id whenever ids are set, whatever childType is. Ids {5, 7}
        // give two intents whose strategy_params are "5" and "7". Null ids return null.
        if (notifyIds != null) {
            intents = new Intent[notifyIds.length];
            for (int i = 0; i < notifyIds.length; i++) {
                DebugLogger.i("Strategy", "send notifyId " + notifyIds[i] + " to PushManagerService");
                Intent intent = new Intent();
                intent.putExtra("strategy_package_name", context.getPackageName());
                intent.putExtra("strategy_type", getStrategyType());
                intent.putExtra("strategy_child_type", childType);
                intent.putExtra("strategy_params", notifyIds[i] + "");
                intents[i] = intent;
            }
        }
        return intents;
    }

    @Override
    protected BasicPushStatus getLocalStatus() {
        return null;
    }

    @Override
    protected int getStrategyType() {
        return 64;
    }

    /**
     * Calling with no arguments stores an empty array, which fails validation for type 1.
     */
    public void setNotifyIds(int... ids) {
        notifyIds = ids;
    }

    public void setChildType(int type) {
        childType = type;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
