package app.tasks;

public class Logger {
    /**
     * The tag is the prefix, an underscore and the simple class name from the stack, e.g.
     * "a.b.Foo" gives "HonorPush_Foo".
     */
    public static void logCaller(String content) {
        String prefix = "HonorPush";
        String className = "";

        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();

        // Frames of this class are skipped, so the first other frame is the caller.
        for (int i = 0; i < stackTrace.length; i++) {
            if (!stackTrace[i].getClassName().equals(Logger.class.getName())) {
                String classPath = stackTrace[i].getClassName();
                className = classPath.substring(classPath.lastIndexOf('.') + 1);
                break;
            }
        }
        String logTag = prefix + "_" + className;
        logChunked(logTag, content, null);
    }

    public static void logChunked(String tag, String content, Throwable throwable) {
        // Long messages are cut into 4000-char chunks; the chunks are not written anywhere
        if (content.length() > 4000) {
            // A 9000-char message gives chunks at 0, 4000 and 8000; the last one is 1000 chars.
            for (int offset = 0; offset < content.length(); ) {
                int length = content.length();
                int endIndex = offset + 4000;
                if (length > endIndex) {
                    content.substring(offset, endIndex);
                } else {
                    content.substring(offset);
                }
                offset += 4000;
            }
        }
    }
}
