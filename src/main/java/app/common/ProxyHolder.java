/*
 * Generic holder for subclasses: get returns the primary object when it is non-null, otherwise the
 * fallback supplied at construction.
 */
package app.common;

public class ProxyHolder<T> {

  private T primary;
  private T fallback;

  /**
   * 构造默认值
   * @throws RuntimeException 如果参数为null
   */
  protected ProxyHolder(T defaultValue) {
    // Rejecting null keeps get from returning null.
    if (defaultValue == null) {
      throw new RuntimeException("proxy must be has a default implementation");
    }
    fallback = defaultValue;
  }

  /**
   * 获取持有的对象
   */
  protected T get() {
    T proxy = primary;
    return proxy != null ? proxy : fallback;
  }
}
