/*
 * Holds one push action notification record and converts it to and from a field-tagged wire format
 * through a Protocol. write emits fields in ascending field-id order, each preceded by its static
 * FieldDesc, while read accepts them in any order, dispatching on the id and skipping any value
 * whose type code does not match. Object fields count as present when non-null, while the three
 * primitive fields record presence in the fieldsSet bits, which the has* methods read and the
 * set*Set methods change. compareToNotification, isEqualTo and toString all follow the same
 * presence-then-value pattern, and validate requires a non-null id before write starts and at the
 * end of read.
 */
package app.push2;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class PushActionNotification implements ProtocolRecord, Serializable, Cloneable {
    /**
     * Each descriptor pairs a wire type code with a field id, and read's switch checks the same id
     * and type code pairs, so changing one descriptor means changing the matching case in read as
     * well.
     */
    private static final FieldDesc ALREADY_LOG_FIELD_DESC = new FieldDesc("", (byte) 2, (short) 20);
    private static final FieldDesc ALIAS_NAME_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 13);
    private static final FieldDesc APP_ID_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 4);
    private static final FieldDesc BINARY_EXTRA_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 14);
    private static final FieldDesc CATEGORY_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 10);
    private static final FieldDesc CREATED_TS_FIELD_DESC = new FieldDesc("", (byte) 10, (short) 15);
    private static final FieldDesc DEBUG_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    private static final FieldDesc EXTRA_FIELD_DESC = new FieldDesc("", (byte) 13, (short) 8);
    private static final FieldDesc ID_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 3);
    private static final FieldDesc PACKAGE_NAME_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 9);
    private static final FieldDesc PAYLOAD_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 7);
    private static final FieldDesc REG_ID_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 12);
    private static final FieldDesc REQUIRE_ACK_FIELD_DESC = new FieldDesc("", (byte) 2, (short) 6);
    /**
     * writeStructBegin receives this descriptor, and toString opens its output with the same name.
     */
    private static final StructDesc STRUCT_DESC = new StructDesc("XmPushActionNotification");
    private static final FieldDesc TARGET_FIELD_DESC = new FieldDesc("", (byte) 12, (short) 2);
    private static final FieldDesc TYPE_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 5);
    public String aliasName;
    public String appId;
    public ByteBuffer binaryExtra;
    public String category;
    /**
     * Assigning createdTs directly does not mark it present: until setCreatedTsSet(true) is
     * called, hasCreatedTs reports false and write leaves the field out.
     */
    public long createdTs;
    public String debug;
    public Map<String, String> extra;
    public String id;
    public String packageName;
    public String payload;
    public String regId;
    public PushTarget target;
    public String type;

    // bit 0: requireAck, bit 1: createdTs, bit 2: alreadyLogClickInXmq
    private BitSet fieldsSet = new BitSet(3);
    /**
     * Like createdTs, this flag counts as present only after setAlreadyLogSet(true), so a direct
     * assignment alone is neither written nor compared.
     */
    public boolean alreadyLogClickInXmq = false;
    /**
     * Defaults to true, and write always emits it, even while the presence bit is still clear.
     */
    public boolean requireAck = true;

    /**
     * Leaves every presence bit clear, so requireAck counts as absent for compareToNotification
     * and toString's has checks even though its value is true.
     */
    public PushActionNotification() {
    }

    /**
     * Marks requireAck present, so the object passes read's requireAck rule; validate still needs
     * a non-null id.
     */
    public PushActionNotification(String id, boolean requireAck) {
        this();
        this.id = id;
        this.requireAck = requireAck;
        setRequireAckSet(true);
    }

    public PushActionNotification setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PushActionNotification setBinaryExtra(ByteBuffer byteBuffer) {
        this.binaryExtra = byteBuffer;
        return this;
    }

    public PushActionNotification setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Setting the value also sets the presence bit, unlike assigning the public field directly.
     */
    public PushActionNotification setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
        setRequireAckSet(true);
        return this;
    }

    public PushActionNotification setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Stores the caller's map itself, so later putToExtra calls and writes go into that same map.
     */
    public PushActionNotification setExtra(Map<String, String> map) {
        this.extra = map;
        return this;
    }

    public PushActionNotification setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * Orders two records field by field in field-id order (debug, target, id, appId, type,
     * requireAck, payload, extra, packageName, category, regId, aliasName, binaryExtra, createdTs,
     * alreadyLogClickInXmq), returning at the first difference; for each field, presence is
     * compared before value.
     */
    public int compareToNotification(PushActionNotification notification) {
        int result;
        // Only reached with two objects of different runtime classes, such as a subclass, since
        // compareTo's cast already rejects unrelated types; those records are ordered by class
        // name alone.
        if (!getClass().equals(notification.getClass())) {
            return getClass().getName().compareTo(notification.getClass().getName());
        }
        // Boolean ordering puts false before true, so a record lacking a field sorts first: debug
        // null versus debug "x" gives false.compareTo(true) = -1.
        result = Boolean.valueOf(hasDebug()).compareTo(Boolean.valueOf(notification.hasDebug()));
        if (result != 0) {
            return result;
        }
        // Values are compared only when both sides have the field, because the presence check
        // above has already returned if they differ.
        if (hasDebug() && (result = CompareUtil.compareObjects(this.debug, notification.debug)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasTarget()).compareTo(Boolean.valueOf(notification.hasTarget()));
        if (result != 0) {
            return result;
        }
        if (hasTarget() && (result = CompareUtil.compareComparables(this.target, notification.target)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasId()).compareTo(Boolean.valueOf(notification.hasId()));
        if (result != 0) {
            return result;
        }
        if (hasId() && (result = CompareUtil.compareObjects(this.id, notification.id)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasAppId()).compareTo(Boolean.valueOf(notification.hasAppId()));
        if (result != 0) {
            return result;
        }
        if (hasAppId() && (result = CompareUtil.compareObjects(this.appId, notification.appId)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasType()).compareTo(Boolean.valueOf(notification.hasType()));
        if (result != 0) {
            return result;
        }
        if (hasType() && (result = CompareUtil.compareObjects(this.type, notification.type)) != 0) {
            return result;
        }
        // For the primitive fields, presence comes from the fieldsSet bit rather than a null
        // check, so two records with the same requireAck value can still differ here.
        result = Boolean.valueOf(hasRequireAck()).compareTo(Boolean.valueOf(notification.hasRequireAck()));
        if (result != 0) {
            return result;
        }
        if (hasRequireAck() && (result = CompareUtil.compareBooleans(this.requireAck, notification.requireAck)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasPayload()).compareTo(Boolean.valueOf(notification.hasPayload()));
        if (result != 0) {
            return result;
        }
        if (hasPayload() && (result = CompareUtil.compareObjects(this.payload, notification.payload)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasExtra()).compareTo(Boolean.valueOf(notification.hasExtra()));
        if (result != 0) {
            return result;
        }
        if (hasExtra() && (result = CompareUtil.compareMaps(this.extra, notification.extra)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasPackageName()).compareTo(Boolean.valueOf(notification.hasPackageName()));
        if (result != 0) {
            return result;
        }
        if (hasPackageName() && (result = CompareUtil.compareObjects(this.packageName, notification.packageName)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasCategory()).compareTo(Boolean.valueOf(notification.hasCategory()));
        if (result != 0) {
            return result;
        }
        if (hasCategory() && (result = CompareUtil.compareObjects(this.category, notification.category)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasRegId()).compareTo(Boolean.valueOf(notification.hasRegId()));
        if (result != 0) {
            return result;
        }
        if (hasRegId() && (result = CompareUtil.compareObjects(this.regId, notification.regId)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasAliasName()).compareTo(Boolean.valueOf(notification.hasAliasName()));
        if (result != 0) {
            return result;
        }
        if (hasAliasName() && (result = CompareUtil.compareObjects(this.aliasName, notification.aliasName)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasBinaryExtra()).compareTo(Boolean.valueOf(notification.hasBinaryExtra()));
        if (result != 0) {
            return result;
        }
        if (hasBinaryExtra() && (result = CompareUtil.compareComparables(this.binaryExtra, notification.binaryExtra)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasCreatedTs()).compareTo(Boolean.valueOf(notification.hasCreatedTs()));
        if (result != 0) {
            return result;
        }
        if (hasCreatedTs() && (result = CompareUtil.compareLongs(this.createdTs, notification.createdTs)) != 0) {
            return result;
        }
        result = Boolean.valueOf(hasAlreadyLog()).compareTo(Boolean.valueOf(notification.hasAlreadyLog()));
        if (result != 0) {
            return result;
        }
        // alreadyLogClickInXmq is the last field in the order, so its comparison is returned
        // directly; 0 is returned only when every field matches.
        if (hasAlreadyLog()) {
            return CompareUtil.compareBooleans(this.alreadyLogClickInXmq, notification.alreadyLogClickInXmq);
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return compareToNotification((PushActionNotification) o);
    }

    /**
     * The buffer returned by CompareUtil.rightSize replaces the stored one before its backing
     * array is returned, so this getter also changes binaryExtra.
     */
    public byte[] getBinaryExtra() {
        setBinaryExtra(CompareUtil.rightSize(this.binaryExtra));
        return this.binaryExtra.array();
    }

    public String getAppId() {
        return this.appId;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    /**
     * Each optional field passes when both sides lack it or both have it with equal values; having
     * it on one side only makes the records unequal.
     */
    public boolean isEqualTo(PushActionNotification notification) {
        if (notification == null) {
            return false;
        }
        boolean zHasDebug = hasDebug();
        boolean zHasDebug2 = notification.hasDebug();
        // Example: this.debug "a" with the other's debug null gives (true || false) && !(false) =
        // true, so the method returns false.
        if ((zHasDebug || zHasDebug2) && !(zHasDebug && zHasDebug2 && this.debug.equals(notification.debug))) {
            return false;
        }
        boolean zHasTarget = hasTarget();
        boolean zHasTarget2 = notification.hasTarget();
        // Targets are compared with PushTarget.isEqualTo rather than equals.
        if ((zHasTarget || zHasTarget2) && !(zHasTarget && zHasTarget2 && this.target.isEqualTo(notification.target))) {
            return false;
        }
        boolean zHasId = hasId();
        boolean zHasId2 = notification.hasId();
        if ((zHasId || zHasId2) && !(zHasId && zHasId2 && this.id.equals(notification.id))) {
            return false;
        }
        boolean zHasAppId = hasAppId();
        boolean zHasAppId2 = notification.hasAppId();
        if ((zHasAppId || zHasAppId2) && !(zHasAppId && zHasAppId2 && this.appId.equals(notification.appId))) {
            return false;
        }
        boolean zHasType = hasType();
        boolean zHasType2 = notification.hasType();
        if ((zHasType || zHasType2) && !(zHasType && zHasType2 && this.type.equals(notification.type))) {
            return false;
        }
        // requireAck is compared by value alone; the presence bit is not consulted here.
        if (this.requireAck != notification.requireAck) {
            return false;
        }
        boolean zHasPayload = hasPayload();
        boolean zHasPayload2 = notification.hasPayload();
        if ((zHasPayload || zHasPayload2) && !(zHasPayload && zHasPayload2 && this.payload.equals(notification.payload))) {
            return false;
        }
        boolean zHasExtra = hasExtra();
        boolean zHasExtra2 = notification.hasExtra();
        if ((zHasExtra || zHasExtra2) && !(zHasExtra && zHasExtra2 && this.extra.equals(notification.extra))) {
            return false;
        }
        boolean zHasPackageName = hasPackageName();
        boolean zHasPackageName2 = notification.hasPackageName();
        if ((zHasPackageName || zHasPackageName2) && !(zHasPackageName && zHasPackageName2 && this.packageName.equals(notification.packageName))) {
            return false;
        }
        boolean zHasCategory = hasCategory();
        boolean zHasCategory2 = notification.hasCategory();
        if ((zHasCategory || zHasCategory2) && !(zHasCategory && zHasCategory2 && this.category.equals(notification.category))) {
            return false;
        }
        boolean zHasRegId = hasRegId();
        boolean zHasRegId2 = notification.hasRegId();
        if ((zHasRegId || zHasRegId2) && !(zHasRegId && zHasRegId2 && this.regId.equals(notification.regId))) {
            return false;
        }
        boolean zHasAliasName = hasAliasName();
        boolean zHasAliasName2 = notification.hasAliasName();
        if ((zHasAliasName || zHasAliasName2) && !(zHasAliasName && zHasAliasName2 && this.aliasName.equals(notification.aliasName))) {
            return false;
        }
        boolean zHasBinaryExtra = hasBinaryExtra();
        boolean zHasBinaryExtra2 = notification.hasBinaryExtra();
        if ((zHasBinaryExtra || zHasBinaryExtra2) && !(zHasBinaryExtra && zHasBinaryExtra2 && this.binaryExtra.equals(notification.binaryExtra))) {
            return false;
        }
        boolean zHasCreatedTs = hasCreatedTs();
        boolean zHasCreatedTs2 = notification.hasCreatedTs();
        if ((zHasCreatedTs || zHasCreatedTs2) && !(zHasCreatedTs && zHasCreatedTs2 && this.createdTs == notification.createdTs)) {
            return false;
        }
        boolean zHasAlreadyLog = hasAlreadyLog();
        boolean zHasAlreadyLog2 = notification.hasAlreadyLog();
        // Last field: returns true only if both lack alreadyLogClickInXmq, or both have it with
        // the same value.
        return (!zHasAlreadyLog && !zHasAlreadyLog2) || (zHasAlreadyLog && zHasAlreadyLog2 && this.alreadyLogClickInXmq == notification.alreadyLogClickInXmq);
    }

    public String getId() {
        return this.id;
    }

    public PushTarget getTarget() {
        return this.target;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Bit 1 of fieldsSet; read sets it after decoding createdTs, and write emits createdTs only
     * while it is set.
     */
    public void setCreatedTsSet(boolean value) {
        this.fieldsSet.set(1, value);
    }

    /**
     * ByteBuffer.wrap shares the array without copying, so later changes to bytes show up in
     * binaryExtra.
     */
    public PushActionNotification setBinaryExtraBytes(byte[] bytes) {
        setBinaryExtra(ByteBuffer.wrap(bytes));
        return this;
    }

    /**
     * Creates a HashMap on first use; a repeated key replaces the earlier value.
     */
    public void putToExtra(String key, String value) {
        if (this.extra == null) {
            this.extra = new HashMap<>();
        }
        this.extra.put(key, value);
    }

    /**
     * id is the only field checked here; requireAck's presence is enforced separately at the end
     * of read.
     */
    public void validate() throws MissingFieldException {
        if (this.id != null) {
            return;
        }
        throw new MissingFieldException("Required field 'id' was not present! Struct: " + toString());
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        while (true) {
            FieldDesc fieldDesc = protocol.readFieldBegin();
            byte fieldType = fieldDesc.type;
            // A field header whose type is 0 ends the loop.
            if (fieldType == 0) {
                protocol.readStructEnd();
                // requireAck must have been read or set earlier, otherwise decoding fails even
                // when id is present; validate then checks id.
                if (hasRequireAck()) {
                    validate();
                    return;
                }
                throw new MissingFieldException("Required field 'requireAck' was not found in serialized data! Struct: " + toString());
            }
            switch (fieldDesc.id) {
                case 1:
                    // When an id arrives with an unexpected type code, its value is skipped rather
                    // than rejected, and the field keeps its earlier value.
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.debug = protocol.readString();
                        break;
                    }
                case 2:
                    if (fieldType != 12) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        // A fresh PushTarget is filled on each occurrence, replacing any previous
                        // target.
                        this.target = new PushTarget();
                        this.target.read(protocol);
                        break;
                    }
                case 3:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.id = protocol.readString();
                        break;
                    }
                case 4:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.appId = protocol.readString();
                        break;
                    }
                case 5:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.type = protocol.readString();
                        break;
                    }
                case 6:
                    if (fieldType != 2) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        // Sets the presence bit, which the check after readStructEnd requires.
                        this.requireAck = protocol.readBool();
                        setRequireAckSet(true);
                        break;
                    }
                case 7:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.payload = protocol.readString();
                        break;
                    }
                case 8:
                    if (fieldType != 13) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        // A new map replaces any existing extra, and mapDesc.size pairs are read.
                        MapDesc mapDesc = protocol.readMapBegin();
                        this.extra = new HashMap<>();
                        for (int i = 0; i < mapDesc.size; i++) {
                            // Java evaluates arguments left to right, so the first string becomes
                            // the key and the second the value; duplicate keys keep the last
                            // value.
                            this.extra.put(protocol.readString(), protocol.readString());
                        }
                        protocol.readMapEnd();
                        break;
                    }
                case 9:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.packageName = protocol.readString();
                        break;
                    }
                case 10:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.category = protocol.readString();
                        break;
                    }
                case 12:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.regId = protocol.readString();
                        break;
                    }
                case 13:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.aliasName = protocol.readString();
                        break;
                    }
                case 14:
                    if (fieldType != 11) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        // Field 14 is read as raw binary into a ByteBuffer, not as a string.
                        this.binaryExtra = protocol.readBinary();
                        break;
                    }
                case 15:
                    if (fieldType != 10) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.createdTs = protocol.readI64();
                        setCreatedTsSet(true);
                        break;
                    }
                case 20:
                    if (fieldType != 2) {
                        ProtocolUtil.skip(protocol, fieldType);
                        break;
                    } else {
                        this.alreadyLogClickInXmq = protocol.readBool();
                        setAlreadyLogSet(true);
                        break;
                    }
                // Ids without a case, such as 11, 16 to 19 and anything above 20, are skipped, so
                // unknown fields do not stop decoding.
                default:
                    ProtocolUtil.skip(protocol, fieldType);
                    break;
            }
            // Called after every field, including skipped ones, to keep the protocol's field
            // framing balanced.
            protocol.readFieldEnd();
        }
    }

    /**
     * Bit 2 of fieldsSet; read sets it after decoding alreadyLogClickInXmq, and write emits that
     * field only while it is set.
     */
    public void setAlreadyLogSet(boolean value) {
        this.fieldsSet.set(2, value);
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    public boolean hasAlreadyLog() {
        return this.fieldsSet.get(2);
    }

    public boolean hasBinaryExtra() {
        return this.binaryExtra != null;
    }

    public boolean hasExtra() {
        return this.extra != null;
    }

    public boolean hasCreatedTs() {
        return this.fieldsSet.get(1);
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public boolean hasDebug() {
        return this.debug != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    public boolean hasRequireAck() {
        return this.fieldsSet.get(0);
    }

    public boolean hasType() {
        return this.type != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof PushActionNotification) {
            return isEqualTo((PushActionNotification) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("XmPushActionNotification(");
        boolean first = true;
        if (hasDebug()) {
            builder.append("debug:");
            if (this.debug == null) {
                builder.append("null");
            } else {
                builder.append(this.debug);
            }
            first = false;
        }
        if (hasTarget()) {
            if (!first) {
                builder.append(", ");
            }
            builder.append("target:");
            if (this.target == null) {
                builder.append("null");
            } else {
                builder.append(this.target);
            }
            first = false;
        }
        // first only decides the separator before id; id is always printed, so every later field
        // begins with ", ".
        if (!first) {
            builder.append(", ");
        }
        builder.append("id:");
        if (this.id == null) {
            builder.append("null");
        } else {
            builder.append(this.id);
        }
        if (hasAppId()) {
            builder.append(", ");
            builder.append("appId:");
            if (this.appId == null) {
                builder.append("null");
            } else {
                builder.append(this.appId);
            }
        }
        if (hasType()) {
            builder.append(", ");
            builder.append("type:");
            if (this.type == null) {
                builder.append("null");
            } else {
                builder.append(this.type);
            }
        }
        builder.append(", ");
        builder.append("requireAck:");
        builder.append(this.requireAck);
        if (hasPayload()) {
            builder.append(", ");
            builder.append("payload:");
            if (this.payload == null) {
                builder.append("null");
            } else {
                builder.append(this.payload);
            }
        }
        if (hasExtra()) {
            builder.append(", ");
            builder.append("extra:");
            if (this.extra == null) {
                builder.append("null");
            } else {
                builder.append(this.extra);
            }
        }
        if (hasPackageName()) {
            builder.append(", ");
            builder.append("packageName:");
            if (this.packageName == null) {
                builder.append("null");
            } else {
                builder.append(this.packageName);
            }
        }
        if (hasCategory()) {
            builder.append(", ");
            builder.append("category:");
            if (this.category == null) {
                builder.append("null");
            } else {
                builder.append(this.category);
            }
        }
        if (hasRegId()) {
            builder.append(", ");
            builder.append("regId:");
            if (this.regId == null) {
                builder.append("null");
            } else {
                builder.append(this.regId);
            }
        }
        if (hasAliasName()) {
            builder.append(", ");
            builder.append("aliasName:");
            if (this.aliasName == null) {
                builder.append("null");
            } else {
                builder.append(this.aliasName);
            }
        }
        if (hasBinaryExtra()) {
            builder.append(", ");
            builder.append("binaryExtra:");
            if (this.binaryExtra == null) {
                builder.append("null");
            } else {
                // The buffer's contents are appended by CompareUtil.toString instead of the
                // ByteBuffer's own toString.
                CompareUtil.toString(this.binaryExtra, builder);
            }
        }
        if (hasCreatedTs()) {
            builder.append(", ");
            builder.append("createdTs:");
            builder.append(this.createdTs);
        }
        if (hasAlreadyLog()) {
            builder.append(", ");
            builder.append("alreadyLogClickInXmq:");
            builder.append(this.alreadyLogClickInXmq);
        }
        return builder.append(")").toString();
    }

    public boolean hasRegId() {
        return this.regId != null;
    }

    public boolean hasCategory() {
        return this.category != null;
    }

    public boolean hasPayload() {
        return this.payload != null;
    }

    public boolean hasAliasName() {
        return this.aliasName != null;
    }

    public boolean hasId() {
        return this.id != null;
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (this.debug != null && hasDebug()) {
            protocol.writeFieldBegin(DEBUG_FIELD_DESC);
            protocol.writeString(this.debug);
            protocol.writeFieldEnd();
        }
        if (this.target != null && hasTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        // id is written without a presence check because validate has already required it to be
        // non-null.
        if (this.id != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (this.appId != null && hasAppId()) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (this.type != null && hasType()) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeString(this.type);
            protocol.writeFieldEnd();
        }
        // requireAck is written in every case, which is what lets a later read of this output pass
        // the requireAck check.
        protocol.writeFieldBegin(REQUIRE_ACK_FIELD_DESC);
        protocol.writeBool(this.requireAck);
        protocol.writeFieldEnd();
        if (this.payload != null && hasPayload()) {
            protocol.writeFieldBegin(PAYLOAD_FIELD_DESC);
            protocol.writeString(this.payload);
            protocol.writeFieldEnd();
        }
        if (this.extra != null && hasExtra()) {
            protocol.writeFieldBegin(EXTRA_FIELD_DESC);
            // Key and value both use the type code of the string fields, and the declared size is
            // the map's size, matching the loop that follows and the pair count read uses.
            protocol.writeMapBegin(new MapDesc((byte) 11, (byte) 11, this.extra.size()));
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                protocol.writeString(entry.getKey());
                protocol.writeString(entry.getValue());
            }
            protocol.writeMapEnd();
            protocol.writeFieldEnd();
        }
        if (this.packageName != null && hasPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (this.category != null && hasCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        if (this.regId != null && hasRegId()) {
            protocol.writeFieldBegin(REG_ID_FIELD_DESC);
            protocol.writeString(this.regId);
            protocol.writeFieldEnd();
        }
        if (this.aliasName != null && hasAliasName()) {
            protocol.writeFieldBegin(ALIAS_NAME_FIELD_DESC);
            protocol.writeString(this.aliasName);
            protocol.writeFieldEnd();
        }
        if (this.binaryExtra != null && hasBinaryExtra()) {
            protocol.writeFieldBegin(BINARY_EXTRA_FIELD_DESC);
            protocol.writeBinary(this.binaryExtra);
            protocol.writeFieldEnd();
        }
        // Primitive fields are written only when their presence bits are set; their values alone
        // cannot show absence.
        if (hasCreatedTs()) {
            protocol.writeFieldBegin(CREATED_TS_FIELD_DESC);
            protocol.writeI64(this.createdTs);
            protocol.writeFieldEnd();
        }
        if (hasAlreadyLog()) {
            protocol.writeFieldBegin(ALREADY_LOG_FIELD_DESC);
            protocol.writeBool(this.alreadyLogClickInXmq);
            protocol.writeFieldEnd();
        }
        // The stop marker ends the field list, and read's loop ends at it.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Bit 0 of fieldsSet; the two-argument constructor, setRequireAck and read set it, and read
     * fails if it is still clear at the end of the struct.
     */
    public void setRequireAckSet(boolean value) {
        this.fieldsSet.set(0, value);
    }
}
