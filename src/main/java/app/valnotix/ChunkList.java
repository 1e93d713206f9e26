package app.valnotix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The id-value entries of an APK signing block, in file order, and the block's file offset.
 */
public class ChunkList {
    public final long offset;
    public final Map<Integer, byte[]> entries = new LinkedHashMap<>();

    public ChunkList(long offset) {
        this.offset = offset;
    }

    /** A later entry with the same id replaces the earlier one. */
    public void putEntry(int id, byte[] data) {
        entries.put(id, data);
    }
}
