/*
 * Shows a notification received from the push app. The command is cast to OnNotifyArrivedCommand,
 * its notification text is checked against its security content by SecurityVerifier, and only then
 * is a system notification built from the NotifyMessage's title and content. Nothing is posted to
 * the listener.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.command.OnNotifyArrivedCommand;
import push.client.PushCommand;
import push.common.PushLogger;
import push.model.NotifyMessage;

/**
 * A notification arrived: once its security content matches the notification text, it is shown
 * under its notify id.
 */
final class NotifyArrivedTask extends CallbackTask {
    /**
     * Channel that every notification from this task goes to on API 26 and later.
     */
    static final String CHANNEL_ID = "push";

    NotifyArrivedTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnNotifyArrivedCommand command = (OnNotifyArrivedCommand) pushCommand;
        NotifyMessage notification = command.getNotification();
        // A null notification is dropped too, and is reported with the same mismatch message.
        if (notification == null
                || !SecurityVerifier.verify(context, command.getNotificationText(), command.getSecurityContent())) {
            PushLogger.reportError(context, "[notification] security content does not match, dropped");
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        // Notification channels exist only from API 26, so older builders are made without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true);
        // The long notify id is narrowed to int; a later notification whose id narrows to the same
        // int replaces the earlier one.
        manager.notify((int) notification.getNotifyId(), builder.build());
    }
}
