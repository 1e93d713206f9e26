package app.push2;

/**
 * A record of numbered fields that reads and writes itself through a Protocol. T is the record
 * type and F names its fields; the records implement it raw and compare with compareTo(Object).
 */
public interface ProtocolRecord<T, F> extends Comparable<T> {

    /**
     * Reads the fields up to the struct's stop marker; fields with unknown ids are skipped.
     */
    void read(Protocol protocol) throws ProtocolException;

    void write(Protocol protocol) throws ProtocolException;
}
