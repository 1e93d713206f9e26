/*
 * The base for lite protocol messages. Subclasses supply sizing, writing and field parsing, and
 * this class adds byte-array parsing and serialization on top. toByteArray allocates exactly
 * getSerializedSize bytes and calls checkNoSpaceLeft after writing. Parsing requires the reader's
 * last tag to be 0 once mergeFrom returns.
 */
package app.push2;

import java.io.IOException;

/**
 * Defines common methods for ProtoMessageLite.
 *
 *
 */
public abstract class ProtoMessageLite {

  public abstract int getSerializedSize();

  public abstract int getCachedSize();

  public abstract void writeTo(ProtoWriter output) throws IOException;

  protected boolean skipField(ProtoReader input, int tag) {

    return input.skipField(tag);
  }

  public abstract ProtoMessageLite mergeFrom(ProtoReader input);

  /**
   * Parses the whole array; a null array throws NullPointerException on data.length.
   */
  public ProtoMessageLite mergeFrom(byte[] data) {
    return mergeFrom(data, 0, data.length);
  }


  /**
   * merge from a byte array
   */
  public ProtoMessageLite mergeFrom(byte[] data, int start, int len) {
    try {
      ProtoReader input = ProtoReader.newInstance(data, start, len);
      mergeFrom(input);
      // This runs after the subclass parse, so input that ends on a nonzero tag makes the merge
      // fail.
      input.checkLastTagWas(0);
      return this;
    } catch (ProtoParseException e) {
      // passed on unchanged without being declared
      throw ProtoMessageLite.<RuntimeException>rethrow(e);
    } catch (IOException e) {
      // A read from an in-memory array is not expected to raise IOException, so it is wrapped in
      // an unchecked exception.
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
    }

  }


  public void writeTo(byte[] data, int start, int len) {
    try {
      ProtoWriter output = ProtoWriter.newInstance(data, start, len);
      writeTo(output);
      output.checkNoSpaceLeft();
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
    }
  }

  public byte[] toByteArray() {
    // A size of 12 yields a 12-byte array, and checkNoSpaceLeft is then run on the writer
    // positioned after the write.
    int size = getSerializedSize();
    byte[] data = new byte[size];
    writeTo(data, 0, size);
    return data;
  }

  /**
   * The unchecked cast to T is erased at run time, so the original ProtoParseException object is
   * thrown as-is, with no throws clause needed.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
