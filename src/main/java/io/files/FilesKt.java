package io.files;

import java.io.File;
import java.io.IOException;

public final class FilesKt extends FileOps {
    /**
     * Only readBytes declares IOException, so callers of it must handle that exception.
     */
    public static byte[] readBytes(File file) throws IOException {
        return ByteStreams.readBytes(file);
    }

    /**
     * The trailing int and Object are forwarded to FileOps.copyTo exactly as received.
     */
    public static File copyTo(File file, File file2, boolean z, int i, int i2, Object obj) {
        return FileOps.copyTo(file, file2, z, i, i2, obj);
    }

    public static String readText(File file) {
        return FileOps.readText(file);
    }
}
