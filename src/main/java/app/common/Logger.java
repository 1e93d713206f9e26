/*
 * Logging contract with a global on/off switch, a tag prefix and a debug mode, plus debug, info,
 * warning, error and a raw println call per tag.
 */
package app.common;

public interface Logger {

  /**
   * 是否启用输出
   */
  boolean isEnabled();

  /**
   * 设置是否启用输出
   */
  void setEnabled(boolean enabled);

  /**
   * 设置TAG前缀
   */
  void setTag(String tag);

  /**
   * 设置调试模式
   */
  void setDebugMode(boolean debugMode);

  /**
   * 输出调试信息
   */
  void d(String tag, String message);

  /**
   * 输出信息
   */
  void i(String tag, String message);

  void println(String tag, String detailLog);

  /**
   * 输出警告
   */
  void w(String tag, String message);

  /**
   * 输出异常信息
   */
  void e(String tag, String message, Throwable e);
}
