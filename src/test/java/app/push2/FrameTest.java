/*
 * Pure encoding tests with no server. They cover the proto-style message classes (field presence,
 * unknown fields, bad input), the PushBlob frame and its password-keyed payload cipher, and the
 * global session-key cipher applied to marked blobs. They also cover the PING frame, the payload
 * envelope with gzip decoding, and the stanza model. In that model a Packet subclass goes through
 * a Bundle round trip, is turned into XML and into a blob, and is backed by XML escaping and a
 * registry of extension providers keyed by element name and namespace.
 */
package app.push2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Proto messages, the blob frame and its ciphers, the payload envelope, the stanza model. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    /**
     * The smallest concrete Packet; its element name is "message", and its Bundle constructor lets
     * a stanza be rebuilt from toBundle().
     */
    static class Message extends Packet {
        Message() {
        }

        Message(Bundle bundle) {
            super(bundle);
        }

        public String getElementName() {
            return "message";
        }
    }

    @Test
    public void protoMessagesRoundTrip() {
        // A negative id, a timestamp above 32 bits and a non-ASCII name test the integer and UTF-8
        // encodings, and setting a level of 0 shows that presence is tracked apart from the value.
        InfoMessage info = new InfoMessage().setId(-3).setTimestamp(1L << 40).setName("名前").setExtra("x").setLevel(0);
        byte[] bytes = info.toByteArray();
        // getSerializedSize must equal the byte count that toByteArray writes.
        assertEquals(info.getSerializedSize(), bytes.length);
        InfoMessage back = (InfoMessage) new InfoMessage().mergeFrom(bytes);
        assertEquals(-3, back.getId());
        assertEquals(1L << 40, back.getTimestamp());
        assertEquals("名前", back.getName());
        assertEquals("x", back.getExtra());
        assertTrue(back.hasLevel() && back.getLevel() == 0 && !back.hasTitle());

        // A count of 300 does not fit in one byte, and the repeated items must come back in the
        // order they were added.
        ListMessage list = new ListMessage().setId(-1).setFlag(true).setCount(300).addItem("a").addItem("bc");
        ListMessage parsed = ListMessage.parseFrom(list.toByteArray());
        assertEquals(-1, parsed.getId());
        assertTrue(parsed.getFlag() && !parsed.hasTag());
        assertEquals(300, parsed.getCount());
        assertEquals(Arrays.asList("a", "bc"), parsed.getItems());
    }

    @Test
    public void protoReaderSkipsUnknownFieldsAndRejectsBadInput() {
        // field 20 varint 7, field 20 string "ab", then id 5
        byte[] unknown = {(byte) 0xA0, 1, 7, (byte) 0xA2, 1, 2, 'a', 'b', 8, 5};
        // The unknown fields are skipped and the known id after them is still read.
        assertEquals(5, ((InfoMessage) new InfoMessage().mergeFrom(unknown)).getId());
        // Malformed input is rejected with IllegalArgumentException instead of giving a partly
        // filled message.
        assertThrows(IllegalArgumentException.class, () -> new InfoMessage().mergeFrom(new byte[] {26, 5, 'a'}));
        // an end-group tag cannot be skipped: the parse stops on it and is reported
        Exception e = assertThrows(Exception.class, () -> new InfoMessage().mergeFrom(new byte[] {12}));
        assertTrue(e instanceof ProtoParseException);
    }

    @Test
    public void blobFrameRoundTripWithPayloadCipher() throws IOException {
        PushBlob blob = new PushBlob();
        blob.setChid(3);
        blob.setFromJid("123@host/res");
        blob.setCommand("SECMSG", "sub");
        // The payload is ciphered with the password "pw", so the frame holds different bytes than
        // the plain text.
        blob.setPayload("hello".getBytes(StandardCharsets.UTF_8), "pw");
        // With a null buffer, toByteBuffer allocates one and leaves its position just past the
        // frame, at getLength().
        ByteBuffer frame = blob.toByteBuffer(null);
        assertEquals(blob.getLength(), frame.position());
        assertEquals(2, frame.getShort(0));
        assertEquals(5, frame.getInt(4));

        // flip turns the written buffer into a readable one starting at the frame's first byte;
        // parse reads from there.
        frame.flip();
        PushBlob back = PushBlob.parse(frame);
        assertEquals(3, back.getChid());
        assertEquals("123@host/res", back.getFromJid());
        assertTrue(back.hasUser());
        assertEquals("SECMSG", back.getCommand());
        assertEquals(blob.getPacketId(), back.getPacketId());
        assertFalse(Arrays.equals("hello".getBytes(StandardCharsets.UTF_8), back.getEncryptedPayload()));
        // Calling encryptPayload with the same password on the parsed blob gives back the original
        // text.
        assertEquals("hello", new String(back.encryptPayload("pw"), StandardCharsets.UTF_8));

        // code 0 is plain, unknown codes are treated as plain
        PushBlob plain = new PushBlob(new InfoMessage().setCode(7), (short) 2, new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, plain.encryptPayload("pw"));
        // A short buffer that does not form a frame makes parse throw IOException.
        assertThrows(IOException.class, () -> PushBlob.parse(ByteBuffer.wrap(new byte[] {0, 2, 0, 9})));
    }

    @Test
    public void sessionKeyCiphersEncryptedBlobsOnly() {
        // Mode 1 marks a blob for the session-key cipher, while the unmarked blob's payload passes
        // through unchanged.
        PushBlob marked = new PushBlob(new InfoMessage().setMode(1), (short) 2, new byte[] {1, 2, 3});
        PushBlob unmarked = new PushBlob(new InfoMessage(), (short) 2, new byte[] {1, 2, 3});
        // The session key is static state, so it is cleared in finally, or it would apply in every
        // later test.
        BlobCipher.setSessionKey("session".getBytes(StandardCharsets.UTF_8));
        try {
            byte[] sealed = marked.getEncryptedPayload();
            assertFalse(Arrays.equals(new byte[] {1, 2, 3}, sealed));
            assertArrayEquals(new byte[] {1, 2, 3}, BlobCipher.process(marked, sealed));
            assertArrayEquals(new byte[] {1, 2, 3}, unmarked.getEncryptedPayload());
        } finally {
            BlobCipher.setSessionKey(null);
        }
    }

    @Test
    public void pingWritesNothingWithoutPayload() throws IOException {
        PingPacket ping = new PingPacket();
        // Without a payload a ping has length 0 and writes nothing, even into a buffer of zero
        // capacity.
        assertEquals(0, ping.getLength());
        assertEquals(0, ping.toByteBuffer(ByteBuffer.allocate(0)).position());
        ping.setPayload(new byte[] {9}, null);
        ByteBuffer frame = ping.toByteBuffer(null);
        frame.flip();
        // With a payload the ping is framed like a blob whose command is "PING".
        assertEquals("PING", PushBlob.parse(frame).getCommand());
    }

    @Test
    public void payloadEnvelopeDecodesGzip() throws IOException {
        byte[] text = "payload payload payload".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(text);
        }
        // The header is 15 bytes: the 4-byte magic, a short, a byte and two ints (4 + 2 + 1 + 4 +
        // 4).
        ByteBuffer envelope = ByteBuffer.allocate(15 + zipped.size());
        envelope.put(PayloadEnvelope.MAGIC).putShort((short) 1).put((byte) 2).putInt(text.length).putInt(zipped.size()).put(zipped.toByteArray());
        assertArrayEquals(text, PayloadEnvelope.PayloadCodecs.decodeAuto(envelope.array()));
        // Bytes that are not an envelope come back as the same array instance.
        assertSame(text, PayloadEnvelope.PayloadCodecs.decodeAuto(text));
        // Offset 11 (4 + 2 + 1 + 4) is the compressed-length int; one more than the real size
        // makes parse read past the end.
        envelope.putInt(11, zipped.size() + 1);
        assertThrows(BufferUnderflowException.class, () -> PayloadEnvelope.parse(envelope.array()));
    }

    @Test
    public void stanzaModelRoundTrip() throws IOException {
        Message message = new Message();
        message.setTo("to@host");
        message.setFrom("42@host/res");
        message.setChannelId("5");
        message.setPacketId("p1");
        message.addExtension(new PacketExtension("item", "urn:x", "a<b"));
        message.setError(new StanzaError(409, "cancel", null, "conflict", "busy", null));
        // The Bundle round trip keeps to, packet id, extension and error.
        Message back = new Message(message.toBundle());
        assertEquals("to@host", back.getTo());
        assertEquals("p1", back.getPacketId());
        // toXml yields just the extension element, with the < of its text escaped.
        assertEquals("<item xmlns=\"urn:x\">a&lt;b</item>", back.toXml());
        assertEquals("<error code=\"409\" type=\"cancel\"><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>"
                + "<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">busy</text></error>", back.getError().toXml());

        message.setTag("t");
        // The channel id "5" becomes chid 5, the tag is copied, and the payload is the message XML
        // ciphered with "key".
        PushBlob blob = PushBlob.fromMessage(message, "key");
        assertEquals(5, blob.getChid());
        assertEquals("t", blob.getTag());
        assertEquals(message.toXml(), new String(blob.encryptPayload("key"), StandardCharsets.UTF_8));

        // All five special characters are escaped, but an existing numeric reference such as
        // &#123; is left as it is.
        assertEquals("&lt;a&gt; &amp; &quot;b&apos; &#123;", StringUtils.escapeXml("<a> & \"b' &#123;"));
        // Unescaping is one pass, so &amp;lt; becomes &lt; and not <.
        assertEquals("<a> &lt;", StringUtils.unescapeXml("&lt;a&gt; &amp;lt;"));
        ProviderManager providers = ProviderManager.getInstance();
        providers.addExtensionProvider("item", "urn:x", PacketExtension.class);
        assertSame(PacketExtension.class, providers.getExtensionProvider("item", "urn:x"));
        assertNull(providers.getExtensionProvider("item", "urn:y"));
        // A provider given as a String instead of a class is rejected.
        assertThrows(IllegalArgumentException.class, () -> providers.addExtensionProvider("a", "b", "c"));
    }
}
