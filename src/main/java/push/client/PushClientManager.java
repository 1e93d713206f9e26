/*
 * Client-side singleton that initializes push settings and preferences, builds and dispatches
 * commands, and tracks requests awaiting a reply. Outgoing commands become send tasks through
 * commandParser and run on TaskExecutor; incoming intents are parsed into receive tasks the same
 * way. Requests expecting an answer are wrapped in a ClientTask stored under an increasing integer
 * id that is also set as the command's reqId, and notifyApp or notifyStatusChanged later removes
 * it by that id and fires its callbacks. initialize has to run first, since the token, alias and
 * tag methods read the context and preferences it sets.
 */
package push.client;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

import app.command.AppCommand;
import app.command.BaseAppCommand;
import app.command.InitCommand;
import app.command.OnLogCommand;

import app.push.CallbackTask;

import client.PushTask;
import client.ThreadHelper;

import push.callback.CommandListener;

import push.common.PushSdkContext;
import push.common.PreferenceStore;
import push.common.PushSettings;
import push.common.AppInfoUtils;
import push.common.PushLogger;
import push.common.PushPackageUtils;
import push.common.PushException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushClientManager {

    Context context;
    private boolean pushEnabled;
    private String alias;
    String token;
    /**
     * Push package version code, filled on the first getVersionCode call made with a context.
     */
    private Long versionCache;
    /**
     * Result of checkPushAvailable, computed once and reused.
     */
    private Boolean supportCache;
    private CommandFactory commandParser;
    PreferenceStore preferences;
    private boolean pendingRegistration;

    private long lastSyncTime = -1;

    private long lastAliasTime = -1;
    private long lastTagTime = -1;
    private long lastTokenTime = -1;
    private long lastRequestTime = -1;


    private int connectionStatus;
    /**
     * Tasks awaiting a reply, keyed by the numeric form of their reqId; the synchronized addTask
     * and takeTask guard it with this object's monitor.
     */
    private SparseArray<ClientTask> pendingTasks;
    private int nextTaskId = 0;
    private long lastRetryTime = -1;

    private PushClientManager() {
        pendingRegistration = true;
        pendingTasks = new SparseArray<>();
        commandParser = new DefaultCommandFactory();
    }

    private static volatile PushClientManager instance = null;

    /**
     * Returns the key as a string, so the third task stored gets key 2 and reqId "2"; the counter
     * only grows, so live ids stay distinct.
     */
    private synchronized String addTask(ClientTask task) {
        pendingTasks.put(nextTaskId, task);
        return Integer.toString(nextTaskId++);
    }

    /**
     * The id is set on the command before the completion runnable is built, so the sent command
     * carries the reqId that takeTask later matches.
     */
    private ClientTask createTask(AppCommand command, ResultCallback callback) {
        final ClientTask task = new ClientTask(command, callback);
        final String taskId = addTask(task);
        command.setReqId(taskId);
        task.setCompletion(new CommandRunnable(this, command, taskId));
        return task;
    }

    public static synchronized PushClientManager getInstance() {
        if (instance == null) {
            instance = new PushClientManager();
        }
        return instance;
    }

    /**
     * Allowed when there was no earlier attempt, when now is not after lastTime, or once
     * RETRY_INTERVAL has passed. With lastTime 10000: now 11000 fails since 11000 < 12000, now
     * 12500 passes.
     */
    private static boolean isRetryAllowed(long lastTime) {
        long now = SystemClock.elapsedRealtime();
        return lastTime == -1 || now <= lastTime || now >= lastTime + RETRY_INTERVAL;
    }

    private void saveTokenAsync(final String token) {
        TaskExecutor.execute(
                new TokenRunnable(this, token));
    }

    /**
     * Removes the task as it returns it, so each reply fires callbacks once; a null or non-numeric
     * reqId, or an id with no stored task, yields null.
     */
    final synchronized ClientTask takeTask(String reqId) {
        ClientTask task = null;
        if (reqId != null) {
            try {
                int id = Integer.parseInt(reqId);
                task = pendingTasks.get(id);
                pendingTasks.delete(id);
                return task;
            } catch (Exception e) {
                return null;
            }
        }
        return task;
    }

    final void postAsync(final String command) {
        ThreadHelper.post(new
                PostRunnable(this, command));
    }

    private static final long RETRY_INTERVAL = 2000; // 操作最短间隔为2秒


    private void clearAlias() {
        alias = null;
        preferences.remove("APP_ALIAS");
    }

    /**
     * True only when the push version code is at least 1230 and AppInfoUtils.isPushSupported
     * agrees; the first answer is cached for later calls.
     */
    private boolean checkPushAvailable() {
        if (supportCache == null) {
            supportCache = getVersionCode() >= 1230L
                    && AppInfoUtils.isPushSupported(context);
        }
        return supportCache;
    }

    public final void notifyStatusChanged(String refId, int status) {
        ClientTask task = takeTask(refId);
        if (task != null) {
            task.notifyResult(status);
        } else {
            PushLogger.logInfo("PushClientManager", "notifyStatusChanged token is null");
        }
    }


    /**
     * Pairs a command with up to two callbacks and the runnable that sends it: createTask sets
     * completion to a CommandRunnable, register adds a RegisterResultCallback as resultCallback,
     * and the caller's callback is kept as listener.
     */
    public static final class ClientTask {
        private BaseAppCommand command;
        private ResultCallback resultCallback;
        private ResultCallback listener;
        private Object[] resultArgs;
        private Runnable completion;

        public ClientTask(BaseAppCommand command, ResultCallback callback) {
            this.command = command;
            this.listener = callback;
        }

        /**
         * With no completion set, the task only logs an error instead of throwing.
         */
        public final void execute() {
            Runnable runnable = completion;
            if (runnable == null) {
                PushLogger.logError("PushClientManager", "task is null");
            } else {
                runnable.run();
            }
        }

        /**
         * Args are stored before any callback runs so a callback can read them through
         * getResultArgs; resultCallback runs before listener.
         */
        public final void notifyResult(int status, Object... args) {
            resultArgs = args;
            if (resultCallback != null) {
                resultCallback.onResult(status);
            }
            if (listener != null) {
                listener.onResult(status);
            }
        }

        // Setter
        public final void setCompletion(Runnable completion) {
            this.completion = completion;
        }

        public final void setResultCallback(ResultCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        // Getters
        public final Object[] getResultArgs() {
            return resultArgs;
        }
    }


    /**
     * Runs once: any later call returns immediately because context is already set, even if a
     * different Context is passed.
     */
    public final synchronized void initialize(Context context) {
        if (this.context != null) {
            return;
        }

        // sendCommand reads this context through getInstance for its error reports, so it is set
        // before the InitCommand is sent.
        this.context = PushSdkContext.getApplicationContext(context);

        // 判断是否应该启用PUSH功能
        pushEnabled = PushPackageUtils.isPushEnabled(context, context.getPackageName());

        PushSettings.getInstance().init(this.context);

        sendCommand(new InitCommand());

        preferences = new PreferenceStore();
        preferences.init(this.context, "com.vivo.push_preferences.appconfig_v1");

        // Loaded only after preferences exist, so getToken can fall back to the stored token.
        token = getToken();
        alias = preferences.getString("APP_ALIAS", null);
    }

    public final void handleIntent(Intent intent, CommandListener callback) {
        // Mirrors sendCommand: a missing command or receive task is logged and reported, not
        // thrown; otherwise the caller's listener is attached and the task runs on TaskExecutor.
        final PushCommand command = commandParser.createCommand(intent);
        Context ctx = PushClientManager.getInstance().context;
        if (command == null) {
            PushLogger.logError("PushClientManager", "sendCommand, null command!");
            if (ctx != null) {
                PushLogger.reportError(ctx, "[执行指令失败]指令空！");
            }
            return;
        }
        final CallbackTask task = commandParser.createReceiveTask(command);
        if (task == null) {
            PushLogger.logError("PushClientManager", "sendCommand, null command task! pushCommand = " + command);
            if (ctx != null) {
                PushLogger.reportError(ctx, "[执行指令失败]指令" + command + "任务空！");
            }
            return;
        }
        if (ctx != null && !(command instanceof OnLogCommand)) {
            PushLogger.reportInfo(ctx, "[接收指令]" + command);
        }
        task.setListener(callback);
        TaskExecutor.execute(task);
    }

    /**
     * Writes both memory and preferences, so getToken returns this value without a preference
     * lookup.
     */
    public final void setToken(String token) {
        this.token = token;
        preferences.putString("APP_TOKEN", token);
    }

    public final void notifyApp(String refNo, int status, Object... args) {
        ClientTask task = takeTask(refNo);
        if (task != null) {
            task.notifyResult(status, args);
        } else {
            PushLogger.logInfo("PushClientManager", "notifyApp token is null");
        }
    }

    /**
     * Results sent to the callback: 102 with no context, 0 when a token already exists, 1002 when
     * called again within RETRY_INTERVAL, 101 when push is enabled but unavailable.
     */
    public final void register(ResultCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onResult(102);
            }
            return;
        }

        token = getToken();
        if (!TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onResult(0);
            }
            return;
        }

        if (!isRetryAllowed(lastRequestTime)) {
            if (callback != null) {
                callback.onResult(1002);
            }
            return;
        } else {
            // Updated only when the attempt proceeds, so throttled calls do not push the next
            // allowed time further out.
            lastRequestTime = SystemClock.elapsedRealtime();
        }

        final String appId = context.getPackageName();

        if (context == null) {
            if (callback != null) {
                callback.onResult(102);
            }
            return;
        }

        final AppCommand command = new AppCommand(true, appId);
        command.fillClientInfo();
        command.clearHybridVersion();
        command.setCategory(100);

        // With push enabled the reply is awaited through a ClientTask whose RegisterResultCallback
        // runs before the caller's callback. Otherwise the same path is taken only when
        // resolveAppStatus returns 2; any other value sends the command untracked and reports 0 at
        // once.
        if (pushEnabled) {
            if (!checkPushAvailable()) {
                if (callback != null) {
                    callback.onResult(101);
                }
                return;
            }

            ClientTask task = createTask(command, callback);

            task.setResultCallback(
                    new RegisterResultCallback(this, task));

            task.execute();
        } else {
            if (command.resolveAppStatus(this.context) == 2) {
                ClientTask task = createTask(command, callback);
                task.setResultCallback(
                        new RegisterResultCallback(this, task));
                task.execute();
            } else {
                sendCommand(command);
                if (callback != null) {
                    callback.onResult(0);
                }
            }
        }
    }

    /**
     * A null command, or one with no send task, is logged and reported instead of thrown.
     */
    public final void sendCommand(PushCommand command) {
        Context ctx = PushClientManager.getInstance().context;
        if (command == null) {
            PushLogger.logError("PushClientManager", "sendCommand, null command!");
            if (ctx != null) {
                PushLogger.reportError(ctx, "[执行指令失败]指令空！");
            }
            return;
        }
        PushTask task = commandParser.createSendTask(command);
        if (task == null) {
            PushLogger.logError("PushClientManager", "sendCommand, null command task! pushCommand = " + command);
            if (ctx != null) {
                PushLogger.reportError(ctx, "[执行指令失败]指令" + command + "任务空！");
            }
            return;
        }
        PushLogger.logInfo("PushClientManager", "client--sendCommand, command = " + command);
        TaskExecutor.execute(task);
    }

    protected final void syncConfig() throws PushException {
        Context ctx = context;
        if (ctx != null) {
            AppInfoUtils.checkConfig(ctx);
        }
    }

    /**
     * Tags are stored as keys of a JSON object whose values are the time each was last set, so
     * setting an existing tag again only refreshes its time.
     */
    @SuppressWarnings("ConstantConditions")
    public final void setTags(List<String> tags) {
        try {
            if (tags.size() <= 0) return;

            String tagStr = preferences.getString("APP_TAGS", null);
            JSONObject jo = TextUtils.isEmpty(tagStr) ? new JSONObject()
                    : new JSONObject(tagStr);

            for (String tag : tags) {
                jo.put(tag, System.currentTimeMillis());
            }
            tagStr = jo.toString();
            if (TextUtils.isEmpty(tagStr)) {
                preferences.remove("APP_TAGS");
            } else {
                preferences.putString("APP_TAGS", tagStr);
            }
        } catch (JSONException e) {

            // Stored tags that cannot be parsed are discarded entirely rather than merged.
            e.printStackTrace();
            preferences.remove("APP_TAGS");
        }
    }

    /**
     * Removes keys from the same JSON object used by setTags; tags not present are ignored.
     */
    @SuppressWarnings("ConstantConditions")
    public final void deleteTags(List<String> tags) {
        try {
            if (tags.size() <= 0) return;

            String tagStr = preferences.getString("APP_TAGS", null);
            JSONObject jo =
                    TextUtils.isEmpty(tagStr) ? new JSONObject() : new JSONObject(tagStr);

            for (String tag : tags) {
                jo.remove(tag);
            }
            tagStr = jo.toString();
            if (TextUtils.isEmpty(tagStr)) {
                preferences.remove("APP_TAGS");
            } else {
                preferences.putString("APP_TAGS", tagStr);
            }
        } catch (JSONException e) {

            // As in setTags, unparseable stored tags are dropped entirely.
            e.printStackTrace();
            preferences.remove("APP_TAGS");
        }
    }

    public final void setAlias(String alias) {
        this.alias = alias;
        preferences.putString("APP_ALIAS", alias);
    }

    /**
     * Returns false without touching the cache when there is no context; otherwise it reuses the
     * value cached by checkPushAvailable.
     */
    public final boolean checkSupport() {
        Context ctx = context;
        if (ctx == null) {

            PushLogger.logInfo("PushClientManager", "support:context is null");

            return false;
        }

        supportCache = checkPushAvailable();
        return supportCache;
    }

    /**
     * Clears the alias from memory and preferences only when the current alias is in the given
     * list.
     */
    public final void removeAliasIfListed(List<String> aliases) {
        if (aliases.contains(alias)) {
            clearAlias();
        }
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Before initialize there are no preferences and the empty string is returned; afterwards the
     * stored value, possibly null, is returned. In both cases that value is handed to a
     * TokenRunnable on TaskExecutor.
     */
    public final String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        String tokenInPref = preferences != null ? preferences.getString("APP_TOKEN", null) : "";
        saveTokenAsync(tokenInPref);
        return tokenInPref;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isPendingRegistration() {
        return pendingRegistration;
    }

    public final void commitPreferences() {
        preferences.commit();
    }

    public final int getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * -1 is returned and not cached while context is null; once a context exists the first lookup
     * is kept for the manager's lifetime.
     */
    public final long getVersionCode() {
        if (context == null) {
            return -1;
        }
        if (versionCache == null) {
            versionCache = AppInfoUtils.getPushVersionCode(context);
        }
        return versionCache;
    }

}
