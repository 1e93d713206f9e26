package app.valnotix;

/**
 * Sends a share-code query (code and password) once init is through.
 */
class ReportTask extends InitGatedRequest {
    private final ReportRecord record;

    ReportTask(AppInitializer services, ReportRecord record, ResultCallbackAdapter callback) {
        super(services, callback);
        this.record = record;
    }

    @Override
    protected ErrorCode doFetch() {
        return ErrorCode.fromReply(getClient().share(record.getKey(), record.getValue()));
    }
}
