/*
 * Turns the notification switch, the through-message switch or both on or off, or checks them.
 * switchType 0, 1, 3 or 2 chooses which, and switchEnabled gives the wanted state.
 * getSwitchStatusResult presets code "200" and lets requestSwitchStatus answer from the stored
 * switches when they already match and the per-type flag in flagCache says no sync is due;
 * otherwise the request goes through pushApi. Before such a request the stored switch is set to
 * the wanted value. A server code "200" then writes the server's values for both switches and
 * clears the flag. When enableRpc is set and remote invocation is unsupported, a switch-change
 * message also goes out through PlatformMessageSender.
 */
package app.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import network.ApiResponse;

import exception.HttpResponseException;

import config.StrategyConfig;

import util.PushIdStore;

public class SwitchStrategy extends BasePushStrategy {
    private String pushId;
    /**
     * 0 notification, 1 through message, 2 check, 3 both; it is also the strategy_child_type extra
     * and part of the flag key.
     */
    private int switchType = 0;
    private boolean switchEnabled;
    /**
     * Sync flags keyed by packageName, "_" and switchType, e.g. "app_3"; a missing key or true
     * means the next request must reach the network.
     */
    private final Map<String, Boolean> flagCache = new HashMap<>();

    public SwitchStrategy(Context context, String appId, String appKey, String pushId, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, appId, appKey, strategyConfig, scheduledExecutorService);
        this.pushId = pushId;
    }

    public SwitchStrategy(Context context, String appId, String appKey, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, strategyConfig, scheduledExecutorService);
    }

    public SwitchStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, null, strategyConfig, scheduledExecutorService);
    }

    public SwitchStrategy(Context context, StrategyConfig strategyConfig, ScheduledExecutorService scheduledExecutorService, boolean enableRpc) {
        this(context, strategyConfig, scheduledExecutorService);
        this.enableRpc = enableRpc;
    }

    private void setNotificationSwitch(boolean switchStatus) {
        PushIdStore.putNotificationSwitch(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName, switchStatus);
    }

    /**
     * Writes one value to both stored switches, for type 3.
     */
    private void setAllSwitch(boolean switchStatus) {
        PushIdStore.putNotificationSwitch(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, switchStatus);
        PushIdStore.putThroughSwitch(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, switchStatus);
    }

    private void setThroughSwitch(boolean switchStatus) {
        PushIdStore.putThroughSwitch(context, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, switchStatus);
    }

    private void putCacheFlag(boolean flag) {
        flagCache.put(packageName + "_" + switchType, flag);
    }

    /**
     * Returns null when the answer can be made locally, after filling the given status's message
     * and switch fields. Otherwise it sets the flag and returns the network response. An unknown
     * switchType also returns null and sets nothing.
     */
    private ApiResponse<String> requestSwitchStatus(PushSwitchStatus pushSwitchStatus) {
        switch (switchType) {
            case 2:
                pushSwitchStatus.setMessage("CHECK_PUSH");
                // 应用首次请求 或者 应用状态需要同步 的时候需要同步
                if (!isNotificationSwitchSet() || !isAllSwitchSet() || isSyncPushStatus()) {
                    putCacheFlag(true);
                    return pushApi.checkPush(appId, appKey, pushId);
                }
                // Local answer for a check: both values come from storage, and nothing is written.
                pushSwitchStatus.setSwitchNotificationMessage(getNotificationSwitch());
                pushSwitchStatus.setSwitchThroughMessage(isThroughSwitch());
                break;
            case 3:
                pushSwitchStatus.setMessage("SWITCH_ALL");
                // Switch-all is answered locally only when both stored switches already equal
                // switchEnabled and the flag is false. For example, stored notification true,
                // through false and switchEnabled true send the request.
                if (getNotificationSwitch() == switchEnabled && isThroughSwitch() == switchEnabled && !isSyncPushStatus()) {
                    pushSwitchStatus.setSwitchNotificationMessage(switchEnabled);
                    pushSwitchStatus.setSwitchThroughMessage(switchEnabled);
                } else {
                    putCacheFlag(true);
                    // The wanted value is stored before the request, so storage holds it even if
                    // the request fails.
                    setAllSwitch(switchEnabled);
                    return pushApi.switchAll(appId, appKey, pushId, switchEnabled);
                }
                break;
            case 0:
                pushSwitchStatus.setMessage("SWITCH_NOTIFICATION");
                // Single-switch types compare only their own stored switch; the other one is
                // reported from storage unchanged.
                if(getNotificationSwitch() == switchEnabled && !isSyncPushStatus()) {
                    pushSwitchStatus.setSwitchNotificationMessage(switchEnabled);
                    pushSwitchStatus.setSwitchThroughMessage(isThroughSwitch());
                } else {
                    putCacheFlag(true);
                    setNotificationSwitch(switchEnabled);
                    // switchType is passed as the switch selector: 0 for notification here and 1
                    // in the next case.
                    return pushApi.switchPush(appId, appKey, pushId, switchType, switchEnabled);
                }
                break;
            case 1:
                pushSwitchStatus.setMessage("SWITCH_THROUGH_MESSAGE");
                if(isThroughSwitch() == switchEnabled && !isSyncPushStatus()) {
                    pushSwitchStatus.setSwitchNotificationMessage(getNotificationSwitch());
                    pushSwitchStatus.setSwitchThroughMessage(switchEnabled);
                }  else {
                    putCacheFlag(true);
                    setThroughSwitch(switchEnabled);
                    return pushApi.switchPush(appId, appKey, pushId, switchType, switchEnabled);
                }
                break;
            default:break;
        }
        return null;
    }

    private boolean getNotificationSwitch() {
        return PushIdStore.getNotificationSwitch(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName);
    }

    /**
     * Types 0 and 1 send one change for their own switch, type 3 sends two (switch 0, then switch
     * 1), and type 2 sends none.
     */
    private void notifySwitchChange() {
        switch (switchType) {
            case 0:
            case 1:
                PlatformMessageSender.sendSwitchChange(context, switchType, switchEnabled, packageName);
                break;
            case 3:
                PlatformMessageSender.sendSwitchChange(context, 0, switchEnabled, packageName);
                PlatformMessageSender.sendSwitchChange(context, 1, switchEnabled, packageName);
                break;
            default:break;
        }
    }

    private boolean isNotificationSwitchSet() {
        return PushIdStore.hasNotificationSwitch(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName);
    }

    private boolean isThroughSwitch() {
        return PushIdStore.getThroughSwitch(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName);
    }

    private boolean isSyncPushStatus() {
        final Boolean flag = flagCache.get(packageName + "_" + switchType);
        // The logged value and the returned value agree: false only for a stored false.
        DebugLogger.e("Strategy", "isSyncPushStatus " + packageName + " switch type->" + switchType + " flag->" + (flag != null && !flag ? false : true));
        return flag == null || flag;
    }

    /**
     * Checks only whether the stored through-message switch key exists; together with
     * isNotificationSwitchSet it decides whether a check must go to the server.
     */
    private boolean isAllSwitchSet() {
        return PushIdStore.hasThroughSwitch(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName);
    }

    @Override
    protected void sendStatus(BasicPushStatus basicPushStatus) {
        // Any status that is not a PushSwitchStatus throws ClassCastException here.
        sendStatus((PushSwitchStatus) basicPushStatus);
    }

    @Override
    protected boolean isParamsValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    protected BasicPushStatus getParamErrorStatus() {
        return buildParamErrorStatus();
    }

    @Override
    protected Intent createIntent() {
        // Built for every type, check included; strategy_params carries switchEnabled as "1" or
        // "0".
        Intent intent = new Intent();
        intent.putExtra("app_id", appId);
        intent.putExtra("app_key", appKey);
        intent.putExtra("strategy_package_name", context.getPackageName());
        intent.putExtra("push_id", pushId);
        intent.putExtra("strategy_type", getStrategyType());
        intent.putExtra("strategy_child_type", switchType);
        intent.putExtra("strategy_params", switchEnabled ? "1" : "0");
        return intent;
    }

    @Override
    protected BasicPushStatus requestStatus() {
        return getSwitchStatusResult();
    }

    @Override
    protected BasicPushStatus getLocalStatus() {
        return saveLocalSwitchStatus();
    }

    @Override
    protected int getStrategyType() {
        return 16;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    protected void sendStatus(PushSwitchStatus pushSwitchStatus) {
        PlatformMessageSender.sendPushSwitchStatus(context, TextUtils.isEmpty(packageName)?context.getPackageName():packageName, pushSwitchStatus);
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    /**
     * Code "20001" with a message naming the first empty field among appId, appKey and pushId; if
     * none is empty, the message stays unset.
     */
    protected PushSwitchStatus buildParamErrorStatus() {
        final PushSwitchStatus pushSwitchStatus = new PushSwitchStatus();
        pushSwitchStatus.setCode("20001");
        if(TextUtils.isEmpty(appId)) {
            pushSwitchStatus.setMessage("appId not empty");
        } else if(TextUtils.isEmpty(appKey)) {
            pushSwitchStatus.setMessage("appKey not empty");
        } else if(TextUtils.isEmpty(pushId)) {
            pushSwitchStatus.setMessage("pushId not empty");
        }
        return pushSwitchStatus;
    }

    protected PushSwitchStatus getSwitchStatusResult() {
        // The preset code "200" stands when requestSwitchStatus answers locally; its message is
        // then the action name, such as "SWITCH_ALL".
        PushSwitchStatus pushSwitchStatus = new PushSwitchStatus();
        pushSwitchStatus.setPushId(pushId);
        pushSwitchStatus.setCode("200");
        final ApiResponse<String> anResponse = requestSwitchStatus(pushSwitchStatus);
        if (anResponse != null) {
            if (anResponse.isSuccess()) {
                // Parsed into a separate object, so the pushId set above survives. On a non-"200"
                // server code the switch fields stay unset, since the network branch of
                // requestSwitchStatus fills none, and the flag stays true.
                final PushSwitchStatus switchStatus = new PushSwitchStatus(anResponse.getResult());
                DebugLogger.e("Strategy", "network pushSwitchStatus " + switchStatus);
                // The server's code and message replace the preset ones; only its "200" updates
                // the local switches and clears the sync flag.
                pushSwitchStatus.setCode(switchStatus.getCode());
                pushSwitchStatus.setMessage(switchStatus.getMessage());
                if("200".equals(switchStatus.getCode())) {
                    putCacheFlag(false);
                    DebugLogger.e("Strategy", "update local switch preference");
                    pushSwitchStatus.setSwitchNotificationMessage(switchStatus.isSwitchNotificationMessage());
                    pushSwitchStatus.setSwitchThroughMessage(switchStatus.isSwitchThroughMessage());
                    setNotificationSwitch(switchStatus.isSwitchNotificationMessage());
                    setThroughSwitch(switchStatus.isSwitchThroughMessage());
                }
            } else {
                // On HTTP failure the code becomes the HTTP status code as a string and the
                // message becomes the error message. Storage keeps the value written before the
                // request, and the flag stays true.
                HttpResponseException httpResponseException = anResponse.getError();
                if (httpResponseException.getData() != null) {
                    DebugLogger.e("Strategy", "status code=" + httpResponseException.getStatusCode() + " data=" + httpResponseException.getData());
                }
                pushSwitchStatus.setCode(String.valueOf(httpResponseException.getStatusCode()));
                pushSwitchStatus.setMessage(httpResponseException.getErrorMessage());
                DebugLogger.e("Strategy", "pushSwitchStatus " + pushSwitchStatus);
            }
        }
        DebugLogger.e("Strategy", "enableRpc " + enableRpc + " isSupportRemoteInvoke " + isSupportRemoteInvoke);
        // Runs after every outcome (local answer, server success or failure), so the change sent
        // carries switchEnabled, not the server's values.
        if(enableRpc && !isSupportRemoteInvoke) {
            notifySwitchChange();
        }
        return pushSwitchStatus;
    }

    /**
     * Type 3 writes switchEnabled to both switches; type 2 (check) writes nothing. Always returns
     * null.
     */
    protected PushSwitchStatus saveLocalSwitchStatus() {
        // Types 0 and 1 write only their own switch; any value outside 0 to 3 writes nothing.
        switch (switchType) {
            case 0:
                setNotificationSwitch(switchEnabled); break;
            case 1:
                setThroughSwitch(switchEnabled); break;
            case 2:
                break;
            case 3:
                setAllSwitch(switchEnabled); break;
            default:break;
        }
        return null;
    }
}
