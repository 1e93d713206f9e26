package app.push2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.log.Logger;

/**
 * Runs work while holding an exclusive lock on a file, so processes sharing a database take
 * turns. When the lock file cannot be opened or locked, the work is skipped and the error logged.
 */
public class FileAccessor {

    public static void access(Context context, File lockFile, Runnable action) {
        // Closing the file releases the lock.
        try (RandomAccessFile file = new RandomAccessFile(lockFile, "rw")) {
            file.getChannel().lock();
            action.run();
        } catch (IOException e) {
            Logger.error(e);
        }
    }
}
