package app.push.data;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import net.HttpClient;
import scheduler.ScheduledExecutorProvider;

/**
 * Sends the receipts of push messages to the report server (route "receipt" of net.HttpClient).
 */
public class MessageReporter {

    /**
     * Uploads, after delayedReportMillis and off the caller's thread, that the message of taskId
     * and seqId pushed at pushTimestamp was received on deviceId for packageName.
     */
    public static void uploadReceivePushEvent(final Context context, String packageName, String deviceId,
            String taskId, String seqId, long pushTimestamp, long delayedReportMillis) {
        final JSONObject receipt = new JSONObject();
        try {
            receipt.put("event", "receive")
                    .put("packageName", packageName)
                    .put("deviceId", deviceId)
                    .put("taskId", taskId)
                    .put("seqId", seqId)
                    .put("pushTimestamp", pushTimestamp)
                    .put("receiveTimestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ScheduledExecutorProvider.getExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                int code = HttpClient.getClient(context).request("POST", "receipt", receipt.toString());
                DebugLogger.i("MessageReporter", "receipt of task " + receipt.optString("taskId") + ": " + code);
            }
        }, Math.max(0, delayedReportMillis), TimeUnit.MILLISECONDS);
    }
}
