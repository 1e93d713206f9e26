/*
 * Integer absolute value, forwarded unchanged to IntOps.
 */
package text;

public final class IntsKt extends IntMathBase {
    public static int abs(int i) {
        return IntOps.abs(i);
    }
}
