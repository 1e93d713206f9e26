package app.push2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

/**
 * The one job scheduler of the process. Jobs run one at a time on the scheduler's own thread;
 * delays and periods are in seconds. A {@link Job} is kept under its code: while a job of a code
 * is pending, another of the same code is not scheduled, and {@link #cancel} cancels it.
 */
public class JobScheduler {
    private static volatile JobScheduler instance;
    private final Handler handler;
    /** Pending jobs by code: the runnable posted for each, so that it can be removed. */
    private final Map<String, Runnable> pending = new HashMap<>();

    /**
     * A unit of work the scheduler keeps under its code.
     */
    public abstract static class Job implements Runnable {
        public abstract String getCode();
    }

    /**
     * Told once, on the scheduler's thread, that the scheduler runs and takes jobs.
     */
    public interface Listener {
        void onReady();
    }

    private JobScheduler() {
        HandlerThread thread = new HandlerThread("JobScheduler");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * One instance per process; the context is not kept.
     */
    public static JobScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler();
                }
            }
        }
        return instance;
    }

    /** Runs the job once, as soon as the scheduler's thread is free. */
    public void schedule(Job job) {
        schedule(job, 0);
    }

    /** Runs the job once after delaySec, unless a job of its code is pending already. */
    public void schedule(Job job, int delaySec) {
        post(job, 0, delaySec);
    }

    /**
     * Runs the job every periodSec, the first time after one period. Returns false, and
     * schedules nothing, while a job of its code is pending.
     */
    public boolean trySchedule(Job job, int periodSec) {
        return schedulePeriodic(job, periodSec, periodSec);
    }

    /** Runs the job every periodSec, the first time after delaySec; false as trySchedule. */
    public boolean schedulePeriodic(Job job, int periodSec, int delaySec) {
        return post(job, periodSec, delaySec);
    }

    private synchronized boolean post(final Job job, final int periodSec, int delaySec) {
        final String code = job.getCode();
        if (this.pending.containsKey(code)) {
            return false;
        }
        Runnable entry = new Runnable() {
            @Override
            public void run() {
                synchronized (JobScheduler.this) {
                    if (pending.get(code) != this) {
                        return;
                    }
                    if (periodSec > 0) {
                        handler.postDelayed(this, periodSec * 1000L);
                    } else {
                        pending.remove(code);
                    }
                }
                try {
                    job.run();
                } catch (RuntimeException e) {
                    Logger.error(e);
                }
            }
        };
        this.pending.put(code, entry);
        this.handler.postDelayed(entry, delaySec * 1000L);
        return true;
    }

    /** Runs a plain runnable once after delaySec; it has no code and cannot be cancelled. */
    public void postDelayed(Runnable runnable, int delaySec) {
        this.handler.postDelayed(runnable, delaySec * 1000L);
    }

    public void registerListener(final Listener listener) {
        this.handler.post(listener::onReady);
    }

    /**
     * Cancels the pending job of this code, one-shot or periodic; a job already running finishes.
     */
    public synchronized void cancel(String code) {
        Runnable entry = this.pending.remove(code);
        if (entry != null) {
            this.handler.removeCallbacks(entry);
        }
    }
}
