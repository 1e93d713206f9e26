/*
 * Holds the fields of an unsubscription result message and converts it to and from a field-tagged
 * Protocol stream. Presence drives every operation: object fields count as present when non-null,
 * while errorCode, a primitive, uses bit 0 of setFieldsBits. read fills fields as tagged fields
 * arrive and then calls validate, which requires only id; write calls validate first and then
 * emits present fields in ascending id order. compareToTyped, equalsTyped and toString walk the
 * fields in that same order and apply the same presence rules.
 */
package app.push2;

import java.io.Serializable;
import java.util.BitSet;

public class PushUnsubscriptionResult
implements ProtocolRecord,
Serializable,
Cloneable {
    private static final StructDesc STRUCT_DESC;
    /**
     * Each descriptor pairs a wire type with a field id for write. No field uses id 5, so a field
     * 5 on input falls to the default skip in read.
     */
    private static final FieldDesc DEBUG_FIELD_DESC;
    private static final FieldDesc TARGET_FIELD_DESC;
    private static final FieldDesc ID_FIELD_DESC;
    private static final FieldDesc APP_ID_FIELD_DESC;
    private static final FieldDesc ERROR_CODE_FIELD_DESC;
    private static final FieldDesc REASON_FIELD_DESC;
    private static final FieldDesc TOPIC_FIELD_DESC;
    private static final FieldDesc PACKAGE_NAME_FIELD_DESC;
    private static final FieldDesc CATEGORY_FIELD_DESC;
    public String debug;
    public PushTarget target;
    public String id;
    public String appId;
    /**
     * errorCode has no null state, so whether it is set is kept in setFieldsBits, not in its
     * value. Assigning it directly without setErrorCodeSet(true) leaves it out of write,
     * equalsTyped, compareToTyped and toString.
     */
    public long errorCode;
    public String reason;
    public String topic;
    public String packageName;
    public String category;
    /**
     * Bit 0 records whether errorCode is set; no other bit is used.
     */
    private BitSet setFieldsBits = new BitSet(1);

    static {
        // The type bytes match what read expects for each id: type 11 is read with readString, 10
        // with readI64, and 12 as a nested PushTarget.
        STRUCT_DESC = new StructDesc("XmPushActionUnSubscriptionResult");
        DEBUG_FIELD_DESC = new FieldDesc("", (byte)11, (short)1);
        TARGET_FIELD_DESC = new FieldDesc("", (byte)12, (short)2);
        ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)3);
        APP_ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)4);
        ERROR_CODE_FIELD_DESC = new FieldDesc("", (byte)10, (short)6);
        REASON_FIELD_DESC = new FieldDesc("", (byte)11, (short)7);
        TOPIC_FIELD_DESC = new FieldDesc("", (byte)11, (short)8);
        PACKAGE_NAME_FIELD_DESC = new FieldDesc("", (byte)11, (short)9);
        CATEGORY_FIELD_DESC = new FieldDesc("", (byte)11, (short)10);
    }

    @Override
    public int compareTo(Object object) {
        // The cast means an argument of any other type throws ClassCastException.
        return this.compareToTyped((PushUnsubscriptionResult)object);
    }

    /**
     * Compares field by field in id order. For each field, a record lacking it sorts before one
     * having it, and values are compared only when both records have it. For example, if only the
     * other record has debug, Boolean false compared with true gives a negative result before any
     * later field is examined. Records of different classes are ordered by class name.
     */
    public int compareToTyped(PushUnsubscriptionResult other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
        int result = Boolean.valueOf(this.hasDebug()).compareTo(other.hasDebug());
        if (result != 0) {
            return result;
        }
        // Reached only when both presence flags agree, so compareStrings gets two non-null strings
        // here.
        if (this.hasDebug() && (result = CompareUtil.compareStrings(this.debug, other.debug)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasTarget()).compareTo(other.hasTarget());
        if (result != 0) {
            return result;
        }
        if (this.hasTarget() && (result = CompareUtil.compareRecords(this.target, other.target)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasId()).compareTo(other.hasId());
        if (result != 0) {
            return result;
        }
        if (this.hasId() && (result = CompareUtil.compareStrings(this.id, other.id)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasAppId()).compareTo(other.hasAppId());
        if (result != 0) {
            return result;
        }
        if (this.hasAppId() && (result = CompareUtil.compareStrings(this.appId, other.appId)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasErrorCode()).compareTo(other.hasErrorCode());
        if (result != 0) {
            return result;
        }
        // errorCode values are compared only when both presence bits are set; an unset value is
        // never compared.
        if (this.hasErrorCode() && (result = CompareUtil.compareLongs(this.errorCode, other.errorCode)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasReason()).compareTo(other.hasReason());
        if (result != 0) {
            return result;
        }
        if (this.hasReason() && (result = CompareUtil.compareStrings(this.reason, other.reason)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasTopic()).compareTo(other.hasTopic());
        if (result != 0) {
            return result;
        }
        if (this.hasTopic() && (result = CompareUtil.compareStrings(this.topic, other.topic)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasPackageName()).compareTo(other.hasPackageName());
        if (result != 0) {
            return result;
        }
        if (this.hasPackageName() && (result = CompareUtil.compareStrings(this.packageName, other.packageName)) != 0) {
            return result;
        }
        result = Boolean.valueOf(this.hasCategory()).compareTo(other.hasCategory());
        if (result != 0) {
            return result;
        }
        if (this.hasCategory() && (result = CompareUtil.compareStrings(this.category, other.category)) != 0) {
            return result;
        }
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof PushUnsubscriptionResult) {
            return this.equalsTyped((PushUnsubscriptionResult)object);
        }
        return false;
    }

    /**
     * Two records are equal when each field is absent in both or present in both with equal
     * values; null is never equal. Presence implies non-null, so calling equals on a field needs
     * no null check. errorCode compares presence as well as value, so an unset 0 differs from a
     * set 0.
     */
    public boolean equalsTyped(PushUnsubscriptionResult pushUnsubscriptionResult) {
        if (pushUnsubscriptionResult == null) {
            return false;
        }
        boolean thisHasDebug = this.hasDebug();
        boolean otherHasDebug = pushUnsubscriptionResult.hasDebug();
        if (!(!thisHasDebug && !otherHasDebug || thisHasDebug && otherHasDebug && this.debug.equals(pushUnsubscriptionResult.debug))) {
            return false;
        }
        boolean thisPresent = this.hasTarget();
        boolean otherPresent = pushUnsubscriptionResult.hasTarget();
        // The nested target is compared with PushTarget.equalsTyped, not equals.
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.target.equalsTyped(pushUnsubscriptionResult.target))) {
            return false;
        }
        thisPresent = this.hasId();
        otherPresent = pushUnsubscriptionResult.hasId();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.id.equals(pushUnsubscriptionResult.id))) {
            return false;
        }
        thisPresent = this.hasAppId();
        otherPresent = pushUnsubscriptionResult.hasAppId();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.appId.equals(pushUnsubscriptionResult.appId))) {
            return false;
        }
        thisPresent = this.hasErrorCode();
        otherPresent = pushUnsubscriptionResult.hasErrorCode();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.errorCode == pushUnsubscriptionResult.errorCode)) {
            return false;
        }
        thisPresent = this.hasReason();
        otherPresent = pushUnsubscriptionResult.hasReason();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.reason.equals(pushUnsubscriptionResult.reason))) {
            return false;
        }
        thisPresent = this.hasTopic();
        otherPresent = pushUnsubscriptionResult.hasTopic();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.topic.equals(pushUnsubscriptionResult.topic))) {
            return false;
        }
        thisPresent = this.hasPackageName();
        otherPresent = pushUnsubscriptionResult.hasPackageName();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.packageName.equals(pushUnsubscriptionResult.packageName))) {
            return false;
        }
        thisPresent = this.hasCategory();
        otherPresent = pushUnsubscriptionResult.hasCategory();
        if (!(!thisPresent && !otherPresent || thisPresent && otherPresent && this.category.equals(pushUnsubscriptionResult.category))) {
            return false;
        }
        return true;
    }

    public String getCategory() {
        return this.category;
    }

    public String getId() {
        return this.id;
    }

    public String getTopic() {
        return this.topic;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which keeps hashCode consistent with equals, since equal
        // records always share a hash.
        return 0;
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    public boolean hasCategory() {
        return this.category != null;
    }

    public boolean hasDebug() {
        return this.debug != null;
    }

    /**
     * Reads the presence bit set by read or setErrorCodeSet, not the value of errorCode.
     */
    public boolean hasErrorCode() {
        return this.setFieldsBits.get(0);
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    public boolean hasTopic() {
        return this.topic != null;
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        while (true) {
            FieldDesc field = protocol.readFieldBegin();
            if (field.type == 0) {
                protocol.readStructEnd();
                this.validate();
                return;
            }
            switch (field.id) {
                case 10: {
                    if (field.type == 11) {
                        this.category = protocol.readString();
                        break;
                    }
                    // A known id with an unexpected wire type is skipped rather than rejected,
                    // leaving the field unchanged.
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 9: {
                    if (field.type == 11) {
                        this.packageName = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 8: {
                    if (field.type == 11) {
                        this.topic = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 7: {
                    if (field.type == 11) {
                        this.reason = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 6: {
                    if (field.type == 10) {
                        this.errorCode = protocol.readI64();
                        // Marks errorCode present; without this, hasErrorCode stays false and the
                        // value is neither compared nor written back.
                        this.setErrorCodeSet(true);
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 4: {
                    if (field.type == 11) {
                        this.appId = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 3: {
                    if (field.type == 11) {
                        this.id = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 2: {
                    if (field.type == 12) {
                        // A fresh PushTarget is built for each occurrence, so an earlier target is
                        // replaced, not merged.
                        this.target = new PushTarget();
                        this.target.read(protocol);
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                case 1: {
                    if (field.type == 11) {
                        this.debug = protocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                default: {
                    ProtocolUtil.skip(protocol, field.type);
                }
            }
            protocol.readFieldEnd();
        }
    }

    /**
     * Passing false marks errorCode absent but leaves its value in place, so writes and
     * comparisons then ignore it.
     */
    public void setErrorCodeSet(boolean value) {
        this.setFieldsBits.set(0, value);
    }

    @Override
    public String toString() {
        // id is always printed, as "id:null" when unset, while the other fields appear only when
        // present. For example, with debug and target absent, id "a" and topic "t", the text after
        // the prefix is "id:a, topic:t)".
        StringBuilder stringBuilder = new StringBuilder("XmPushActionUnSubscriptionResult(");
        boolean debugSet = this.hasDebug();
        // 0 means a separator is needed before "id"
        int idSeparatorSkipped = 0;
        // 1 while nothing has been appended yet
        int first = 1;
        if (debugSet) {
            stringBuilder.append("debug:");
            if (this.debug == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.debug);
            }
            first = 0;
        }
        if (this.hasTarget()) {
            if (first == 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append("target:");
            if (this.target == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.target);
            }
        } else {
            // With no target, a comma before id is needed only if debug was appended. first
            // records this: it is 0 after debug and 1 otherwise, so idSeparatorSkipped becomes 1
            // only when nothing precedes id.
            idSeparatorSkipped = first;
        }
        if (idSeparatorSkipped == 0) {
            stringBuilder.append(", ");
        }
        stringBuilder.append("id:");
        if (this.id == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.id);
        }
        if (this.hasAppId()) {
            stringBuilder.append(", ");
            stringBuilder.append("appId:");
            if (this.appId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.appId);
            }
        }
        if (this.hasErrorCode()) {
            stringBuilder.append(", ");
            stringBuilder.append("errorCode:");
            stringBuilder.append(this.errorCode);
        }
        if (this.hasReason()) {
            stringBuilder.append(", ");
            stringBuilder.append("reason:");
            if (this.reason == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.reason);
            }
        }
        if (this.hasTopic()) {
            stringBuilder.append(", ");
            stringBuilder.append("topic:");
            if (this.topic == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.topic);
            }
        }
        if (this.hasPackageName()) {
            stringBuilder.append(", ");
            stringBuilder.append("packageName:");
            if (this.packageName == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.packageName);
            }
        }
        if (this.hasCategory()) {
            stringBuilder.append(", ");
            stringBuilder.append("category:");
            if (this.category == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.category);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Only id is required. read calls this after consuming a struct, and write calls it before
     * emitting anything, so a record without id never writes a partial struct.
     */
    public void validate() throws MissingFieldException {
        if (this.id != null) {
            return;
        }
        throw new MissingFieldException("Required field 'id' was not present! Struct: " + this.toString());
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        this.validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // For object fields the null test and the has method agree, since each has method checks
        // for null; errorCode is gated only by its presence bit.
        if (this.debug != null && this.hasDebug()) {
            protocol.writeFieldBegin(DEBUG_FIELD_DESC);
            protocol.writeString(this.debug);
            protocol.writeFieldEnd();
        }
        if (this.target != null && this.hasTarget()) {
            protocol.writeFieldBegin(TARGET_FIELD_DESC);
            this.target.write(protocol);
            protocol.writeFieldEnd();
        }
        // After validate, id is non-null, so this branch always writes it.
        if (this.id != null) {
            protocol.writeFieldBegin(ID_FIELD_DESC);
            protocol.writeString(this.id);
            protocol.writeFieldEnd();
        }
        if (this.appId != null && this.hasAppId()) {
            protocol.writeFieldBegin(APP_ID_FIELD_DESC);
            protocol.writeString(this.appId);
            protocol.writeFieldEnd();
        }
        if (this.hasErrorCode()) {
            protocol.writeFieldBegin(ERROR_CODE_FIELD_DESC);
            protocol.writeI64(this.errorCode);
            protocol.writeFieldEnd();
        }
        if (this.reason != null && this.hasReason()) {
            protocol.writeFieldBegin(REASON_FIELD_DESC);
            protocol.writeString(this.reason);
            protocol.writeFieldEnd();
        }
        if (this.topic != null && this.hasTopic()) {
            protocol.writeFieldBegin(TOPIC_FIELD_DESC);
            protocol.writeString(this.topic);
            protocol.writeFieldEnd();
        }
        if (this.packageName != null && this.hasPackageName()) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (this.category != null && this.hasCategory()) {
            protocol.writeFieldBegin(CATEGORY_FIELD_DESC);
            protocol.writeString(this.category);
            protocol.writeFieldEnd();
        }
        // The stop marker ends the field list; it is the type-0 field that read waits for before
        // leaving its loop.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
