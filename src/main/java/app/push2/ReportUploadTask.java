package app.push2;

import android.content.Context;

import app.log.Logger;
import app.queue.EventQueue;
import app.queue.PerfQueue;
import app.report.ReportTask;

public class ReportUploadTask implements Runnable {
  private Context context;
  private ReportTask listener;

  public void setContext(Context context) {
    this.context = context;
  }

  public void setListener(ReportTask reportTask) {
    this.listener = reportTask;
  }

  @Override // java.lang.Runnable
  public void run() {
    // The upload time is stored only after execute returns, and only for the event or perf queue. A
    // null listener stores nothing.
    try {
      if (this.listener != null) {
        this.listener.execute();
      }
      Logger.traceDebug("begin read and send perf / event");
      if (this.listener instanceof EventQueue) {
        ClientStatusPrefs.getInstance(this.context).putLong("sp_client_report_status", "event_last_upload_time", System.currentTimeMillis());
      } else if (this.listener instanceof PerfQueue) {
        ClientStatusPrefs.getInstance(this.context).putLong("sp_client_report_status", "perf_last_upload_time", System.currentTimeMillis());
      }
    } catch (Exception e) {
      // Exceptions are logged and not rethrown, so the running thread carries on.
      Logger.error(e);
    }
  }
}
