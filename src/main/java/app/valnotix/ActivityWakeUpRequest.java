/*
 * Runs the initialization request for an activity. onPrepare captures a clip into cachedConfig.
 * doRequest reads the init state and, when initialization is still needed, builds parameters,
 * gathering values from worker tasks through a shared queue. It then sends them with unbounded
 * retries and stores the outcome. Otherwise it reloads stored stats config and releases the init
 * gate. setSourceProvider must be called before buildParams runs, because buildParams iterates the
 * provider list.
 */
package app.valnotix;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ActivityWakeUpRequest extends AbstractRequest {
    /**
     * Held weakly, so this request does not keep the activity reachable; it is passed to the
     * clipboard reader in onPrepare.
     */
    private final WeakReference<Activity> activityRef;
    private ProviderFactory sourceProvider;
    /**
     * Clip captured by onPrepare; when null, buildParams queries the clip on a worker thread
     * instead.
     */
    private ClipPayload cachedConfig;

    public ActivityWakeUpRequest(AppInitializer services, WeakReference<Activity> activityRef) {
        super(services, null);
        this.activityRef = activityRef;
    }

    /**
     * A null or type-0 clip falls back to the device's cached clip, or is returned as is when
     * nothing is cached. Any other clip replaces the cache and is returned.
     */
    final ClipPayload resolveConfig(ClipPayload config) {
        final boolean needsFallback = (config == null || config.getType() == 0);
        if (needsFallback) {
            ClipPayload cached = getDevice().getCachedClip();
            return cached != null ? cached : config;
        } else {
            getDevice().setCachedClip(config);
            return config;
        }
    }

    private void logOpId() {
        // Prefers the cached op id and otherwise asks prefs to generate one for the app key; the
        // value is only logged.
        String opId = TextUtils.isEmpty(getCache().getOpId()) ? getPrefs().generateOpId(getAppKey()) : getCache().getOpId();
        if (Logger.enabled) {
            Logger.debug("opid = %s", opId);
        }
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = Collections.synchronizedMap(new HashMap<String, Object>());

        params.put("", getRuntime().getAppContext());
        params.put("regh", getRuntime().getRegisterHash());
        params.put("", getRuntime().getActivity());
        params.put("", getRuntime().getAppKey());
        params.put("", getRuntime().getPbSignal());

        String appId = AppRuntime.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            params.put("", appId);
        }

        // Counts worker tasks whose result is still expected on rx; each execute adds one and each
        // polled result removes one.
        int async = 0;
        final LinkedBlockingQueue<RequestInfo> rx = new LinkedBlockingQueue<>();
        // With no clip from onPrepare, a ClipQueryTask fetches it in the background. Otherwise the
        // resolved clip is used directly, with HTML taking precedence over plain text.
        if (cachedConfig == null) {
            async += 1;
            getExecutor().execute(new ClipQueryTask(this, rx));
        } else {
            getClipboardReader().setDirty(false);

            final ClipPayload effective = resolveConfig(cachedConfig);

            if (effective.hasType(2)) {
                params.put("", effective.getHtml());
            } else if (effective.hasType(1)) {
                params.put("", effective.getText());
            } else {
                params.put("", null);
            }
        }
        async += 1;
        getExecutor().execute(new ChannelQueryTask(this, rx));
        // Ready providers run on the executor; the others are built inline. In both cases an entry
        // is added only when its key and value are both non-empty.
        for (RequestParams p : sourceProvider.getProviders()) {
            if (p.isReady()) {
                async += 1;
                getExecutor().execute(new SourceTask(this, rx, p));
            } else {
                RequestInfo sourceResult = p.buildInfo();
                if (!TextUtils.isEmpty(sourceResult.getKey()) && !TextUtils.isEmpty(sourceResult.getValue())) {
                    params.put(sourceResult.getKey(), sourceResult.getValue());
                }
            }
        }

        // Waits until each launched task has offered one result. A one-second poll timeout returns
        // null and does not decrement, and interrupts are ignored, so the loop keeps waiting.
        while (async > 0) {
            RequestInfo sourceResult = null;
            try {
                sourceResult = rx.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            if (sourceResult != null) {
                async -= 1;
                if (!TextUtils.isEmpty(sourceResult.getKey()) && !TextUtils.isEmpty(sourceResult.getValue())) {
                    params.put(sourceResult.getKey(), sourceResult.getValue());
                    if (Logger.enabled) {
                        Logger.debug(LogMessages.getting_data.getText(), sourceResult.getLabel());
                    }
                }
            }
        }

        return params;
    }

    private void onReset() {
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // Reads the clipboard through the reader only when clipboard use is enabled, the runtime
        // clip is missing or type 0, and the stored status says initialization must still run.
        boolean tryClipboard = AppRuntime.getInstance().isClipboardEnabled();
        ClipPayload clip = ClipPayload.fromClip(AppRuntime.getInstance().getClipData());

        final boolean needsClip = (clip == null || clip.getType() == 0);
        if (tryClipboard && needsClip) {
            System.currentTimeMillis();
            InitStatus status = getDevice().getInitStatus(AppRuntime.getInstance().getAppKey());
            if (status == InitStatus.NOT_INITIALIZED || status == InitStatus.FAILED || status == InitStatus.ERROR) {
                getClipboardReader().setActivityRef(activityRef);
                clip = getClipboardReader().getClip();
                System.currentTimeMillis();
            }
        }
        this.cachedConfig = clip;
    }

    @Override
    protected ErrorCode doRequest() {
        System.currentTimeMillis();
        // The gate's in-memory state wins; the status persisted for the app key is the fallback.
        InitStatus initStatus = getInitGate().getState();
        if (initStatus == null) {
            initStatus = getDevice().getInitStatus(getAppKey());
        }

        // A never-initialized install clears device state before its first request.
        if (initStatus == InitStatus.NOT_INITIALIZED) {
            getDevice().resetState();
        }

        boolean isInitSuccess = initStatus == InitStatus.SUCCESS || initStatus == InitStatus.FORBIDDEN;
        // Not initialized, failed and error trigger a new request; success and forbidden reuse
        // stored data; any other state, such as INITIALIZING, does nothing and still returns
        // success.
        if (initStatus == InitStatus.NOT_INITIALIZED || initStatus == InitStatus.FAILED || initStatus == InitStatus.ERROR) {
            getInitGate().setState(InitStatus.INITIALIZING);
            Map<String, Object> params = buildParams();
            Result protocolResult = getClient().request(params);

            // Retries until success, waiting 1, 2, 4, 8, 16, 32 seconds, then 60 on every later
            // try, because the doubled 64 exceeds the cap.
            int waitSeconds = 1;
            while (!protocolResult.isSuccess()) {
                try {
                    getInitGate().awaitResult(waitSeconds);
                } catch (InterruptedException ignored) {
                }
                // retry request
                protocolResult = getClient().request(params);
                waitSeconds = (waitSeconds * 2 > 60) ? 60 : (waitSeconds * 2);
            }

            ParsedValue parsed = protocolResult.getParsed();
            // Status 0 stores the install id and marks success; codes 1 and 15 become FORBIDDEN,
            // and any other code becomes ERROR. The message is saved in every case.
            if (parsed.getStatusCode() == 0) {
                getDevice().saveInstallId(parsed.getInstallId());
                getDevice().saveMessage(parsed.getMessage());
                getInitGate().setState(InitStatus.SUCCESS);
            } else {
                getDevice().saveMessage(parsed.getMessage());
                if (parsed.getStatusCode() == 1 || parsed.getStatusCode() == 15) {
                    getInitGate().setState(InitStatus.FORBIDDEN);
                } else {
                    getInitGate().setState(InitStatus.ERROR);
                }
            }
            // Clears the cached clip, releases the gate and persists the final state for the app
            // key, so a later run can take the isInitSuccess branch.
            getDevice().setCachedClip(null);
            getInitGate().markDone();
            getDevice().saveState(getAppKey(), getInitGate().getState());
            logOpId();
        } else if (isInitSuccess) {
            // Already initialized: loads stored stats config into the cache and reuses the status
            // without any network call.
            StatsConfig conf = getDevice().loadStatsConfig();
            getCache().setStatsConfig(conf);
            getInitGate().setState(initStatus);
            getInitGate().markDone();
            getClipboardReader().setDirty(false);
            logOpId();

            onReset();
        }

        System.currentTimeMillis();

        return ErrorCode.success();
    }

    protected String getTaskName() {
        throw new AbstractMethodError();
    }

    /**
     * Must be set before doRequest reaches buildParams, which dereferences it.
     */
    public void setSourceProvider(ProviderFactory sourceProvider) {
        this.sourceProvider = sourceProvider;
    }
}
