package network;

import exception.HttpResponseException;

/**
 * The outcome of an API call: the result on success, else the error.
 */
public class ApiResponse<T> {
    private final T result;
    private final HttpResponseException error;

    private ApiResponse(T result, HttpResponseException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ApiResponse<T> success(T result) {
        return new ApiResponse<>(result, null);
    }

    public static <T> ApiResponse<T> failure(HttpResponseException error) {
        return new ApiResponse<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public HttpResponseException getError() {
        return error;
    }
}
