/*
 * Handles push intents that carry a bright-screen notification message by filling in the
 * message-specific steps of AbstractMessageHandler. matches selects the intent, and parseMessage
 * pulls out the MessageV3 extra. The Object-typed hooks cast to MessageV3 and forward to the typed
 * methods. Receipt is reported through MessageReporter with the message's package, device, task,
 * sequence, timestamp and delay. A repeated message only logs an error and is not reported again.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import app.push.data.MessageReporter;
import options.PushHandlerConfig;

import messaging.AbstractMessageHandler;

/**
 * 闪屏和亮屏通知处理类
 *
 */
public class BrightNotificationHandler extends AbstractMessageHandler {

    /**
     * 初始化
     */
    public BrightNotificationHandler(Context context, PushHandlerConfig options) {
        super(context, options);
    }

    /**
     * 是否满足闪屏和亮屏通知的处理条件
     */
    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i("AbstractMessageHandler", "start BrightNotificationHandler match");
        // Both the fixed MESSAGE action and the bright_notification_message type must match. An
        // intent with the right action but another type, such as schedule_notification, is left to
        // other handlers.
        return "com.meizu.flyme.push.intent.MESSAGE".equals(intent.getAction()) && "bright_notification_message".equals(getMessageType(intent));
    }

    @Override
    protected void onRepeatedMessage(Object messageObj) {
        // The cast holds only for objects produced by parseMessage; any other type throws
        // ClassCastException.
        MessageV3 messageV3 = (MessageV3) messageObj;
        logRepeatedMessage(messageV3);
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return getMessageFromIntent(intent);
    }

    @Override
    protected void reportMessage(Object messageObj) {
        MessageV3 messageV3 = (MessageV3) messageObj;
        reportPushEvent(messageV3);
    }

    /**
     * 获取 flag
     */
    @Override
    protected int getMessageFlag(Object messageObj) {
        MessageV3 messageV3 = (MessageV3) messageObj;
        return getFlag(messageV3);
    }

    @Override
    protected int getFlag(MessageV3 messageV3) {
        // Always 0, so getMessageFlag yields 0 for every bright-screen message.
        return 0;
    }

    /**
     * 单独处理闪屏通知，需要实现自己的上报方法
     */
    @Override
    protected void reportPushEvent(MessageV3 message) {
        MessageReporter.uploadReceivePushEvent(
                getContext(),
                message.getUploadDataPackageName(),
                message.getDeviceId(),
                message.getTaskId(),
                message.getSeqId(),
                message.getPushTimestamp(),
                message.getDelayedReportMillis()
        );
    }

    /**
     * 不重复上报事件
     */
    @Override
    protected void logRepeatedMessage(MessageV3 message) {
        DebugLogger.e("AbstractMessageHandler", "BrightNotificationHandler don't repeat upload receiver push event");
    }

    /**
     * 获取具体的 message 对象
     */
    @Override
    protected MessageV3 getMessageFromIntent(Intent intent) {
        // Returns null when the extra is absent. BrightNotificationScheduler reads the message
        // under the same key.
        return intent.getParcelableExtra("extra_app_push_bright_notification_message");
    }


    @Override
    public int getHandlerFlag() {
        // Fixed identifier for this handler, distinct from ScheduleNotificationHandler's 8192.
        return 524288;
    }
}
