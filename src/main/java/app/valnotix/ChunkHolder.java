package app.valnotix;

/**
 * What ZipParser.readSigningBlock finds: the signing block's entries, null when the file has no
 * valid block, and the end-of-central-directory record.
 */
public class ChunkHolder {
    public final ChunkList chunks;
    public final RecordHeader directory;

    public ChunkHolder(RecordHeader directory) {
        this(null, directory);
    }

    public ChunkHolder(ChunkList chunks, RecordHeader directory) {
        this.chunks = chunks;
        this.directory = directory;
    }
}
