package app.push2;

/**
 * Limits of the local message database.
 */
public class DbConfig {
    /**
     * DbCleanTask prunes the message database once its file is larger than this many bytes.
     */
    public static long maxDbSize = 10 * 1024 * 1024;
}
