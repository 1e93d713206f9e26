package text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class StringTrim {
    static String trimStart(String str) {
        int i = 0;
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            i++;
        }
        return str.substring(i);
    }

    /**
     * Drops a blank first and last line; on the other lines removes the leading whitespace up to
     * and including marginPrefix (default "|", mask bit 1). Lines without it stay as they are.
     */
    static String trimMargin(String str, String marginPrefix, int mask, Object defaults) {
        String prefix = (mask & 1) != 0 ? "|" : marginPrefix;
        if (prefix.isBlank()) {
            throw new IllegalArgumentException("marginPrefix must be non-blank");
        }
        List<String> lines = new ArrayList<>(Arrays.asList(str.split("\r\n|\n|\r", -1)));
        if (lines.size() > 1 && lines.get(lines.size() - 1).isBlank()) {
            lines.remove(lines.size() - 1);
        }
        if (!lines.isEmpty() && lines.get(0).isBlank()) {
            lines.remove(0);
        }
        lines.replaceAll(line -> {
            String rest = trimStart(line);
            return rest.startsWith(prefix) ? rest.substring(prefix.length()) : line;
        });
        return String.join("\n", lines);
    }
}
