/*
 * Upload step of an event queue: each batch of report strings goes to ClientReportHelper.uploadAll
 * with the queue's context.
 */
package app.push2;

import android.content.Context;

import java.util.List;

import app.queue.EventQueue;

public class ReportUploadAction extends EventQueue {
    public ReportUploadAction(Context context) {
        super(context);
    }

    @Override
    public void uploadReports(List<String> data) {
        ClientReportHelper.uploadAll(context, data);
    }
}
