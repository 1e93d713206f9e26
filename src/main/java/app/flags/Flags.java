/*
 * Two process-wide mutable boolean switches, both false until code assigns them.
 */
package app.flags;

public class Flags {

    public static boolean enabled = false;

    public static boolean available = false;

}
