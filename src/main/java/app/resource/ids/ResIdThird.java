/*
 * Holds one integer resource identifier as a compile-time constant for other code.
 */
package app.resource.ids;

public final class ResIdThird {
    public static final int id = 2131165290;
}
