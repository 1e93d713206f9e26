package text;

final class NumberParsing {
    /** The decimal value of str, or null when str is null or not a number in range. */
    static Long toLongOrNull(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer toIntOrNull(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
