package app.push2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import push.ClientUploadDataItem;

/** C1-C3: records through the binary protocol, NotificationFlags.serialize/deserialize, ByteCounter. */
@RunWith(RobolectricTestRunner.class)
public class RecordLayerTest {

    private static byte[] write(ProtocolRecord record) throws ProtocolException {
        return new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
    }

    private static <T extends ProtocolRecord> T read(T record, byte[] bytes) throws ProtocolException {
        new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(record, bytes);
        return record;
    }

    private static PushTarget target() {
        PushTarget target = new PushTarget();
        target.userId = "1001";
        target.server = "xiaomi.com";
        return target;
    }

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
    public void recordsRoundTrip() throws Exception {
        PushMetaInfo meta = new PushMetaInfo().setId("message-7");
        meta.messageTs = 42;
        meta.setMessageTsIsSet(true);
        meta.putToExtra("channel_id", "c1");
        PushUnsubscriptionResult unsub = new PushUnsubscriptionResult();
        unsub.id = "u-1";
        unsub.topic = "news";
        unsub.target = target();
        unsub.errorCode = 3;
        unsub.setErrorCodeSet(true);
        DataCollectionItem item = new DataCollectionItem().setCollectedAt(0).setCollectionType(CollectionType.Wifi)
                .setContent("ssid");
        NormalConfig config = new NormalConfig();
        config.version = 2;
        config.setVersionSet(true);
        config.configItems = new ArrayList<>();
        ConfigItem setting = new ConfigItem();
        setting.key = 5;
        setting.value = "true";
        config.configItems.add(setting);
        config.type = ConfigType.Stats;
        ClientUploadDataItem upload = new ClientUploadDataItem().setChannel("push_sdk_channel").setCounter(1)
                .setTimestamp(9).setFromSdk(true).setExtra(new HashMap<>());
        ProtocolRecord[] records = {meta, notification(), unsub, item, config, upload};
        for (ProtocolRecord record : records) {
            ProtocolRecord copy = read(record.getClass().getDeclaredConstructor().newInstance(), write(record));
            assertEquals(record, copy);
            assertEquals(0, record.compareTo(copy));
            assertEquals(record.toString(), copy.toString());
        }
        assertTrue(meta.toString(), meta.toString().startsWith("PushMetaInfo(id:me*sa*e-*, messageTs:42"));
        assertTrue(notification().toString().contains("binaryExtra:01 02 ff"));
        // Unset sorts before set, and a smaller map before a larger one.
        meta.putToExtra("a", "b");
        assertTrue(new PushMetaInfo().setId("message-7").compareTo(meta) < 0);
        assertTrue(read(new PushMetaInfo(), write(new PushMetaInfo(meta).setExtra(new HashMap<>()))).compareTo(meta) < 0);
    }

    @Test
    public void readSkipsFieldsItDoesNotKnow() throws Exception {
        // The notification's bool, map, binary and i64 fields, and the list of structs of a config.
        PushUnsubscriptionResult unsub = read(new PushUnsubscriptionResult(), write(notification()));
        assertEquals("n-1", unsub.id);
        assertTrue(unsub.target.isEqualTo(target()) && !unsub.hasErrorCode() && unsub.topic == null);
        NormalConfig config = new NormalConfig();
        config.version = 8;
        config.setVersionSet(true);
        config.configItems = List.of(new ConfigItem(), new ConfigItem());
        assertEquals(8, read(new ConfigItem(), write(config)).key);
    }

    @Test
    public void missingFieldsAndBadInputFail() throws Exception {
        ProtocolRecord[] needFields = {new PushMetaInfo(), new PushActionNotification(), new PushUnsubscriptionResult(),
                new DataCollectionItem(), new NormalConfig(), new PushTarget(), new ConfigItem()};
        for (ProtocolRecord record : needFields) {
            assertFails(MissingFieldException.class, () -> read(record, new byte[] {0}));
        }
        assertFails(MissingFieldException.class, () -> write(new PushUnsubscriptionResult()));
        byte[] bytes = write(notification());
        assertFails(ProtocolException.class, () -> read(new PushActionNotification(), java.util.Arrays.copyOf(bytes, 20)));
        assertFails(ProtocolException.class, () -> read(new PushMetaInfo(), new byte[] {7, 0, 1, 0}));
        // A string length past the message is refused before anything is allocated.
        assertFails(ProtocolException.class, () -> NotificationFlags.deserialize(new PushMetaInfo(),
                new byte[] {11, 0, 1, 0x7f, 0, 0, 0}));
        assertFails(ProtocolException.class, () -> NotificationFlags.deserialize(new PushMetaInfo(), null));
    }

    @Test
    public void notificationFlagsSerializeAndDeserialize() throws Exception {
        PushActionNotification note = notification();
        byte[] bytes = NotificationFlags.serialize(note);
        PushActionNotification copy = new PushActionNotification();
        NotificationFlags.deserialize(copy, bytes);
        assertEquals(note, copy);
        assertArrayEquals(new byte[] {1, 2, (byte) 0xff}, copy.getBinaryExtra());
        assertNull(NotificationFlags.serialize(new PushActionNotification()));
        assertNull(NotificationFlags.serialize((PushMetaInfo) null));
    }

    @Test
    public void byteCounterMeasuresWrittenRecords() throws Exception {
        ByteCounter counter = new ByteCounter(64);
        Protocol protocol = new RequestBuilder.Builder().withOutput(counter);
        notification().write(protocol);
        assertEquals(write(notification()).length, counter.getCount());
        notification().write(protocol);
        assertEquals(2 * write(notification()).length, counter.getCount());
        assertTrue(counter.getCount() > 64);
    }

    private interface Call {
        void run() throws Exception;
    }

    private static void assertFails(Class<? extends Exception> type, Call call) {
        try {
            call.run();
            fail("expected " + type.getSimpleName());
        } catch (Exception e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }
}
