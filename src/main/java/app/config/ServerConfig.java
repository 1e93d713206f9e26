/*
 * Keeps one process-wide environment choice in a mutable static field, starting as ONLINE; the
 * checks compare against it, and isSandboxed is true for PRE_SANDBOX or SANDBOX.
 */
package app.config;

public class ServerConfig {
    public static Environment current = Environment.ONLINE;
    public enum Environment {ONLINE, PRE_SANDBOX, SANDBOX};

    public static boolean isSandbox() {
        return current == Environment.SANDBOX;
    }
    public static boolean isPreSandbox() {
        return current == Environment.PRE_SANDBOX;
    }
    public static boolean isSandboxed() {
        return isPreSandbox() || isSandbox();
    }

    public static void setEnvironment(Environment environment) {
        current = environment;
    }
}
