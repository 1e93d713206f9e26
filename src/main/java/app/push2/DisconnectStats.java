/*
 * A plain data holder for one socket disconnection: where and why the connection dropped, the
 * network before and after reconnecting, the ping interval, and the disconnect and reconnect
 * times. It has no logic beyond its getters, setters and toString.
 */
package app.push2;

/**
 * socket断开状态统计
 */
public class DisconnectStats {

    /**
     * Stored and returned exactly as set; nothing in this class increments or checks it.
     */
    private int count;
    private String host;//断开连接的host
    private int netState;//断开连接的网络状态
    /**
     * A raw code whose meaning is decided by the callers that set it.
     */
    private int reason;
    private long pingInterval;//客户端发送ping消息的间隔
    private int netType;//网络类型
    /**
     * Kept as given, with no format check; it may be null.
     */
    private String wifiDigest;
    private int connectedNetType;//重连之后，网络类型
    private long duration;//停留在这个状态的时长
    private long disconnectionTime;//断开连接时的时间
    private long reconnectionTime;//恢复连接时的时间
    /**
     * Kept as given; it is read only through getXmsfVc and toString.
     */
    private int xmsfVc;
    private int androidVc;

    public String getWifiDigest() {
        return wifiDigest;
    }

    public int getCount() {
        return count;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    public String getHost() {
        return host;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval;
    }

    public int getNetState() {
        return netState;
    }

    public long getDuration() {
        return duration;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWifiDigest(String wifiDigest) {
        this.wifiDigest = wifiDigest;
    }

    public long getDisconnectionTime() {
        return disconnectionTime;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setDisconnectionTime(long disconnectionTime) {
        this.disconnectionTime = disconnectionTime;
    }

    public long getReconnectionTime() {
        return reconnectionTime;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setXmsfVc(int xmsfVc) {
        this.xmsfVc = xmsfVc;
    }

    public int getConnectedNetType() {
        return connectedNetType;
    }

    public void setReconnectionTime(long reconnectionTime) {
        this.reconnectionTime = reconnectionTime;
    }

    public void setConnectedNetType(int connectedNetType) {
        this.connectedNetType = connectedNetType;
    }

    public int getXmsfVc() {
        return xmsfVc;
    }

    public void setAndroidVc(int androidVc) {
        this.androidVc = androidVc;
    }

    public int getAndroidVc() {
        return androidVc;
    }

    @Override
    public String toString() {
        // Labels the output DisconnectStatsModel rather than the class name and quotes host and
        // wifiDigest; null strings print as null.
        return "DisconnectStatsModel{count=" + this.count + ", host='" + this.host + '\'' + ", netState=" + this.netState + ", reason=" + this.reason + ", pingInterval=" + this.pingInterval + ", netType=" + this.netType + ", wifiDigest='" + this.wifiDigest + '\'' + ", connectedNetType=" + this.connectedNetType + ", duration=" + this.duration + ", disconnectionTime=" + this.disconnectionTime + ", reconnectionTime=" + this.reconnectionTime + ", xmsfVc=" + this.xmsfVc + ", androidVc=" + this.androidVc + '}';
    }
}
