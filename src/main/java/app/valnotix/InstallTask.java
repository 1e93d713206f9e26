package app.valnotix;

/**
 * Fetches the parameters the server holds for this install once init is through: the install
 * parameters, or the wake-up parameters when asked from getWakeUp.
 */
class InstallTask extends InitGatedRequest {
    private final boolean wakeUp;
    private int timeout = 10;

    InstallTask(AppInitializer services, boolean wakeUp, InstallDataListener listener) {
        super(services, listener);
        this.wakeUp = wakeUp;
    }

    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected int getTimeout() {
        return timeout;
    }

    @Override
    protected ErrorCode doFetch() {
        return ErrorCode.fromReply(getClient().install(services.getStatsConfig().getId(), wakeUp));
    }
}
