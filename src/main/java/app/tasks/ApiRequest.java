package app.tasks;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.sdk.common.data.ApiException;

/**
 * One request to the push service, sent through ApiHub; its callback completes the task that
 * ApiHub.send returns.
 */
public abstract class ApiRequest<T> {
    public final String action;
    public final IMessageEntity entity;
    public String sessionId;
    public final Callback<T> callback = new Callback<>();

    public ApiRequest(String action, IMessageEntity entity) {
        this.action = action;
        this.entity = entity;
    }

    /**
     * Takes the service's answer: its status as an ApiException (SUCCESS on success) and the result
     * entity, if any; it must complete the callback.
     */
    public abstract void onResult(ApiException apiEx, Object result);

    public static class Callback<T> extends TaskCompletionSource<T> {
        public void success(T result) {
            setResult(result);
        }

        public void failure(ApiException apiEx) {
            setException(apiEx);
        }
    }
}
