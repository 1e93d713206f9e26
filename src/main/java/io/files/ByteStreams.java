package io.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class ByteStreams {
    static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
