package app.push2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import push.ClientUploadDataItem;
import push.common.PreferenceStore;

/**
 * The stats collected for upload (storage, Wi-Fi, activity times), kept as one JSON array under
 * {@link #key} in the "mipush_stats" preferences until sent. UploadTask makes one per upload:
 * UploadJobTask sends its payload through TinyDataManager (a registered uploader, else the default
 * delivery), then DeleteTimeTask drops the collection. Items are added on the JobScheduler's
 * thread, where those jobs run, so none comes in between the two and is lost.
 */
class UploadManager {
    static final String PREFS_NAME = "mipush_stats";
    private static final String COLLECTED = "collected";

    private final Context context;
    final PreferenceStore handler = new PreferenceStore();
    final String key = COLLECTED;
    final DataUploader uploader;
    /** The collection as one client-upload item; null when nothing was collected. */
    final ClientUploadDataItem payload;

    UploadManager(final Context context) {
        this.context = context;
        this.handler.init(context, PREFS_NAME);
        this.uploader = item -> TinyDataManager.getInstance(context).uploadItem(item, context.getPackageName());
        String collected = handler.getString(key, null);
        this.payload = collected == null ? null : new ClientUploadDataItem().setCategory("data_collection")
                .setName("stats").setData(collected).setChannel("push_sdk_channel").setFromSdk(true)
                .setSourcePackage(context.getPackageName()).setTimestamp(System.currentTimeMillis());
    }

    /** Records the current time under the name, e.g. "upload_time". */
    void saveTimestamp(String name) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(name, System.currentTimeMillis()).apply();
    }

    /**
     * Adds the item to the collection as {"type", "collectedAt", "content"}, on the JobScheduler's
     * thread.
     */
    static void collect(final Context context, final DataCollectionItem item) {
        JobScheduler.getInstance(context).postDelayed(() -> {
            PreferenceStore store = new PreferenceStore();
            store.init(context, PREFS_NAME);
            try {
                JSONArray items = new JSONArray(store.getString(COLLECTED, "[]"));
                items.put(new JSONObject().put("type", item.collectionType.getValue())
                        .put("collectedAt", item.collectedAt).put("content", item.content));
                store.putString(COLLECTED, items.toString());
            } catch (JSONException e) {
                Logger.error(e);
            }
        }, 0);
    }
}
