/*
 * Reports the end of an action: success carries no value, and failure carries its exception.
 */
package app.listener;

public interface ActionCallback {
    void onSuccess();
    void onFailure(Exception e);
}
