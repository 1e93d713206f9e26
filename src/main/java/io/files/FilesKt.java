/*
 * File helpers for reading and copying: readBytes goes to ByteStreams and may throw IOException,
 * while copyTo and readText forward unchanged to FileOps.
 */
package io.files;

import java.io.File;
import java.io.IOException;

public final class FilesKt extends FileOps {
    public static byte[] readBytes(File file) throws IOException {
        return ByteStreams.readBytes(file);
    }

    /**
     * overwrite and bufferSize are passed on without any checks here.
     */
    public static File copyTo(File file, File target, boolean overwrite, int bufferSize, int mask, Object defaults) {
        return FileOps.copyTo(file, target, overwrite, bufferSize, mask, defaults);
    }

    public static String readText(File file) {
        return FileOps.readText(file);
    }
}
