/*
 * Runs a repeating java.util.Timer that increments a counter on every tick and passes the new
 * value to each callback, with an int state field deciding which calls take effect. The Builder
 * checks the delays and can register the instance with TimerManager under a tag. After that,
 * start, resume, pause and stop switch the state and create or tear down the Timer and its task
 * through startTimer and stopTimer.
 */
package app.timer;

import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class TickTimer {

    private long delay = 0;
    private long initDelay = 0;


    private Timer timer;
    private TimerTask timerTask;

    private AtomicLong counter;
    private TimerCallback[] callbacks = null;
    /**
     * States are 3 stopped (the initial state), 0 started, 1 resumed and 2 paused. start acts only
     * from 3, resume from 0 or 2, pause only from 1, and stop from any state.
     */
    private int state = 0x03;

    public void pause() {
        if (state != 1) {
            return;
        }
        state = 2;
        stopTimer(false);
    }

    public void resume() {
        if (state != 0 && state != 2) {
            return;
        }
        state = 1;
        startTimer(false);
    }

    public void start() {
        if (state != 3) {
            return;
        }
        state = 0;
        startTimer(true);
    }

    public void stop() {
        state = 3;
        stopTimer(true);
    }

    private boolean hasCallbacks() {
        return callbacks != null && callbacks.length > 0;
    }

    private TimerTask createTickTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread and reads the counter field each
                // time, so it picks up a counter swapped in by a reset.
                counter.incrementAndGet();
                notifyCallbacks(counter);
            }
        };
    }

    private void notifyCallbacks(AtomicLong counter) {
        if (hasCallbacks()) {
            for (TimerCallback cb : callbacks) {
                cb.onTick(counter.longValue());
            }
        }
    }

    private void startTimer(boolean isRest) {
        if (isRest) {
            counter = new AtomicLong(0);
        }
        // Prevents a second schedule while a task exists, so resume right after start only changes
        // the state.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = createTickTask();
            timer.scheduleAtFixedRate(timerTask, initDelay, delay);
        }
    }

    private void stopTimer(boolean isRest) {
        if (isRest) {
            counter = new AtomicLong(0);
        }
        // A cancelled Timer cannot be scheduled again, so both references are cleared for
        // startTimer to rebuild. A pause keeps the count, and initDelay applies again on resume.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private TickTimer(long initDelay, long delay, TimerCallback[] callbacks) {
        this.initDelay = initDelay;
        this.delay = delay;
        this.callbacks = callbacks;
    }

    /**
     * reset restores delay 0, which build rejects until setDelay is called again.
     */
    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public static class Builder {
        private long delay = 0;
        private long initDelay = 0;
        private TimerCallback[] callbacks = null;
        private String tag;

        public TickTimer build() {

            // Negative delays are rejected here, and so is a period (delay) of 0, which
            // scheduleAtFixedRate would reject at start.
            if (initDelay < 0 || delay <= 0) {
                throw new AssertionError("initDelay或delay 不允许小于0");
            }

            TickTimer timer = new TickTimer(initDelay, delay, callbacks);
            if (!TextUtils.isEmpty(tag)) {
                // Registering an existing tag replaces the timer stored under it.
                TimerManager.register(tag, timer);
            }

            return timer;
        }

        public void reset() {
            this.tag = null;
            this.delay = 0;
            this.initDelay = 0;
            this.callbacks = null;
        }

        public Builder setCallbacks(TimerCallback... callbacks) {
            this.callbacks = callbacks;
            return this;
        }


        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setTag(String tag) {
            if (TextUtils.isEmpty(tag)) {
                throw new NullPointerException("设置的tag无效！=>setTag(String tag)");
            }
            this.tag = tag;
            return this;
        }

        /**
         * 设置延迟后开始执行
         * @param initDelay 毫秒，延迟时间
         * @return 当前 Builder
         */
        public Builder setInitDelay(long initDelay) {
            this.initDelay = initDelay;
            return this;
        }
    }
}
