/*
 * Swaps Logger's output for a LogWriter that records lines and throwables, then checks level
 * filtering, the "[Tid:n] " thread prefix and the timer pair. Level 2 drops verbose output but
 * keeps debug, fallback and error lines. Timers work only at levels 0 and 1, and an id ends once.
 * restore() sets the static level back to 2 after each test.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Levels, timers and the swappable writer of the log facade. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final List<String> lines = new ArrayList<>();
    private final List<Throwable> thrown = new ArrayList<>();

    @After
    public void restore() {
        // The level is static, so it is reset to keep it from leaking into other tests.
        Logger.setLogLevel(2);
    }

    @Test
    public void levelsTimersAndWriter() {
        Logger.setLogWriter(new LogWriter() {
            public void logThrowable(String msg, Throwable tr) {
                lines.add(msg);
                thrown.add(tr);
            }

            public void logMessage(String msg) {
                lines.add(msg);
            }
        });
        Logger.init(RuntimeEnvironment.getApplication());
        Logger.setLogLevel(2);
        Logger.verbose("dropped");
        Logger.debug("kept");
        Logger.debugWithFallback("fallback");
        Logger.errorWithThrowable("bad", new IllegalStateException("x"));
        // Ordinary lines carry the calling thread's id in this prefix.
        String tid = "[Tid:" + Thread.currentThread().getId() + "] ";
        assertEquals(List.of(tid + "kept", tid + "fallback", tid + "bad"), lines);
        assertTrue(thrown.get(0) instanceof IllegalStateException);

        // Timers run only at level 0 or 1, and an id ends once.
        assertEquals(Integer.valueOf(-1), Logger.startTimer("off"));
        Logger.setLogLevel(0);
        lines.clear();
        Integer id = Logger.startTimer("job");
        Logger.endTimer(id);
        // The second end of the same id writes nothing, so three lines remain in all.
        Logger.endTimer(id);
        Logger.traceDebug("trace");
        assertEquals(3, lines.size());
        // Timer lines have no thread prefix, unlike the trace line after them.
        assertEquals("job starts", lines.get(0));
        assertTrue(lines.get(1).matches("job ends in \\d+ ms"));
        assertEquals(tid + "trace", lines.get(2));
    }
}
