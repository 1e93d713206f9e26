/*
 * An AutoValue value type pairing a name with string items; create's source argument becomes
 * getName.
 */
package app.model;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class NameList {
    public abstract String getName();
    public abstract List<String> getItems();
    public static NameList create(String source, List<String> list) {
        return new AutoValue_NameList(source, list);
    }
}
