/*
 * Resolves cache folders for the app, preferring external storage when it is mounted and the write
 * permission is granted, then builds file_cache and Audio subfolders beneath that. closeQuietly
 * closes any number of streams, skipping nulls and printing close errors.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File getCacheDirectory(Context context) {
        return resolveCacheDirectory(context, true);
    }

    public static File resolveCacheDirectory(Context context, boolean preferExternal) {
        // If the storage state cannot be read, it stays empty and external storage is skipped.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError ex) {
        }

        File cacheDir = null;
        if (preferExternal
                && Environment.MEDIA_MOUNTED.equals(state)
                && hasStoragePermission(context)) {
            cacheDir = getExternalCacheDirectory(context);
        }
        // Falls back to the internal cache, then to a fixed path built from the package name, so
        // the result is never null.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(cacheDirPath);
        }
        return cacheDir;
    }

    private static File getExternalCacheDirectory(Context context) {
        File root = Environment.getExternalStorageDirectory();
        File androidDir = new File(root, "Android");
        File dataDir = new File(androidDir, "data");
        File appDir = new File(dataDir, context.getPackageName());
        File cacheDir = new File(appDir, "cache");

        // The folder and its .nomedia marker are made only when the folder is missing; null means
        // mkdirs failed, so the caller falls back.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(cacheDir, ".nomedia").createNewFile();
            } catch (IOException ex) {
            }
        }
        return cacheDir;
    }

    public static File getSubdirectory(Context context, String dirName) {
        File dir = getCacheDirectory(context);
        File subdir = new File(dir, dirName);

        if (!subdir.exists()) {
            // If mkdir fails, dir stays the parent, which then gets the .nomedia file and is
            // returned in place of the subfolder.
            boolean created = subdir.mkdir();
            if (created) {
                dir = subdir;
            }
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            dir = subdir;
        }

        return dir;
    }

    public static File getAudioDirectory(Context context) {
        File dir = getSubdirectory(context, "file_cache");
        File audioDir = new File(dir, "Audio");

        // The Audio folder is returned whether or not mkdirs succeeds.
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        return audioDir;
    }

    private static boolean hasStoragePermission(Context context) {
        // Checks WRITE_EXTERNAL_STORAGE for the caller or this app.
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
