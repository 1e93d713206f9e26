package app.valnotix;

/**
 * The end-of-central-directory record of a zip file, as ZipParser reads it. The 16-bit fields are
 * held unsigned in ints, the 32-bit ones in longs.
 */
public class RecordHeader {
    /** File offset of the record. */
    public long offset;
    /** Number of this disk. */
    public int flags;
    /** Disk where the central directory starts. */
    public int kind;
    /** Central directory entries on this disk. */
    public int count;
    /** Central directory entries in all. */
    public int tag;
    /** Size of the central directory in bytes. */
    public long length;
    /** File offset of the central directory. */
    public long position;
    /** The zip file comment; null when it is empty. */
    public byte[] payload;
}
