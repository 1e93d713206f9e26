/*
 * Locates a ZIP file's end-of-central-directory record and the signing block that sits just before
 * the central directory, using only positional FileChannel reads. readSigningBlock first finds the
 * record. It then uses the record's central directory offset to read the block's 24-byte footer,
 * check sizes and magic, and split the block into typed entries in a ChunkList. A failed check
 * yields a ChunkHolder with the record alone, and null means no record was found.
 */
package app.valnotix;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ZipParser {
    /**
     * Reads from the given offset, moving the offset forward by each read, until the buffer is
     * full or the file ends. Returns the byte count so the caller can detect a short read.
     */
    private static int readFully(FileChannel channel, long position, ByteBuffer buffer) throws IOException {
        int total = 0;
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position);
            if (read == -1) {
                break;
            }
            position += read;
            total += read;
        }
        return total;
    }

    /**
     * Fills buf from off to off+len, reading at position plus the bytes already read. A result
     * below len means the file ended early.
     */
    private static int readFully(FileChannel channel, long position, byte[] buf, int off, int len) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(buf, off, len);
        int total = 0;
        while (total < len) {
            int read = channel.read(buffer, position + total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }

    public static ChunkHolder readSigningBlock(FileChannel channel) throws IOException {
        RecordHeader directory = findEndOfCentralDir(channel);
        if (directory == null) {
            return null;
        }
        long position = directory.position;
        // Fewer than 32 bytes before the central directory cannot hold the 8-byte leading size
        // plus the 24-byte footer.
        if (position < 32) {
            return new ChunkHolder(directory);
        }
        byte[] footer = new byte[24];
        readFully(channel, position - 24, footer, 0, 24);
        long footerLength = ByteReader.readLong(footer, 0, ByteOrder.LITTLE_ENDIAN);
        long magicLow = ByteReader.readLong(footer, 8, ByteOrder.LITTLE_ENDIAN);
        long magicHigh = ByteReader.readLong(footer, 16, ByteOrder.LITTLE_ENDIAN);
        // signing block magic
        if (magicLow != 2334950737559900225L || magicHigh != 3617552046287187010L) {
            return new ChunkHolder(directory);
        }
        // The footer's size excludes the block's leading 8-byte size copy. For example,
        // footerLength 4088 gives totalSize 4096, so the block starts 4096 bytes before the
        // central directory.
        int totalSize = (int) (8 + footerLength);
        long sectionOffset = directory.position - totalSize;
        if (totalSize < 32 || sectionOffset < 0) {
            return new ChunkHolder(directory);
        }
        if (totalSize > 20 * 1024 * 1024) {
            return new ChunkHolder(directory);
        }
        // Holds the leading size and all entries but not the footer; with totalSize 4096 the
        // buffer holds 4072 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(totalSize - 24);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int read = readFully(channel, sectionOffset, buffer);
        if (read != buffer.capacity()) {
            return new ChunkHolder(directory);
        }
        ((Buffer) buffer).flip();
        long blockSize = buffer.getLong();
        if (blockSize != footerLength) {
            return new ChunkHolder(directory);
        }
        ChunkList result = new ChunkList(sectionOffset);
        // Each entry is an 8-byte length, a 4-byte type, and length-4 data bytes. The loop stops
        // once fewer than 12 bytes remain or a length would run past the buffer, keeping entries
        // already parsed.
        while (buffer.remaining() >= 12) {
            long entryLength = buffer.getLong();
            int entryType = buffer.getInt();
            int dataSize = (int) (entryLength - 4);
            if (dataSize < 0 || dataSize > buffer.remaining()) {
                break;
            }
            byte[] data = new byte[dataSize];
            buffer.get(data, 0, data.length);
            result.putEntry(entryType, data);
        }
        return new ChunkHolder(result, directory);
    }

    private static RecordHeader findEndOfCentralDir(FileChannel channel) throws IOException {
        final int tailLength = 128;
        byte[] tail = new byte[tailLength];
        long fileLength = channel.size();
        if (fileLength < 22) {
            return null;
        }

        final int blockSize = tailLength;
        // blocks step back by less than their size so a 22-byte record is never split
        final int overlapSize = tailLength - 22;

        // the record is 22 bytes and may be followed by a comment of up to 65535 bytes
        long searchSpan = 22 + 65535;
        long lowerBound = fileLength > searchSpan ? fileLength - searchSpan : 0;
        // For example, a 100-byte file gives upperBound -28 and lowerBound -106, so exactly one
        // window covers it.
        long upperBound = fileLength - blockSize;
        // Widened by one step so the last window still reaches down to the span's lower edge. A
        // window that starts before the file is zero-filled in front, so files under 128 bytes
        // are searched too.
        lowerBound = lowerBound - overlapSize;

        long position = upperBound;
        // Each step moves 106 bytes down, so neighbouring windows share 22 bytes. For example,
        // fileLength 1000 gives windows starting at 872, 766, and so on, down to 24 and then -82.
        for (position = upperBound; position >= lowerBound; position -= overlapSize) {
            int offset = 0;
            if (position < 0) {
                offset = (int) -position;
                Arrays.fill(tail, 0, offset, (byte) 0);
            }
            readFully(channel, Math.max(position, 0), tail, offset, blockSize - offset);

            // Within a window, offsets are tried from the highest down to 0, so the candidate
            // nearest the file end is found first.
            for (int index = blockSize - 22; index >= 0; --index) {
                if (tail[index + 0] != 0x50 || tail[index + 1] != 0x4b || tail[index + 2] != 0x05 || tail[index + 3] != 0x06) {
                    continue;
                }
                int commentLength = ByteReader.readShort(tail, index + 20, ByteOrder.LITTLE_ENDIAN) & 0xffff;
                long recordPosition = position + index;
                // A signature that appears inside comment data would not end exactly at the file
                // end. For example, a record at 968 with a 10-byte comment matches a 1000-byte
                // file.
                if (recordPosition + 22 + commentLength != fileLength) {
                    continue;
                }
                final int headerLength = 22;
                RecordHeader header = new RecordHeader();
                header.offset = recordPosition;
                // Reads the fields after the 4-byte signature: the 2-byte fields at record offsets
                // 4, 6, 8 and 10, then the 4-byte fields at 12 and 16, each masked so it stays
                // unsigned.
                index += 4;
                header.flags = ByteReader.readShort(tail, index, ByteOrder.LITTLE_ENDIAN) & 0xffff;
                index += 2;
                header.kind = ByteReader.readShort(tail, index, ByteOrder.LITTLE_ENDIAN) & 0xffff;
                index += 2;
                header.count = ByteReader.readShort(tail, index, ByteOrder.LITTLE_ENDIAN) & 0xffff;
                index += 2;
                header.tag = 0xffff & ByteReader.readShort(tail, index, ByteOrder.LITTLE_ENDIAN);
                index += 2;
                header.length = ByteReader.readInt(tail, index, ByteOrder.LITTLE_ENDIAN) & 0xffffffffL;
                index += 4;
                header.position = ByteReader.readInt(tail, index, ByteOrder.LITTLE_ENDIAN) & 0xffffffffL;
                // The comment can run past this window, so it is read from the file right after
                // the 22-byte record.
                if (commentLength > 0) {
                    header.payload = new byte[commentLength];
                    readFully(channel, header.offset + headerLength, header.payload, 0, header.payload.length);
                }
                return header;
            }
        }

        return null;
    }
}
