/*
 * Builds zip bytes in memory, optionally splices a signing block between the entries and the
 * central directory, and checks what ZipParser.readSigningBlock returns. It reports the block's
 * id-to-value entries and offset, plus the end record's offsets, counts and comment. The read
 * helper writes each array to a temporary file and passes the parser an open channel.
 */
package app.valnotix;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipParserTest {
  /**
   * TemporaryFolder deletes the files that read writes after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private ChunkHolder read(byte[] data) throws Exception {
    // The channel is closed as soon as parsing returns, so the holder's results must not depend on
    // it.
    try (FileChannel channel = FileChannel.open(Files.write(tmp.newFile().toPath(), data))) {
      return ZipParser.readSigningBlock(channel);
    }
  }

  @Test
  public void readsSigningBlockEntriesAndDirectoryRecord() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.setComment("note");
      zip.putNextEntry(new ZipEntry("a.txt"));
    }
    byte[] plain = bytes.toByteArray();
    // The end record is 22 bytes plus the 4-byte comment "note", so it starts 26 bytes before the
    // end of the file.
    int record = plain.length - 22 - 4;
    // Offset 16 of the end record holds the central directory's start, little-endian. That is
    // where the block is inserted.
    int directory = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt(record + 16);
    // A 47-byte signing block with one entry (id 0x7109871a, 3 bytes) before the central directory.
    ByteBuffer apk = ByteBuffer.allocate(plain.length + 47).order(ByteOrder.LITTLE_ENDIAN);
    // The block sizes add up as 8 + 8 + 4 + 3 + 8 + 16 = 47. The first 8 is the leading size
    // field; 39 is 47 minus that field. The 7 is the entry's length: the 4-byte id and 3 value
    // bytes. After copying, the end record's directory offset is raised by 47.
    apk.put(plain, 0, directory).putLong(39).putLong(7).putInt(0x7109871a).put(new byte[] {1, 2, 3})
        .putLong(39).put("APK Sig Block 42".getBytes(US_ASCII))
        .put(plain, directory, plain.length - directory).putInt(record + 47 + 16, directory + 47);

    ChunkHolder holder = read(apk.array());
    // The block begins where the directory used to begin.
    assertEquals(directory, holder.chunks.offset);
    assertEquals(1, holder.chunks.entries.size());
    assertArrayEquals(new byte[] {1, 2, 3}, holder.chunks.entries.get(0x7109871a));
    RecordHeader header = holder.directory;
    // Offset and position shift by 47. The length is the directory's size, from its start up to
    // the end record.
    assertEquals(List.of(record + 47L, directory + 47L, (long) record - directory),
        List.of(header.offset, header.position, header.length));
    assertEquals(List.of(0, 0, 1, 1), List.of(header.flags, header.kind, header.count, header.tag));
    assertEquals("note", new String(header.payload, US_ASCII));
    // Without the block: the record alone.
    assertNull(read(plain).chunks);
  }

  @Test
  public void smallZipIsRead_bytesAfterTheRecordGiveNull() throws Exception {
    // The smallest zip is the end-record signature padded with zeros to 22 bytes. It is an empty
    // archive whose directory sits at offset 0.
    byte[] empty = Arrays.copyOf(new byte[] {'P', 'K', 5, 6}, 22);
    assertEquals(0, read(empty).directory.offset);
    // One extra byte after a record with no comment makes the parser return null.
    assertNull(read(Arrays.copyOf(empty, 23)));
  }
}
