/*
 * Carries an alias, an optional SIM operator and a list of BindStats through a Protocol as
 * id-tagged fields. read fills in whichever fields appear and skips the rest. write always emits
 * the alias and the list but emits the operator only when it is set. The list's size is written
 * first, so stats must be non-null before write. Sorting goes through compareTo, which falls back
 * to list comparison when the aliases are equal.
 */
package app.push2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundle of connection-quality stats that DotManager.takeBundle hands out: the user alias
 * (id 1, string), the SIM operator off Wi-Fi (id 2, string, when set) and the stats (id 3, list
 * of BindStats).
 */
public class ConnectionInfo implements ProtocolRecord, Serializable {
    private static final StructDesc STRUCT_DESC = new StructDesc("ConnectionInfo");
    private static final FieldDesc ALIAS_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    private static final FieldDesc SIM_OPERATOR_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 2);
    /**
     * Type 15 marks a list; write declares its elements with type 12, one struct per BindStats.
     */
    private static final FieldDesc STATS_FIELD_DESC = new FieldDesc("", (byte) 15, (short) 3);
    public String alias;
    public String simOperator;
    public List<BindStats> stats;

    public ConnectionInfo(String alias, List<BindStats> stats) {
        this.alias = alias;
        this.stats = stats;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    /** By alias, then by the stats. */
    @Override
    public int compareTo(Object object) {
        ConnectionInfo other = (ConnectionInfo) object;
        // String.valueOf turns a null alias into text, so compareStrings never receives null.
        int result = CompareUtil.compareStrings(String.valueOf(this.alias), String.valueOf(other.alias));
        // On equal aliases, compareLists decides: two stats sort before three whatever they hold,
        // and equal sizes compare element by element.
        return result != 0 ? result : CompareUtil.compareLists(this.stats, other.stats);
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            if (field.id == 1 && field.type == 11) {
                this.alias = protocol.readString();
            } else if (field.id == 2 && field.type == 11) {
                this.simOperator = protocol.readString();
            } else if (field.id == 3 && field.type == 15) {
                // The list header carries the element count; the list is sized to it up front, and
                // each element is read in order as its own BindStats struct.
                ListDesc list = protocol.readListBegin();
                this.stats = new ArrayList<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    BindStats stat = new BindStats();
                    stat.read(protocol);
                    this.stats.add(stat);
                }
                protocol.readListEnd();
            } else {
                // Unknown fields, or field 1 or 2 with a type other than 11, are skipped so that
                // the following fields still line up.
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin(STRUCT_DESC);
        protocol.writeFieldBegin(ALIAS_FIELD_DESC);
        protocol.writeString(this.alias);
        protocol.writeFieldEnd();
        if (this.simOperator != null) {
            protocol.writeFieldBegin(SIM_OPERATOR_FIELD_DESC);
            protocol.writeString(this.simOperator);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(STATS_FIELD_DESC);
        // The header's element type and count must come before the elements, because the reader
        // loops exactly list.size times.
        protocol.writeListBegin(new ListDesc((byte) 12, this.stats.size()));
        for (BindStats stat : this.stats) {
            stat.write(protocol);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
        // The stop field ends the struct; read's loop ends when it meets type 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "ConnectionInfo(alias:" + alias + ", simOperator:" + simOperator + ", stats:" + stats + ")";
    }
}
