package app.valnotix;

/**
 * A request that runs only once init is through: it first waits up to getTimeout() seconds at the
 * init gate, and fails with REQUEST_TIMEOUT when init has not finished or INIT_ERROR when it ended
 * without success.
 */
public abstract class InitGatedRequest extends BaseTask {
    public InitGatedRequest(AppInitializer initializer, ResultCallback callback) {
        super(initializer, callback);
    }

    protected abstract ErrorCode doFetch();

    @Override
    protected ErrorCode fetchResult() {
        ErrorCode code;
        try {
            getInitGate().awaitInit(getTaskName(), getTimeout());
            if (!getInitGate().isReady()) {
                code = ErrorCode.ErrorType.REQUEST_TIMEOUT.create();
            } else if (!getInitGate().isInitialized()) {
                String msg = getDevice().getErrorMessage();
                code = ErrorCode.ErrorType.INIT_ERROR.create(msg);
            } else {
                code = doFetch();
            }
        } catch (Exception e) {
            code = ErrorCode.ErrorType.REQUEST_FAIL.create(e.getMessage());
        }

        return code;
    }
}
