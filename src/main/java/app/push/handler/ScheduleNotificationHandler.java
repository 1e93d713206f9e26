/*
 * Handles push intents that carry a scheduled notification message through
 * AbstractMessageHandler's hooks. matches selects the intent by action and type, and parseMessage
 * reads the MessageV3 extra. The Object-typed hooks cast and forward to the typed methods. Unlike
 * BrightNotificationHandler, it passes the message to a MessageCallback and then calls
 * onMessageDelivered. Receipt is reported through MessageReporter, and repeats are only logged.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import app.push.data.MessageReporter;
import options.PushHandlerConfig;

import messaging.AbstractMessageHandler;

import notification.MessageCallback;

/**
 * 定时推消息的消息处理器
 *
 */
public class ScheduleNotificationHandler extends AbstractMessageHandler {
    /**
     * 初始化
     */
    public ScheduleNotificationHandler(Context context, PushHandlerConfig options) {
        super(context, options);
    }

    /**
     * 是否满足定时推消息的处理条件
     */
    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i("AbstractMessageHandler", "start ScheduleNotificationHandler match");
        // Under the shared MESSAGE action, only the schedule_notification type is accepted.
        return "com.meizu.flyme.push.intent.MESSAGE".equals(intent.getAction()) && "schedule_notification".equals(getMessageType(intent));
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
        // Always 0, so getMessageFlag yields 0 for every scheduled message.
        return 0;
    }

    /**
     * 将定时推消息交给回调处理
     */
    @Override
    protected void deliverToCallback(MessageV3 messageV3, MessageCallback callback) {
        // With a null callback the message is neither delivered nor passed to onMessageDelivered.
        // Otherwise the callback receives it first and onMessageDelivered runs after.
        if (callback != null) {
            callback.onMessage(messageV3);
            onMessageDelivered(messageV3);
        }
    }


    /**
     * 单独处理定时通知，需要实现自己的上报方法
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
        DebugLogger.e("AbstractMessageHandler", "ScheduleNotificationHandler don't repeat upload receiver push event");
    }

    /**
     * 获取具体的 message 对象
     */
    @Override
    protected MessageV3 getMessageFromIntent(Intent intent) {
        // Returns null when the extra is missing.
        return intent.getParcelableExtra("extra_app_push_schedule_notification_message");
    }


    @Override
    public int getHandlerFlag() {
        // Fixed identifier for this handler, distinct from BrightNotificationHandler's 524288.
        return 8192;
    }
}
