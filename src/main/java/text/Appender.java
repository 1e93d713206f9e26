package text;

import java.io.IOException;

import functions.Function1;

public final class Appender {
    /**
     * Appends the element's text, or the text of transform's result when a transform is given.
     */
    public static void appendElement(Appendable appendable, Object element, Function1 transform) throws IOException {
        appendable.append(String.valueOf(transform != null ? transform.invoke(element) : element));
    }
}
