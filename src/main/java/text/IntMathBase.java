package text;

/**
 * Base of IntsKt.
 */
public class IntMathBase {
}
