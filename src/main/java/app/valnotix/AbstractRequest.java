/*
 * Runs a subclass's single request through fetchResult; any exception thrown by doRequest becomes
 * a request-failure error code that carries the exception message.
 */
package app.valnotix;

public abstract class AbstractRequest extends BaseTask {
    public AbstractRequest(AppInitializer services, ResultCallback response) {
        super(services, response);
    }

    protected abstract ErrorCode doRequest();

    @Override
    protected ErrorCode fetchResult() {
        ErrorCode ret;

        try {
            ret = doRequest();
        } catch (Exception e) {
            ret = ErrorCode.ErrorType.REQUEST_FAIL.create(e.getMessage());
        }
        return ret;
    }
}
