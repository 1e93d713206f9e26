/*
 * Push frame built from a 16-bit type, an InfoMessage header and a byte payload. The header stores
 * channel id, command, packet id, sender and sequence fields through the setters. toByteBuffer
 * writes and parse reads the same layout: type (2 bytes), header length (2 bytes), payload length
 * (4 bytes), then the header bytes and the payload, so getLength is the header size plus 8 plus
 * the payload length. setPayload can encrypt with a key derived from a password and the packet id.
 * getPacketId creates that id on demand from a per-class prefix and counter. fromMessage wraps a
 * Packet's XML as the payload.
 */
package app.push2;

import android.text.TextUtils;

import app.log.Logger;

import com.xiaomi.push.service.IdMasker;
import com.xiaomi.push.service.FrameCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PushBlob {
    /**
     * Random 5-character prefix plus a dash, so generated ids look like prefix-0, prefix-1 and so
     * on.
     */
    private static String idPrefix;
    /**
     * Advanced only inside the synchronized nextId, so concurrent callers never receive the same
     * number.
     */
    private static long idCounter;
    private short type;
    private byte[] payload;
    String extraTag;
    private InfoMessage meta;
    int version;
    /**
     * Local creation time. It is set in both constructors and never serialized.
     */
    private final long createTime;
    /**
     * Shared zero-length default payload for blobs built without one.
     */
    private static final byte[] emptyPayload;

    /**
     * Builds an outgoing blob with version 1, while parse builds version 2 through the other
     * constructor.
     */
    public PushBlob() {
        this.type = 2;
        this.payload = PushBlob.emptyPayload;
        this.extraTag = null;
        this.createTime = System.currentTimeMillis();
        this.meta = new InfoMessage();
        this.version = 1;
    }

    /**
     * Used by parse. The defaults assigned first are overwritten by the decoded type and payload.
     */
    PushBlob(InfoMessage meta, short type, byte[] payload) {
        this.type = 2;
        this.payload = PushBlob.emptyPayload;
        this.extraTag = null;
        this.createTime = System.currentTimeMillis();
        this.meta = meta;
        this.type = type;
        this.payload = payload;
        this.version = 2;
    }

    @Deprecated
    public static PushBlob fromMessage(Packet packet, String key) {
        int chid;
        PushBlob blob = new PushBlob();
        try {
            // A missing or non-numeric channel id falls back to channel 1.
            chid = Integer.parseInt(packet.getChannelId());
        }
        catch (Exception exception) {
            Logger.debug("Blob parse chid err " + exception.getMessage());
            chid = 1;
        }
        blob.setChid(chid);
        // The token must be set before setPayload, because the cipher key is derived from the
        // packet id.
        blob.setToken(packet.getPacketId());
        blob.setFromJid(packet.getFrom());
        blob.setTag(packet.getTag());
        blob.setCommand("XMLMSG", null);
        try {
            blob.setPayload(packet.toXml().getBytes("utf8"), key);
            // With no key the payload stays plain and the type is 3. With a key the payload is
            // encrypted, the type is 2 and the command becomes SECMSG instead of XMLMSG.
            if (TextUtils.isEmpty(key)) {
                blob.setType((short)3);
            } else {
                blob.setType((short)2);
                blob.setCommand("SECMSG", null);
            }
        }
        catch (UnsupportedEncodingException exception) {
            Logger.debug("Blob setPayload err\uff1a " + exception.getMessage());
        }
        return blob;
    }

    static PushBlob parse(ByteBuffer buffer) throws IOException {
        try {
            // Header: type, meta length, payload length; then meta and payload
            ByteBuffer buf = buffer.slice();
            // The slice's index 0 is the caller's current position, and the absolute gets read the
            // header without moving it.
            short type = buf.getShort(0);
            short metaLength = buf.getShort(2);
            int payloadLength = buf.getInt(4);
            InfoMessage meta = new InfoMessage();
            meta.mergeFrom(buf.array(), buf.arrayOffset() + 8, metaLength);
            byte[] payload = new byte[payloadLength];
            ((Buffer) buf).position(8 + metaLength);
            buf.get(payload, 0, payload.length);
            return new PushBlob(meta, type, payload);
        }
        catch (Exception exception) {
            Logger.debug("read Blob err :" + exception.getMessage());
            throw new IOException("Malformed Input");
        }
    }

    public static synchronized String nextId() {
        // The counter advances by one per call, so the first id is the prefix followed by 0.
        return idPrefix + Long.toString(idCounter++);
    }

    public void setTimestamp(long timestamp) {
        this.meta.setTimestamp(timestamp);
    }

    public int getChid() {
        return this.meta.getId();
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCommand() {
        return this.meta.getTitle();
    }

    /**
     * Writes at the given buffer's current position, or into a new buffer sized by getLength when
     * null. A supplied buffer needs a backing array and enough room for the whole frame.
     */
    ByteBuffer toByteBuffer(ByteBuffer buffer) {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(this.getLength());
        }
        // Header: type, meta length, payload length; then meta and payload
        buffer.putShort(this.type);
        buffer.putShort((short) this.meta.getCachedSize());
        buffer.putInt(this.payload.length);
        int position = buffer.position();
        this.meta.writeTo(buffer.array(), buffer.arrayOffset() + position, this.meta.getCachedSize());
        ((Buffer) buffer).position(position + this.meta.getCachedSize());
        buffer.put(this.payload);
        return buffer;
    }

    public short getType() {
        return this.type;
    }

    public void setChid(int chid) {
        this.meta.setId(chid);
    }

    /**
     * A zero number or an empty string leaves the matching field unchanged.
     */
    public void setAddress(long number, String from, String to) {
        if (number != 0L) {
            this.meta.setTimestamp(number);
        }
        if (!TextUtils.isEmpty(from)) {
            this.meta.setName(from);
        }
        if (!TextUtils.isEmpty(to)) {
            this.meta.setAddress(to);
        }
    }

    public void setToken(String token) {
        this.meta.setReason(token);
    }

    /**
     * The old sub-command is cleared first, so it does not remain when subCommand is empty.
     */
    public void setCommand(String command, String subCommand) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command should not be empty");
        }
        this.meta.setTitle(command);
        this.meta.clearToken();
        if (!TextUtils.isEmpty(subCommand)) {
            this.meta.setToken(subCommand);
        }
    }

    /**
     * Code 1 marks an encrypted payload and code 0 a plain one. Encryption calls getPacketId,
     * which assigns a new id if none is set, so a later setToken would no longer match the key
     * used.
     */
    public void setPayload(byte[] payloadData, String password) {
        if (!TextUtils.isEmpty(password)) {
            this.meta.setCode(1);
            this.payload = FrameCipher.cipher(FrameCipher.packetKey(password, this.getPacketId()), payloadData);
        } else {
            this.meta.setCode(0);
            this.payload = payloadData;
        }
    }

    public void setType(short type) {
        this.type = type;
    }

    public boolean isEncrypted() {
        return this.meta.hasMode();
    }

    public byte[] getEncryptedPayload() {
        return BlobCipher.process(this, this.payload);
    }

    public int getFlags() {
        return this.meta.getMode();
    }

    /**
     * For code 1 the stored payload runs through FrameCipher again with the password and packet id
     * before BlobCipher. Any other code passes the stored payload to BlobCipher unchanged, and
     * unknown codes are also logged.
     */
    public byte[] encryptPayload(String password) {
        if (this.meta.getCode() == 1) {
            return BlobCipher.process(this, FrameCipher.cipher(FrameCipher.packetKey(password, this.getPacketId()), this.payload));
        }
        if (this.meta.getCode() == 0) {
            return BlobCipher.process(this, this.payload);
        }
        Logger.debug("unknow cipher = " + this.meta.getCode());
        return BlobCipher.process(this, this.payload);
    }

    public long getSequence() {
        return this.meta.getStartTime();
    }

    public int getLength() {
        // 8 is the fixed header: two shorts and one int.
        return this.meta.getSerializedSize() + 8 + this.payload.length;
    }

    public void setSequence(long sequence) {
        this.meta.setStartTime(sequence);
    }

    public String getUserAddress() {
        return this.meta.getToken();
    }

    public void setTag(String tag) {
        this.extraTag = tag;
    }

    public boolean hasUser() {
        return this.meta.hasTimestamp();
    }

    public String getMsgId() {
        return this.meta.getExtra();
    }

    public long getStreamId() {
        return this.meta.getTimestamp();
    }

    public void setFlags(long flags) {
        this.meta.setEndTime(flags);
    }

    /**
     * Parses a jid of the form number@name/address, so 123@host/res gives timestamp 123, name host
     * and address res. A missing @ or /, or a non-numeric number, throws before any field is set;
     * the error is logged and the header stays unchanged.
     */
    public void setFromJid(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            int atIndex = jid.indexOf("@");
            try {
                long number = Long.parseLong(jid.substring(0, atIndex));
                int slashIndex = jid.indexOf("/", atIndex);
                String name = jid.substring(atIndex + 1, slashIndex);
                String address = jid.substring(slashIndex + 1);
                this.meta.setTimestamp(number);
                this.meta.setName(name);
                this.meta.setAddress(address);
            }
            catch (Exception exception) {
                Logger.debug("Blob parse user err " + exception.getMessage());
            }
        }
    }

    /**
     * The reserved value ID_NOT_AVAILABLE yields null. Otherwise a missing id is filled from
     * nextId and stored, so later calls return the same id.
     */
    public String getPacketId() {
        String packetId = this.meta.getReason();
        if ("ID_NOT_AVAILABLE".equals(packetId)) {
            return null;
        }
        if (!this.meta.hasReason()) {
            packetId = PushBlob.nextId();
            this.meta.setReason(packetId);
        }
        return packetId;
    }

    public String getTag() {
        return this.extraTag;
    }

    public String getFromJid() {
        // Rebuilds the jid from the fields setFromJid stores. The presence of the timestamp
        // decides whether a sender exists.
        if (this.meta.hasTimestamp()) {
            return Long.toString(this.meta.getTimestamp()) + "@" + this.meta.getName() + "/" + this.meta.getAddress();
        }
        return null;
    }

    @Override
    public String toString() {
        // The packet id is masked before display. Calling toString can assign a packet id, because
        // it goes through getPacketId.
        return "Blob [chid=" + this.getChid() + "; Id=" + IdMasker.mask(this.getPacketId()) + "; cmd=" + this.getCommand() + "; type=" + this.getType() + "; from=" + this.getFromJid() + " ]";
    }

    static {
        // Runs once when the class loads, so every blob in this class loader shares one prefix.
        PushBlob.idPrefix = StringUtils.randomString(5) + "-";
        PushBlob.idCounter = 0L;
        emptyPayload = new byte[0];
    }
}
