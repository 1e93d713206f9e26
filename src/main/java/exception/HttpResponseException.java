/*
 * Exception that carries the details of a failed HTTP exchange. It holds an optional Response
 * given at construction, plus a status code, status message, error text and body data that callers
 * fill in through setters after creating it.
 */
package exception;

import http.Response;

public class HttpResponseException extends Exception{

    /**
     * Stays 0 until setStatusCode is called, so 0 means no code was recorded.
     */
    private int statusCode = 0;
    private String statusMessage;
    private String errorMessage;
    private Response response;
    /**
     * The error body the server sent, as text; null when none was read.
     */
    private String data;

    public HttpResponseException() {};
    public HttpResponseException(Throwable cause) { super(cause); };
    public HttpResponseException(Response response) {
        this.response = response;
    }
    public Response getResponse() { return response; };
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public void setStatusMessage(String statusString) {
        this.statusMessage = statusString;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
    public void setErrorMessage(String errorString) {
        this.errorMessage = errorString;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }

}
