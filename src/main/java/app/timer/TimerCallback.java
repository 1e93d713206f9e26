/*
 * Receives each tick's count, called on the TickTimer's background thread.
 */
package app.timer;

public interface TimerCallback {
    void onTick(long counter);
}
