/*
 * Interface that declares no methods, usable only as a type tag.
 */
package app.tasks;

public interface TaskListenerMarker {
}
