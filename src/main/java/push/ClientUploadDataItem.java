/*
 * Holds one upload record made of strings, three primitives and a string map, and converts it to
 * and from a field-tagged Protocol stream. Object fields count as present when they are non-null.
 * Counter, timestamp and fromSdk instead use bits in setFlags, which their setters, read() and the
 * setXIsSet methods turn on. read() fills fields by id and skips unknown or mistyped ones, while
 * write() emits only present fields in id order, and both call validate(). compareFields,
 * equalsFields and toString walk the fields in the same id order and judge presence by the same
 * isSet tests.
 */
package push;

import app.push2.CompareUtil;
import app.push2.FieldDesc;
import app.push2.MapDesc;
import app.push2.Protocol;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.ProtocolUtil;
import app.push2.StructDesc;
import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public, so code can assign them directly. A direct assignment to counter, timestamp
 * or fromSdk leaves its presence bit unchanged, so write(), equals and compare keep judging that
 * field by the bit alone.
 */
public class ClientUploadDataItem implements ProtocolRecord, Serializable, Cloneable {
    public String channel;
    public String data;
    public String name;
    // bit 0: counter, bit 1: timestamp, bit 2: fromSdk
    private BitSet setFlags;
    /**
     * Written only while bit 0 is set; a stored 0 with the bit clear is treated as absent by
     * equalsFields, compareFields and toString.
     */
    public long counter;
    public long timestamp;
    /**
     * Only bit 2 decides presence, so false with the bit set is a present value that write()
     * emits.
     */
    public boolean fromSdk;
    public String category;
    public String sourcePackage;
    public String id;
    /**
     * Presence is just non-null, so an empty map still counts as set and is written as a map with
     * zero entries.
     */
    public Map<String, String> extra;
    public String pkgName;

    /**
     * Passed to writeStructBegin on every write; it is static and final, so all instances share
     * it.
     */
    private static final StructDesc STRUCT_DESC =
            new StructDesc("ClientUploadDataItem");
    /**
     * Each descriptor pairs a type code with the field id that read() switches on. Type 11 is the
     * code read() consumes with readString, 10 with readI64, 2 with readBool and 13 with
     * readMapBegin, so descriptors and read cases must change together.
     */
    private static final FieldDesc channelDesc =
            new FieldDesc("", (byte) 11, (short) 1);
    private static final FieldDesc dataDesc =
            new FieldDesc("", (byte) 11, (short) 2);
    private static final FieldDesc nameDesc =
            new FieldDesc("", (byte) 11, (short) 3);
    private static final FieldDesc counterDesc =
            new FieldDesc("", (byte) 10, (short) 4);
    private static final FieldDesc timestampDesc =
            new FieldDesc("", (byte) 10, (short) 5);
    private static final FieldDesc fromSdkDesc =
            new FieldDesc("", (byte) 2, (short) 6);
    private static final FieldDesc categoryDesc =
            new FieldDesc("", (byte) 11, (short) 7);
    private static final FieldDesc sourcePackageDesc =
            new FieldDesc("", (byte) 11, (short) 8);
    private static final FieldDesc idDesc =
            new FieldDesc("", (byte) 11, (short) 9);
    /**
     * Only the field header is described here; the key and value type codes of the map go into the
     * MapDesc built inside write().
     */
    private static final FieldDesc extraDesc =
            new FieldDesc("", (byte) 13, (short) 10);
    private static final FieldDesc pkgNameDesc =
            new FieldDesc("", (byte) 11, (short) 11);

    /**
     * Starts with all three bits clear, so a new item has counter, timestamp and fromSdk absent
     * even though they hold 0, 0 and false. The 3 is only a size hint; BitSet grows if a higher
     * bit is set.
     */
    public ClientUploadDataItem() {
        setFlags = new BitSet(3);
    }

