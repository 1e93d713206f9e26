/*
 * Searches, cuts and splits text for callers that pass a bit mask naming which optional arguments
 * take their defaults; the trailing Object argument is never read. The char and CharSequence
 * search overloads turn the needle into a String and funnel into the String forms of indexOf and
 * lastIndexOf, which scan with regionMatches. contains is indexOf >= 0. Every substring* overload
 * goes through cut, and split reuses indexOf for case-insensitive delimiter tests.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, cut and split. Not found is -1. The (…, int mask, Object) overloads follow the rule in
 * StringOps.
 */
final class StringSearch {
    /** Mask bit 2: ignoreCase false. */
    static boolean contains(CharSequence text, char c, boolean ignoreCase, int mask, Object defaults) {
        // The mask is used up here, so indexOf gets mask 0 and startIndex 0 and scans from the
        // start of the text.
        return indexOf(text, String.valueOf(c), 0, ignoreCase && (mask & 2) == 0, 0, null) >= 0;
    }

    static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object defaults) {
        // Same rule as the char form: mask bit 2 forces a case-sensitive search.
        return indexOf(text, other.toString(), 0, ignoreCase && (mask & 2) == 0, 0, null) >= 0;
    }

    /** Mask bit 2: startIndex 0; bit 4: ignoreCase false. */
    static int indexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        // The mask goes on unchanged, so bits 2 and 4 keep their meaning in the String form.
        return indexOf(text, String.valueOf(c), startIndex, ignoreCase, mask, defaults);
    }

    static int indexOf(CharSequence text, String str, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        String s = text.toString();
        boolean ic = ignoreCase && (mask & 4) == 0;
        // Bit 2 resets the start to 0, and a negative start is clamped to 0; the upper bound keeps
        // the window inside s. Example: s "abcabc", str "bc", start 2 tries 2 ("ca") and 3 ("ab"),
        // then matches at 4. An empty str matches at the start itself when that lies within
        // s.length(), else the result is -1.
        for (int i = (mask & 2) != 0 ? 0 : Math.max(startIndex, 0); i <= s.length() - str.length(); i++) {
            // With ic true, regionMatches compares char by char and folds case both ways.
            if (s.regionMatches(ic, i, str, 0, str.length())) {
                return i;
            }
        }
        return -1;
    }

    /** Searches backwards. Mask bit 2: startIndex the last index; bit 4: ignoreCase false. */
    static int lastIndexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return lastIndexOf(text, String.valueOf(c), startIndex, ignoreCase, mask, defaults);
    }

    static int lastIndexOf(CharSequence text, String str, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        String s = text.toString();
        boolean ic = ignoreCase && (mask & 4) == 0;
        // With bit 2 the search begins at the last index, whatever startIndex holds.
        int from = (mask & 2) != 0 ? s.length() - 1 : startIndex;
        // Clamping to s.length() - str.length() keeps the window inside s, and a negative start
        // skips the loop and gives -1. Example: "abcabc" and "bc" with bit 2 start at min(5, 4) =
        // 4 and match there; with start 3 the loop tries 3 and 2, then matches at 1.
        for (int i = Math.min(from, s.length() - str.length()); i >= 0; i--) {
            if (s.regionMatches(ic, i, str, 0, str.length())) {
                return i;
            }
        }
        return -1;
    }

    /** str padded on the left with padChar to length; IllegalArgumentException for a negative length. */
    static String padStart(String str, int length, char padChar) {
        // The check comes before padding, so a negative length throws even when str is already
        // long enough.
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        // A str as long as length or longer comes back unchanged and is never cut. Example:
        // padStart("7", 3, '0') repeats '0' twice and gives "007".
        return String.valueOf(padChar).repeat(Math.max(0, length - str.length())) + str;
    }

    static String removeSuffix(String str, CharSequence suffix) {
        // Cuts suffix.length() chars exactly once, so "file.txt.txt" minus ".txt" gives
        // "file.txt". An empty suffix returns str.
        return str.endsWith(suffix.toString()) ? str.substring(0, str.length() - suffix.length()) : str;
    }

    static String removePrefix(String str, CharSequence prefix) {
        // An empty prefix matches any str, and substring(0) returns the whole of it.
        return str.startsWith(prefix.toString()) ? str.substring(prefix.length()) : str;
    }

    /**
     * The substring* methods give missingDelimiterValue when the delimiter is absent; mask bit 2
     * makes that value the receiver itself.
     */
    static String substringAfter(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        // The defaults argument is not passed on; only mask reaches cut.
        return cut(str, delimiter, missingDelimiterValue, mask, false, true);
    }

    static String substringAfter(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return cut(str, String.valueOf(delimiter), missingDelimiterValue, mask, false, true);
    }

    static String substringBefore(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return cut(str, delimiter, missingDelimiterValue, mask, false, false);
    }

    static String substringBefore(String str, char delimiter, String missingDelimiterValue) {
        // This overload has no mask and passes 0, so an absent delimiter yields
        // missingDelimiterValue.
        return cut(str, String.valueOf(delimiter), missingDelimiterValue, 0, false, false);
    }

    static String substringAfterLast(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return cut(str, String.valueOf(delimiter), missingDelimiterValue, mask, true, true);
    }

    static String substringBeforeLast(String str, char delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return cut(str, String.valueOf(delimiter), missingDelimiterValue, mask, true, false);
    }

    static String substringBeforeLast(String str, String delimiter, String missingDelimiterValue, int mask, Object defaults) {
        return cut(str, delimiter, missingDelimiterValue, mask, true, false);
    }

    private static String cut(String str, String delimiter, String missing, int mask, boolean last, boolean after) {
        // last picks the final occurrence, else the first. Example: "a.b.c" with '.' finds index 1
        // first or index 3 last, so substringBefore gives "a", substringAfterLast gives "c" and
        // substringBeforeLast gives "a.b".
        int i = last ? str.lastIndexOf(delimiter) : str.indexOf(delimiter);
        if (i < 0) {
            // Mask bit 2 returns str itself instead of missing.
            return (mask & 2) != 0 ? str : missing;
        }
        // after skips the delimiter's full length, so a delimiter of several chars is dropped
        // whole.
        return after ? str.substring(i + delimiter.length()) : str.substring(0, i);
    }

    /** text without leading and trailing whitespace, as a subSequence of it. */
    static CharSequence trim(CharSequence text) {
        // Leading whitespace is skipped first. The end > start guard in the second loop lets an
        // all-blank text end as an empty subSequence. Example: "  ab \n" gives start 2 and end 4,
        // so the result is "ab".
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    /**
     * Splits at any of the delimiters into at most limit parts (0: no limit; the last part keeps
     * the rest). Mask bit 2: ignoreCase false; bit 4: limit 0.
     */
    static List split(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object defaults) {
        // Bit 4 replaces limit with 0 before the sign check, so a negative limit is then ignored.
        int max = (mask & 4) != 0 ? 0 : limit;
        if (max < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + max);
        }
        String s = text.toString();
        String delims = new String(delimiters);
        boolean ic = ignoreCase && (mask & 2) == 0;
        List<String> parts = new ArrayList<>();
        int start = 0;
        // Scanning stops once max - 1 parts are collected, and the rest becomes the final part.
        // With max 0 the size check never matches, because parts.size() + 1 is at least 1.
        // Example: "a,b,c" split on ',' with limit 2 stops after "a" and returns ["a", "b,c"];
        // limit 1 never enters the loop and returns the whole text.
        for (int i = 0; i < s.length() && parts.size() + 1 != max; i++) {
            String c = s.substring(i, i + 1);
            // The case-insensitive delimiter test reuses indexOf on the delimiter string;
            // otherwise a plain contains is used. Adjacent delimiters give empty parts.
            if (ic ? indexOf(delims, c, 0, true, 0, null) >= 0 : delims.contains(c)) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The tail is added in every case, so a trailing delimiter yields a trailing "" and an
        // empty text yields [""].
        parts.add(s.substring(start));
        return parts;
    }
}
