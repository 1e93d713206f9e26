package app.push2;

/**
 * A filter for packets. Only packets that return true are accepted
 * by the filter.
 */
public interface MessageFilter {
    /**
     * Tests whether or not the specified packet should pass the filter.
     *
     * @param message the packet to test.
     * @return true if and only if <tt>message</tt> passes the filter.
     */
    boolean accept(Packet message);

}
