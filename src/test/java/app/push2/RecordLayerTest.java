/*
 * Tests the binary record layer. Records are round-tripped through NotificationFlags.serialize and
 * deserialize and compared by equals, compareTo and toString. Bytes written for one record type
 * are read into another, and fields the reader does not know are skipped. Missing required fields,
 * cut-off bytes, bad bytes and null input must all fail with protocol exceptions. ByteCounter must
 * count the bytes a protocol writes through it.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records through the binary protocol, NotificationFlags.serialize/deserialize, ByteCounter. */
@RunWith(RobolectricTestRunner.class)
public class RecordLayerTest {

    /**
     * write encodes with ThriftSerializer over BasicProtocol. read fills the given record in place
     * and returns it, so calls can be chained.
     */
    private static byte[] write(ProtocolRecord record) throws ProtocolException {
        return new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
    }

    private static <T extends ProtocolRecord> T read(T record, byte[] bytes) throws ProtocolException {
        new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(record, bytes);
        return record;
    }

    /**
     * Both the written notification and the later comparison use this target.
     */
    private static PushTarget target() {
        PushTarget target = new PushTarget();
        target.userId = "1001";
        target.server = "xiaomi.com";
        return target;
    }

    /**
     * The binary extra holds three bytes, one of them 0xff (−1 as a Java byte), next to a string
     * map and a nested target struct.
     */
    private static PushActionNotification notification() {
        PushActionNotification note = new PushActionNotification("n-1", false).setAppId("app")
                .setType("click").setBinaryExtra(ByteBuffer.wrap(new byte[] {1, 2, (byte) 0xff}));
        note.target = target();
        Map<String, String> extra = new HashMap<>();
        extra.put("k", "v");
        note.setExtra(extra);
        return note;
    }

    @Test
    public void recordsRoundTripThroughNotificationFlags() throws Exception {
        PushMetaInfo meta = new PushMetaInfo().setId("message-7");
        meta.messageTs = 42;
        // messageTs is marked as set by hand after assigning the field directly.
        meta.setMessageTsIsSet(true);
        meta.putToExtra("channel_id", "c1");
        PushMetaInfo copy = new PushMetaInfo();
        NotificationFlags.deserialize(copy, NotificationFlags.serialize(meta));
        assertEquals(meta, copy);
        assertEquals(0, meta.compareTo(copy));
        assertEquals(meta.toString(), copy.toString());
        // toString does not print the id as it is: for "message-7" the expected prefix shows
        // "me*sa*e-*".
        assertTrue(meta.toString(), meta.toString().startsWith("PushMetaInfo(id:me*sa*e-*, messageTs:42"));
        // Unset sorts before set, and a smaller map before a larger one.
        meta.putToExtra("a", "b");
        assertTrue(new PushMetaInfo().setId("message-7").compareTo(meta) < 0);
        // Here the copy's extra map is emptied, while meta holds two entries (channel_id and a).
        assertTrue(new PushMetaInfo(meta).setExtra(new HashMap<>()).compareTo(meta) < 0);
    }

    @Test
    public void readSkipsFieldsItDoesNotKnow() throws Exception {
        // The notification's bool, map, binary and i64 fields, and the list of structs of a config.
        PushUnsubscriptionResult unsub = read(new PushUnsubscriptionResult(), write(notification()));
        // The id and target are read back from the notification's bytes. The error code and the
        // topic stay unset.
        assertEquals("n-1", unsub.id);
        assertTrue(unsub.target.isEqualTo(target()) && !unsub.hasErrorCode() && unsub.topic == null);
        NormalConfig config = new NormalConfig();
        config.version = 8;
        config.setVersionSet(true);
        config.configItems = List.of(new ConfigItem(), new ConfigItem());
        // Read as a ConfigItem, the config's version value 8 comes back in key.
        assertEquals(8, read(new ConfigItem(), write(config)).key);
    }

    @Test
    public void missingFieldsAndBadInputFail() throws Exception {
        // Input of a single zero byte still fails for a missing field, so required fields are
        // checked on reading. The next line shows they are also checked on writing a blank record.
        assertFails(MissingFieldException.class, () -> read(new PushMetaInfo(), new byte[] {0}));
        assertFails(MissingFieldException.class, () -> write(new PushUnsubscriptionResult()));
        // For a blank record or a null one, serialize returns null instead of throwing.
        assertNull(NotificationFlags.serialize(new PushActionNotification()));
        assertNull(NotificationFlags.serialize((PushMetaInfo) null));
        byte[] bytes = write(notification());
        // The first 20 bytes of a valid encoding are not enough to read a record.
        assertFails(ProtocolException.class, () -> read(new PushActionNotification(), java.util.Arrays.copyOf(bytes, 20)));
        assertFails(ProtocolException.class, () -> read(new PushMetaInfo(), new byte[] {7, 0, 1, 0}));
        // A string length past the message is refused before anything is allocated.
        assertFails(ProtocolException.class, () -> NotificationFlags.deserialize(new PushMetaInfo(),
                new byte[] {11, 0, 1, 0x7f, 0, 0, 0}));
        // Null input must also raise ProtocolException. Any other exception type fails
        // assertFails.
        assertFails(ProtocolException.class, () -> NotificationFlags.deserialize(new PushMetaInfo(), null));
    }

    @Test
    public void byteCounterMeasuresWrittenRecords() throws Exception {
        // The 64 does not cap the count: after two writes the count goes past it.
        ByteCounter counter = new ByteCounter(64);
        Protocol protocol = new RequestBuilder.Builder().withOutput(counter);
        notification().write(protocol);
        // After one write the count equals the serialized length. The second write adds to it and
        // does not reset it.
        assertEquals(write(notification()).length, counter.getCount());
        notification().write(protocol);
        assertEquals(2 * write(notification()).length, counter.getCount());
        assertTrue(counter.getCount() > 64);
    }

    /**
     * Unlike Runnable, this interface lets the lambdas throw checked exceptions.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * fail() throws an AssertionError, which is an Error and not an Exception, so it gets past the
     * catch and fails the test. An exception of the wrong type fails with its toString as the
     * message.
     */
    private static void assertFails(Class<? extends Exception> type, Call call) {
        try {
            call.run();
            fail("expected " + type.getSimpleName());
        } catch (Exception e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }
}
