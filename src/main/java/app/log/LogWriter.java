/*
 * Defines the output sink that Logger forwards accepted messages and throwables to.
 */
package app.log;

public interface LogWriter {
    void logThrowable(String msg, Throwable tr);

    void logMessage(String msg);
}
