/*
 * Scheduled job that uploads the owner's payload and then calls saveTimestamp with upload_time.
 */
package app.push2;

import app.log.Logger;

class UploadJobTask extends JobScheduler.Job {
    final UploadManager owner;

    UploadJobTask(UploadManager uploadManager) {
        this.owner = uploadManager;
    }

    @Override
    public void run() {
        Logger.traceDebug("exec== mUploadJob");
        // With no uploader, nothing is uploaded and no timestamp is saved.
        if (owner.uploader != null) {
            owner.uploader.upload(owner.payload);
            owner.saveTimestamp("upload_time");
        }
    }

    @Override
    public String getCode() {
        return "10052";
    }
}
