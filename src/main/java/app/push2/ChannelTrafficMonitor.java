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

  ChannelTrafficMonitor(XMPushService service)
  {
    this.service = service;
    this.connectionPoint = "";
    resetTimers();
    int uid = android.os.Process.myUid();
    try
    {
      this.lastRxBytes = TrafficStats.getUidRxBytes(uid);
      this.lastTxBytes = TrafficStats.getUidTxBytes(uid);
    }
    catch (Exception e)
    {
      Logger.debug("Failed to obtain traffic data during initialization: " + e);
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
    long now = SystemClock.elapsedRealtime();
    if (HttpUtils.hasNetwork(this.service))
      this.netStartTime = now;
    if (this.service.isConnected())
      this.channelConnectedTime = now;
  }

  private synchronized void uploadStats()
  {
    Logger.traceDebug("stat connpt = " + this.connectionPoint + " netDuration = " + this.netDuration + " ChannelDuration = " + this.channelDuration + " channelConnectedTime = " + this.channelConnectedTime);
    BindStats stats = new BindStats();
    stats.type = 0;
    stats.setResultCode(ErrorCode.CHANNEL_ONLINE_RATE.getValue());
    stats.setConnectionPoint(this.connectionPoint);
    // Durations are truncated to whole seconds; for example, 95,400 ms is sent as 95.
    stats.setTimestamp((int)(System.currentTimeMillis() / 1000L));
    stats.setNetDuration((int)(this.netDuration / 1000L));
    stats.setChannelDuration((int)(this.channelDuration / 1000L));
    DotManager.getInstance().addPacket(stats);
    resetTimers();
  }

  Exception getLastError()
  {
    return this.lastError;
  }

  @Override
  public void onClosed(ConnectionState connection, int reason, Exception e)
  {
    // Keeps only the first error after onConnecting; later closes don't overwrite it.
    if ((this.errorCode == 0) && (this.lastError == null))
    {
      this.errorCode = reason;
      this.lastError = e;
      PushStats.reportFailure(connection.getHost(), e);
    }
    // For code 22, channel time runs to the close time plus half the base reconnect delay, and a
    // negative span counts as 0. Example: connected at 10,000, closed at 70,000, base delay 4,000
    // adds 62,000 ms. Clearing the start time stops updateDuration from adding the span again.
    if ((reason == 22) && (this.channelConnectedTime != 0L))
    {
      long span = connection.getClosedTime() - this.channelConnectedTime;
      if (span < 0L)
        span = 0L;
      this.channelDuration += span + ReconnectPolicy.getBaseDelayMs() / 2;
      this.channelConnectedTime = 0L;
    }
    updateDuration();
    int uid = android.os.Process.myUid();
    long rxBytes = -1L;
    long txBytes;
    try
    {
      long uidRxBytes = TrafficStats.getUidRxBytes(uid);
      txBytes = TrafficStats.getUidTxBytes(uid);
      rxBytes = uidRxBytes;
    }
    catch (Exception ex)
    {
      Logger.debug("Failed to obtain traffic data: " + ex);
      txBytes = -1L;
    }
    Logger.traceDebug("Stats rx=" + (rxBytes - this.lastRxBytes) + ", tx=" + (txBytes - this.lastTxBytes));
    this.lastRxBytes = rxBytes;
    this.lastTxBytes = txBytes;
  }

  @Override
  public void onConnectFailed(ConnectionState connection, Exception e)
  {
    int networkAvailable = HttpUtils.isNetworkAvailable(this.service) ? 1 : 0;
    PushStats.reportEvent(0, ErrorCode.CHANNEL_CON_FAIL.getValue(), 1, connection.getHost(), networkAvailable);
    updateDuration();
  }

  @Override
  public void onConnected(ConnectionState connection)
  {
    updateDuration();
    this.channelConnectedTime = SystemClock.elapsedRealtime();
    PushStats.reportTimingEnd(0, ErrorCode.CONN_SUCCESS.getValue(), connection.getHost(), connection.getReconnectCount());
  }

  @Override
  public void onConnecting(ConnectionState connection)
  {
    // Clears the kept error so onClosed records the first error of this new attempt.
    this.errorCode = 0;
    this.lastError = null;
    this.connection = connection;
    this.connectionPoint = HttpUtils.getNetworkDescriptor(this.service);
    PushStats.markStart(0, ErrorCode.CONN_SUCCESS.getValue());
  }

  public synchronized void updateDuration()
  {
    if (this.service == null)
      return;
    String connectionPoint = HttpUtils.getNetworkDescriptor(this.service);
    boolean networkAvailable = HttpUtils.isNetworkAvailable(this.service);
    long now = SystemClock.elapsedRealtime();
    // Closes both running intervals before the upload decision, so totals include time up to now.
    if (this.netStartTime > 0L)
    {
      this.netDuration += now - this.netStartTime;
      this.netStartTime = 0L;
    }
    if (this.channelConnectedTime != 0L)
    {
      this.channelDuration += now - this.channelConnectedTime;
      this.channelConnectedTime = 0L;
    }
    // Timers restart only while the network is available, so offline time is never counted.
    if (networkAvailable)
    {
      // upload when the connection point changed after 30 s of network time, or after 90 min
      if (((!TextUtils.equals(this.connectionPoint, connectionPoint)) && (this.netDuration > 30000L)) || (this.netDuration > 5400000L))
        uploadStats();
      // Updated after the upload, so the upload reports the previous connection point.
      this.connectionPoint = connectionPoint;
      // resetTimers inside uploadStats may already have set the start; this keeps it.
      if (this.netStartTime == 0L)
        this.netStartTime = now;
      if (this.service.isConnected())
        this.channelConnectedTime = now;
    }
  }
}
