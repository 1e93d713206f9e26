/*
 * Upload step of a perf queue: each batch of strings goes to ClientReportHelper.uploadAll with the
 * queue's context.
 */
package app.push2;

import android.content.Context;

import java.util.List;

import app.queue.PerfQueue;

public class PerfUploadAction extends PerfQueue {


    public PerfUploadAction(Context context) {
        super(context);
    }

    @Override
    public void uploadPerf(List<String> data) {
        ClientReportHelper.uploadAll(context, data);
    }
}
