/*
 * Callback that receives a finished result of type R.
 */
package app.api;

public interface ResultCallback<R extends Result> {

    void onResult(R r);
}
