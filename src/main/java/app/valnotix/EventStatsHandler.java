/*
 * Processes stats messages on a background looper. Event messages are checked against the config,
 * appended to the EventCache and may trigger an upload. Retry ticks upload when the gate, the
 * cache and the report period allow. Only a response status of 0 clears an uploaded batch;
 * otherwise it stays in the temp file and is sent again. After construction, lastSendTime and
 * retryCount change only inside handleMessage, so sendEvent and scheduleRetry keep them on the
 * looper thread.
 */
package app.valnotix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventStatsHandler extends Handler {

   private final EventCache cache;
   protected InitGate initGate;
   protected StatsConfig config;
   protected PrefsStore prefs;
   protected AttributionClient sender;
   private long lastSendTime;
   /**
    * Counts failed transports, capped at 10. At 10, retry ticks stop sending until a send from the
    * event path succeeds.
    */
   private int retryCount = 0;

   /**
    * Creates a stats handler bound to a background looper and required collaborators.
    *
    * @param looper      the looper used to process stats messages
    * @param initializer the initializer exposing gate, config, sender and preferences
    */
   public EventStatsHandler(Looper looper, AppInitializer initializer) {
     super(looper);
     this.initGate = initializer.getInitGate();
     this.config = initializer.getStatsConfig();
     this.sender = initializer.getClient();
     this.prefs = initializer.getPrefsStore();
     this.cache = new EventCache(this.getContext(), this.getAppKey());
     // Restored from prefs so the report period counts across restarts.
     this.lastSendTime = this.prefs.getLastTime();
   }

   private void resetRetry() {
     this.retryCount = 0;
   }

   /**
    * A reported event forces an upload past shouldSend, but sendStats still requires a successful
    * init.
    */
   private void trySend(boolean force) {
     if (force || this.shouldSend(false)) {
       this.sendStats();
     }
   }

   private Context getContext() {
     return AppRuntime.getInstance().getAppContext();
   }

   /**
    * force is true for retry ticks. Example: with reportPeriod 60 and a cache that is not full, an
    * upload is due once more than 60000 ms have passed since lastSendTime.
    */
   private boolean shouldSend(boolean force) {
     if (!this.initGate.isReady()) {
       // Only the event path wakes the gate's waiters.
       if (!force) {
         this.initGate.signalWaiters();
       }

       return false;
     } else if (force && !this.config.isEventStatsEnabled() && !this.config.isRegisterStatsEnabled()) {
       this.cache.clear();
       return false;
     } else if (force && this.cache.isEmpty()) {
       return false;
     } else if (this.cache.isFull()) {
       return true;
     } else {
       long currentTime = System.currentTimeMillis();
       return this.config.getReportPeriod() * 1000L < currentTime - this.lastSendTime;
     }
   }

   /**
    * Types 1 and 2 share the event flag, type 0 uses the register flag, and any other type passes.
    */
   private boolean isStatsEnabled(TrackEvent event) {
     if (event.getType() == 2 && !this.config.isEventStatsEnabled()) {
       if (Logger.enabled) {
         Logger.warn("eventStatsEnabled is false");
       }

       return false;
     } else if (event.getType() == 1 && !this.config.isEventStatsEnabled()) {
       if (Logger.enabled) {
         Logger.warn("eventStatsEnabled is false");
       }

       return false;
     } else if (event.getType() == 0 && !this.config.isRegisterStatsEnabled()) {
       if (Logger.enabled) {
         Logger.warn("registerStatsEnabled is false");
       }

       return false;
     } else {
       return true;
     }
   }

   private String getAppKey() {
     return AppRuntime.getInstance().getAppKey();
   }

   private void handleEvent(TrackEvent event) {
     boolean shouldTrySend = false;
     if (this.isStatsEnabled(event)) {
       this.cache.add(event);
       shouldTrySend = event.isReported();
     }

     // Runs even for a rejected event, so a periodic upload that is due still happens.
     this.trySend(shouldTrySend);
   }

   private void incrementRetry() {
     if (retryCount < 10) {
       ++retryCount;
     }
   }

   private void sendStats() {
     // Unless the state is SUCCESS, this wakes waiters and leaves the cache untouched.
     if (!this.initGate.isInitialized()) {
       this.initGate.signalWaiters();
     } else {
       String batch = this.cache.readBatch();
       Result result = this.sender.send(batch);
       // Set on any response, so a failed upload also restarts the report period.
       this.lastSendTime = System.currentTimeMillis();
       if (result.isSuccess()) {
         if (result.getParsed().getStatus() == 0) {
           if (Logger.enabled) {
             Logger.debug("statEvents success");
           }

           this.resetRetry();
           this.cache.dropFirstChunk();
         }

         // Saved even when the status is non-zero, but the chunk is then kept for the next upload.
         this.prefs.saveLastTime(this.lastSendTime);
       } else {
         if (Logger.enabled) {
           Logger.error("statEvents fail : %s", result.getMessage());
         }

         this.incrementRetry();
       }

     }
   }

   public void scheduleRetry() {
     Message message = Message.obtain();
     message.what = 23;
     message.obj = null;
     this.sendMessage(message);
   }

   public void sendEvent(TrackEvent event) {
     Message message = Message.obtain();
     message.what = 21;
     message.obj = event;
     this.sendMessage(message);
   }

   @Override
   public void handleMessage(Message message) {
     int what = message.what;
     if (what == 21) {
       this.handleEvent((TrackEvent) message.obj);
     } else if (what == 23 && this.retryCount < 10 && this.shouldSend(true)) {
       this.sendStats();
     }

   }
}
