package app.valnotix;

public abstract class AbstractRequest2 extends BaseTask {
    public AbstractRequest2(AppInitializer initializer, ResultCallback callback) {
        super(initializer, callback);
    }

    protected abstract ErrorCode doFetch();

    @Override
    protected ErrorCode fetchResult() {
        ErrorCode code;
        try {
            getNetwork().awaitInit(getTaskName(), getTimeout());
            if (!getNetwork().isReady()) {
                code = ErrorCode.ErrorType.REQUEST_TIMEOUT.create();
            } else if (!getNetwork().isInitialized()) {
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
