/*
 * Contract for objects whose resources are freed by calling release.
 */
package app.api;

public interface Releasable {

    void release();
}
