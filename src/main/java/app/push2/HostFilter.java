package app.push2;

/**
 * Decides which of its hosts a HostNode lists.
 */
public interface HostFilter {
    boolean accept(String host);
}
