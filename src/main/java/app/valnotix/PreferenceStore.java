package app.valnotix;

public class PreferenceStore {

  private static PreferenceStore instance;
  private static final Object lock = new Object();
  private final KeyValueStorage storage;

  private PreferenceStore(ResultBase initResult) {
    storage = initResult.getStorage();
  }

  /**
   * Lazy singleton: initResult is used only on the first call; later calls ignore it and return
   * the existing instance.
   */
  public static PreferenceStore getInstance(ResultBase initResult) {
    synchronized (lock) {
      if (instance == null) {
        instance = new PreferenceStore(initResult);
      }
    }
    return instance;
  }

  public String get(String key) {
    return storage.get(key);
  }

  public void put(String key, String value) {
    storage.put(key, value);
  }

  /**
   * Persists a value only when it differs from the current stored value to minimize writes.
   *
   * @param key   the preference key
   * @param value the new value
   */
  public void putIfChanged(String key, String value) {
    String current = get(key);
    // A null current value always writes, even when the new value is also null.
    if (current != null && current.equals(value)) {
      return;
    }
    put(key, value);
  }
}
