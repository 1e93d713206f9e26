/*
 * Holds a flat message of thirteen optional scalar and string fields and converts it to and from a
 * protocol-buffer style tagged wire format through ProtoReader and ProtoWriter. Each field is
 * paired with a presence flag that its setter turns on. mergeFrom drives the setters from decoded
 * tags, while getSerializedSize and writeTo walk the same fields in the same order and emit only
 * those whose flag is set. The computed encoded length is kept in cachedSize so getCachedSize can
 * return it without walking the fields again.
 */
package app.push2;

import java.io.IOException;

public final class InfoMessage extends ProtoMessageLite {
    /**
     * Presence flags, one per field: set by the matching setter, cleared only by clearToken for
     * the token, and checked by getSerializedSize and writeTo so unset fields are left out of the
     * encoding.
     */
    private boolean hasId;
    private boolean hasTimestamp;
    private boolean hasName;
    private boolean hasAddress;
    private boolean hasTitle;
    private boolean hasToken;
    private boolean hasCode;
    private boolean hasReason;
    private boolean hasMode;
    private boolean hasExtra;
    private boolean hasLevel;
    private boolean hasStartTime;
    private boolean hasEndTime;
    private int id = 0;
    private long timestamp = 0;
    private String name = "";
    private String address = "";
    private String title = "";
    private String token = "";
    private String reason = "";
    /**
     * Level starts at 1, unlike the other numeric fields. getLevel returns 1 when unset, but that
     * value is never written because hasLevel stays false until setLevel runs.
     */
    private int level = 1;
    private int code = 0;
    private int mode = 0;
    private String extra = "";
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Size of the last computed encoding; -1 means not yet computed. Only getSerializedSize writes
     * it, and getCachedSize recomputes only while it is negative, so a size that reflects later
     * setter calls needs a fresh getSerializedSize call.
     */
    private int cachedSize = -1;

