/*
 * Subscribes or unsubscribes tags, clears all tags, or checks the subscribed tags, with childType
 * choosing the call and params carrying the tags. It keeps no local copy or sync flag, so each
 * requestTagsStatus goes to pushApi and turns the response, or its HTTP error, into a
 * SubTagsStatus. The local-status hook returns null. Statuses go out through PlatformMessageSender
 * under packageName or, when that is empty, the context's own package.
 */
package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.util.concurrent.ScheduledExecutorService;

import network.ApiResponse;

import exception.HttpResponseException;

import config.StrategyConfig;

public class TagsStrategy extends BasePushStrategy {
    private String pushId;
    private String params;
    /**
     * 3 check, 0 subscribe, 1 unsubscribe, 2 unsubscribe all; a check is the default when
     * setChildType is never called.
     */
    private int childType = 3;

    public TagsStrategy(Context context, String appId, String appKey, String pushId, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, strategyConfig, scheduledExecutorService);
        this.pushId = pushId;
    }

    public TagsStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, strategyConfig, scheduledExecutorService);
    }

    public TagsStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, null, strategyConfig, scheduledExecutorService);
    }

    public TagsStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService, boolean enableRpc) {
        this(context, strategyConfig, scheduledExecutorService);
        this.enableRpc = enableRpc;
    }

    @Override
    protected void sendStatus(BasicPushStatus basicPushStatus) {
        // Any status that is not a SubTagsStatus throws ClassCastException here.
        sendStatus((SubTagsStatus) basicPushStatus);
    }

    @Override
    protected boolean isParamsValid() {
        // params is not checked, so a subscribe with null params still passes.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    protected BasicPushStatus getParamErrorStatus() {
        return buildParamErrorStatus();
    }

    @Override
    protected Intent createIntent() {
        // Built for every child type; params goes in as strategy_params unchanged, null included.
        Intent intent = new Intent();
        intent.putExtra("app_id", appId);
        intent.putExtra("app_key", appKey);
        intent.putExtra("strategy_package_name", context.getPackageName());
        intent.putExtra("push_id", pushId);
        intent.putExtra("strategy_type", getStrategyType());
        intent.putExtra("strategy_child_type", childType);
        intent.putExtra("strategy_params", params);
        return intent;
    }

    @Override
    protected BasicPushStatus requestStatus() {
        return requestTagsStatus();
    }

    @Override
    protected BasicPushStatus getLocalStatus() {
        return buildCheckTagsStatus();
    }

    @Override
    protected int getStrategyType() {
        return 4;
    }

    public void setStrategyParams(String params) {
        this.params = params;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    protected void sendStatus(SubTagsStatus subTagsStatus) {
        PlatformMessageSender.sendSubTagsStatus(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName, subTagsStatus);
    }

    /**
     * Code "20001" with a message naming the first empty field among appId, appKey and pushId; if
     * none is empty, the message stays unset.
     */
    protected SubTagsStatus buildParamErrorStatus() {
        final SubTagsStatus subTagsStatus = new SubTagsStatus();
        subTagsStatus.setCode("20001");
        if(TextUtils.isEmpty(appId)) {
            subTagsStatus.setMessage("appId not empty");
        } else if(TextUtils.isEmpty(appKey)) {
            subTagsStatus.setMessage("appKey not empty");
        } else if(TextUtils.isEmpty(pushId)) {
            subTagsStatus.setMessage("pushId not empty");
        }
        return subTagsStatus;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * 发送请求方法
     * @return 返回结果
     */
    protected SubTagsStatus requestTagsStatus() {
        // Fresh status with no code or message; it is replaced or filled below.
        SubTagsStatus subTagsStatus = new SubTagsStatus();
        ApiResponse anResponse = null;
        switch (childType) {
            // Check and unsubscribe-all send no params; subscribe and unsubscribe pass params as
            // given.
            case 3:
                anResponse = pushApi.checkSubscribeTags(appId, appKey, pushId);
                break;
            case 0:
                anResponse = pushApi.subscribeTags(appId, appKey, pushId, params);
                break;
            case 1:
                anResponse = pushApi.unsubscribeTags(appId, appKey, pushId, params);
                break;
            case 2:
                anResponse = pushApi.unsubscribeAllTags(appId, appKey, pushId);
                break;
            default: break;
        }
        // An unknown childType leaves anResponse null, as would a null from pushApi; the method
        // then returns null instead of a status.
        if (anResponse == null) {
            DebugLogger.e("Strategy", "network anResponse is null");
            return null;
        }
        if (anResponse.isSuccess()) {
            // Success replaces the status with one parsed from the response string, whatever code
            // that string holds.
            subTagsStatus = new SubTagsStatus((String) anResponse.getResult());
            DebugLogger.e("Strategy", "network subTagsStatus " + subTagsStatus);
        } else {
            HttpResponseException httpResponseException = anResponse.getError();
            if (httpResponseException.getData() != null) {
                DebugLogger.e("Strategy", "status code=" + httpResponseException.getStatusCode() + " data=" + httpResponseException.getData());
            }
            // On failure the code becomes the HTTP status code as a string and the message becomes
            // the error message.
            subTagsStatus.setCode(String.valueOf(httpResponseException.getStatusCode()));
            subTagsStatus.setMessage(httpResponseException.getErrorMessage());
            DebugLogger.e("Strategy", "subTagsStatus " + subTagsStatus);
        }
        return subTagsStatus;
    }

    protected SubTagsStatus buildCheckTagsStatus() {
        // No tag state is kept locally, so there is no local status to build.
        return null;
    }
}
