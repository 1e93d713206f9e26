/*
 * Generic interface that declares no methods, so implementing it adds no behavior.
 */
package app.tasks;

public interface OnSuccessListener<TResult> {
}
