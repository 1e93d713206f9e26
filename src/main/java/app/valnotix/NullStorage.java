/*
 * A KeyValueStorage that keeps nothing: get returns null for every key, and put discards its
 * arguments.
 */
package app.valnotix;

public class NullStorage implements KeyValueStorage {

    @Override
    public String get(String key) {
        return null;
    }

    @Override
    public void put(String key, String value) {
    }
}
