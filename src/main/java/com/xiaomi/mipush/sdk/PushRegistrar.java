/*
 * Registers an app with the push service and keeps local per-app state in the "mipush_extra"
 * preferences: alias, account and topic timestamps, the accept time, and request throttles.
 * registerInternal checks its arguments, stores the static appContext and registers the network
 * receiver if it is not yet registered, then queues a RegisterTask on JobScheduler. doRegister
 * either reuses the stored registration, reporting the stored regId and sending pending updates,
 * or clears state and sends a fresh RegisterRequest. It then schedules periodic checks and data
 * collection, starts reporting, and replays commands still marked "syncing". Several helpers read
 * the static appContext, so they depend on registerInternal having run first.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.push.service.IdGenerator;
import com.xiaomi.push.service.OnlineConfig;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import app.push2.AppContextHolder;
import app.push2.AppInfoUtils;
import pushcore.BackgroundExecutor;
import com.xiaomi.mipush.sdk.ClientInfoType;
import app.push2.ClientReportHelper;
import pushcore.CommandRequest;
import app.push2.ConnectionUtil;
import app.push2.DeviceInfo;
import app.push2.HttpUtils;
import app.push2.JobScheduler;
import app.push2.MessageType;
import com.xiaomi.mipush.sdk.MiPushCommand;
import app.push2.PerfUploadAction;
import app.push2.PowerStatsExecutor;
import pushcore.PrefFlags;
import pushcore.PrefsUtils;
import pushcore.ProcessInitializer;
import app.push2.PushActionNotification;
import app.push2.PushMetaInfo;
import pushcore.ReceiverCompat;
import pushcore.RegisterReason;
import pushcore.RegisterRequest;
import app.push2.ReportUploadAction;
import app.push2.StatsKey;
import app.push2.HashUtils;
import pushcore.SubscribeRequest;
import pushcore.UnregisterRequest;
import app.log.Logger;
import app.report.ReportInitializer;
import app.report.ReportManager;
import app.stats2.ReportConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class PushRegistrar {

    /**
     * Set by registerInternal from the caller's application context. doRegister,
     * syncPendingCommands, checkDataCollection, scheduleNextCheck and registerNetworkReceiver read
     * it instead of their context argument, so it is null until a register call has been made.
     */
    static Context appContext;
    private static long startTime = System.currentTimeMillis();

    @Deprecated
    public static abstract class PushCallback {
        private String regId;

        protected String getRegId() {
            return regId;
        }

        public void onCommandResult(String command, long resultCode, String reason, List<String> params) {

        }

        public void onRegisterResult(long resultCode, String reason, String registrationId) {

        }

        public void onUnregisterResult(long resultCode, String reason, String message) {

        }

        public void onSetAliasResult(String alias, String reason, String category, boolean success) {
        }

        public void onSubscribeResult(long resultCode, String reason, String message) {

        }

        public void onReceiveMessage(MiPushMessage message) {
        }
    }

    /**
     * Marker type with no methods; doRegister only passes it on to
     * PushMessageHandler.addResultCallback.
     */
    public interface ResultCallback<R> {
    }

    /**
     * Stores the current time in milliseconds under "topic_" + topic with a blocking commit.
     * subscribeTopic reads it through getTopicTime to skip a resubscribe within 24 hours.
     */
    static synchronized void saveTopicTime(Context context, String topic) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("topic_" + topic, System.currentTimeMillis())
                .commit();
    }

    /**
     * Returns -1 when the account was never saved. sendAliasOrAccountCommand treats a negative
     * value as "not set".
     */
    public static long getAccountTime(Context context, String account) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getLong("account_" + account, -1);
    }

    /**
     * The first parameter holds the start of the window; both ends go into one string joined by a
     * comma, so "08:00" and "22:00" are stored as "08:00,22:00".
     */
    static synchronized void saveAcceptTime(Context context, String topic, String end) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        editor.putString("accept_time", topic + "," + end);
        PrefsUtils.apply(editor);
    }

    /**
     * Timestamp that sendAliasOrAccountCommand compares with 86400000 ms to tell whether the same
     * alias was set within the last day.
     */
    static synchronized void saveAliasTime(Context context, String alias) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("alias_" + alias, System.currentTimeMillis())
                .commit();
    }

    /**
     * Timestamp compared with 3600000 ms in sendAliasOrAccountCommand, so an account set again
     * within an hour is not sent to the service.
     */
    static synchronized void saveAccountTime(Context context, String account) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("account_" + account, System.currentTimeMillis())
                .commit();
    }

    /**
     * Read by shouldPullNotification, which allows an offline-message pull only when this is more
     * than five minutes old.
     */
    private static void saveLastPullNotificationTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        editor.putLong("last_pull_notification", System.currentTimeMillis());
        PrefsUtils.apply(editor);
    }

    /**
     * Read by shouldRegisterAgain, which throttles doRegister to one real attempt per five
     * seconds.
     */
    private static void saveLastRegRequestTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        editor.putLong("last_reg_request", System.currentTimeMillis());
        PrefsUtils.apply(editor);
    }

    /**
     * Returns -1 when the alias was never set. An unset request for such an alias is dropped.
     */
    public static long getAliasTime(Context context, String alias) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getLong("alias_" + alias, -1);
    }

    /**
     * Used for public arguments so a null value fails at once with the parameter name, rather than
     * later inside the push client.
     */
    private static void checkNotNull(Object value, String argName) {
        if (value == null) {
            throw new IllegalArgumentException("param " + argName + " is not nullable");
        }
    }

    /**
     * Wipes the whole "mipush_extra" file: alias, account and topic times, accept_time, and both
     * throttle timestamps. Compare clearAllTimes, which keeps the throttles.
     */
    protected static void clearPrefs(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void resumePushService(Context context) {
        PushServiceClient.getInstance(context).resume();
    }

    /**
     * Removes only the prefixed alias, account and topic keys plus accept_time, so
     * last_reg_request and last_pull_notification survive a re-registration. Topic keys containing
     * "**ALL**" are left too, because getTopicList filters them out.
     */
    private static void clearAllTimes(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        Iterator<String> aliases = getAliasList(context).iterator();
        while (aliases.hasNext()) {
            editor.remove("alias_" + aliases.next());
        }
        Iterator<String> accounts = getAccountList(context).iterator();
        while (accounts.hasNext()) {
            editor.remove("account_" + accounts.next());
        }
        Iterator<String> topics = getTopicList(context).iterator();
        while (topics.hasNext()) {
            editor.remove("topic_" + topics.next());
        }
        editor.remove("accept_time");
        editor.commit();
    }

    /**
     * Passing -1 to setInterval is how an interval set through setPushInterval is reset.
     */
    public static void resetRegisterInterval(Context context) {
        PushServiceClient.getInstance(context).setInterval(-1);
    }

    public static void setPushInterval(Context context, int interval) {
        PushServiceClient.getInstance(context).setInterval(interval);
    }

    public static void disablePush(Context context) {
        PushServiceClient.getInstance(context).setPushDisabled(true);
    }

    public static void updateTopicState(Context context, String topic, String value) {
        PushServiceClient.getInstance(context).updateState(topic, value);
    }

    public static void enablePush(Context context) {
        PushServiceClient.getInstance(context).setPushDisabled(false);
    }

    /**
     * Default for the online data-collection switch, used when the online config holds no value
     * for that key.
     */
    private static boolean checkSdkFlag() {
        return ConnectionUtil.isDataCollectionDefault();
    }

    /**
     * Scans every key in the file; substring(6) strips the 6-character "alias_" prefix, so
     * "alias_bob" becomes "bob".
     */
    public static List<String> getAliasList(Context context) {
        List<String> aliasList = new ArrayList<>();
        for (String alias : context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getAll().keySet()) {
            if (alias.startsWith("alias_")) {
                aliasList.add(alias.substring(6));
            }
        }
        return aliasList;
    }

    protected static String getAcceptTime(Context context) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getString("accept_time", "00:00-23:59");
    }

    /**
     * Same scan with the 6-character "topic_" prefix. Keys containing "**ALL**" are skipped, so
     * they are never listed or removed through this list.
     */
    public static List<String> getTopicList(Context context) {
        List<String> topicList = new ArrayList<>();
        for (String topic : context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getAll().keySet()) {
            if (topic.startsWith("topic_") && !topic.contains("**ALL**")) {
                topicList.add(topic.substring(6));
            }
        }
        return topicList;
    }

    /**
     * "account_" is 8 characters, hence substring(8): "account_u1" becomes "u1".
     */
    public static List<String> getAccountList(Context context) {
        List<String> accountList = new ArrayList<>();
        for (String key : context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.startsWith("account_")) {
                accountList.add(key.substring(8));
            }
        }
        return accountList;
    }

    /**
     * Each assemble-push query asks PushSwitchManager whether that third-party channel is enabled
     * for this app.
     */
    protected static boolean isHuaweiAssemblePush(Context context) {
        checkNotNull(context, "context");
        return PushSwitchManager.getInstance(context).isEnabled(AssemblePushType.ASSEMBLE_PUSH_HUAWEI);
    }

    protected static boolean isFcmAssemblePush(Context context) {
        checkNotNull(context, "context");
        return PushSwitchManager.getInstance(context).isEnabled(AssemblePushType.ASSEMBLE_PUSH_FCM);
    }

    protected static boolean isCosAssemblePush(Context context) {
        checkNotNull(context, "context");
        return PushSwitchManager.getInstance(context).isEnabled(AssemblePushType.ASSEMBLE_PUSH_COS);
    }

    /**
     * Returns null until UserInfoManager holds a valid registration, so callers must handle a
     * missing token.
     */
    public static String getPushToken(Context context) {
        if (UserInfoManager.getInstance(context).isValid()) {
            return UserInfoManager.getInstance(context).getRegId();
        }
        return null;
    }

    protected static boolean isFtosAssemblePush(Context context) {
        return PushSwitchManager.getInstance(context).isEnabled(AssemblePushType.ASSEMBLE_PUSH_FTOS);
    }

    /**
     * The report sender is installed before buildUploadConfig and ReportInitializer.init, so the
     * reporting set up here has a sender from the start. The perf job is registered with
     * OnlineConfig as an update job.
     */
    private static void initServices(Context context) {
        ClientReportHelper.setSender(new ClientReportSender());
        ReportConfig config = ClientReportHelper.buildUploadConfig(context);
        // The channel is the SDK version name (VersionInfo), as in doRegister and reRegisterPush.
        ReportManager.getInstance(context).setChannel(VersionInfo.NAME);
        ReportInitializer.init(context, config, new ReportUploadAction(context), new PerfUploadAction(context));
        StartupHelper.start(context);
        ReportSetup.init(context, config);
        OnlineConfig.getInstance(context).registerUpdateJob(new PerfEventJob(100, "perf event job update", context));
    }

    /**
     * Body of a registration attempt. Any Throwable, including a null-callback failure, is logged
     * and swallowed, so the caller never sees an exception and the later steps of that attempt are
     * skipped.
     */
    static void doRegister(Context context, String appId, String appToken, PushCallback callback,
                           String account, ResultCallback resultCallback) {
        try {
            // Logging is set up first so every later step, including the catch block, can log.
            Logger.init(context.getApplicationContext());
            Logger.debugWithFallback("sdk_version = " + VersionInfo.NAME);
            ProcessInitializer.getInstance(context).init();
            PowerStatsExecutor.init(context);
            if (callback != null) {
                PushMessageHandler.addPushCallback(callback);
            }
            if (resultCallback != null) {
                PushMessageHandler.addResultCallback(resultCallback);
            }
            if (AppContextHolder.needsServiceStart(appContext)) {
                ServiceStarter.start(appContext);
            }
            boolean pkgUpdated;
            // True when the stored version code differs from the current SDK code, for example
            // after the SDK was upgraded. It forces a fresh registration and bypasses the
            // five-second throttle.
            if (UserInfoManager.getInstance(appContext).getVersionCode() != VersionInfo.getCode()) {
                pkgUpdated = true;
            } else {
                pkgUpdated = false;
            }
            // Throttle repeated register requests within 5 seconds
            if (!pkgUpdated && !shouldRegisterAgain(appContext)) {
                // Throttled calls still flush queued requests, but they return before
                // saveLastRegRequestTime, so the five-second window counts from the last attempt
                // that was not throttled.
                PushServiceClient.getInstance(appContext).processPendingRequests();
                Logger.debug("Could not send  register message within 5s repeatly .");
                return;
            }
            if (!pkgUpdated && UserInfoManager.getInstance(appContext).isAppMatched(appId, appToken)
                    && !UserInfoManager.getInstance(appContext).isInvalidated()) {
                // Already registered for this app: report the stored regId instead of registering again
                if (1 == CommandSender.getCallbackMode(appContext)) {
                    // The callback given to registerWithCallback comes here through RegisterTask.
                    // A null one throws IllegalArgumentException; the outer catch logs it, and the
                    // steps after this point are skipped.
                    checkNotNull(callback, "callback");
                    callback.onRegisterResult(0L, null, UserInfoManager.getInstance(appContext).getRegId());
                } else {
                    // In the other callback mode the stored regId is delivered as a register
                    // command message with result code 0, as if the service had just answered.
                    List<String> pushToken = new ArrayList<>();
                    pushToken.add(UserInfoManager.getInstance(appContext).getRegId());
                    MiPushCommandMessage message = CommandSender.createCommandMessage(MiPushCommand.COMMAND_REGISTER.value,
                            pushToken, 0L, null, null, null);
                    CommandSender.sendCommandMessage(appContext, message);
                }
                PushServiceClient.getInstance(appContext).processPendingRequests();
                // When the client info has changed, the service gets a ClientInfoUpdate notice
                // with the app and SDK versions. A deviceid entry is added only when one is
                // stored.
                if (UserInfoManager.getInstance(appContext).isClientInfoChanged()) {
                    PushActionNotification activeMsg = new PushActionNotification();
                    activeMsg.setAppId(UserInfoManager.getInstance(appContext).getAppId());
                    activeMsg.setType(ClientInfoType.ClientInfoUpdate.value);
                    activeMsg.setId(IdGenerator.nextId());
                    activeMsg.extra = new HashMap<>();
                    activeMsg.extra.put("app_version", AppInfoUtils.getVersionName(appContext, appContext.getPackageName()));
                    activeMsg.extra.put("app_version_code",
                            Integer.toString(AppInfoUtils.getVersionCode(appContext, appContext.getPackageName())));
                    activeMsg.extra.put("push_sdk_vn", VersionInfo.NAME);
                    activeMsg.extra.put("push_sdk_vc", Integer.toString(VersionInfo.CODE));
                    String deviceId = UserInfoManager.getInstance(appContext).getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        activeMsg.extra.put("deviceid", deviceId);
                    }
                    PushServiceClient.getInstance(appContext).sendMessage(activeMsg, MessageType.Notification, false, null);
                    PushServiceClient.getInstance(appContext).onClientInfoUpdated(appContext);
                }
                // The device-id task is started once per install of this flag. The flag is set
                // right after the thread starts, so a failing task is not retried on the next
                // registration.
                if (!PrefFlags.getBoolean(appContext, "update_devId", false)) {
                    startBackgroundTask();
                    PrefFlags.putBoolean(appContext, "update_devId", true);
                }
                // Offline messages are pulled only over a live connection and at most once per
                // five minutes. The request is sent at once without an ack, and the pull time is
                // recorded for shouldPullNotification.
                if (isPushConnected(appContext) && shouldPullNotification(appContext)) {
                    PushActionNotification pullMsg = new PushActionNotification();
                    pullMsg.setAppId(UserInfoManager.getInstance(appContext).getAppId());
                    pullMsg.setType(ClientInfoType.PullOfflineMessage.value);
                    pullMsg.setId(IdGenerator.nextId());
                    pullMsg.setRequireAck(false);
                    PushServiceClient.getInstance(appContext).sendMessageNow(pullMsg, MessageType.Notification, false, null,
                            false);
                    saveLastPullNotificationTime(appContext);
                }
            } else {
                // Fresh registration: a new 6-character client token is created, and the stored
                // user info and all local preferences are cleared before the new app info is
                // saved, so stale aliases and topics from a previous app id do not carry over.
                String clientToken = HashUtils.randomAlphanumeric(6);
                UserInfoManager.getInstance(appContext).clear();
                UserInfoManager.getInstance(appContext).setVersionCode(VersionInfo.getCode());
                UserInfoManager.getInstance(appContext).setAppInfo(appId, appToken, clientToken);
                TinyDataHolder.Pending.getInstance().clear("com.xiaomi.xmpushsdk.tinydataPending.appId");
                clearPrefs(appContext);
                resetRegisterInterval(context);
                RegisterRequest request = new RegisterRequest();
                request.setId(IdGenerator.nextRequestId());
                request.setAppId(appId);
                request.setToken(appToken);
                request.setPackageName(appContext.getPackageName());
                request.setClientToken(clientToken);
                request.setAppVersion(AppInfoUtils.getVersionName(appContext, appContext.getPackageName()));
                request.setAppVersionCode(AppInfoUtils.getVersionCode(appContext, appContext.getPackageName()));
                request.setSdkVersion(VersionInfo.NAME);
                request.setSdkVersionCode(VersionInfo.CODE);
                request.setReason(RegisterReason.Init);
                // The account is attached only when non-empty; registerWithCallback passes null,
                // so it is omitted there.
                if (!TextUtils.isEmpty(account)) {
                    request.setAccount(account);
                }
                // Device info is the MD5 hex of the legacy MAC joined by a comma with the legacy
                // OAID. It is sent only when device ids are not restricted and a MAC was found.
                if (!ConnectionUtil.isDeviceIdRestricted()) {
                    String mac = DeviceInfo.getLegacyMacAddress(appContext);
                    if (!TextUtils.isEmpty(mac)) {
                        request.setDeviceInfo(HashUtils.md5Hex(mac) + "," + DeviceInfo.getLegacyOaid(appContext));
                    }
                }
                // A negative user id is treated as unknown and left out of the request.
                int spaceId = DeviceInfo.getUserId();
                if (spaceId >= 0) {
                    request.setSpaceId(spaceId);
                }
                // pkgUpdated goes to the client so it can tell an upgrade-driven registration from
                // a first one.
                PushServiceClient.getInstance(appContext).sendRegister(request, pkgUpdated);
                appContext.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).getBoolean("mipush_registed", true);
            }
            // Runs after clearPrefs in the fresh branch, so the throttle timestamp is not wiped by
            // the clear in that same call.
            saveLastRegRequestTime(appContext);
            scheduleNextCheck();
            checkDataCollection(appContext);
            initServices(appContext);
            StartupReporter.report(appContext);
            // Outside the com.xiaomi.xmsf package, pending settings are applied and the log level
            // is set to 2.
            if (!appContext.getPackageName().equals("com.xiaomi.xmsf")) {
                if (PendingSettings.get() != null) {
                    PendingSettings.apply(appContext, PendingSettings.get());
                }
                Logger.setLogLevel(2);
            }
            // Runs last, after the registration state above is in place.
            syncPendingCommands(context);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * The key list is built before any removal; each removeAlias then commits on its own.
     */
    static synchronized void removeAllAliases(Context context) {
        Iterator<String> it = getAliasList(context).iterator();
        while (it.hasNext()) {
            removeAlias(context, it.next());
        }
    }

    /**
     * Uses a new default RegisterCallback, so the result reaches whatever that class does rather
     * than a caller-supplied handler.
     */
    public static void registerApp(Context context, String appId, String appToken) {
        registerWithCallback(context, appId, appToken, new RegisterCallback());
    }

    /**
     * Each token key left in the "syncing" state by an earlier attempt is replayed: push disable
     * or enable, and the Huawei, FCM, COS and FTOS token uploads. Other states are ignored.
     */
    private static void syncPendingCommands(Context context) {
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.DISABLE_PUSH))) {
            disablePush(appContext);
        }
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.ENABLE_PUSH))) {
            enablePush(appContext);
        }
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.UPLOAD_HUAWEI_TOKEN))) {
            PushServiceClient.getInstance(appContext).syncAssembleToken(null, TokenKey.UPLOAD_HUAWEI_TOKEN,
                    AssemblePushType.ASSEMBLE_PUSH_HUAWEI, "init");
        }
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.UPLOAD_FCM_TOKEN))) {
            uploadFcmToken(appContext);
        }
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.UPLOAD_COS_TOKEN))) {
            PushServiceClient.getInstance(appContext).syncAssembleToken(null, TokenKey.UPLOAD_COS_TOKEN,
                    AssemblePushType.ASSEMBLE_PUSH_COS, "init");
        }
        if ("syncing".equals(SyncStateStore.getInstance(appContext).getState(TokenKey.UPLOAD_FTOS_TOKEN))) {
            PushServiceClient.getInstance(context).syncAssembleToken(null, TokenKey.UPLOAD_FTOS_TOKEN,
                    AssemblePushType.ASSEMBLE_PUSH_FTOS, "init");
        }
    }

    /**
     * Re-registers with the stored app id and token under a new client token. It uses
     * clearAllTimes instead of clearPrefs, so the throttle timestamps are kept. No account or
     * device info is sent, and the upgrade flag is false.
     */
    static void reRegisterPush(Context context, RegisterReason reason) {
        Logger.debugWithFallback("re-register reason: " + reason);
        String clientToken = HashUtils.randomAlphanumeric(6);
        String appId = UserInfoManager.getInstance(context).getAppId();
        String appToken = UserInfoManager.getInstance(context).getAppToken();
        UserInfoManager.getInstance(context).clear();
        clearAllTimes(context);
        resetRegisterInterval(context);
        UserInfoManager.getInstance(context).setVersionCode(VersionInfo.getCode());
        UserInfoManager.getInstance(context).setAppInfo(appId, appToken, clientToken);
        RegisterRequest request = new RegisterRequest();
        request.setId(IdGenerator.nextRequestId());
        request.setAppId(appId);
        request.setToken(appToken);
        request.setClientToken(clientToken);
        request.setPackageName(context.getPackageName());
        request.setAppVersion(AppInfoUtils.getVersionName(context, context.getPackageName()));
        request.setAppVersionCode(AppInfoUtils.getVersionCode(context, context.getPackageName()));
        request.setSdkVersion(VersionInfo.NAME);
        request.setSdkVersionCode(VersionInfo.CODE);
        request.setReason(reason);
        int spaceId = DeviceInfo.getUserId();
        if (spaceId >= 0) {
            request.setSpaceId(spaceId);
        }
        PushServiceClient.getInstance(context).sendRegister(request, false);
    }

    /**
     * A failed receiver registration is only logged; HttpUtils.init still runs with the static
     * appContext, which registerInternal sets before calling here.
     */
    private static void registerNetworkReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            ReceiverCompat.register(context.getApplicationContext(), new NetworkStatusReceiver(null), intentFilter, Context.RECEIVER_EXPORTED);
        } catch (Throwable e) {
            Logger.debug("dynamic register network status receiver failed:" + e);
        }
        HttpUtils.init(appContext);
    }

    public static void registerWithCallback(Context context, String appId, String appToken, RegisterCallback callback) {
        registerInternal(context, appId, appToken, callback, null, null);
    }

    /**
     * Falls back to the given context when getApplicationContext returns null. The callback is
     * stored in PushSwitchManager, and the RegisterTask is queued with a delay of 0 on
     * JobScheduler rather than run inline. account and resultCallback are null when called from
     * registerWithCallback.
     */
    private static void registerInternal(Context context, String appId, String appToken,
                                         RegisterCallback callback, String account, ResultCallback resultCallback) {
        checkNotNull(context, "context");
        checkNotNull(appId, "appID");
        checkNotNull(appToken, "appToken");
        appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        AppContextHolder.init(appContext);
        if (!NetworkStatusReceiver.isRegistered()) {
            registerNetworkReceiver(appContext);
        }
        PushSwitchManager.getInstance(appContext).setRegisterCallback(callback);
        JobScheduler.getInstance(appContext).postDelayed(new RegisterTask(appId, appToken, callback, account, resultCallback), 0);
    }

    /**
     * The commit completes before return, so a following getAccountTime sees -1.
     */
    static synchronized void removeAccount(Context context, String account) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().remove("account_" + account).commit();
    }

    /**
     * After removal getAcceptTime falls back to "00:00-23:59".
     */
    static synchronized void removeAcceptTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
        editor.remove("accept_time");
        PrefsUtils.apply(editor);
    }

    static synchronized void removeAlias(Context context, String alias) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().remove("alias_" + alias).commit();
    }

    static synchronized void removeAllAccounts(Context context) {
        Iterator<String> it = getAccountList(context).iterator();
        while (it.hasNext()) {
            removeAccount(context, it.next());
        }
    }

    /**
     * With an empty appId the stored registration's app id is used. If the app is not registered,
     * the click is dropped with a log line.
     */
    static void reportNotificationClick(Context context, String messageId, PushMetaInfo meta, String appId) {
        PushActionNotification activeMsg = new PushActionNotification();
        if (TextUtils.isEmpty(appId)) {
            if (!UserInfoManager.getInstance(context).isRegistered()) {
                Logger.errorLog("do not report clicked message");
                return;
            }
            activeMsg.setAppId(UserInfoManager.getInstance(context).getAppId());
        } else {
            activeMsg.setAppId(appId);
        }
        activeMsg.setType("bar:click");
        activeMsg.setId(messageId);
        activeMsg.setRequireAck(false);
        PushServiceClient.getInstance(context).sendMessage(activeMsg, MessageType.Notification, false, meta);
    }

    static synchronized void removeTopic(Context context, String topic) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().remove("topic_" + topic).commit();
    }

    static synchronized void removeAllTopics(Context context) {
        Iterator<String> it = getTopicList(context).iterator();
        while (it.hasNext()) {
            removeTopic(context, it.next());
        }
    }

    /**
     * Unlike reportNotificationClick there is no fallback: an empty appId drops the report. The
     * notificationId and appId are passed on to sendMessageWithTarget.
     */
    static void reportBarClick(Context context, String messageId, PushMetaInfo meta, String notificationId,
                               String appId) {
        PushActionNotification activeMsg = new PushActionNotification();
        if (TextUtils.isEmpty(appId)) {
            Logger.errorLog("do not report clicked message");
            return;
        }
        activeMsg.setAppId(appId);
        activeMsg.setType("bar:click");
        activeMsg.setId(messageId);
        activeMsg.setRequireAck(false);
        PushServiceClient.getInstance(context).sendMessageWithTarget(activeMsg, MessageType.Notification, false, true,
                meta, true, notificationId, appId);
    }

    /**
     * The online config switch decides; when it has no value, checkSdkFlag supplies the default.
     * When enabled, one collection runs now on the background executor and a DataCollectionJob is
     * scheduled with 10.
     */
    private static void checkDataCollection(Context context) {
        int key = StatsKey.DataCollectionSwitch.getKey();
        if (OnlineConfig.getInstance(appContext).getBoolean(key, checkSdkFlag())) {
            BackgroundExecutor.getInstance().execute(new DataCollectionTask(context));
            JobScheduler.getInstance(appContext).schedule(new DataCollectionJob(), 10);
        }
    }

    public static void setAlias(Context context, String alias, String payload) {
        if (!TextUtils.isEmpty(alias)) {
            sendAliasOrAccountCommand(context, MiPushCommand.COMMAND_SET_ALIAS.value, alias, payload);
        }
    }

    /**
     * Local throttle before any request: a set within the window, 24 hours for alias and 1 hour
     * for account, reports success locally. An unset of a name never set (time -1) is logged and
     * dropped. Example: an alias set 2 hours ago gives 7200000 < 86400000, so nothing is sent.
     * Math.abs makes a future timestamp count as recent too.
     */
    protected static void sendAliasOrAccountCommand(Context context, String cmd, String alias, String payload) {
        ArrayList<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(alias)) {
            params.add(alias);
        }
        // Setting the same alias again within a day (account: an hour) only reports the result locally
        if (MiPushCommand.COMMAND_SET_ALIAS.value.equalsIgnoreCase(cmd) && Math
                .abs(System.currentTimeMillis() - getAliasTime(context, alias)) < 86400000L) {
            if (1 == CommandSender.getCallbackMode(context)) {
                PushMessageHandler.dispatchCommandResult(context, payload, cmd, 0L, null, params);
            } else {
                CommandSender.sendCommandMessage(context,
                        CommandSender.createCommandMessage(MiPushCommand.COMMAND_SET_ALIAS.value, params, 0L, null, payload, null));
            }
        } else if (MiPushCommand.COMMAND_UNSET_ALIAS.value.equalsIgnoreCase(cmd) &&
                getAliasTime(context, alias) < 0L) {
            Logger.debug("Don't cancel alias for " + HashUtils.maskString(params.toString(), 3) + " is unseted");
        } else if (MiPushCommand.COMMAND_SET_ACCOUNT.value.equalsIgnoreCase(cmd) &&
                Math.abs(System.currentTimeMillis() - getAccountTime(context, alias)) < 3600000L) {
            if (1 == CommandSender.getCallbackMode(context)) {
                PushMessageHandler.dispatchCommandResult(context, payload, cmd, 0L, null, params);
            } else {
                CommandSender.sendCommandMessage(context,
                        CommandSender.createCommandMessage(MiPushCommand.COMMAND_SET_ACCOUNT.value, params, 0L, null, payload, null));
            }
        } else if (MiPushCommand.COMMAND_UNSET_ACCOUNT.value.equalsIgnoreCase(cmd)
                && getAccountTime(context, alias) < 0L) {
            Logger.debug("Don't cancel account for " + HashUtils.maskString(params.toString(), 3) + " is unseted");
        } else {
            // Only cases that pass every local check reach the service.
            sendCommand(context, cmd, params, payload);
        }
    }

    /**
     * Does nothing without a stored app id, so commands issued before registration completes are
     * not queued here. The category argument carries the caller's payload.
     */
    protected static void sendCommand(Context context, String cmd, ArrayList<String> params, String category) {
        if (!TextUtils.isEmpty(UserInfoManager.getInstance(context).getAppId())) {
            CommandRequest request = new CommandRequest();
            String randomId = IdGenerator.nextId();
            request.setId(randomId);
            request.setAppId(UserInfoManager.getInstance(context).getAppId());
            request.setCommand(cmd);
            for (String param : params) {
                request.addParam(param);
            }
            request.setCategory(category);
            request.setPackageName(context.getPackageName());
            Logger.debugWithFallback("cmd:" + cmd + ", " + randomId);
            PushServiceClient.getInstance(context).sendRequest(request, MessageType.Command, null);
        }
    }

    /**
     * Empty accounts are ignored with no result callback.
     */
    public static void setAccount(Context context, String account, String payload) {
        if (!TextUtils.isEmpty(account)) {
            sendAliasOrAccountCommand(context, MiPushCommand.COMMAND_SET_ACCOUNT.value, account, payload);
        }
    }

    /**
     * A missing key reads as -1, making the difference roughly the current time, so the first pull
     * is allowed. Later pulls need a gap above 300000 ms.
     */
    private static boolean shouldPullNotification(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        return Math.abs(System.currentTimeMillis() - settings
                .getLong("last_pull_notification", -1)) > 300000;
    }

    /**
     * Same -1 default: the first registration is never throttled. Later ones need more than 5000
     * ms since the last recorded attempt.
     */
    private static boolean shouldRegisterAgain(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        return Math.abs(System.currentTimeMillis() - settings.getLong("last_reg_request", -1)) > 5000;
    }

    public static boolean isPushConnected(Context context) {
        return PushServiceClient.getInstance(context).isConnected();
    }

    /**
     * Requires a stored app id and a non-empty topic. A topic last subscribed more than 86400000
     * ms ago, or never (-1), is sent to the service. Otherwise the success result is reported
     * locally, with no request.
     */
    public static void subscribeTopic(Context context, String topicId, String payload) {
        if (!TextUtils.isEmpty(UserInfoManager.getInstance(context).getAppId()) && !TextUtils.isEmpty(topicId)) {
            if (Math.abs(System.currentTimeMillis() - getTopicTime(context, topicId)) > 86400000) {
                SubscribeRequest topicMessage = new SubscribeRequest();
                String randomId = IdGenerator.nextId();
                topicMessage.setId(randomId);
                topicMessage.setAppId(UserInfoManager.getInstance(context).getAppId());
                topicMessage.setTopic(topicId);
                topicMessage.setPackageName(context.getPackageName());
                topicMessage.setCategory(payload);
                Logger.debugWithFallback("cmd:" + MiPushCommand.COMMAND_SUBSCRIBE_TOPIC + ", " + randomId);
                PushServiceClient.getInstance(context).sendRequest(topicMessage, MessageType.Subscription, null);
            } else if (1 == CommandSender.getCallbackMode(context)) {
                PushMessageHandler.dispatchSubscribeResult(context, payload, 0L, null, topicId);
            } else {
                List<String> params = new ArrayList<>();
                params.add(topicId);
                CommandSender.sendCommandMessage(context,
                        CommandSender.createCommandMessage(MiPushCommand.COMMAND_SUBSCRIBE_TOPIC.value, params, 0L, null, null, null));
            }
        }
    }

    /**
     * Uses an empty reason string, while syncPendingCommands passes "init" for the other channels.
     */
    public static void uploadFcmToken(Context context) {
        PushServiceClient.getInstance(context).syncAssembleToken(null, TokenKey.UPLOAD_FCM_TOKEN,
                AssemblePushType.ASSEMBLE_PUSH_FCM, "");
    }

    public static long getTopicTime(Context context, String topic) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getLong("topic_" + topic, -1);
    }

    /**
     * Runs on a new raw thread, not on BackgroundExecutor or JobScheduler.
     */
    private static void startBackgroundTask() {
        new Thread(new DeviceIdTask()).start();
    }

    /**
     * Trackers and the online config are reset even when the app is not registered. The rest runs
     * only for a registered app: send the unregister request, drop all callbacks and registration
     * info, resume the service, reset the interval, then wipe local preferences.
     */
    public static void unregisterPush(Context context) {
        TrackerManager.reset(context);
        OnlineConfig.getInstance(context).reset();
        if (!UserInfoManager.getInstance(context).isRegistered()) {
            return;
        }
        UnregisterRequest unregisterMessage = new UnregisterRequest();
        unregisterMessage.setId(IdGenerator.nextId());
        unregisterMessage.setAppId(UserInfoManager.getInstance(context).getAppId());
        unregisterMessage.setRegId(UserInfoManager.getInstance(context).getRegId());
        unregisterMessage.setAppToken(UserInfoManager.getInstance(context).getAppToken());
        unregisterMessage.setPackageName(context.getPackageName());
        PushServiceClient.getInstance(context).sendUnregister(unregisterMessage);
        PushMessageHandler.clearPushCallbacks();
        PushMessageHandler.clearResultCallbacks();
        UserInfoManager.getInstance(context).clearRegInfo();
        resumePushService(context);
        resetRegisterInterval(context);
        clearPrefs(context);
    }

    /**
     * Period from online config, 86400 when the key is absent, passed with 5 to schedulePeriodic.
     * Reads appContext, so it must run after registerInternal.
     */
    private static void scheduleNextCheck() {
        int interval = OnlineConfig.getInstance(appContext).getInt(StatsKey.OcVersionCheckFrequency.getKey(),
                86400);
        JobScheduler.getInstance(appContext).schedulePeriodic(new StatsReportTask(appContext), interval, 5);
    }
}
