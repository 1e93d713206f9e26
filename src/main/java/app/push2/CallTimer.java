/*
 * Runs callables one after another, records how long each takes in nanoseconds, and keeps max,
 * min, total, count and first-start/last-end times for the statistics getters. Each call's
 * duration is also added to a window counter. Once that window grows past the configured interval,
 * the next timeCall sleeps in proportion before running its task and then starts a fresh window.
 */
package app.push2;

import java.util.concurrent.Callable;

public class CallTimer<T> {

    private long maxTime = 0;
    private long windowTime = 0;
    private long minTime = 0;
    private long lastEndTime = 0;
    private long totalTime = 0;
    private long callCount = 0;
    private long firstStartTime = 0;

    private final long intervalNanos;
    private final long sleepPerInterval;

    /**
     * interval is in milliseconds and becomes nanoseconds here; sleep is milliseconds per whole
     * interval, as passed to Thread.sleep.
     */
    public CallTimer(long interval, long sleep) {
        intervalNanos = interval * 1000000;
        sleepPerInterval = sleep;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public T timeCall(Callable<T> task) {

        if (windowTime > intervalNanos) {
            // Integer division counts whole intervals; e.g. interval 100 ms, sleep 10, window 250
            // ms gives 2 * 10 = 20 ms of sleep.
            long sleep = windowTime / intervalNanos * sleepPerInterval;
            windowTime = 0;
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        long start = System.nanoTime();
        if (firstStartTime <= 0) {
            firstStartTime = start;
        }
        T rv = null;
        try {
            // A failing task is printed and yields null, but its duration is still counted.
            rv = task.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = System.nanoTime() - start;
        lastEndTime = System.nanoTime();
        callCount++;

        if (maxTime < duration) {
            maxTime = duration;
        }

        // Zero durations skip total and min, so min stays 0 only until a positive duration
        // arrives.
        if (duration > 0) {
            totalTime += duration;

            if (minTime == 0 || minTime > duration) {
                minTime = duration;
            }
        }

        windowTime += Math.max(duration, 0);

        return rv;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getAverageTime() {
        if (totalTime > 0 && callCount > 0) {
            return totalTime / callCount;
        }
        return 0;
    }

    public long getElapsedTime() {
        // Spans first start to last end, pauses included; 0 before any call.
        return (lastEndTime > firstStartTime) ? (lastEndTime - firstStartTime) : 0;
    }
}
