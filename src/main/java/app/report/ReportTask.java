package app.report;

/**
 * Work that ReportUploadTask runs: a report queue reading, uploading and deleting its files.
 */
public interface ReportTask {
    void execute();
}
