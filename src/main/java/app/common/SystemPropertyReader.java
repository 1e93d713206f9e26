/*
 * Reads an Android system property by reflectively calling SystemProperties.get(String), returning
 * null whenever the reflective invocation reports failure.
 */
package app.common;

import reflect.InvokeResult;
import reflect.Reflection;

public class SystemPropertyReader {

  /**
   * 读取系统属性
   */
  public static String getProperty(String key) {
    InvokeResult result = Reflection.forName("android.os.SystemProperties")
        .method("get", String.class).invoke(key);
    return result.success ? (String) result.value : null;
  }
}
