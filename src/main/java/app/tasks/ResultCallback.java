/*
 * Receives either a success value or an error code with a message.
 */
package app.tasks;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMsg);
}
