package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.concurrent.ScheduledExecutorService;

import config.StrategyConfig;
import network.PushApi;

/**
 * Base of the push strategies. process() runs one on the executor: invalid parameters send the
 * param error status; where the system push service takes strategy intents (remote invoke), the
 * intents go to it and the local status is sent; else requestStatus() asks the push API server.
 * A null status is not sent.
 */
public abstract class BasePushStrategy {
    /**
     * Action of the system push service that takes strategy intents, on devices that ship one.
     */
    public static final String REMOTE_ACTION = "com.meizu.cloud.pushsdk.action.STRATEGY";

    protected Context context;
    protected String appId;
    protected String appKey;
    /** The app package the strategy acts for; null or empty means the own package. */
    protected String packageName;
    protected PushApi pushApi;
    protected boolean enableRpc;
    protected boolean isSupportRemoteInvoke;
    protected boolean smallIconSupported;
    protected ScheduledExecutorService executorService;
    private final String remotePackage;

    public BasePushStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService executorService) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.executorService = executorService;
        this.pushApi = new PushApi(strategyConfig);
        ResolveInfo remote = context.getPackageManager().resolveService(new Intent(REMOTE_ACTION), 0);
        remotePackage = remote != null ? remote.serviceInfo.packageName : null;
        isSupportRemoteInvoke = remotePackage != null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Runs the strategy on the executor.
     */
    public void process() {
        executorService.execute(this::run);
    }

    private void run() {
        if (!isParamsValid()) {
            send(getParamErrorStatus());
        } else if (isSupportRemoteInvoke) {
            Intent[] intents = buildIntents();
            for (Intent intent : intents != null ? intents : new Intent[] {createIntent()}) {
                if (intent != null) {
                    DebugLogger.i("Strategy", "send strategy " + getStrategyType() + " to PushManagerService");
                    context.startService(intent.setAction(REMOTE_ACTION).setPackage(remotePackage));
                }
            }
            send(getLocalStatus());
        } else {
            send(requestStatus());
        }
    }

    private void send(BasicPushStatus status) {
        if (status != null) {
            sendStatus(status);
        }
    }

    protected abstract void sendStatus(BasicPushStatus status);

    protected abstract boolean isParamsValid();

    protected abstract BasicPushStatus getParamErrorStatus();

    /**
     * The intent for the system push service; null sends none.
     */
    protected abstract Intent createIntent();

    /**
     * Several intents for the system push service; null means createIntent() alone.
     */
    protected Intent[] buildIntents() {
        return null;
    }

    protected abstract BasicPushStatus requestStatus();

    /**
     * The status sent after the intents went to the system push service.
     */
    protected abstract BasicPushStatus getLocalStatus();

    protected abstract int getStrategyType();
}
