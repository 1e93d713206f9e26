package app.push2;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import app.log.Logger;

/**
 * Sums how long the network and the push channel were up, in elapsedRealtime milliseconds, and
 * reports them as BindStats. It also keeps the first close error of each connection attempt.
 */
public class ChannelTrafficMonitor
  implements ConnectionListener
{
  ConnectionState connection;
  private String connectionPoint;
  private int errorCode;
  private Exception lastError;
  private long lastRxBytes = 0L;
  private long lastTxBytes = 0L;
  XMPushService service;
  /**
   * A start time of 0 means that timer is not running. Durations are millisecond totals since the
   * last upload.
   */
  private long netStartTime = 0L;
  private long netDuration = 0L;
  private long channelConnectedTime = 0L;
  private long channelDuration = 0L;

  ChannelTrafficMonitor(XMPushService paramXMPushService)
  {
    this.service = paramXMPushService;
    this.connectionPoint = "";
    resetTimers();
    int i = android.os.Process.myUid();
    try
    {
      long l2 = TrafficStats.getUidRxBytes(i);
      long l1 = TrafficStats.getUidTxBytes(i);
      this.lastRxBytes = l2;
      this.lastTxBytes = l1;
    }
    catch (Exception localException)
    {
      Logger.debug("Failed to obtain traffic data during initialization: " + localException);
      // -1 marks the traffic counters as unavailable for the next delta log.
      this.lastRxBytes = -1L;
      this.lastTxBytes = -1L;
    }
  }

  /**
   * Zeroes the totals and restarts each timer only if its state is up now, so down time is never
   * counted.
   */
  private void resetTimers()
  {
    this.netDuration = 0L;
    this.channelDuration = 0L;
    this.netStartTime = 0L;
    this.channelConnectedTime = 0L;
    long l = SystemClock.elapsedRealtime();
    if (HttpUtils.hasNetwork(this.service))
      this.netStartTime = l;
    if (this.service.isConnected())
      this.channelConnectedTime = l;
  }

  private synchronized void uploadStats()
  {
    Logger.traceDebug("stat connpt = " + this.connectionPoint + " netDuration = " + this.netDuration + " ChannelDuration = " + this.channelDuration + " channelConnectedTime = " + this.channelConnectedTime);
    BindStats localBindStats = new BindStats();
    localBindStats.type = 0;
    localBindStats.setId(ErrorCode.CHANNEL_ONLINE_RATE.getValue());
    localBindStats.setConnectionPoint(this.connectionPoint);
    // Durations are truncated to whole seconds; for example, 95,400 ms is sent as 95.
    localBindStats.setTimestamp((int)(System.currentTimeMillis() / 1000L));
    localBindStats.setNetDuration((int)(this.netDuration / 1000L));
    localBindStats.setChannelDuration((int)(this.channelDuration / 1000L));
    DotManager.getInstance().addPacket(localBindStats);
    resetTimers();
  }

  Exception getLastError()
  {
    return this.lastError;
  }

  @Override
  public void onClosed(ConnectionState paramConnectionState, int paramInt, Exception paramException)
  {
    // Keeps only the first error after onConnecting; later closes don't overwrite it.
    if ((this.errorCode == 0) && (this.lastError == null))
    {
      this.errorCode = paramInt;
      this.lastError = paramException;
      PushStats.reportFailure(paramConnectionState.getHost(), paramException);
    }
    // For code 22, channel time runs to the close time plus half the base reconnect delay, and a
    // negative span counts as 0. Example: connected at 10,000, closed at 70,000, base delay 4,000
    // adds 62,000 ms. Clearing the start time stops updateDuration from adding the span again.
    if ((paramInt == 22) && (this.channelConnectedTime != 0L))
    {
      long l1 = paramConnectionState.getClosedTime() - this.channelConnectedTime;
      long l2 = l1;
      if (l1 < 0L)
        l2 = 0L;
      this.channelDuration += l2 + ReconnectPolicy.getBaseDelayMs() / 2;
      this.channelConnectedTime = 0L;
    }
    updateDuration();
    int i = android.os.Process.myUid();
    long rxBytes = -1L;
    long txBytes;
    try
    {
      long l = TrafficStats.getUidRxBytes(i);
      txBytes = TrafficStats.getUidTxBytes(i);
      rxBytes = l;
    }
    catch (Exception localException)
    {
      Logger.debug("Failed to obtain traffic data: " + localException);
      txBytes = -1L;
    }
    Logger.traceDebug("Stats rx=" + (rxBytes - this.lastRxBytes) + ", tx=" + (txBytes - this.lastTxBytes));
    this.lastRxBytes = rxBytes;
    this.lastTxBytes = txBytes;
  }

  @Override
  public void onConnectFailed(ConnectionState paramConnectionState, Exception paramException)
  {
    int i = HttpUtils.isNetworkAvailable(this.service) ? 1 : 0;
    PushStats.reportEvent(0, ErrorCode.CHANNEL_CON_FAIL.getValue(), 1, paramConnectionState.getHost(), i);
    updateDuration();
  }

  @Override
  public void onConnected(ConnectionState paramConnectionState)
  {
    updateDuration();
    this.channelConnectedTime = SystemClock.elapsedRealtime();
    PushStats.reportTimingEnd(0, ErrorCode.CONN_SUCCESS.getValue(), paramConnectionState.getHost(), paramConnectionState.getReconnectCount());
  }

  @Override
  public void onConnecting(ConnectionState paramConnectionState)
  {
    // Clears the kept error so onClosed records the first error of this new attempt.
    this.errorCode = 0;
    this.lastError = null;
    this.connection = paramConnectionState;
    this.connectionPoint = HttpUtils.getNetworkDescriptor(this.service);
    PushStats.markStart(0, ErrorCode.CONN_SUCCESS.getValue());
  }

  public synchronized void updateDuration()
  {
    XMPushService localXMPushService = this.service;
    if (localXMPushService == null)
      return;
    String str = HttpUtils.getNetworkDescriptor(localXMPushService);
    boolean bool = HttpUtils.isNetworkAvailable(this.service);
    long l = SystemClock.elapsedRealtime();
    // Closes both running intervals before the upload decision, so totals include time up to now.
    if (this.netStartTime > 0L)
    {
      this.netDuration += l - this.netStartTime;
      this.netStartTime = 0L;
    }
    if (this.channelConnectedTime != 0L)
    {
      this.channelDuration += l - this.channelConnectedTime;
      this.channelConnectedTime = 0L;
    }
    // Timers restart only while the network is available, so offline time is never counted.
    if (bool)
    {
      // upload when the connection point changed after 30 s of network time, or after 90 min
      if (((!TextUtils.equals(this.connectionPoint, str)) && (this.netDuration > 30000L)) || (this.netDuration > 5400000L))
        uploadStats();
      // Updated after the upload, so the upload reports the previous connection point.
      this.connectionPoint = str;
      // resetTimers inside uploadStats may already have set the start; this keeps it.
      if (this.netStartTime == 0L)
        this.netStartTime = l;
      if (this.service.isConnected())
        this.channelConnectedTime = l;
    }
  }
}
