package app.valnotix;

/**
 * PreferenceStore treats a null from get as no stored value.
 */
public interface KeyValueStorage {

  /**
   * 获取指定键的值
   *
   * @param key 键
   * @return 对应的值
   */
  String get(String key);

  /**
   * 存储指定键值对
   *
   * @param key   键
   * @param value 值
   */
  void put(String key, String value);
}
