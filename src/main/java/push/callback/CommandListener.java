package push.callback;

import android.content.Context;

import java.util.List;

import push.model.NotifyMessage;
import push.model.PushMessage;

/**
 * The app's listener for the results the push app sends back; called on the main thread. The
 * code is the result's status (0 = success), reqId the request id it answers.
 */
public interface CommandListener {
    /** Tags set: the ones set and the ones that failed. */
    void onSetTags(Context context, int code, List<String> tags, List<String> failedTags, String reqId);

    /** Aliases set: the ones set and the ones that failed. */
    void onSetAlias(Context context, int code, List<String> aliases, List<String> failedAliases, String reqId);

    /** Tags deleted: the ones deleted and the ones that failed. */
    void onDelTags(Context context, int code, List<String> tags, List<String> failedTags, String reqId);

    /** Aliases deleted: the ones deleted and the ones that failed. */
    void onDelAlias(Context context, int code, List<String> aliases, List<String> failedAliases, String reqId);

    /** The tags the push app holds for this app. */
    void onListTags(Context context, int code, List<String> tags, String reqId);

    /** A bind (register) result with the token the push app issued. */
    void onBind(Context context, int code, String token, String reqId);

    /** An unbind result. */
    void onUnBind(Context context, int code, String reqId);

    /** A pass-through message for the app, its security content checked. */
    void onMessage(Context context, PushMessage message);

    /** The user clicked a notification of the app. */
    void onNotificationClicked(Context context, NotifyMessage notification);

    /** A publish result. */
    void onPublish(Context context, int code, String reqId);

    /** The push app asks to change the app's push service and receiver status (-1: unchanged). */
    void onPushStatusChanged(Context context, int serviceStatus, int receiverStatus);

    /** A message was withdrawn; its notification, if shown, is already cancelled. */
    void onUndoMessage(Context context, String msgId);

    /** The push app's dispatch environment and area. */
    void onDispatchConfig(Context context, int environment, int area);
}
