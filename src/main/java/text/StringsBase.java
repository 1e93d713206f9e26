package text;

/**
 * Base of StringsKt.
 */
public class StringsBase {
    /**
     * A count of 0 gives "", a negative count throws IllegalArgumentException.
     */
    public static String repeat(String str, int n) {
        return str.repeat(n);
    }
}
