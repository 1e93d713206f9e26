/*
 * Converts one connection stat to and from a Protocol's field stream and orders stats for sorting.
 * write() walks field ids 1 to 14 in order, always emitting the numbers as type 8 (i32) and
 * emitting the texts as type 11 (string) only when non-null, then ends with a field stop. read()
 * reverses this: it loops until a type-0 field, assigns each known type and id pair, and skips
 * anything else. Both methods rely on numbers() and texts() sharing the id layout. The setters
 * only assign fields.
 */
package app.push2;

import java.io.Serializable;

/**
 * One connection-quality stat (a "dot"): the result code (ErrorCode) with its type, value,
 * duration, texts and where and when it was taken. Numbers are i32 fields written always, texts
 * string fields written when set: 1 resultCode, 2 type, 3 value, 4 duration, 5 timestamp
 * (seconds), 6 description, 7 reason, 8 connectionPoint (network descriptor), 9 user,
 * 10 channelId, 11 netDuration, 12 channelDuration (seconds), 13 version, 14 count.
 */
public class BindStats implements ProtocolRecord, Serializable {
    private static final StructDesc STRUCT_DESC = new StructDesc("BindStats");
    public int resultCode;
    public int type;
    public int value;
    public int duration;
    public int timestamp;
    public String description;
    public String reason;
    public String connectionPoint;
    public String user;
    public int channelId;
    public int netDuration;
    public int channelDuration;
    public int version;
    public int count;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(int seconds) {
        this.timestamp = seconds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setConnectionPoint(String connectionPoint) {
        this.connectionPoint = connectionPoint;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The byte argument widens to int, so a channel id set here lies between -128 and 127, while
     * read() accepts any i32.
     */
    public void setChannelId(byte channelId) {
        this.channelId = channelId;
    }

    public void setNetDuration(int seconds) {
        this.netDuration = seconds;
    }

    public void setChannelDuration(int seconds) {
        this.channelDuration = seconds;
    }

    /**
     * Indexed by field id minus one, so id 10 maps to numbers[9], which is channelId. Slots 5 to 8
     * hold zeros only to keep that indexing, because write() takes ids 6 to 9 from texts()
     * instead.
     */
    private int[] numbers() {
        return new int[] {resultCode, type, value, duration, timestamp, 0, 0, 0, 0,
                channelId, netDuration, channelDuration, version, count};
    }

    /**
     * Indexed by field id minus six, so id 8 maps to texts[2], which is connectionPoint.
     */
    private String[] texts() {
        return new String[] {description, reason, connectionPoint, user};
    }

    /** By result code, then by time. */
    @Override
    public int compareTo(Object object) {
        // Any object that is not a BindStats fails here with a ClassCastException.
        BindStats other = (BindStats) object;
        int result = CompareUtil.compareInts(this.resultCode, other.resultCode);
        return result != 0 ? result : CompareUtil.compareInts(this.timestamp, other.timestamp);
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        // Fields absent from the stream keep whatever values this object already held, because
        // read() resets nothing.
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            boolean known = true;
            // A known id paired with the other type, such as id 6 sent as an i32, counts as
            // unknown and is skipped rather than misread.
            if (field.type == 8) {
                switch (field.id) {
                    case 1: resultCode = protocol.readI32(); break;
                    case 2: type = protocol.readI32(); break;
                    case 3: value = protocol.readI32(); break;
                    case 4: duration = protocol.readI32(); break;
                    case 5: timestamp = protocol.readI32(); break;
                    case 10: channelId = protocol.readI32(); break;
                    case 11: netDuration = protocol.readI32(); break;
                    case 12: channelDuration = protocol.readI32(); break;
                    case 13: version = protocol.readI32(); break;
                    case 14: count = protocol.readI32(); break;
                    default: known = false;
                }
            } else if (field.type == 11) {
                switch (field.id) {
                    case 6: description = protocol.readString(); break;
                    case 7: reason = protocol.readString(); break;
                    case 8: connectionPoint = protocol.readString(); break;
                    case 9: user = protocol.readString(); break;
                    default: known = false;
                }
            } else {
                known = false;
            }
            // Skipping consumes the unknown field's value bytes, so the next readFieldBegin starts
            // at a real field header. Without it, value bytes would be read as a header.
            if (!known) {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin(STRUCT_DESC);
        int[] numbers = numbers();
        String[] texts = texts();
        // A record with every text null still writes ten i32 fields, ids 1 to 5 and 10 to 14.
        for (short id = 1; id <= 14; id++) {
            if (id >= 6 && id <= 9) {
                if (texts[id - 6] != null) {
                    protocol.writeFieldBegin(new FieldDesc("", (byte) 11, id));
                    protocol.writeString(texts[id - 6]);
                    protocol.writeFieldEnd();
                }
            } else {
                protocol.writeFieldBegin(new FieldDesc("", (byte) 8, id));
                protocol.writeI32(numbers[id - 1]);
                protocol.writeFieldEnd();
            }
        }
        // read() stops only at this type-0 marker, so omitting it would make a reader run on into
        // whatever bytes follow.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "BindStats(resultCode:" + resultCode + ", type:" + type + ", value:" + value + ", duration:" + duration
                + ", timestamp:" + timestamp + ", description:" + description + ", reason:" + reason
                + ", connectionPoint:" + connectionPoint + ", user:" + user + ", channelId:" + channelId
                + ", netDuration:" + netDuration + ", channelDuration:" + channelDuration + ", version:" + version
                + ", count:" + count + ")";
    }
}
