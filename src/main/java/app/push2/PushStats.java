/*
 * Records connection and push statistics as BindStats packets queued on the DotManager singleton,
 * and serializes the queued bundle for upload. Timed metrics work in pairs: markStart stores a
 * wall-clock start time under a key that packs a parent id into the high bits and a metric value
 * into the low 24 bits. reportTimingEnd looks that key up, reports the elapsed milliseconds and
 * removes the key. The ping round trip uses this pair through reportStatsIfDue and
 * reportDefaultTiming. Error reports map an exception to a code and a reason, and attach network
 * availability as 1 or 0 when a traffic monitor with a service exists.
 */
package app.push2;

import android.os.SystemClock;

import com.xiaomi.push.service.XMPushService;

import java.util.Hashtable;

import app.log.Logger;

public class PushStats {
    //统计上报
    private static final int pingStatsKey = ErrorCode.PING_RTT.getValue();
    // 记录各统计项的起始时间，key为 id << 24 | value
    static class StartTimes{
        /**
         * Shared by markStart and reportTimingEnd, both synchronized on the class; each key holds
         * one start, and a repeated markStart overwrites the earlier time.
         */
        static Hashtable<Integer,Long> startTimes = new Hashtable<Integer,Long>();
    }

    /**
     * Measured on the elapsed-realtime clock, unlike the wall-clock start times, so the two-hour
     * window does not move when system time changes.
     */
    private static long lastPingTime = 0;

    /**
     * 取出待上报的{@link ConnectionInfo}并序列化为字节数组.
     * @return 序列化后的字节数组，没有数据时返回null
     */
    public static byte[] collectStatsBytes() {
        ConnectionInfo collectStatsInfo = DotManager.getInstance().takeBundle();
        if (collectStatsInfo == null){
            return null;
        }
        return NotificationFlags.serialize(collectStatsInfo);

    }
    // 首次调用或距上次超过2小时时，重新记录ping的起始时间
    public static void reportStatsIfDue() {
        // 7200000 ms is two hours. Once reportDefaultTiming has removed the key, further ends
        // inside the window find no start and log that the key is missing.
        if (lastPingTime == 0 || (SystemClock.elapsedRealtime() - lastPingTime > 7200000L)){
            lastPingTime = SystemClock.elapsedRealtime();
            markStart(0, pingStatsKey);
        }
    }
    public static void reportChannelCounter(int value){
        BindStats dotPacket = DotManager.getInstance().newDotPacket();
        dotPacket.setResultCode(ErrorCode.CHANNEL_STATS_COUNTER.getValue());
        dotPacket.setValue(value);
        DotManager.getInstance().addPacket(dotPacket);
    }

    /**
     * 统计指标 key描述所属模块+场景描述
     * */
    public static synchronized void markStart(int id, int value) {
        // value must stay below 0xFFFFFF to fit the low 24 bits; id 1 with value 5 gives 16777216
        // | 5 = 16777221.
        if (value < 0x00FFFFFF) {
            StartTimes.startTimes.put(id << 24 | value ,System.currentTimeMillis());
        } else {
            Logger.errorLog("stats key should less than 16777215");
        }
    }

    public static void reportEvent(int type, int id, int duration, String description,
                                   int value){
        BindStats bindStats = DotManager.getInstance().newDotPacket();
        // The cast keeps only the low 8 bits, so a type of 200 is stored as -56.
        bindStats.setType((byte)type);
        bindStats.setResultCode(id);
        bindStats.setDuration(duration);
        bindStats.setDescription(description);
        bindStats.setValue(value);
        DotManager.getInstance().addPacket(bindStats);
    }
    public static void dispatchToService(XMPushService pushService,
                                              com.xiaomi.push.service.ChannelManager.ClientLogin pushServiceConfig){
        BindStatsTask bindStatsTask = new BindStatsTask(pushService,pushServiceConfig);
        bindStatsTask.register();
    }

