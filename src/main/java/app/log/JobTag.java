/*
 * Holds a single public, reassignable static string, initially "Job", shared process-wide.
 */
package app.log;

public final class JobTag {
    public static String name = "Job";
}