    /**
     * Sets the value and its presence bit together and returns this for chaining, e.g. new
     * ClientUploadDataItem().setCounter(5).setTimestamp(t).
     */
    public ClientUploadDataItem setCounter(long counter) {
        this.counter = counter;
        setCounterIsSet(true);
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Orders two items field by field in id order and stops at the first difference. For each
     * field the presence flags are compared first through Boolean.compareTo, where false sorts
     * before true. So an item lacking channel sorts before one that has it:
     * Boolean.valueOf(false).compareTo(true) gives -1. Values are compared only when both sides
     * have the field. A null other throws NullPointerException at getClass().
     */
    public int compareFields(ClientUploadDataItem other) {
        int ret;

        // Items of different runtime classes, such as a subclass and this class, are ordered by
        // class name instead of by fields.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        ret = Boolean.valueOf(isSetChannel()).compareTo(other.isSetChannel());
        if (ret != 0) {
            return ret;
        }
        if (isSetChannel()) {
            ret = CompareUtil.compareString(channel, other.channel);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetData()).compareTo(other.isSetData());
        if (ret != 0) {
            return ret;
        }
        if (isSetData()) {
            ret = CompareUtil.compareString(data, other.data);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
        if (ret != 0) {
            return ret;
        }
        if (isSetName()) {
            ret = CompareUtil.compareString(name, other.name);
            if (ret != 0) {
                return ret;
            }
        }

        // Presence for primitives comes from setFlags, so two items with counter unset compare
        // equal here even if their stored counters differ.
        ret = Boolean.valueOf(isSetCounter()).compareTo(other.isSetCounter());
        if (ret != 0) {
            return ret;
        }
        if (isSetCounter()) {
            // Reached only when both sides are present; the same holds for the string calls, which
            // therefore never receive null.
            ret = CompareUtil.compareLong(counter, other.counter);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetTimestamp()).compareTo(other.isSetTimestamp());
        if (ret != 0) {
            return ret;
        }
        if (isSetTimestamp()) {
            ret = CompareUtil.compareLong(timestamp, other.timestamp);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetFromSdk()).compareTo(other.isSetFromSdk());
        if (ret != 0) {
            return ret;
        }
        if (isSetFromSdk()) {
            ret = CompareUtil.compareBoolean(fromSdk, other.fromSdk);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetCategory()).compareTo(other.isSetCategory());
        if (ret != 0) {
            return ret;
        }
        if (isSetCategory()) {
            ret = CompareUtil.compareString(category, other.category);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetSourcePackage()).compareTo(other.isSetSourcePackage());
        if (ret != 0) {
            return ret;
        }
        if (isSetSourcePackage()) {
            ret = CompareUtil.compareString(sourcePackage, other.sourcePackage);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (ret != 0) {
            return ret;
        }
        if (isSetId()) {
            ret = CompareUtil.compareString(id, other.id);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetExtra()).compareTo(other.isSetExtra());
        if (ret != 0) {
            return ret;
        }
        if (isSetExtra()) {
            ret = CompareUtil.compareMap(extra, other.extra);
            if (ret != 0) {
                return ret;
            }
        }

        ret = Boolean.valueOf(isSetPkgName()).compareTo(other.isSetPkgName());
        if (ret != 0) {
            return ret;
        }
        if (isSetPkgName()) {
            ret = CompareUtil.compareString(pkgName, other.pkgName);
            if (ret != 0) {
                return ret;
            }
        }

        // Zero only when every field has the same presence on both sides and, where present, the
        // same value.
        return 0;
    }

    public String getChannel() {
        return this.channel;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    /**
     * Presence of channel is its non-null state, so no flag is touched; passing null makes the
     * field absent for write, equals and compare.
     */
    public ClientUploadDataItem setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up in
     * this item and in what write() emits.
     */
    public ClientUploadDataItem setExtra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Marks fromSdk present even when the value is false, so write() still emits it.
     */
    public ClientUploadDataItem setFromSdk(boolean fromSdk) {
        this.fromSdk = fromSdk;
        setFromSdkIsSet(true);
        return this;
    }

    /**
     * Creates a HashMap on first use, which also makes extra count as present. A repeated key
     * replaces its earlier value, as Map.put does. If extra came from setExtra, entries go into
     * the caller's map.
     */
    public void putExtra(String key, String value) {
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put(key, value);
    }

    /**
     * Passing false makes counter absent without changing its value, so write() drops it while the
     * number stays in the field.
     */
    public void setCounterIsSet(boolean isSet) {
        setFlags.set(0, isSet);
    }

    /**
     * Reads a struct field by field until a header of type 0. Each known id whose type code
     * matches is assigned, and the rest are passed to ProtocolUtil.skip, so unknown ids or
     * mismatched types are consumed rather than failing. Fields missing from the stream keep the
     * values and bits this object already held, so reading into a reused instance mixes old and
     * new data.
     */
    @Override
    public void read(Protocol iprot) throws ProtocolException {
        byte fieldType;
        iprot.readStructBegin();

        while (true) {
            FieldDesc field = iprot.readFieldBegin();
            fieldType = field.type;

            // Type 0 ends the field list; the loop exits here without readFieldEnd, and
            // readStructEnd follows.
            if (fieldType == 0) {
                break;
            }

            switch (field.id) {
                case 1:
                    if (fieldType == 11) {
                        channel = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 2:
                    if (fieldType == 11) {
                        data = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 3:
                    if (fieldType == 11) {
                        name = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 4:
                    if (fieldType == 10) {
                        counter = iprot.readI64();
                        // The bit must be set after reading, or write() and equalsFields would
                        // treat the freshly read counter as absent; cases 5 and 6 do the same for
                        // their bits.
                        setCounterIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 5:
                    if (fieldType == 10) {
                        timestamp = iprot.readI64();
                        setTimestampIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 6:
                    if (fieldType == 2) {
                        fromSdk = iprot.readBool();
                        setFromSdkIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 7:
                    if (fieldType == 11) {
                        category = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 8:
                    if (fieldType == 11) {
                        sourcePackage = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 9:
                    if (fieldType == 11) {
                        id = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 10:
                    if (fieldType == 13) {
                        MapDesc mapDesc = iprot.readMapBegin();
                        // Capacity is twice the entry count. For example, 3 entries give 6, which
                        // HashMap rounds to a table of 8 with a resize threshold of 6 at the
                        // default load factor, so all entries fit without rehashing. A negative
                        // size makes the HashMap constructor throw IllegalArgumentException.
                        extra = new HashMap<String, String>(mapDesc.size * 2);
                        for (int i = 0; i < mapDesc.size; i++) {
                            // Each entry is read as a key string then a value string; a repeated
                            // key keeps the value read last.
                            String key = iprot.readString();
                            String value = iprot.readString();
                            extra.put(key, value);
                        }
                        iprot.readMapEnd();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                case 11:
                    if (fieldType == 11) {
                        pkgName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, fieldType);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, fieldType);
            }
            // Runs after every field, including skipped and unknown ones, so each readFieldBegin
            // is paired with an end.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // validate() has an empty body, so any mix of present and absent fields is accepted after
        // reading.
        validate();
    }

    /**
     * Emits present fields in ascending id order, each wrapped in writeFieldBegin and
     * writeFieldEnd, then writeFieldStop and writeStructEnd. Absent fields are left out entirely
     * rather than written with default values, so a reader sees exactly the fields this item
     * reports as set.
     */
    @Override
    public void write(Protocol oprot) throws ProtocolException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (channel != null && isSetChannel()) {
            oprot.writeFieldBegin(channelDesc);
            oprot.writeString(channel);
            oprot.writeFieldEnd();
        }
        if (data != null && isSetData()) {
            oprot.writeFieldBegin(dataDesc);
            oprot.writeString(data);
            oprot.writeFieldEnd();
        }
        if (name != null && isSetName()) {
            oprot.writeFieldBegin(nameDesc);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        // Primitive fields are gated on their bit alone: counter 0 with bit 0 set is written,
        // counter 7 with it clear is not.
        if (isSetCounter()) {
            oprot.writeFieldBegin(counterDesc);
            oprot.writeI64(counter);
            oprot.writeFieldEnd();
        }
        if (isSetTimestamp()) {
            oprot.writeFieldBegin(timestampDesc);
            oprot.writeI64(timestamp);
            oprot.writeFieldEnd();
        }
        if (isSetFromSdk()) {
            oprot.writeFieldBegin(fromSdkDesc);
            oprot.writeBool(fromSdk);
            oprot.writeFieldEnd();
        }
        if (category != null && isSetCategory()) {
            oprot.writeFieldBegin(categoryDesc);
            oprot.writeString(category);
            oprot.writeFieldEnd();
        }
        if (sourcePackage != null && isSetSourcePackage()) {
            oprot.writeFieldBegin(sourcePackageDesc);
            oprot.writeString(sourcePackage);
            oprot.writeFieldEnd();
        }
        if (id != null && isSetId()) {
            oprot.writeFieldBegin(idDesc);
            oprot.writeString(id);
            oprot.writeFieldEnd();
        }
        if (extra != null && isSetExtra()) {
            oprot.writeFieldBegin(extraDesc);
            // Key and value type codes are both 11, the string code, and the count comes from
            // extra.size(). Entries follow the map's own iteration order, so two equal maps can be
            // written in different orders.
            MapDesc mapDesc = new MapDesc((byte) 11, (byte) 11, extra.size());
            oprot.writeMapBegin(mapDesc);
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                oprot.writeString(entry.getKey());
                oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (pkgName != null && isSetPkgName()) {
            oprot.writeFieldBegin(pkgNameDesc);
            oprot.writeString(pkgName);
            oprot.writeFieldEnd();
        }
        // The field list is closed before writeStructEnd, mirroring read(), which leaves its loop
        // on a type 0 header before calling readStructEnd.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * String and map fields have no bit: null means absent, and any non-null string, even one of
     * length zero, counts as present.
     */
    public boolean isSetChannel() {
        return channel != null;
    }

    public ClientUploadDataItem setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * Two items match when, for each field, both lack it or both have it with equal values. The
     * test (a || b) && (!a || !b || !equal) is true exactly in the failing cases: present on one
     * side only, or present on both with different values. Strings use equals, primitives use ==,
     * and primitive values behind a clear bit are ignored, so counters 3 and 9 that are both unset
     * still match.
     */
    public boolean equalsFields(ClientUploadDataItem other) {
        if (other == null) {
            return false;
        }

        boolean this_present_channel = isSetChannel();
        boolean other_present_channel = other.isSetChannel();
        if ((this_present_channel || other_present_channel) && (!this_present_channel
                || !other_present_channel
                || !channel.equals(other.channel))) {
            return false;
        }

        boolean this_present_data = isSetData();
        boolean other_present_data = other.isSetData();
        if ((this_present_data || other_present_data) && (!this_present_data
                || !other_present_data
                || !data.equals(other.data))) {
            return false;
        }

        boolean this_present_name = isSetName();
        boolean other_present_name = other.isSetName();
        if ((this_present_name || other_present_name) && (!this_present_name
                || !other_present_name
                || !name.equals(other.name))) {
            return false;
        }

        boolean this_present_counter = isSetCounter();
        boolean other_present_counter = other.isSetCounter();
        if ((this_present_counter || other_present_counter) && (!this_present_counter
                || !other_present_counter
                || !(counter == other.counter))) {
            return false;
        }

        boolean this_present_timestamp = isSetTimestamp();
        boolean other_present_timestamp = other.isSetTimestamp();
        if ((this_present_timestamp || other_present_timestamp) && (!this_present_timestamp
                || !other_present_timestamp
                || !(timestamp == other.timestamp))) {
            return false;
        }

        boolean this_present_fromSdk = isSetFromSdk();
        boolean other_present_fromSdk = other.isSetFromSdk();
        if ((this_present_fromSdk || other_present_fromSdk) && (!this_present_fromSdk
                || !other_present_fromSdk
                || !(fromSdk == other.fromSdk))) {
            return false;
        }

        boolean this_present_category = isSetCategory();
        boolean other_present_category = other.isSetCategory();
        if ((this_present_category || other_present_category) && (!this_present_category
                || !other_present_category
                || !category.equals(other.category))) {
            return false;
        }

        boolean this_present_sourcePackage = isSetSourcePackage();
        boolean other_present_sourcePackage = other.isSetSourcePackage();
        if ((this_present_sourcePackage || other_present_sourcePackage) && (!this_present_sourcePackage
                || !other_present_sourcePackage
                || !sourcePackage.equals(other.sourcePackage))) {
            return false;
        }

        boolean this_present_id = isSetId();
        boolean other_present_id = other.isSetId();
        if ((this_present_id || other_present_id) && (!this_present_id
                || !other_present_id
                || !id.equals(other.id))) {
            return false;
        }

        boolean this_present_extra = isSetExtra();
        boolean other_present_extra = other.isSetExtra();
        // Map.equals compares key/value pairs only, so entry order and the concrete map classes do
        // not matter.
        if ((this_present_extra || other_present_extra) && (!this_present_extra
                || !other_present_extra
                || !extra.equals(other.extra))) {
            return false;
        }

        boolean this_present_pkgName = isSetPkgName();
        boolean other_present_pkgName = other.isSetPkgName();
        // Returns the negation of the last field's mismatch test instead of using a separate if,
        // so true means every field passed.
        return !((this_present_pkgName || other_present_pkgName) && (!this_present_pkgName
                || !other_present_pkgName || !pkgName.equals(other.pkgName)));
    }

    public String getName() {
        return this.name;
    }

    public ClientUploadDataItem setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        setTimestampIsSet(true);
        return this;
    }

    public boolean isSetData() {
        return data != null;
    }

    public void setTimestampIsSet(boolean isSet) {
        setFlags.set(1, isSet);
    }

    public String getSourcePackage() {
        return this.sourcePackage;
    }

    public void setFromSdkIsSet(boolean isSet) {
        setFlags.set(2, isSet);
    }

    public ClientUploadDataItem setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isSetName() {
        return name != null;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSetId() {
        return id != null;
    }

    public ClientUploadDataItem setSourcePackage(String sourcePackage) {
        this.sourcePackage = sourcePackage;
        return this;
    }

    public ClientUploadDataItem setCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * Reads bit 0, which only setCounter, read() and setCounterIsSet(true) turn on.
     */
    public boolean isSetCounter() {
        return setFlags.get(0);
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public boolean isSetTimestamp() {
        return setFlags.get(1);
    }

    public ClientUploadDataItem setId(String id) {
        this.id = id;
        return this;
    }

    public ClientUploadDataItem setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    /**
     * Reads bit 2, which only setFromSdk, read() and setFromSdkIsSet(true) turn on.
     */
    public boolean isSetFromSdk() {
        return setFlags.get(2);
    }

    public boolean isSetCategory() {
        return category != null;
    }

    public boolean isSetSourcePackage() {
        return sourcePackage != null;
    }

    public boolean isSetPkgName() {
        return pkgName != null;
    }

    public boolean isSetExtra() {
        return extra != null;
    }

    /**
     * Casts without a type check, so an argument of another type throws ClassCastException, and
     * null throws NullPointerException inside compareFields.
     */
    @Override
    public int compareTo(Object o) {
        return compareFields((ClientUploadDataItem) o);
    }

    /**
     * instanceof is already false for null, so other types and null both give false rather than
     * throwing, unlike compareTo.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ClientUploadDataItem) {
            return equalsFields((ClientUploadDataItem) that);
        }
        return false;
    }

    /**
     * Lists only present fields in id order, using first to put ", " between them. For example,
     * channel "a" and counter 5 with all else absent gives ClientUploadDataItem(channel:a,
     * counter:5). The map is printed through its own toString.
     */
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("ClientUploadDataItem(");
        boolean first = true;

        if (isSetChannel()) {
            ret.append("channel:");
            if (channel == null) {
                ret.append("null");
            } else {
                ret.append(this.channel);
            }
            first = false;
        }

        if (isSetData()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("data:");
            if (data == null) {
                ret.append("null");
            } else {
                ret.append(this.data);
            }
            first = false;
        }

        if (isSetName()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("name:");
            if (name == null) {
                ret.append("null");
            } else {
                ret.append(this.name);
            }
            first = false;
        }

        if (isSetCounter()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("counter:");
            ret.append(this.counter);
            first = false;
        }

        if (isSetTimestamp()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("timestamp:");
            ret.append(this.timestamp);
            first = false;
        }

        if (isSetFromSdk()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("fromSdk:");
            ret.append(this.fromSdk);
            first = false;
        }

        if (isSetCategory()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("category:");
            if (category == null) {
                ret.append("null");
            } else {
                ret.append(this.category);
            }
            first = false;
        }

        if (isSetSourcePackage()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("sourcePackage:");
            if (sourcePackage == null) {
                ret.append("null");
            } else {
                ret.append(this.sourcePackage);
            }
            first = false;
        }

        if (isSetId()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("id:");
            if (id == null) {
                ret.append("null");
            } else {
                ret.append(this.id);
            }
            first = false;
        }

        if (isSetExtra()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("extra:");
            if (extra == null) {
                ret.append("null");
            } else {
                ret.append(this.extra);
            }
            first = false;
        }

        // As the last field, pkgName does not update first because nothing is appended after it.
        if (isSetPkgName()) {
            if (!first) {
                ret.append(", ");
            }
            ret.append("pkgName:");
            if (pkgName  == null) {
                ret.append("null");
            } else {
                ret.append(this.pkgName);
            }
        }

        ret.append(")");
        return ret.toString();

    }

    /**
     * Called by both read() and write(); the body is empty, so no field is required and neither
     * method can fail at this step.
     */
    public void validate() {
    }

    /**
     * Returns 0 for every instance, so any two items that equals() accepts share a hash code, as
     * the Object contract requires, whatever their fields hold.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
