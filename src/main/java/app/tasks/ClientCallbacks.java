/*
 * Declares an empty nested Callback interface with no methods.
 */
package app.tasks;

public interface ClientCallbacks {

    interface Callback {
    }
}
