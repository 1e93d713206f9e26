package text;

import java.io.IOException;
import java.util.List;

import functions.Function1;

/**
 * No logic lives here. Every method forwards to StringOps, StringSearch, StringsBase,
 * NumberParsing, StringTrim or Appender.
 */
public final class StringsKt extends StringsBase {
    public static String charsRangeToString(char[] cArr, int i, int i2) {
        // i and i2 are passed as given. Any range checking happens in StringOps.
        return StringOps.charsRangeToString(cArr, i, i2);
    }

    public static String charsToString(char[] cArr) {
        return StringOps.charsToString(cArr);
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return StringOps.isEmpty(charSequence);
    }

    public static boolean startsWith(String str, String str2, boolean z) {
        return StringOps.startsWith(str, str2, z);
    }

    /**
     * A count larger than the text or below zero is handled by StringOps.take.
     */
    public static String take(CharSequence charSequence, int i) {
        return StringOps.take(charSequence, i);
    }

    public static boolean regionMatches(String str, String str2, int i, boolean z) {
        return StringOps.regionMatches(str, str2, i, z);
    }

    public static boolean endsWith(String str, String str2, boolean z) {
        return StringOps.endsWith(str, str2, z);
    }

    /**
     * Overloads that end in an int and an Object forward both unchanged. The shorter overloads of
     * the same name never pass them.
     */
    public static boolean endsWith(String str, String str2, boolean z, int i, Object obj) {
        return StringOps.endsWith(str, str2, z, i, obj);
    }

    public static String replace(String str, char c, char c2, boolean z, int i, Object obj) {
        return StringOps.replace(str, c, c2, z, i, obj);
    }

    /**
     * Several ints sit next to each other here, so a swapped argument still compiles. Keep the
     * order StringOps expects.
     */
    public static boolean regionMatches(String str, int i, String str2, int i2, int i3, boolean z, int i4, Object obj) {
        return StringOps.regionMatches(str, i, str2, i2, i3, z, i4, obj);
    }

    public static String replace(String str, String str2, String str3, boolean z, int i, Object obj) {
        return StringOps.replace(str, str2, str3, z, i, obj);
    }

    public static boolean startsWith(String str, String str2, boolean z, int i, Object obj) {
        return StringOps.startsWith(str, str2, z, i, obj);
    }

    public static boolean startsWith(String str, String str2, int i, boolean z, int i2, Object obj) {
        return StringOps.startsWith(str, str2, i, z, i2, obj);
    }

    public static boolean contains(CharSequence charSequence, char c, boolean z, int i, Object obj) {
        return StringSearch.contains(charSequence, c, z, i, obj);
    }

    public static boolean contains(CharSequence charSequence, CharSequence charSequence2, boolean z, int i, Object obj) {
        return StringSearch.contains(charSequence, charSequence2, z, i, obj);
    }

    /**
     * The value returned when nothing is found comes from StringSearch, not from this class.
     */
    public static int indexOf(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        return StringSearch.indexOf(charSequence, c, i, z, i2, obj);
    }

    public static int indexOf(CharSequence charSequence, String str, int i, boolean z, int i2, Object obj) {
        return StringSearch.indexOf(charSequence, str, i, z, i2, obj);
    }

    public static int lastIndexOf(CharSequence charSequence, char c, int i, boolean z, int i2, Object obj) {
        return StringSearch.lastIndexOf(charSequence, c, i, z, i2, obj);
    }

    public static int lastIndexOf(CharSequence charSequence, String str, int i, boolean z, int i2, Object obj) {
        return StringSearch.lastIndexOf(charSequence, str, i, z, i2, obj);
    }

    public static String padStart(String str, int i, char c) {
        return StringSearch.padStart(str, i, c);
    }

    public static String removeSuffix(String str, CharSequence charSequence) {
        return StringSearch.removeSuffix(str, charSequence);
    }

    public static String removePrefix(String str, CharSequence charSequence) {
        return StringSearch.removePrefix(str, charSequence);
    }

    public static String substringAfter(String str, String str2, String str3, int i, Object obj) {
        return StringSearch.substringAfter(str, str2, str3, i, obj);
    }

    /**
     * Returns a CharSequence, not a String. Callers that need a String must convert it.
     */
    public static CharSequence trim(CharSequence charSequence) {
        return StringSearch.trim(charSequence);
    }

    public static String substringBefore(String str, String str2, String str3, int i, Object obj) {
        return StringSearch.substringBefore(str, str2, str3, i, obj);
    }

    /**
     * The array, boolean and both ints are forwarded in their existing order.
     */
    public static List split(CharSequence charSequence, char[] cArr, boolean z, int i, int i2, Object obj) {
        return StringSearch.split(charSequence, cArr, z, i, i2, obj);
    }

    public static String substringAfter(String str, char c, String str2, int i, Object obj) {
        return StringSearch.substringAfter(str, c, str2, i, obj);
    }

    /**
     * This is the only substringBefore without the trailing int and Object.
     */
    public static String substringBefore(String str, char c, String str2) {
        return StringSearch.substringBefore(str, c, str2);
    }

    public static String substringAfterLast(String str, char c, String str2, int i, Object obj) {
        return StringSearch.substringAfterLast(str, c, str2, i, obj);
    }

    public static String substringBeforeLast(String str, char c, String str2, int i, Object obj) {
        return StringSearch.substringBeforeLast(str, c, str2, i, obj);
    }

    public static String substringBeforeLast(String str, String str2, String str3, int i, Object obj) {
        return StringSearch.substringBeforeLast(str, str2, str3, i, obj);
    }

    /**
     * The repeat count i goes straight to StringsBase, which decides how zero or negative values
     * behave.
     */
    public static String repeat(String str, int i) {
        return StringsBase.repeat(str, i);
    }

    /**
     * Returns a boxed Long, so auto-unboxing a null result throws NullPointerException.
     */
    public static Long toLongOrNull(String str) {
        return NumberParsing.toLongOrNull(str);
    }

    /**
     * Returns a boxed Integer. Check it for null before unboxing.
     */
    public static Integer toIntOrNull(String str) {
        return NumberParsing.toIntOrNull(str);
    }

    public static String trimStart(String str) {
        return StringTrim.trimStart(str);
    }

    public static String trimMargin(String str, String str2, int i, Object obj) {
        return StringTrim.trimMargin(str, str2, i, obj);
    }

    /**
     * Declares IOException because Appendable.append can throw it.
     */
    public static void appendElement(Appendable appendable, Object obj, Function1 function1) throws IOException {
        Appender.appendElement(appendable, obj, function1);
    }
}
