package app.valnotix;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [事件] 缓存类
 */
public class EventCache {

    /**
     * eventsFile collects new records, tempFile holds the batch in flight; records end with ';'
     * and fields are split by ','.
     */
    private final File eventsFile;
    private final File tempFile;
    private int pendingCount;

    /**
     * Creates a cache bound to internal storage using the app identifier.
     *
     * @param context application context for file storage
     * @param appId   application identifier used as the file name
     */
    public EventCache(Context context, String appId) {
        this.eventsFile = new File(context.getFilesDir(), appId);
        this.tempFile = new File(context.getFilesDir(), appId + ".t");
        // Counted from both files on disk, so an unsent batch stays pending after a restart.
        this.pendingCount = this.countEvents(this.eventsFile) + this.countEvents(this.tempFile);
    }

    private int countEvents(File file) {
        String content = FileUtils.readFile(file);
        int fromIndex = 0;

        int count;
        for (count = 0; (fromIndex = content.indexOf(";", fromIndex)) != -1; ++count) {
            ++fromIndex;
        }

        return count;
    }

    /**
     * Returns a character offset, not a count: just past the limit-th ';', or past the last one if
     * fewer exist. E.g. "a;b;c;" with limit 2 gives 4.
     */
    private int countEventsUpTo(String content, int limit) {
        int fromIndex = 0;
        int count = 0;

        int foundIndex;
        do {
            if ((foundIndex = content.indexOf(";", fromIndex)) == -1) {
                return fromIndex;
            }

            ++count;
            fromIndex = foundIndex + 1;
        } while (count < limit);

        return fromIndex;
    }

    private void appendToFile(String content) {
        FileUtils.writeFile(this.eventsFile, content, true);
    }

    /**
     * Fields go name, timestamp, value, encrypted params, each only if present; the last comma
     * becomes ';'. No fields gives an empty string.
     */
    private String serializeEvent(TrackEvent event) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(event.getName())) {
            builder.append(event.getName());
            builder.append(",");
        }

        if (event.getTimestamp() != null) {
            builder.append(event.getTimestamp());
            builder.append(",");
        }

        if (event.getValue() != null) {
            builder.append(event.getValue());
            builder.append(",");
        }

        if (event.getParams() != null && event.getParams().size() > 0) {
            try {
                JSONObject params = new JSONObject();
                for (Map.Entry<String, String> param : event.getParams().entrySet()) {
                    params.put(param.getKey(), param.getValue());
                }

                // Params become JSON, then pass through StringCipher; a JSONException drops just
                // this field.
                builder.append(StringCipher.encrypt(params.toString()));
                builder.append(",");
            } catch (JSONException e) {
            }
        }

        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
            builder.append(";");
        }

        return builder.toString();
    }

    /**
     * Clears both the primary and temporary cache files and resets the pending count.
     */
    public void clear() {
        this.eventsFile.delete();
        this.tempFile.delete();
        this.pendingCount = 0;
    }

    /**
     * Serializes the event and stores it on disk, updating the tracked count.
     *
     * @param event the event to persist
     */
    public void add(TrackEvent event) {
        this.appendToFile(this.serializeEvent(event));
        ++this.pendingCount;
    }

    /**
     * Checks whether the cache has no pending events.
     *
     * @return true if there is nothing queued
     */
    public boolean isEmpty() {
        // A negative count also reads as empty.
        return this.pendingCount <= 0;
    }

    /**
     * Reports whether the cache holds 100 or more pending events.
     *
     * @return true when the batching threshold is reached
     */
    public boolean isFull() {
        return this.pendingCount >= 100;
    }

    /**
     * Clears the temporary batch file once it has been sent.
     */
    public void dropFirstChunk() {
        // Counted before truncating, so pendingCount drops by exactly the sent batch.
        int staleCount = this.countEvents(this.tempFile);
        FileUtils.writeFile(this.tempFile, "", false);
        this.pendingCount -= staleCount;
    }

    /**
     * Reads the next batch of events, combining leftover temporary data with fresh entries.
     *
     * @return the concatenated event payload ready for upload
     */
    public String readBatch() {
        int previousCount = this.countEvents(this.tempFile);
        String previousChunk = FileUtils.readFile(this.tempFile);
        // A leftover batch of more than 50 is resent as is, with no new records added.
        if (previousCount > 50) {
            return previousChunk;
        } else {
            String remaining = FileUtils.readFile(this.eventsFile);
            // Tops the batch up to 100: e.g. 30 leftover takes up to 70 from eventsFile.
            int requiredEvents = 100 - previousCount;
            int idx = this.countEventsUpTo(remaining, requiredEvents);
            String merged = previousChunk + remaining.substring(0, idx);
            // tempFile is written before eventsFile is trimmed, so a crash between them duplicates
            // records rather than losing them.
            FileUtils.writeFile(this.tempFile, merged, false);
            FileUtils.writeFile(this.eventsFile, remaining.substring(idx), false);
            return merged;
        }
    }
}
