package app.valnotix;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 初始化完成标记类，用于解决多线程问题。
 */
public class InitGate {

    private final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Capacity 1: a signal sent while one is pending is dropped, so waiters see at most one per
     * take.
     */
    private final LinkedBlockingQueue<Object> waitQueue = new LinkedBlockingQueue(1);
    private final Object lock = new Object();
    /**
     * volatile so the unsynchronized checks see the latest setState.
     */
    private volatile InitStatus state = null;

    /**
     * Waits for an initialization signal from the waiter queue or times out.
     *
     * @param timeoutSeconds maximum seconds to wait for readiness
     * @return any object posted by {@link #signalWaiters()} or null on timeout
     * @throws InterruptedException if interrupted while waiting
     */
    public Object awaitResult(long timeoutSeconds) throws InterruptedException {
        // Null on timeout; the object returned is the internal lock, not a result.
        return waitQueue.poll(timeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Wakes the waiter queue if the gate is not yet resolved.
     * <p>
     * Only adds a wake-up message when the current state is null, not initialized, or initializing.
     */
    public void signalWaiters() {
        if (this.state == null || this.state == InitStatus.NOT_INITIALIZED || this.state == InitStatus.INITIALIZING) {
            this.waitQueue.offer(this.lock);
        }

    }

    /**
     * Blocks until the gate resolves or times out.
     *
     * @param tag            short description for logging purposes if interrupted
     * @param timeoutSeconds maximum seconds to wait for initialization completion
     */
    public void awaitInit(String tag, long timeoutSeconds) {
        // Terminal states return at once without waiting.
        if (this.state == null || this.state == InitStatus.NOT_INITIALIZED || this.state == InitStatus.INITIALIZING) {
            this.waitQueue.offer(this.lock);

            try {
                // Returns after the timeout even if markDone never runs.
                this.initLatch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                if (Logger.enabled) {
                    Logger.warn("%s awaitInit interrupted", tag);
                }
            }
        }

    }

    /**
     * Sets the current initialization status.
     *
     * @param state resolved state of the initialization flow
     */
    public synchronized void setState(InitStatus state) {
        this.state = state;
    }

    /**
     * Checks whether initialization reached a terminal state.
     *
     * @return true if the gate finished (success, error, or forbidden)
     */
    public boolean isReady() {
        // ERROR and FORBIDDEN count as ready, so shouldSend proceeds, but sendStats still needs
        // SUCCESS.
        return this.state == InitStatus.ERROR || this.state == InitStatus.SUCCESS || this.state == InitStatus.FORBIDDEN;
    }

    /**
     * Checks whether initialization completed successfully.
     *
     * @return true if state is {@link InitStatus#SUCCESS}
     */
    public boolean isInitialized() {
        return this.state == InitStatus.SUCCESS;
    }

    /**
     * Returns the last known initialization state.
     *
     * @return current state or null if never set
     */
    public synchronized InitStatus getState() {
        return this.state;
    }

    /**
     * Marks the background initialization as finished, releasing any waiting callers.
     */
    public void markDone() {
        // Latch of 1: later calls change nothing, and awaitInit never blocks again after the
        // first.
        this.initLatch.countDown();
    }
}
