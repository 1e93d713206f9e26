package math.rounding;

/**
 * Base of MathKt.
 */
public class MathBase {
    /**
     * Rounds half up (2.5 to 3, -2.5 to -2); values beyond the int range give Integer.MAX_VALUE or
     * MIN_VALUE; NaN throws IllegalArgumentException.
     */
    public static int roundToInt(double d) {
        if (Double.isNaN(d)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(d)));
    }
}
