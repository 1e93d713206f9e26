/*
 * Static string helpers for converting char arrays, prefix and suffix tests, searching, replacing,
 * substring extraction, splitting, padding, trimming, number parsing and appending. Nothing is
 * computed here: each method forwards its arguments unchanged to one of StringOps, StringSearch,
 * StringsBase, NumberParsing, StringTrim or Appender and returns that result. Many operations come
 * as two overloads, one plain and one that also carries mask and defaults through, so a caller
 * picks the one whose parameters it has.
 */
package text;

import java.io.IOException;
import java.util.List;

import functions.Function1;

public final class StringsKt extends StringsBase {
    public static String charsRangeToString(char[] chars, int start, int end) {
        // start and end are passed as given. Any range checking happens in StringOps.
        return StringOps.charsRangeToString(chars, start, end);
    }

    /**
     * Whole-array counterpart of charsRangeToString, with no start or end to pass.
     */
    public static String charsToString(char[] chars) {
        return StringOps.charsToString(chars);
    }

    /**
     * Takes any CharSequence rather than a String, so builder contents can be tested without
     * converting them first.
     */
    public static boolean isEmpty(CharSequence text) {
        return StringOps.isEmpty(text);
    }

    /**
     * Plain form; the overload further down takes the same three arguments plus mask and defaults.
     */
    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        return StringOps.startsWith(str, prefix, ignoreCase);
    }

    /**
     * n is forwarded unchanged; StringOps decides what a negative n or one larger than the text
     * length gives.
     */
    public static String take(CharSequence text, int n) {
        return StringOps.take(text, n);
    }

    /**
     * This form takes no offsets; the overload further down adds thisOffset and otherOffset plus
     * mask and defaults.
     */
    public static boolean regionMatches(String str, String other, int length, boolean ignoreCase) {
        return StringOps.regionMatches(str, other, length, ignoreCase);
    }

    public static boolean endsWith(String str, String suffix, boolean ignoreCase) {
        return StringOps.endsWith(str, suffix, ignoreCase);
    }

    public static boolean endsWith(String str, String suffix, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.endsWith(str, suffix, ignoreCase, mask, defaults);
    }

    /**
     * Char-for-char replace; with ignoreCase set, how oldChar is matched across case is decided by
     * StringOps.
     */
    public static String replace(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.replace(str, oldChar, newChar, ignoreCase, mask, defaults);
    }

    public static boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.regionMatches(str, thisOffset, other, otherOffset, length, ignoreCase, mask, defaults);
    }

    public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.replace(str, oldValue, newValue, ignoreCase, mask, defaults);
    }

    public static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.startsWith(str, prefix, ignoreCase, mask, defaults);
    }

    /**
     * startIndex is passed on without bounds checks here.
     */
    public static boolean startsWith(String str, String prefix, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringOps.startsWith(str, prefix, startIndex, ignoreCase, mask, defaults);
    }

    /**
     * contains is overloaded on char and CharSequence, and the two reach different StringSearch
     * methods.
     */
    public static boolean contains(CharSequence text, char c, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.contains(text, c, ignoreCase, mask, defaults);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.contains(text, other, ignoreCase, mask, defaults);
    }

    /**
     * All four index searches forward startIndex unchanged, so handling of values past either end
     * of the text belongs to StringSearch.
     */
    public static int indexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.indexOf(text, c, startIndex, ignoreCase, mask, defaults);
    }

    public static int indexOf(CharSequence text, String str, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.indexOf(text, str, startIndex, ignoreCase, mask, defaults);
    }

    public static int lastIndexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.lastIndexOf(text, c, startIndex, ignoreCase, mask, defaults);
    }

    public static int lastIndexOf(CharSequence text, String str, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringSearch.lastIndexOf(text, str, startIndex, ignoreCase, mask, defaults);
    }

    /**
     * padStart has no mask form; what a length at or below the string's own length gives is
     * decided by StringSearch.
     */
    public static String padStart(String str, int length, char padChar) {
        return StringSearch.padStart(str, length, padChar);
    }

    /**
     * The part to remove may be any CharSequence, while str itself must be a String.
     */
    public static String removeSuffix(String str, CharSequence suffix) {
        return StringSearch.removeSuffix(str, suffix);
    }

    public static String removePrefix(String str, CharSequence prefix) {
        return StringSearch.removePrefix(str, prefix);
    }

    /**
     * missingDelimiterValue is passed through with mask and defaults and is never inspected here.
     */
    public static String substringAfter(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringAfter(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    public static CharSequence trim(CharSequence text) {
        return StringSearch.trim(text);
    }

    public static String substringBefore(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringBefore(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    /**
     * The delimiters array lets several delimiter characters be given in one call; limit goes
     * through unchecked.
     */
    public static List split(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object defaults) {
        return StringSearch.split(text, delimiters, ignoreCase, limit, mask, defaults);
    }

    public static String substringAfter(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringAfter(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    /**
     * Unlike the other substring helpers here, this char form carries no mask and defaults.
     */
    public static String substringBefore(String str, char delimiter, String missingDelimiterValue) {
        return StringSearch.substringBefore(str, delimiter, missingDelimiterValue);
    }

    public static String substringAfterLast(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringAfterLast(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    public static String substringBeforeLast(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringBeforeLast(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    public static String substringBeforeLast(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return StringSearch.substringBeforeLast(str, delimiter, missingDelimiterValue, mask, defaults);
    }

    /**
     * The repeat count n goes straight to StringsBase, which decides how zero or negative values
     * behave.
     */
    public static String repeat(String str, int n) {
        return StringsBase.repeat(str, n);
    }

    /**
     * The boxed Long return type allows null, so callers must check it before unboxing.
     */
    public static Long toLongOrNull(String str) {
        return NumberParsing.toLongOrNull(str);
    }

    /**
     * Same as toLongOrNull but boxed as Integer; unboxing a null result throws
     * NullPointerException.
     */
    public static Integer toIntOrNull(String str) {
        return NumberParsing.toIntOrNull(str);
    }

    public static String trimStart(String str) {
        return StringTrim.trimStart(str);
    }

    /**
     * marginPrefix is handed over unchecked together with mask and defaults.
     */
    public static String trimMargin(String str, String marginPrefix, int mask, Object defaults) {
        return StringTrim.trimMargin(str, marginPrefix, mask, defaults);
    }

    /**
     * IOException is declared, matching Appendable's own append methods, so callers must handle
     * it; transform is forwarded as given.
     */
    public static void appendElement(Appendable appendable, Object element, Function1 transform) throws IOException {
        Appender.appendElement(appendable, element, transform);
    }
}
