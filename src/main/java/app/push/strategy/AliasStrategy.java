/*
 * Subscribes, unsubscribes or reads back a push alias, with childType choosing the action and
 * params carrying the alias. requestAliasStatus answers from the stored alias when it already
 * matches the request and the per-key flag in flagCache says no sync is due. Otherwise it marks
 * the key as pending and calls pushApi; on a server code "200" it clears the flag and stores the
 * returned alias. The overridden hooks give the base class the intent extras, the local check
 * result and the parameter error status, and they deliver a SubAliasStatus through
 * PlatformMessageSender. setChildType, setStrategyParams and setPushId fill fields that
 * requestAliasStatus reads at request time.
 */
package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import network.ApiResponse;

import exception.HttpResponseException;

import config.StrategyConfig;

import util.PushIdStore;

public class AliasStrategy extends BasePushStrategy {
    private String pushId;
    private String params;
    private int childType;
    /**
     * Sync flags keyed by packageName, an underscore and childType, e.g. "app_0" for a subscribe.
     * A missing key counts as needing sync, so the first request of each kind per package goes to
     * the network.
     */
    private final Map<String, Boolean> flagCache = new HashMap<>();

    /**
     * The constructors chain down to the base constructor; the shortest leaves appId, appKey and
     * pushId null, so isParamsValid returns false while any of them stays empty.
     */
    public AliasStrategy(Context context, String appId, String appKey, String pushId, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, strategyConfig, scheduledExecutorService);
        this.pushId = pushId;
    }

    public AliasStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, strategyConfig, scheduledExecutorService);
    }

    public AliasStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, null, strategyConfig, scheduledExecutorService);
    }

    public AliasStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService, boolean enableRpc) {
        this(context, strategyConfig, scheduledExecutorService);
        this.enableRpc = enableRpc;
    }

    /**
     * Writes under the same key that shouldSync reads, so changing childType between calls
     * switches to a separate flag.
     */
    private void putCacheFlag(boolean flag) {
        flagCache.put(packageName + "_" + childType, flag);
    }

    /**
     * Falls back to the context's own package when packageName is empty, the same rule
     * getLocalAlias uses, so writes and reads share one key.
     */
    private void saveLocalAlias(String alias) {
        PushIdStore.putAlias(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, alias);
    }

    private String getLocalAlias() {
        return PushIdStore.getAlias(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
    }

    /**
     * 是否需要同步
     * @return boolean
     */
    private boolean shouldSync() {
        // True for a missing key or a stored true; false only after a request returned code "200"
        // and nothing has set the flag since.
        final Boolean flag = flagCache.get(packageName + "_" + childType);
        return flag == null ? true : flag;
    }

    /**
     * 是否是云服务应用
     * @return boolean
     */
    private boolean isCloudServicePackage() {
        // True only when remote invocation is unsupported and packageName equals one fixed package
        // name.
        return !isSupportRemoteInvoke && "com.meizu.cloud".equals(packageName);
    }

    @Override
    protected void sendStatus(BasicPushStatus basicPushStatus) {
        // Any status that is not a SubAliasStatus throws ClassCastException here.
        sendStatus((SubAliasStatus) basicPushStatus);
    }

    @Override
    protected boolean isParamsValid() {
        // All three of appId, appKey and pushId must be non-empty; params is not checked here.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    protected BasicPushStatus getParamErrorStatus() {
        return buildParamErrorStatus();
    }

    @Override
    protected Intent createIntent() {
        // Check requests (childType 2) get no intent and return null; every other child type
        // copies the request fields into extras, including the child type and strategy type 8.
        Intent intent = null;
        if(childType != 2) {
            intent = new Intent();
            intent.putExtra("app_id", appId);
            intent.putExtra("app_key", appKey);
            intent.putExtra("strategy_package_name", context.getPackageName());
            intent.putExtra("push_id", pushId);
            intent.putExtra("strategy_type", getStrategyType());
            intent.putExtra("strategy_child_type", childType);
            intent.putExtra("strategy_params", params);
        }
        return intent;
    }

    @Override
    protected BasicPushStatus requestStatus() {
       return requestAliasStatus();
    }

    @Override
    protected BasicPushStatus getLocalStatus() {
        // Non-null only for childType 2, built from the stored alias.
        return buildCheckAliasStatus();
    }

    @Override
    protected int getStrategyType() {
        return 8;
    }

    public void setStrategyParams(String params) {
        this.params = params;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    protected void sendStatus(SubAliasStatus subAliasStatus) {
        PlatformMessageSender.sendSubAliasStatus(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, subAliasStatus);
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * 发送请求方法
     * @return 返回结果
     */
    protected SubAliasStatus requestAliasStatus() {
        // Starts with pushId, an empty message and no code; an unknown childType leaves it that
        // way because anResponse stays null.
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setPushId(pushId);
        subAliasStatus.setMessage("");
        ApiResponse anResponse = null;
        switch (childType) {
            case 0:
                // Subscribe short-circuits only when params equals the stored alias and the flag
                // is false. For example, stored "a", params "a" and flag false give code "200"
                // with alias "a" and no network call.
                if(params.equals(getLocalAlias()) && !shouldSync()) {
                    subAliasStatus.setCode("200");
                    subAliasStatus.setAlias(params);
                } else {
                    putCacheFlag(true);
                    // Only the cloud service package writes the alias store before the request,
                    // whatever the outcome; the others keep the server's alias after a "200".
                    if(isCloudServicePackage()) saveLocalAlias(params);
                    anResponse = pushApi.subscribeAlias(appId, appKey, pushId, params);
                }
                break;
            case 1:
                // Unsubscribe short-circuits when no alias is stored and the flag is false,
                // reporting code "200" with an empty alias.
                if (TextUtils.isEmpty(getLocalAlias())&& !shouldSync()) {
                    subAliasStatus.setCode("200");
                    subAliasStatus.setAlias("");
                } else {
                    putCacheFlag(true);
                    if(isCloudServicePackage()) saveLocalAlias("");
                    anResponse = pushApi.unsubscribeAlias(appId, appKey, pushId, params);
                }
                break;
            case 2:
                // Check reads the stored alias only and neither calls the network nor touches the
                // flag.
                subAliasStatus.setAlias(getLocalAlias());
                subAliasStatus.setCode("200");
                break;
            default:break;
        }
        if (anResponse != null) {
            if (anResponse.isSuccess()) {
                // The parsed response replaces the whole status, so the pushId and message set
                // above are not kept. A non-"200" code here leaves the flag true, so the next
                // identical request goes to the network again.
                subAliasStatus = new SubAliasStatus((String) anResponse.getResult());
                DebugLogger.e("Strategy", "network subAliasStatus " + subAliasStatus);
                if("200".equals(subAliasStatus.getCode())) {
                    // Only code "200" clears the flag, which lets later identical requests be
                    // answered locally, and keeps the server's alias as the local one.
                    putCacheFlag(false);
                    saveLocalAlias(subAliasStatus.getAlias());
                }
            } else {
                // On failure the status keeps pushId and takes the HTTP status code as a string
                // plus the error message. The flag stays true.
                HttpResponseException httpResponseException = anResponse.getError();
                if (httpResponseException.getData() != null) {
                    DebugLogger.e("Strategy", "status code=" + httpResponseException.getStatusCode() + " data=" + httpResponseException.getData());
                }
                subAliasStatus.setCode(String.valueOf(httpResponseException.getStatusCode()));
                subAliasStatus.setMessage(httpResponseException.getErrorMessage());
                DebugLogger.e("Strategy", "subAliasStatus " + subAliasStatus);
            }
        }
        return subAliasStatus;
    }

    /**
     * 生成参数错误状态对象
     * @return 参数错误状态对象
     */
    protected SubAliasStatus buildParamErrorStatus() {
        // Code "20001" with a message naming the first empty field in the order appId, appKey,
        // pushId; if none is empty, the message stays unset.
        final SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setCode("20001");
        if(TextUtils.isEmpty(appId)) {
            subAliasStatus.setMessage("appId not empty");
        } else if(TextUtils.isEmpty(appKey)) {
            subAliasStatus.setMessage("appKey not empty");
        } else if(TextUtils.isEmpty(pushId)) {
            subAliasStatus.setMessage("pushId not empty");
        }
        return subAliasStatus;
    }

    /**
     * 生成Alias Check 状态对象
     * @return 验证状态对象
     */
    protected SubAliasStatus buildCheckAliasStatus() {
        SubAliasStatus subAliasStatus = null;
        // Every other child type returns null here.
        if(childType == 2) {
            subAliasStatus = new SubAliasStatus();
            subAliasStatus.setCode("200");
            subAliasStatus.setPushId(pushId);
            subAliasStatus.setAlias(getLocalAlias());
            subAliasStatus.setMessage("check alias success");
        }
        return subAliasStatus;
    }
}