    @Override
    public InfoMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 stops parsing and returns the message with the fields read so far.
                case 0:
                    return this;
                case 8:
                    setId(input.readInt32());
                    break;
                // Varint tags are the field number times 8, so 16 is field 2, the timestamp, read
                // as a 64-bit value.
                case 16:
                    setTimestamp(input.readInt64());
                    break;
                case 26:
                    setName(input.readString());
                    break;
                case 34:
                    setAddress(input.readString());
                    break;
                case 42:
                    setTitle(input.readString());
                    break;
                case 50:
                    setToken(input.readString());
                    break;
                case 58:
                    setReason(input.readString());
                    break;
                // From here the field numbers run 8 to 13, the same numbers getSerializedSize and
                // writeTo use for level, code, mode, extra, startTime and endTime.
                case 64:
                    setLevel(input.readInt32());
                    break;
                case 72:
                    setCode(input.readInt32());
                    break;
                case 80:
                    setMode(input.readInt32());
                    break;
                case 90:
                    setExtra(input.readString());
                    break;
                case 96:
                    setStartTime(input.readInt64());
                    break;
                case 104:
                    setEndTime(input.readInt64());
                    break;
                default:
                    // Unknown tags go to skipField; when it returns true the value was consumed
                    // and the loop reads the next tag, otherwise parsing stops and returns what
                    // was read.
                    if (skipField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    @Override
    public int getSerializedSize() {
        // Adds the encoded size of each present field, tag included, using the same field numbers
        // as writeTo; absent fields add nothing, so a message with no fields set has size 0.
        int size = 0;
        if (hasId()) {
            size = 0 + ProtoWriter.computeInt32Size(1, getId());
        }
        if (hasTimestamp()) {
            size += ProtoWriter.computeInt64Size(2, getTimestamp());
        }
        if (hasName()) {
            size += ProtoWriter.computeStringSize(3, getName());
        }
        if (hasAddress()) {
            size += ProtoWriter.computeStringSize(4, getAddress());
        }
        if (hasTitle()) {
            size += ProtoWriter.computeStringSize(5, getTitle());
        }
        if (hasToken()) {
            size += ProtoWriter.computeStringSize(6, getToken());
        }
        if (hasReason()) {
            size += ProtoWriter.computeStringSize(7, getReason());
        }
        if (hasLevel()) {
            size += ProtoWriter.computeInt32Size(8, getLevel());
        }
        if (hasCode()) {
            size += ProtoWriter.computeInt32Size(9, getCode());
        }
        if (hasMode()) {
            size += ProtoWriter.computeInt32Size(10, getMode());
        }
        if (hasExtra()) {
            size += ProtoWriter.computeStringSize(11, getExtra());
        }
        if (hasStartTime()) {
            size += ProtoWriter.computeInt64Size(12, getStartTime());
        }
        if (hasEndTime()) {
            size += ProtoWriter.computeInt64Size(13, getEndTime());
        }
        // Stores the result for getCachedSize; it changes only when this method runs again.
        this.cachedSize = size;
        return size;
    }

    @Override
    public int getCachedSize() {
        // A negative value means no size has been computed yet, so the full computation runs once
        // and fills the cache.
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        if (hasId()) {
            output.writeInt32(1, getId());
        }
        if (hasTimestamp()) {
            output.writeInt64(2, getTimestamp());
        }
        if (hasName()) {
            output.writeString(3, getName());
        }
        if (hasAddress()) {
            output.writeString(4, getAddress());
        }
        if (hasTitle()) {
            output.writeString(5, getTitle());
        }
        if (hasToken()) {
            output.writeString(6, getToken());
        }
        if (hasReason()) {
            output.writeString(7, getReason());
        }
        if (hasLevel()) {
            output.writeInt32(8, getLevel());
        }
        if (hasCode()) {
            output.writeInt32(9, getCode());
        }
        if (hasMode()) {
            output.writeInt32(10, getMode());
        }
        if (hasExtra()) {
            output.writeString(11, getExtra());
        }
        if (hasStartTime()) {
            output.writeInt64(12, getStartTime());
        }
        if (hasEndTime()) {
            output.writeInt64(13, getEndTime());
        }
    }

    /**
     * Getters return the stored value whether or not the field is present, so an unset field reads
     * as its initial value; the matching has method tells the two apart.
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Clears both the flag and the value, so the token is dropped from the encoding and getToken
     * returns the empty string again.
     */
    public InfoMessage clearToken() {
        this.hasToken = false;
        this.token = "";
        return this;
    }

    /**
     * Each setter marks its field present before storing the value and returns this for chaining.
     * A field set to its initial value, such as 0, is still written, because presence comes from
     * the flag, not the value.
     */
    public InfoMessage setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public InfoMessage setId(int value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public InfoMessage setName(String value) {
        this.hasName = true;
        this.name = value;
        return this;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasId() {
        return this.hasId;
    }

    public String getAddress() {
        return this.address;
    }

    public int getId() {
        return this.id;
    }

    public InfoMessage setStartTime(long value) {
        this.hasStartTime = true;
        this.startTime = value;
        return this;
    }

    public InfoMessage setLevel(int value) {
        this.hasLevel = true;
        this.level = value;
        return this;
    }

    public InfoMessage setAddress(String value) {
        this.hasAddress = true;
        this.address = value;
        return this;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public InfoMessage setCode(int value) {
        this.hasCode = true;
        this.code = value;
        return this;
    }

    public InfoMessage setTitle(String value) {
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    public InfoMessage setEndTime(long value) {
        this.hasEndTime = true;
        this.endTime = value;
        return this;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public int getLevel() {
        return this.level;
    }

    public InfoMessage setExtra(String value) {
        this.hasExtra = true;
        this.extra = value;
        return this;
    }

    public boolean hasAddress() {
        return this.hasAddress;
    }

    public String getToken() {
        return this.token;
    }

    public InfoMessage setMode(int value) {
        this.hasMode = true;
        this.mode = value;
        return this;
    }

    public InfoMessage setToken(String value) {
        this.hasToken = true;
        this.token = value;
        return this;
    }

    public int getCode() {
        return this.code;
    }

    public String getReason() {
        return this.reason;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public InfoMessage setReason(String value) {
        this.hasReason = true;
        this.reason = value;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean hasCode() {
        return this.hasCode;
    }

    public boolean hasReason() {
        return this.hasReason;
    }

    public boolean hasToken() {
        return this.hasToken;
    }

    public boolean hasLevel() {
        return this.hasLevel;
    }

    public boolean hasMode() {
        return this.hasMode;
    }

    public boolean hasStartTime() {
        return this.hasStartTime;
    }

    public boolean hasEndTime() {
        return this.hasEndTime;
    }

    public boolean hasExtra() {
        return this.hasExtra;
    }
}
