package app.push2;

import java.io.IOException;

import app.push2.o000000_2;
import app.push2.o000OOo0_2;

/**
 * Defines common methods for ProtoMessageLite.
 *
 *
 */
public abstract class ProtoMessageLite {

  public abstract int getSerializedSize();

  public abstract int getCachedSize();

  public abstract void writeTo(o000OOo0_2 output) throws IOException;

  protected boolean skipField(o000000_2 input, int tag) {

    return input.OooOOO0(tag);
  }

  public abstract ProtoMessageLite mergeFrom(o000000_2 input);

  public ProtoMessageLite mergeFrom(byte[] data) {
    // Reads the whole array. A null array throws NullPointerException here.
    return mergeFrom(data, 0, data.length);
  }


  /**
   * merge from a byte array
   */
  public ProtoMessageLite mergeFrom(byte[] data, int start, int len) {
    try {
      o000000_2 input = o000000_2.OooO0oo(data, start, len);
      mergeFrom(input);
      input.OooOO0(0);
      return this;
    } catch (ProtoParseException e) {
      // passed on unchanged without being declared
      throw ProtoMessageLite.<RuntimeException>rethrow(e);
    } catch (IOException e) {
      // Reading from an in-memory array is not expected to fail, so this is wrapped as unchecked.
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
    }

  }


  public void writeTo(byte[] data, int start, int len) {
    try {
      o000OOo0_2 output = o000OOo0_2.OooOOOo(data, start, len);
      writeTo(output);
      output.Oooo0OO();
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
    }
  }

  public byte[] toByteArray() {
    // The buffer is sized exactly to getSerializedSize, so that size must match what writeTo
    // writes.
    int size = getSerializedSize();
    byte[] data = new byte[size];
    writeTo(data, 0, size);
    return data;
  }

  /**
   * The cast to T is erased at runtime, so a checked exception is thrown without being declared.
   * The return type only lets callers write "throw", and the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
