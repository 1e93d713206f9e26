package app.push2;

import java.nio.ByteBuffer;

public final class PingPacket extends PushBlob
{
  public PingPacket()
  {
    setCommand("PING", null);
    setToken("0");
    setChid(0);
  }

  /**
   * An empty encrypted payload makes the ping zero length and writes nothing.
   */
  @Override
  public int getLength()
  {
    if (getEncryptedPayload().length == 0)
      return 0;
    return super.getLength();
  }

  @Override
  ByteBuffer toByteBuffer(ByteBuffer buffer)
  {
    if (getEncryptedPayload().length == 0)
      return buffer;
    return super.toByteBuffer(buffer);
  }
}
