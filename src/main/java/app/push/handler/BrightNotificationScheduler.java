/*
 * Queues bright-screen notification intents while the device is locked and starts them as services
 * once the user unlocks. The constructor registers an ACTION_USER_PRESENT receiver on the
 * application context. addPendingIntent replaces the first queued intent whose message has the
 * same upload package name and appends the new one. On unlock, sendPendingIntents drains the queue
 * in order and mutes sound, lights and vibration on every intent except the last. Each intent then
 * goes to a background task that sleeps one second before calling startService.
 */
package app.push.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import executors.SinglePoolExecutor;

/**
 * 将亮屏通知缓存到解锁后再启动，每条延迟1秒发送，只有最后一条保留提醒。
 *
 */
public class BrightNotificationScheduler {

    private Context context;
    private BroadcastReceiver userPresentReceiver;
    /**
     * Created lazily by the first addPendingIntent; null means nothing has been queued yet.
     */
    private List<Intent> pendingIntents;

    public BrightNotificationScheduler(Context context) {
        this.context = context.getApplicationContext();
        registerUserPresentReceiver();
    }

    private void sendPendingIntents() {
        if (pendingIntents == null || pendingIntents.size() == 0) {
            return;
        }
        int totalSize = pendingIntents.size();
        int index = 0;
        Iterator itr = pendingIntents.iterator();
        Intent intent;
        while (itr.hasNext()) {
            intent = (Intent) itr.next();
            // 只有最后一条通知保留提醒
            if (index != totalSize - 1) {
                clearAlertFlags(intent); // 如果不是最后一条，不响铃，不亮灯，不震动
            }
            startServiceDelayed(intent);
            // Removing through the iterator empties the list as it goes. A later unlock with
            // nothing new queued then returns at the size check.
            itr.remove();
            index++;
        }
    }

    private void startServiceDelayed(final Intent intent) {
        SinglePoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each task waits one second inside the executor before starting its service.
                    // Failures from startService are caught and logged, not rethrown.
                    Thread.sleep(1*1000);
                    DebugLogger.d("BrightNotification", "start bright notification service " + intent);
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e("BrightNotification", "send bright notification error " + e.getMessage());
                }
            }
        });
    }

    private void clearAlertFlags(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra("extra_app_push_bright_notification_message");
        // Intents without the message extra, or whose message lacks either settings object, are
        // sent unchanged with their alerts intact.
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null) {
            return;
        }
        advanceSettingEx.setSoundTitle(null); // 不响铃
        advanceSetting.getNotifyType().setSound(false); // 不响铃
        advanceSetting.getNotifyType().setLights(false); // 不亮灯
        advanceSetting.getNotifyType().setVibrate(false); // 不震动
    }

    private void registerUserPresentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (userPresentReceiver == null) {
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!Intent.ACTION_USER_PRESENT.equalsIgnoreCase(intent.getAction())) {
                        return;
                    }
                    sendPendingIntents();
                }
            };
        }
        context.registerReceiver(userPresentReceiver, filter);
    }

    public void addPendingIntent(Intent intent, String packageName) {
        // A null intent or an empty package name is ignored and nothing is queued.
        if (intent == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        if (pendingIntents != null) {
            Iterator itr = pendingIntents.iterator();
            Intent tmp;
            while (itr.hasNext()) {
                tmp = (Intent) itr.next();
                MessageV3 messageV3 = tmp.getParcelableExtra("extra_app_push_bright_notification_message");
                if (messageV3 == null || messageV3.getUploadDataPackageName() == null) {
                    continue;
                }
                // The comparison ignores case. Only the first match is removed, and the loop
                // breaks right after, so iteration does not continue over the modified list.
                if (packageName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    pendingIntents.remove(tmp);
                    break;
                }
            }
        } else {
            pendingIntents = new ArrayList<Intent>();
        }
        // The new intent always goes to the end, so the latest notification is the one that keeps
        // its alerts when the queue is drained.
        pendingIntents.add(intent);
        DebugLogger.d("BrightNotification", "add bright notification intent, intent list: " + pendingIntents);
    }
}
