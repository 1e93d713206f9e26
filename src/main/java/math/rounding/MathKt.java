/*
 * Rounds a double to an int by forwarding it unchanged to MathBase.
 */
package math.rounding;

public final class MathKt extends MathBase {
    public static int roundToInt(double d) {
        return MathBase.roundToInt(d);
    }
}
