/*
 * Accepts directory entry names that are non-empty and do not end in .lock, ignoring case.
 */
package app.push2;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public class NonLockFileFilter implements FilenameFilter {
  public NonLockFileFilter() {
  }

  @Override // java.io.FilenameFilter
  public boolean accept(File dir, String name) {
    return !TextUtils.isEmpty(name) && !name.toLowerCase().endsWith(".lock");
  }
}
