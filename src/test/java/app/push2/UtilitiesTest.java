/*
 * Unit checks for a set of small helpers: an AES round trip, a generic call timer, hex hashing
 * with masking and joining, the process-wide event dispatcher with a swappable sink, an immediate
 * and a delayed task runner, and JSON containers that report their own text length. Each test
 * builds its own inputs. Only the dispatcher test touches shared state, and it sets the sink back
 * to null when it is done.
 */
package app.push2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Cipher, call timer, hashing and joining, events, the task pool, JSON size estimates. */
public class UtilitiesTest {

    @Test
    public void aesRoundTrip() throws Exception {
        byte[] key = "0123456789abcdef".getBytes("UTF-8");
        byte[] data = "push payload".getBytes("UTF-8");
        // The 16-byte key and the 12-byte payload seal to exactly one 16-byte block, so the output
        // holds nothing beside that block.
        byte[] sealed = AesCipher.encrypt(key, data);
        assertEquals(16, sealed.length);
        assertArrayEquals(data, AesCipher.decrypt(key, sealed));
    }

    @Test
    public void callTimerMeasuresCalls() {
        CallTimer<Integer> timer = new CallTimer<>(100, 0);
        // timeCall hands back the callable's own result, here 4, while it records how long the
        // call took.
        assertEquals(Integer.valueOf(4), timer.timeCall(() -> 2 + 2));
        timer.timeCall(() -> {
            Thread.sleep(5);
            return 0;
        });
        // Durations are in nanoseconds: the 5 ms sleep must register as at least 5,000,000, which
        // is above the near-instant first call.
        assertTrue(timer.getMaxTime() >= 5_000_000L && timer.getMinTime() < timer.getMaxTime());
        assertTrue(timer.getElapsedTime() >= timer.getMaxTime());
    }

    @Test
    public void hashingMaskingJoining() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtils.md5Hex("abc"));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", HashUtils.sha1("abc"));
        assertEquals("0E8C4304837E44C4E8D02820617BCBF7306458F7", HashUtils.sha1("a5"));
        // Masking keeps the even positions and replaces the odd ones: a, c, e and g stay, while b,
        // d, f and h become '*'.
        assertEquals("a*c*e*g*", HashUtils.maskString("abcdefgh", 0));
        // A null element joins as empty, which leaves two separators side by side.
        assertEquals("a,,b", HashUtils.join(Arrays.asList("a", null, "b"), ","));
        // A range whose end lies before its start yields an empty string rather than an error.
        assertEquals("", HashUtils.joinArrayRange(new Object[] {"a"}, "-", 1, 0));
        assertTrue(HashUtils.randomAlphanumeric(12).matches("[A-Za-z0-9]{12}"));
    }

    @Test
    public void dispatcherDeliversToItsSink() {
        List<Object> got = new ArrayList<>();
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        // This event is reported before any sink is set, so it reaches nobody, which is why the
        // expected list below starts with the dispatched event.
        dispatcher.reportRdEvent("lost", "pkg");
        dispatcher.setSink(new EventSink() {
            public void dispatch(Event event) {
                got.add(event);
            }

            public void sendEvent(String name, Map<String, Object> params) {
                got.add(name + new HashMap<>(params));
            }
        });
        try {
            Event event = new Event() { };
            dispatcher.dispatch(event);
            dispatcher.reportRdEvent("k", null);
            // The params are copied into HashMaps on both sides so that their toString ordering
            // matches, and the null package comes out as an empty string.
            assertEquals(List.of(event, "rd_event" + new HashMap<>(Map.of("key", "k", "package", ""))), got);
        } finally {
            // The dispatcher is a shared instance, so the sink is cleared here even when the
            // assertion fails.
            dispatcher.setSink(null);
        }
    }

    @Test
    public void taskRunnerRunsNowAndLater() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        long start = System.nanoTime();
        TaskRunner.execute(done::countDown);
        TaskRunner.schedule(new RunnableTask(done::countDown), 50);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The scheduled task's 50 ms delay bounds the wait from below: 50 ms is 50,000,000 ns.
        assertTrue(System.nanoTime() - start >= 50_000_000L);
    }

    @Test
    public void sizedJsonEstimatesItsText() throws Exception {
        SizedJsonObject empty = new SizedJsonObject();
        assertEquals("{}".length(), empty.size());
        assertEquals("[]".length(), new SizedJsonArray().size());
        SizedJsonObject object = new SizedJsonObject();
        object.put("id", 42);
        object.put("name", "abc");
        object.put("ok", true);
        // size() must equal the serialised length exactly, here for a number, a string and a
        // boolean field, and below for containers nested in an array.
        assertEquals(object.toString().length(), object.size());
        SizedJsonArray array = new SizedJsonArray();
        array.put(object);
        array.put(empty);
        assertEquals(array.toString().length(), array.size());
    }
}
