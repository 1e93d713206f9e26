/*
 * Holds one shared manager that gates the sending of queued BindStats reports behind a
 * time-limited "dot" switch. enableDot opens the window, and expireDot closes it lazily when
 * hasPendingPackets is checked. takeBundle returns null unless the window is open and the
 * ReportQueue holds entries; otherwise it drains the queue into a ConnectionInfo capped by a byte
 * budget. initialize must run before takeBundle or newDotPacket, because both dereference
 * trafficMonitor.
 */
package app.push2;

import app.log.Logger;

import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class DotManager {
   private boolean dotEnabled = false;
   private String userAlias;
   private int dotDurationMs;
   private long dotStartTime;
   private ChannelTrafficMonitor trafficMonitor;
   private ReportQueue packetCache = ReportQueue.getInstance();

   /**
    * An entry of type 0 carries a finished BindStats, and any other payload gives null so the
    * caller skips it; other types become a new counter packet tagged with the entry's type and
    * label.
    */
   private BindStats toPacket(ReportQueue.Entry entry) {
      BindStats packet;
      BindStats cached;
      if (entry.type == 0) {
         if (entry.payload instanceof BindStats) {
            cached = (BindStats)entry.payload;
         } else {
            cached = null;
         }

         return cached;
      } else {
         packet = this.newDotPacket();
         packet.setResultCode(ErrorCode.CHANNEL_STATS_COUNTER.getValue());
         packet.setType(entry.type);
         packet.setDescription(entry.label);
         return packet;
      }
   }

   private ConnectionInfo collectPackets(int maxBytes) {
      List<BindStats> packets = new ArrayList<>();
      ConnectionInfo info = new ConnectionInfo(this.userAlias, packets);
      if (!HttpUtils.isWifi(this.trafficMonitor.service)) {
         info.setSimOperator(DeviceInfo.getSimOperator(this.trafficMonitor.service));
      }

      // Serializing into a ByteCounter measures size without sending; the header is written first,
      // so its bytes count against maxBytes before any packet.
      ByteCounter counter = new ByteCounter(maxBytes);
      Protocol protocol = (new RequestBuilder.Builder()).withOutput(counter);

      try {
         info.write(protocol);
      } catch (ProtocolException e) {
      }

      LinkedList<ReportQueue.Entry> entries = this.packetCache.drainEntries();

      try {
         ReportQueue.Entry entry;
         // Takes entries from the end of the list until the serialized size passes maxBytes.
         for(; entries.size() > 0; entries.removeLast()) {
            entry = entries.getLast();
            BindStats packet = this.toPacket(entry);
            if (packet != null) {
               packet.write(protocol);
            }

            // The packet that crosses the budget was already counted but is not added, and the
            // loop stops; entries still in the drained list are not put back. Example: with a
            // budget of 375 and 360 bytes counted, a 30-byte packet gives 390 and is left out.
            if (counter.getCount() > maxBytes) {
               break;
            }

            if (packet != null) {
               packets.add(packet);
            }
         }
      } catch (NoSuchElementException e) {
      } catch (ProtocolException e) {
      }

      return info;
   }

   public static DotManager getInstance() {
      return DotManager.Holder.INSTANCE;
   }

   public static ChannelTrafficMonitor getTrafficMonitor() {
      DotManager instance = DotManager.Holder.INSTANCE;
      // Locks the same monitor as the synchronized methods, so it never sees trafficMonitor
      // halfway through initialize.
      synchronized(instance) {
         return instance.trafficMonitor;
      }
   }

   private void expireDot() {
      // Example: enableDot(60) at time T keeps the dot on until T+60000 and turns it off on the
      // first check after that.
      if (this.dotEnabled && System.currentTimeMillis() - this.dotStartTime > this.dotDurationMs) {
         this.dotEnabled = false;
         this.dotStartTime = 0L;
      }

   }

   public synchronized void initialize(XMPushService service) {
      this.trafficMonitor = new ChannelTrafficMonitor(service);
      this.userAlias = "";
      com.xiaomi.push.service.ConfigMessageHandler.getInstance().addListener(new DotSwitchListener(this));
   }

   synchronized BindStats newDotPacket() {
      BindStats packet = new BindStats();
      packet.setConnectionPoint(HttpUtils.getNetworkDescriptor(this.trafficMonitor.service));
      packet.version = 0;
      packet.count = 1;
      // Seconds since the epoch, cast to int.
      packet.setTimestamp((int)(System.currentTimeMillis() / 1000L));
      return packet;
   }

   /**
    * hasPendingPackets can turn off an expired dot here, so an expired window yields null even
    * when the queue is not empty.
    */
   synchronized ConnectionInfo takeBundle() {
      // Byte budget: larger on Wi-Fi.
      return !this.hasPendingPackets() ? null : this.collectPackets(HttpUtils.isWifi(this.trafficMonitor.service) ? 750 : 375);
   }

   /**
    * Zero or negative seconds change nothing. Example: 3600 gives 3,600,000 ms, while 1,000,000
    * gives 1,000,000,000 ms, which is capped to 604,800,000.
    */
   public void enableDot(int seconds) {
      if (seconds > 0) {
         // Computed as long so that large values are capped rather than overflowing.
         long requestedMs = seconds * 1000L;
         int durationMs = (int)requestedMs;
         // At most seven days.
         if (requestedMs > 604800000L) {
            durationMs = 604800000;
         }

         // Repeating the current duration while the dot is on keeps the original start time, so
         // the window is not extended.
         if (this.dotDurationMs != durationMs || !this.dotEnabled) {
            this.dotEnabled = true;
            this.dotStartTime = System.currentTimeMillis();
            this.dotDurationMs = durationMs;
            Logger.traceDebug("enable dot duration = " + durationMs + " start = " + this.dotStartTime);
         }

      }
   }

   synchronized void addPacket(BindStats packet) {
      this.packetCache.addEntry(packet);
   }

   public boolean isDotEnabled() {
      return this.dotEnabled;
   }

   boolean hasPendingPackets() {
      this.expireDot();
      return this.dotEnabled && this.packetCache.size() > 0;
   }

   /**
    * The instance is created when Holder is first used, and the JVM's class initialization makes
    * sure only one is made.
    */
   static class Holder {
      static final DotManager INSTANCE = new DotManager();
   }
}
