package app.push2;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Orderings and text helpers for the records. The singular names are the same as the plural ones.
 */
public class CompareUtil {

    public static int compareObjects(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    public static int compareComparables(Comparable a, Comparable b) {
        return compareObjects(a, b);
    }

    public static int compareRecords(Comparable a, Comparable b) {
        return compareObjects(a, b);
    }

    public static int compareStrings(String a, String b) {
        return a.compareTo(b);
    }

    public static int compareString(String a, String b) {
        return compareStrings(a, b);
    }

    public static int compareBooleans(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }

    public static int compareBoolean(boolean a, boolean b) {
        return compareBooleans(a, b);
    }

    public static int compareLongs(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareLong(long a, long b) {
        return compareLongs(a, b);
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareInt(int a, int b) {
        return compareInts(a, b);
    }

    /**
     * The shorter list sorts first; lists of one size compare element by element.
     */
    public static int compareLists(List a, List b) {
        int result = compareInts(a.size(), b.size());
        for (int i = 0; result == 0 && i < a.size(); i++) {
            result = compareObjects((Comparable) a.get(i), (Comparable) b.get(i));
        }
        return result;
    }

    /**
     * The smaller map sorts first; maps of one size compare their entries in key order, key then
     * value.
     */
    public static int compareMaps(Map a, Map b) {
        int result = compareInts(a.size(), b.size());
        Iterator<Map.Entry> ia = new TreeMap(a).entrySet().iterator();
        Iterator<Map.Entry> ib = new TreeMap(b).entrySet().iterator();
        while (result == 0 && ia.hasNext()) {
            Map.Entry ea = ia.next();
            Map.Entry eb = ib.next();
            result = compareObjects((Comparable) ea.getKey(), (Comparable) eb.getKey());
            if (result == 0) {
                result = compareObjects((Comparable) ea.getValue(), (Comparable) eb.getValue());
            }
        }
        return result;
    }

    public static int compareMap(Map a, Map b) {
        return compareMaps(a, b);
    }

    /**
     * A buffer whose backing array holds exactly its remaining bytes, so array() can be handed
     * out; the buffer itself when it already does. null stays null.
     */
    public static ByteBuffer rightSize(ByteBuffer buffer) {
        if (buffer == null || (buffer.hasArray() && buffer.arrayOffset() == 0 && buffer.position() == 0
                && buffer.remaining() == buffer.array().length)) {
            return buffer;
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Appends the remaining bytes as space-separated hex pairs.
     */
    public static void toString(ByteBuffer buffer, StringBuilder builder) {
        for (int i = buffer.position(); i < buffer.limit(); i++) {
            if (i > buffer.position()) {
                builder.append(' ');
            }
            builder.append(String.format("%02x", buffer.get(i) & 0xff));
        }
    }
}
