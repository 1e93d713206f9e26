/*
 * Returns a file's size in bytes from a stat call, or 0 when running below Lollipop (where Os.stat
 * is unavailable), when the file is missing, or on any error, which is logged.
 */
package app.push2;

import android.os.Build;
import android.system.Os;

import java.io.File;

import app.log.Logger;

public class FileUtils {
  public static long getFileSize(String path) {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !new File(path).exists()) {
        return 0;
      }
      return Os.stat(path).st_size;
    } catch (Exception e) {
      Logger.error(e);
      return 0;
    }
  }
}