    public static synchronized void reportTimingEnd(int parent, int id, String description, int value) {
        long end = System.currentTimeMillis();
        if (StartTimes.startTimes.containsKey(parent << 24 | id)) {
            BindStats bindStats = DotManager.getInstance().newDotPacket();
            bindStats.setResultCode(id);
            // Elapsed wall-clock milliseconds, narrowed to int.
            int duration = (int)(end - StartTimes.startTimes.get(parent << 24 | id));
            bindStats.setDuration(duration);
            bindStats.setDescription(description);
            // A value of -1 or lower means none is set; reportDefaultTiming passes -1.
            if(value > -1){
                bindStats.setValue(value);
            }
            DotManager.getInstance().addPacket(bindStats);
            StartTimes.startTimes.remove(parent << 24 | id);
        } else {
            Logger.errorLog("stats key not found");
        }
    }
    public static void reportGslbResult(String gslbServer, int result, Exception e) {
        //统计是否出现网络问题
        BindStats bindStats = DotManager.getInstance().newDotPacket();
        // Network availability is attached before the result branch, so both success and error
        // packets carry it when it is known.
        if (DotManager.getTrafficMonitor() != null && DotManager.getTrafficMonitor().service != null) {
            boolean isNetAvail = HttpUtils.isNetworkAvailable(DotManager.getTrafficMonitor().service);
            bindStats.setValue(isNetAvail ? 1: 0);
        }
        // A positive result counts as success and is reported as the duration; zero or a negative
        // result takes the error path and maps the exception.
        if (result > 0){
            bindStats.setResultCode(ErrorCode.GSLB_REQUEST_SUCCESS.getValue());
            bindStats.setDescription(gslbServer);
            bindStats.setDuration(result);
            DotManager.getInstance().addPacket(bindStats);
        }
        else{
            // A NullPointerException raised while mapping the error or filling the packet drops
            // the report without logging.
            try {
                ExceptionMapper.ErrorInfo errorInfo = ExceptionMapper.mapGslbError(e);
                bindStats.setResultCode(errorInfo.code.getValue());
                bindStats.setReason(errorInfo.description);
                bindStats.setDescription(gslbServer);
                DotManager.getInstance().addPacket(bindStats);
            } catch (NullPointerException nullPointerException) {
            }
        }
    }

    public static void reportException(String tcpUrl, Exception e){
        // Same shape as the GSLB error path, but using the connection error mapping with the TCP
        // URL as description; a NullPointerException likewise drops the report.
        try {
            //映射异常原因和统计指标
            ExceptionMapper.ErrorInfo connectionError = ExceptionMapper.mapConnectionError(e);
            BindStats bindStats = DotManager.getInstance().newDotPacket();
            bindStats.setResultCode(connectionError.code.getValue());
            bindStats.setReason(connectionError.description);
            bindStats.setDescription(tcpUrl);
            if (DotManager.getTrafficMonitor() != null && DotManager.getTrafficMonitor().service != null) {
                boolean isNetAvail = HttpUtils.isNetworkAvailable(DotManager.getTrafficMonitor().service);
                bindStats.setValue(isNetAvail ? 1: 0);
            }
            DotManager.getInstance().addPacket(bindStats);
        } catch (NullPointerException nullPointerException) {
        }
    }
    public static void reportDefaultTiming(){
        reportTimingEnd(0,pingStatsKey,null, -1);
    }
    //通道Failure只保存异常，不保存结束
    public static void reportFailure(String description,Exception e){
        try{
            // Uses the channel error mapping; no start time is read or removed, so pending timings
            // stay in the table.
            ExceptionMapper.ErrorInfo channelError = ExceptionMapper.mapChannelError(e);
            BindStats bindStats = DotManager.getInstance().newDotPacket();
            bindStats.setResultCode(channelError.code.getValue());
            bindStats.setReason(channelError.description);
            bindStats.setDescription(description);
            if (DotManager.getTrafficMonitor() != null && DotManager.getTrafficMonitor().service != null) {
                boolean isNetAvail = HttpUtils.isNetworkAvailable(DotManager.getTrafficMonitor().service);
                bindStats.setValue(isNetAvail ? 1: 0);
            }
            DotManager.getInstance().addPacket(bindStats);
        } catch (NullPointerException nullPointerException) {
        }
    }
}
