package text;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overloads that end in (int mask, Object) apply defaults first: bit i of mask set means value
 * parameter i (counted from 0 after the receiver) takes its default; the Object is unused.
 */
final class StringOps {
    /** The chars from start (inclusive) to end (exclusive); IndexOutOfBoundsException outside the array. */
    static String charsRangeToString(char[] chars, int start, int end) {
        Objects.checkFromToIndex(start, end, chars.length);
        return new String(chars, start, end - start);
    }

    static String charsToString(char[] chars) {
        return new String(chars);
    }

    static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** Mask bit 2: ignoreCase false. */
    static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask, Object defaults) {
        return startsWith(str, prefix, ignoreCase && (mask & 2) == 0);
    }

    /** Whether prefix stands in str at startIndex. Mask bit 4: ignoreCase false. */
    static boolean startsWith(String str, String prefix, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return str.regionMatches(ignoreCase && (mask & 4) == 0, startIndex, prefix, 0, prefix.length());
    }

    /** The first n chars; all of them when n is above the length; IllegalArgumentException below 0. */
    static String take(CharSequence text, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.subSequence(0, Math.min(n, text.length())).toString();
    }

    /** Whether the first length chars of str and other match. */
    static boolean regionMatches(String str, String other, int length, boolean ignoreCase) {
        return str.regionMatches(ignoreCase, 0, other, 0, length);
    }

    /** Mask bit 16: ignoreCase false. */
    static boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase,
            int mask, Object defaults) {
        return str.regionMatches(ignoreCase && (mask & 16) == 0, thisOffset, other, otherOffset, length);
    }

    static boolean endsWith(String str, String suffix, boolean ignoreCase) {
        return str.regionMatches(ignoreCase, str.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Mask bit 2: ignoreCase false. */
    static boolean endsWith(String str, String suffix, boolean ignoreCase, int mask, Object defaults) {
        return endsWith(str, suffix, ignoreCase && (mask & 2) == 0);
    }

    /** Mask bit 4: ignoreCase false. */
    static String replace(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object defaults) {
        return replace(str, String.valueOf(oldChar), String.valueOf(newChar), ignoreCase, mask, defaults);
    }

    /** Replaces every occurrence of oldValue. Mask bit 4: ignoreCase false. */
    static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object defaults) {
        if (!ignoreCase || (mask & 4) != 0) {
            return str.replace(oldValue, newValue);
        }
        return Pattern.compile(Pattern.quote(oldValue), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(str).replaceAll(Matcher.quoteReplacement(newValue));
    }
}
