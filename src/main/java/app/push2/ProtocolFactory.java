package app.push2;

import java.io.Serializable;

/**
 * Used to build a protocol for a given transport.
 */
public interface ProtocolFactory extends Serializable {

  /**
   * Build a protocol instance for the transport given.
   */
  public Protocol getProtocol(Transport prospective);
}
