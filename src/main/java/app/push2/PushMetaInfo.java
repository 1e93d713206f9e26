/*
 * Holds the metadata of one push message and converts it to and from a stream of tagged fields
 * through a Protocol. read walks the stream field by field, assigns values by field id, and skips
 * unknown or mistyped fields; it then requires messageTs and id. write checks id first, emits
 * fields in ascending id order and ends with a stop marker. Presence is tracked in two ways:
 * String and map fields count as set when non-null, and the five primitive fields use bits 0–4 of
 * setFields. write, compareWith, isEqualTo and toString decide presence through these isSet
 * checks, so a primitive assigned directly without its set bit is generally treated as absent.
 */
package app.push2;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class PushMetaInfo implements ProtocolRecord, Serializable, Cloneable {

    /**
     * Descriptors passed to writeStructBegin and writeFieldBegin in write. Each field descriptor
     * carries a type code and the field id that read's switch matches: for example, id 2 with type
     * 10, which read accepts only through readI64.
     */
    private static final StructDesc STRUCT_DESC = new StructDesc("PushMetaInfo");
    private static final FieldDesc ID_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    private static final FieldDesc MESSAGE_TS_FIELD_DESC = new FieldDesc("", (byte) 10, (short) 2);
    private static final FieldDesc TOPIC_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 3);
    private static final FieldDesc TITLE_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 4);
    private static final FieldDesc DESCRIPTION_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 5);
    private static final FieldDesc NOTIFY_TYPE_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 6);
    private static final FieldDesc URL_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 7);
    private static final FieldDesc PASS_THROUGH_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 8);
    private static final FieldDesc NOTIFY_ID_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 9);
    private static final FieldDesc EXTRA_FIELD_DESC = new FieldDesc("", (byte) 13, (short) 10);
    private static final FieldDesc INTERNAL_FIELD_DESC = new FieldDesc("", (byte) 13, (short) 11);
    private static final FieldDesc IGNORE_REG_INFO_FIELD_DESC = new FieldDesc("", (byte) 2, (short) 12);
    private static final FieldDesc APS_PROPER_FIELDS_FIELD_DESC = new FieldDesc("", (byte) 13, (short) 13);


    /**
     * Presence bits for the primitive fields, which have no null to mark absence: bit 0 is
     * messageTs, 1 notifyType, 2 passThrough, 3 notifyId and 4 ignoreRegInfo.
     */
    private BitSet setFields = new BitSet(5);

    /**
     * String and map fields need no bit: they count as present exactly when non-null, so assigning
     * null to the public field unsets it.
     */
    public String id;
    /**
     * Primitive fields are public, but assigning one directly does not set its bit, so write,
     * compareWith, isEqualTo and toString treat it as absent. messageTs is the exception: write,
     * isEqualTo and toString use its value regardless of bit 0.
     */
    public long messageTs;
    public String topic;
    public String title;
    public String description;
    public int notifyType;
    public String url;
    public int passThrough;
    public int notifyId;
    public Map<String, String> extra;
    public Map<String, String> internal;
    public boolean ignoreRegInfo;
    public Map<String, String> apsProperFields;

    /**
     * ignoreRegInfo starts as false, but bit 4 stays clear, so this default is not written,
     * compared or printed until setIgnoreRegInfoIsSet(true) is called.
     */
    public PushMetaInfo() {
        this.ignoreRegInfo = false;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    /**
     * Orders by class name when the classes differ; otherwise compares field by field in id order.
     * For each field, presence is compared first and values only when both sides have it; the
     * first non-zero result wins. A null other throws NullPointerException at other.getClass().
     */
    public int compareWith(PushMetaInfo other) {
        if (!getClass().equals(other.getClass())) {
            // Example: a subclass instance compared with a plain PushMetaInfo is ordered by
            // comparing the two full class names as strings.
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int cmp = 0;

        // Boolean false sorts before true, so an unset field orders first: with this.id null and
        // other.id set, the result here is -1 and no later field is examined.
        cmp = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (cmp != 0) {
            return cmp;
        }
        // Both sides have the same presence at this point, so checking this side alone decides
        // whether the values are compared.
        if (isSetId()) {
            cmp = CompareUtil.compareStrings(this.id, other.id);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetMessageTs()).compareTo(other.isSetMessageTs());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetMessageTs()) {
            cmp = CompareUtil.compareLongs(this.messageTs, other.messageTs);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetTopic()).compareTo(other.isSetTopic());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetTopic()) {
            cmp = CompareUtil.compareStrings(this.topic, other.topic);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetTitle()).compareTo(other.isSetTitle());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetTitle()) {
            cmp = CompareUtil.compareStrings(this.title, other.title);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetDescription()).compareTo(other.isSetDescription());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetDescription()) {
            cmp = CompareUtil.compareStrings(this.description, other.description);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetNotifyType()).compareTo(other.isSetNotifyType());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetNotifyType()) {
            cmp = CompareUtil.compareInts(this.notifyType, other.notifyType);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetUrl()).compareTo(other.isSetUrl());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetUrl()) {
            cmp = CompareUtil.compareStrings(this.url, other.url);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetPassThrough()).compareTo(other.isSetPassThrough());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetPassThrough()) {
            cmp = CompareUtil.compareInts(this.passThrough, other.passThrough);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetNotifyId()).compareTo(other.isSetNotifyId());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetNotifyId()) {
            cmp = CompareUtil.compareInts(this.notifyId, other.notifyId);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetExtra()).compareTo(other.isSetExtra());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetExtra()) {
            cmp = CompareUtil.compareMaps(this.extra, other.extra);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetInternal()).compareTo(other.isSetInternal());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetInternal()) {
            cmp = CompareUtil.compareMaps(this.internal, other.internal);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetIgnoreRegInfo()).compareTo(other.isSetIgnoreRegInfo());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetIgnoreRegInfo()) {
            cmp = CompareUtil.compareBooleans(this.ignoreRegInfo, other.ignoreRegInfo);
            if (cmp != 0) {
                return cmp;
            }
        }

        cmp = Boolean.valueOf(isSetApsProperFields()).compareTo(other.isSetApsProperFields());
        if (cmp != 0) {
            return cmp;
        }
        if (isSetApsProperFields()) {
            cmp = CompareUtil.compareMaps(this.apsProperFields, other.apsProperFields);
            if (cmp != 0) {
                return cmp;
            }
        }

        // Reached only when every field matched in both presence and value.
        return 0;
    }

    public int getNotifyType() {
        return this.notifyType;
    }

    public long getMessageTs() {
        return this.messageTs;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Delegates to the copy constructor, so String fields refer to the same String objects as the
     * source and only the map containers are new.
     */
    public PushMetaInfo deepCopy() {
        return new PushMetaInfo(this);
    }

    /**
     * Returns this so setters can be chained. It does not check its argument, so passing null here
     * makes a later write throw MissingFieldException.
     */
    public PushMetaInfo setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map show
     * up in this instance; passing null unsets extra.
     */
    public PushMetaInfo setExtra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Creates a HashMap on first use, so isSetExtra is true after one call even if extra was null
     * before. An existing map, including one given through setExtra, is modified in place.
     */
    public void putToExtra(String key, String value) {
        if (this.extra == null) {
            this.extra = new HashMap<String, String>();
        }
        this.extra.put(key, value);
    }

    /**
     * Checks that the required field id is present.
     */
    public void validate() throws MissingFieldException {
        // Only id is checked here. messageTs presence is enforced in read, so write accepts an
        // instance whose bit 0 is clear and writes its current value.
        if (this.id == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    /**
     * Bit 0 is the only record that messageTs is present; read sets it and rejects input that
     * never supplies field 2.
     */
    public void setMessageTsIsSet(boolean value) {
        this.setFields.set(0, value);
    }

    /**
     * Reads fields until a stop marker, dispatching on field id. Values are assigned only for
     * fields present in the stream, so absent fields keep whatever this instance already held,
     * including set bits; call it on a fresh instance to get only the stream's contents.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        FieldDesc field;
        MapDesc map;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // Type 0 marks the end of the struct and matches writeFieldStop in write.
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
                case 1:
                    // The declared type must match the one the field expects; a mismatch is
                    // skipped rather than rejected, which leaves the field unset.
                    if (field.type == 11) {
                        this.id = iprot.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 2:
                    if (field.type == 10) {
                        this.messageTs = iprot.readI64();
                        // The set bit is needed because a long has no null; without it, the
                        // required check after the loop would throw.
                        setMessageTsIsSet(true);
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 3:
                    if (field.type == 11) {
                        this.topic = iprot.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 4:
                    if (field.type == 11) {
                        this.title = iprot.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 5:
                    if (field.type == 11) {
                        this.description = iprot.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 6:
                    if (field.type == 8) {
                        this.notifyType = iprot.readI32();
                        setNotifyTypeIsSet(true);
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 7:
                    if (field.type == 11) {
                        this.url = iprot.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 8:
                    if (field.type == 8) {
                        this.passThrough = iprot.readI32();
                        setPassThroughIsSet(true);
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 9:
                    if (field.type == 8) {
                        this.notifyId = iprot.readI32();
                        setNotifyIdIsSet(true);
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 10:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        // Capacity is twice the declared entry count, for example 8 for 4 entries,
                        // and a negative count makes the HashMap constructor throw
                        // IllegalArgumentException. Keys and values are read as alternating
                        // strings, and a repeated key keeps its last value.
                        this.extra = new HashMap<>(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            this.extra.put(iprot.readString(), iprot.readString());
                        }
                        iprot.readMapEnd();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 11:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        this.internal = new HashMap<>(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            this.internal.put(iprot.readString(), iprot.readString());
                        }
                        iprot.readMapEnd();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 12:
                    if (field.type == 2) {
                        this.ignoreRegInfo = iprot.readBool();
                        setIgnoreRegInfoIsSet(true);
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 13:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        this.apsProperFields = new HashMap<>(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            this.apsProperFields.put(iprot.readString(), iprot.readString());
                        }
                        iprot.readMapEnd();
                        break;
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                // Field ids outside 1–13 are skipped, so input carrying extra fields can still be
                // read.
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Called after every field, including skipped ones, so the protocol's field framing
            // stays paired with readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // messageTs and id are required
        if (isSetMessageTs()) {
            validate();
        } else {
            // Thrown only after readStructEnd, so the whole struct has been consumed from iprot
            // even when reading fails.
            throw new MissingFieldException("Required field 'messageTs' was not found in serialized data! Struct: " + toString());
        }
    }

    /**
     * Emits fields in ascending id order and ends with the stop marker that read's loop relies on
     * to finish.
     */
    @Override
    public void write(Protocol oprot) throws ProtocolException {
        // Runs before writeStructBegin, so a null id throws before anything is written to oprot.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.id != null) {
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeString(this.id);
            oprot.writeFieldEnd();
        }
        // messageTs is written whether or not bit 0 is set, so an instance that never set it
        // writes its current value, 0 by default.
        oprot.writeFieldBegin(MESSAGE_TS_FIELD_DESC);
        oprot.writeI64(this.messageTs);
        oprot.writeFieldEnd();
        // String and map fields are emitted only when non-null; an absent field produces no
        // output, and read then leaves it unset.
        if (this.topic != null && isSetTopic()) {
            oprot.writeFieldBegin(TOPIC_FIELD_DESC);
            oprot.writeString(this.topic);
            oprot.writeFieldEnd();
        }
        if (this.title != null && isSetTitle()) {
            oprot.writeFieldBegin(TITLE_FIELD_DESC);
            oprot.writeString(this.title);
            oprot.writeFieldEnd();
        }
        if (this.description != null && isSetDescription()) {
            oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
            oprot.writeString(this.description);
            oprot.writeFieldEnd();
        }
        // Primitives are written only when their bit is set, so a value assigned to the public
        // field without setNotifyTypeIsSet is dropped.
        if (isSetNotifyType()) {
            oprot.writeFieldBegin(NOTIFY_TYPE_FIELD_DESC);
            oprot.writeI32(this.notifyType);
            oprot.writeFieldEnd();
        }
        if (this.url != null && isSetUrl()) {
            oprot.writeFieldBegin(URL_FIELD_DESC);
            oprot.writeString(this.url);
            oprot.writeFieldEnd();
        }
        if (isSetPassThrough()) {
            oprot.writeFieldBegin(PASS_THROUGH_FIELD_DESC);
            oprot.writeI32(this.passThrough);
            oprot.writeFieldEnd();
        }
        if (isSetNotifyId()) {
            oprot.writeFieldBegin(NOTIFY_ID_FIELD_DESC);
            oprot.writeI32(this.notifyId);
            oprot.writeFieldEnd();
        }
        if (this.extra != null && isSetExtra()) {
            oprot.writeFieldBegin(EXTRA_FIELD_DESC);
            // The map header records string key and value types (code 11, which read handles with
            // readString) and the entry count. Key and value pairs follow in the map's iteration
            // order.
            oprot.writeMapBegin(new MapDesc((byte) 11, (byte) 11, this.extra.size()));
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                oprot.writeString(entry.getKey());
                oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (this.internal != null && isSetInternal()) {
            oprot.writeFieldBegin(INTERNAL_FIELD_DESC);
            oprot.writeMapBegin(new MapDesc((byte) 11, (byte) 11, this.internal.size()));
            for (Map.Entry<String, String> entry : this.internal.entrySet()) {
                oprot.writeString(entry.getKey());
                oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        // The constructor's false default is not written unless bit 4 was set.
        if (isSetIgnoreRegInfo()) {
            oprot.writeFieldBegin(IGNORE_REG_INFO_FIELD_DESC);
            oprot.writeBool(this.ignoreRegInfo);
            oprot.writeFieldEnd();
        }
        if (this.apsProperFields != null && isSetApsProperFields()) {
            oprot.writeFieldBegin(APS_PROPER_FIELDS_FIELD_DESC);
            oprot.writeMapBegin(new MapDesc((byte) 11, (byte) 11, this.apsProperFields.size()));
            for (Map.Entry<String, String> entry : this.apsProperFields.entrySet()) {
                oprot.writeString(entry.getKey());
                oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        // The stop marker is required, because read loops until it sees field type 0.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public Map<String, String> getInternal() {
        return this.internal;
    }

    /**
     * A field present on only one side makes the instances unequal, and a field absent on both
     * sides counts as equal. Maps are compared with Map.equals.
     */
    public boolean isEqualTo(PushMetaInfo _that) {
        if (_that == null) {
            return false;
        }
        boolean this_present_id = isSetId();
        boolean that_present_id = _that.isSetId();
        if (this_present_id || that_present_id) {
            // Short-circuit order ensures equals is called only when both ids are non-null.
            if (!this_present_id || !that_present_id || !this.id.equals(_that.id)) {
                return false;
            }
        }
        // Compared by value alone: two instances with messageTs 0, one with bit 0 set and one
        // without, are equal here, while compareWith orders them apart.
        if (this.messageTs != _that.messageTs) {
            return false;
        }
        boolean this_present_topic = isSetTopic();
        boolean that_present_topic = _that.isSetTopic();
        if (this_present_topic || that_present_topic) {
            if (!this_present_topic || !that_present_topic || !this.topic.equals(_that.topic)) {
                return false;
            }
        }
        boolean this_present_title = isSetTitle();
        boolean that_present_title = _that.isSetTitle();
        if (this_present_title || that_present_title) {
            if (!this_present_title || !that_present_title || !this.title.equals(_that.title)) {
                return false;
            }
        }
        boolean this_present_description = isSetDescription();
        boolean that_present_description = _that.isSetDescription();
        if (this_present_description || that_present_description) {
            if (!this_present_description || !that_present_description || !this.description.equals(_that.description)) {
                return false;
            }
        }
        boolean this_present_notifyType = isSetNotifyType();
        boolean that_present_notifyType = _that.isSetNotifyType();
        if (this_present_notifyType || that_present_notifyType) {
            if (!this_present_notifyType || !that_present_notifyType || this.notifyType != _that.notifyType) {
                return false;
            }
        }
        boolean this_present_url = isSetUrl();
        boolean that_present_url = _that.isSetUrl();
        if (this_present_url || that_present_url) {
            if (!this_present_url || !that_present_url || !this.url.equals(_that.url)) {
                return false;
            }
        }
        boolean this_present_passThrough = isSetPassThrough();
        boolean that_present_passThrough = _that.isSetPassThrough();
        if (this_present_passThrough || that_present_passThrough) {
            if (!this_present_passThrough || !that_present_passThrough || this.passThrough != _that.passThrough) {
                return false;
            }
        }
        boolean this_present_notifyId = isSetNotifyId();
        boolean that_present_notifyId = _that.isSetNotifyId();
        if (this_present_notifyId || that_present_notifyId) {
            if (!this_present_notifyId || !that_present_notifyId || this.notifyId != _that.notifyId) {
                return false;
            }
        }
        boolean this_present_extra = isSetExtra();
        boolean that_present_extra = _that.isSetExtra();
        if (this_present_extra || that_present_extra) {
            if (!this_present_extra || !that_present_extra || !this.extra.equals(_that.extra)) {
                return false;
            }
        }
        boolean this_present_internal = isSetInternal();
        boolean that_present_internal = _that.isSetInternal();
        if (this_present_internal || that_present_internal) {
            if (!this_present_internal || !that_present_internal || !this.internal.equals(_that.internal)) {
                return false;
            }
        }
        boolean this_present_ignoreRegInfo = isSetIgnoreRegInfo();
        boolean that_present_ignoreRegInfo = _that.isSetIgnoreRegInfo();
        if (this_present_ignoreRegInfo || that_present_ignoreRegInfo) {
            if (!this_present_ignoreRegInfo || !that_present_ignoreRegInfo || this.ignoreRegInfo != _that.ignoreRegInfo) {
                return false;
            }
        }
        boolean this_present_apsProperFields = isSetApsProperFields();
        boolean that_present_apsProperFields = _that.isSetApsProperFields();
        if (this_present_apsProperFields || that_present_apsProperFields) {
            if (!this_present_apsProperFields || !that_present_apsProperFields || !this.apsProperFields.equals(_that.apsProperFields)) {
                return false;
            }
        }
        return true;
    }

    public int getPassThrough() {
        return this.passThrough;
    }

    public String getTopic() {
        return this.topic;
    }

    /**
     * Bit 1 of setFields; read calls this after reading field 6.
     */
    public void setNotifyTypeIsSet(boolean value) {
        this.setFields.set(1, value);
    }

    /**
     * Same lazy creation as putToExtra, applied to the internal map.
     */
    public void putToInternal(String key, String value) {
        if (this.internal == null) {
            this.internal = new HashMap<String, String>();
        }
        this.internal.put(key, value);
    }

    public boolean isSetMessageTs() {
        return this.setFields.get(0);
    }

    public String getTitle() {
        return this.title;
    }

    public int getNotifyId() {
        return this.notifyId;
    }

    /**
     * Bit 2 of setFields; read calls this after reading field 8.
     */
    public void setPassThroughIsSet(boolean value) {
        this.setFields.set(2, value);
    }

    public boolean isSetTopic() {
        return this.topic != null;
    }

    public boolean isSetInternal() {
        return this.internal != null;
    }

    /**
     * Bit 4 of setFields; read calls this after reading field 12.
     */
    public void setIgnoreRegInfoIsSet(boolean value) {
        this.setFields.set(4, value);
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Bit 3 of setFields; read calls this after reading field 9.
     */
    public void setNotifyIdIsSet(boolean value) {
        this.setFields.set(3, value);
    }

    public boolean isSetTitle() {
        return this.title != null;
    }

    public boolean isSetDescription() {
        return this.description != null;
    }

    public boolean isSetNotifyType() {
        return this.setFields.get(1);
    }

    public boolean isSetPassThrough() {
        return this.setFields.get(2);
    }

    public boolean isSetUrl() {
        return this.url != null;
    }

    public boolean isSetNotifyId() {
        return this.setFields.get(3);
    }

    public boolean isSetExtra() {
        return this.extra != null;
    }

    public boolean isSetIgnoreRegInfo() {
        return this.setFields.get(4);
    }

    /**
     * Returns the value even when bit 4 is clear; use isSetIgnoreRegInfo to tell the constructor's
     * false default from a false that was received.
     */
    public boolean isIgnoreRegInfo() {
        return this.ignoreRegInfo;
    }

    public boolean isSetApsProperFields() {
        return this.apsProperFields != null;
    }

    /**
     * An argument that is not a PushMetaInfo throws ClassCastException, and null throws
     * NullPointerException inside compareWith.
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((PushMetaInfo) o);
    }

    /**
     * Every instance hashes to 0. This satisfies the equals contract for any pair but places all
     * instances in a single bucket of a hash-based collection.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        // instanceof also accepts subclasses, whereas compareWith orders instances of differing
        // classes by class name.
        if (that instanceof PushMetaInfo) {
            return isEqualTo((PushMetaInfo) that);
        }
        return false;
    }

    /**
     * id and messageTs are always printed, and other fields appear only when set. A fresh instance
     * prints PushMetaInfo(id:null, messageTs:0).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PushMetaInfo(");
        boolean first = true;
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            // The id goes through IdMasker.mask rather than being appended as is. This method's
            // output is embedded in the MissingFieldException messages from validate and read.
            sb.append(com.xiaomi.push.service.IdMasker.mask(this.id));
        }
        // first is false from here on because id is always printed, so ", " is always appended
        // before messageTs and before each later field shown.
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("messageTs:");
        sb.append(this.messageTs);
        first = false;
        if (isSetTopic()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("topic:");
            if (this.topic == null) {
                sb.append("null");
            } else {
                sb.append(this.topic);
            }
            first = false;
        }
        if (isSetTitle()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("title:");
            if (this.title == null) {
                sb.append("null");
            } else {
                sb.append(this.title);
            }
            first = false;
        }
        if (isSetDescription()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("description:");
            if (this.description == null) {
                sb.append("null");
            } else {
                sb.append(this.description);
            }
            first = false;
        }
        if (isSetNotifyType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("notifyType:");
            sb.append(this.notifyType);
            first = false;
        }
        if (isSetUrl()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("url:");
            if (this.url == null) {
                sb.append("null");
            } else {
                sb.append(this.url);
            }
            first = false;
        }
        if (isSetPassThrough()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("passThrough:");
            sb.append(this.passThrough);
            first = false;
        }
        if (isSetNotifyId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("notifyId:");
            sb.append(this.notifyId);
            first = false;
        }
        if (isSetExtra()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("extra:");
            if (this.extra == null) {
                sb.append("null");
            } else {
                sb.append(this.extra);
            }
            first = false;
        }
        if (isSetInternal()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("internal:");
            if (this.internal == null) {
                sb.append("null");
            } else {
                sb.append(this.internal);
            }
            first = false;
        }
        if (isSetIgnoreRegInfo()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("ignoreRegInfo:");
            sb.append(this.ignoreRegInfo);
            first = false;
        }
        if (isSetApsProperFields()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("apsProperFields:");
            if (this.apsProperFields == null) {
                sb.append("null");
            } else {
                sb.append(this.apsProperFields);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Copy constructor; the maps are copied into new HashMaps.
     */
    public PushMetaInfo(PushMetaInfo other) {
        // Clearing and then OR-ing copies other's presence bits exactly, so each primitive keeps
        // its set or unset state.
        this.setFields.clear();
        this.setFields.or(other.setFields);

        if (other.isSetId()) {
            this.id = other.id;
        }
        // Primitives are copied even when unset; the copied bits keep them reading as absent.
        this.messageTs = other.messageTs;
        if (other.isSetTopic()) {
            this.topic = other.topic;
        }
        if (other.isSetTitle()) {
            this.title = other.title;
        }
        if (other.isSetDescription()) {
            this.description = other.description;
        }
        this.notifyType = other.notifyType;
        if (other.isSetUrl()) {
            this.url = other.url;
        }
        this.passThrough = other.passThrough;
        this.notifyId = other.notifyId;

        if (other.isSetExtra()) {
            // Entries are copied one by one into a new map, so a later put on either instance does
            // not affect the other, while the key and value String objects are shared.
            Map<String, String> __this__extra = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.extra.entrySet()) {
                __this__extra.put(other_element.getKey(), other_element.getValue());
            }
            this.extra = __this__extra;
        }

        if (other.isSetInternal()) {
            Map<String, String> __this__internal = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.internal.entrySet()) {
                __this__internal.put(other_element.getKey(), other_element.getValue());
            }
            this.internal = __this__internal;
        }

        // Copied together with bit 4, so a received false stays distinguishable from the default.
        this.ignoreRegInfo = other.ignoreRegInfo;

        if (other.isSetApsProperFields()) {
            Map<String, String> __this__apsProperFields = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.apsProperFields.entrySet()) {
                __this__apsProperFields.put(other_element.getKey(), other_element.getValue());
            }
            this.apsProperFields = __this__apsProperFields;
        }
    }
}
