/*
 * Routes incoming wake messages and intents to one of four message handlers keyed by HandlerType,
 * held in a process-wide singleton. handleMessage validates its inputs, records the push type and
 * queues a MessageTask with zero delay on a JobScheduler, handing it this router. init stores the
 * app id, alias, push type and stats listener, which are read later through the getters.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 按消息类型将推送消息分发给对应的处理器，全局单例
 */
public final class PushHandlerRouter {
    private int pushType;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed router.
     */
    private static volatile PushHandlerRouter instance = null;

    private HashMap<HandlerType, MessageHandler> handlers = new HashMap<HandlerType, MessageHandler>();
    private StatsReportListener statsListener;
    private String appId;
    private String appAlias;
    /**
     * Context from the first getInstance call; later calls with other contexts do not replace it.
     */
    private Context context;

    private PushHandlerRouter(Context context) {
        //初始化
        this.context = context;
        //注册各类型的消息处理器
        handlers.put(HandlerType.SERVICE_ACTION, new ServiceActionHandler());
        handlers.put(HandlerType.SERVICE_COMPONENT, new ServiceComponentHandler());
        handlers.put(HandlerType.ACTIVITY, new ActivityHandler());
        handlers.put(HandlerType.PROVIDER, new ProviderHandler());
    }

    public static PushHandlerRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (PushHandlerRouter.class) {
                if (instance == null) {
                    // The context argument is used only here, when the router is first created.
                    instance = new PushHandlerRouter(context);
                }
            }
        }
        return instance;
    }

    final void dispatchHandler(HandlerType handlerType, Context context, WakeMessage message) {
        // Lookups resolve only the four types registered in the constructor.
        handlers.get(handlerType).dispatch(context, message);
    }

    public static boolean checkPackageName(Context context) {
        return com.xiaomi.push.service.PushUtils.isSystemPushPackage(context, context.getPackageName());
    }

    public int getPushType() {
        return pushType;
    }

    public String getAppId() {
        return appId;
    }

    public StatsReportListener getStatsListener() {
        return statsListener;
    }

    /**
     * 参数不完整时上报错误，否则异步处理该消息
     */
    public void handleMessage(Context context,String messageId, int pushType, String appId, String extras) {
        if (context == null || TextUtils.isEmpty(messageId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(extras)){
            // messageId + "" turns a null id into the text "null"; 1008 is the same code that
            // dispatchIntent reports for a null type.
            AwakeReporter.reportAwake(context,messageId + "", 1008,"A receive a incorrect message");
            return;
        }
        setPushType(pushType);
        // Scheduling uses the stored context, while the task carries the caller's context; the
        // message itself is processed by the task rather than in this call.
        JobScheduler.getInstance(this.context).postDelayed(new MessageTask(this,messageId,context,appId,extras), 0);
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void init(String appId, String appAlias, int pushType, StatsReportListener statsListener) {
        setAppId(appId);
        setAppAlias(appAlias);
        setPushType(pushType);
        setStatsListener(statsListener);
    }

    public void dispatchIntent(HandlerType type, Context context, Intent intent, String messageId) {
        if (type != null) {
            handlers.get(type).dispatchIntent(context, intent, messageId);
        } else{
            AwakeReporter.reportAwake(context,"null", 1008,"A receive a incorrect message with empty type");
        }
    }


    public void setStatsListener(StatsReportListener statsListener) {
        this.statsListener = statsListener;
    }

    public String getAppAlias() {
        return appAlias;
    }

    public void setAppAlias(String appAlias) {
        this.appAlias = appAlias;
    }

}
