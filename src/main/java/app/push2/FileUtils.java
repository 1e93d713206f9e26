package app.push2;

import android.os.Build;
import android.system.Os;

import java.io.File;

import app.log.Logger;

public class FileUtils {
  public static long getFileSize(String str) {
    try {
      // Os.stat needs API 21. Older devices, missing files and errors all return 0.
      if (Build.VERSION.SDK_INT < 21 || !new File(str).exists()) {
        return 0;
      }
      return Os.stat(str).st_size;
    } catch (Exception e) {
      Logger.error(e);
      return 0;
    }
  }
}
