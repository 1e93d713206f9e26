/*
 * Keeps the SDK's saved state in one private SharedPreferences file per app key. The file is
 * looked up again on each call, so a change of app key switches files. Writes go through apply, so
 * other reads in the process see them at once while the disk write happens later.
 */
package app.valnotix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's saved state, per app key, in SharedPreferences: init status, install id, message,
 * cached clip, op id and last send time. It also holds the shared {@link StatsConfig}.
 */
public class PrefsStore {
    private final StatsConfig statsConfig;

    PrefsStore(StatsConfig statsConfig) {
        this.statsConfig = statsConfig;
    }

    /**
     * AppRuntime must already hold its context and app key; app key "k" gives the file
     * "valnotix_k".
     */
    private SharedPreferences prefs() {
        Context context = AppRuntime.getInstance().getAppContext();
        return context.getSharedPreferences("valnotix_" + AppRuntime.getInstance().getAppKey(), Context.MODE_PRIVATE);
    }

    /**
     * Never null: an unknown key gives NOT_INITIALIZED.
     */
    public InitStatus getInitStatus(String key) {
        String saved = prefs().getString("status_" + key, null);
        // valueOf throws IllegalArgumentException when the saved name matches no InitStatus
        // constant.
        return saved == null ? InitStatus.NOT_INITIALIZED : InitStatus.valueOf(saved);
    }

    public void saveState(String key, InitStatus status) {
        prefs().edit().putString("status_" + key, status.name()).apply();
    }

    /**
     * Drops what an earlier install left: id, message and cached clip.
     */
    public void resetState() {
        // The status keys, op id and last send time are kept.
        prefs().edit().remove("id").remove("msg").remove("clip_t").remove("clip_h").apply();
    }

    public void saveInstallId(String id) {
        prefs().edit().putString("id", id).apply();
        // Updates the shared instance in place, so its holders see the new id without reloading.
        statsConfig.setId(id);
    }

    public void saveMessage(String message) {
        prefs().edit().putString("msg", message).apply();
    }

    public String getErrorMessage() {
        return prefs().getString("msg", null);
    }

    public StatsConfig loadStatsConfig() {
        // A new instance, not the shared one; setStatsConfig copies its id into the shared one.
        StatsConfig config = new StatsConfig();
        config.setId(prefs().getString("id", null));
        return config;
    }

    public void setStatsConfig(StatsConfig config) {
        statsConfig.setId(config.getId());
    }

    public ClipPayload getCachedClip() {
        SharedPreferences prefs = prefs();
        // A clip counts as cached when either part was stored; the missing part comes back null.
        if (!prefs.contains("clip_t") && !prefs.contains("clip_h")) {
            return null;
        }
        return new ClipPayload(prefs.getString("clip_t", null), prefs.getString("clip_h", null));
    }

    public void setCachedClip(ClipPayload clip) {
        // The old parts are removed first, so a null clip clears the cache.
        SharedPreferences.Editor editor = prefs().edit().remove("clip_t").remove("clip_h");
        if (clip != null) {
            editor.putString("clip_t", clip.getText()).putString("clip_h", clip.getHtml());
        }
        editor.apply();
    }

    public String getOpId() {
        return prefs().getString("opid", null);
    }

    public String generateOpId(String key) {
        // Key "reg" gives "reg-" plus a random UUID, which replaces the saved op id.
        String opId = key + "-" + UUID.randomUUID();
        prefs().edit().putString("opid", opId).apply();
        return opId;
    }

    public long getLastTime() {
        // 0 until a send time has been saved.
        return prefs().getLong("last_time", 0);
    }

    public void saveLastTime(long time) {
        prefs().edit().putLong("last_time", time).apply();
    }
}
