/*
 * A plain Event carrying a name and a parameter map in public mutable fields.
 */
package app.push2;

import java.util.Map;

public class PayloadEvent implements Event {

    public PayloadEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public Map<String, Object> params;

    public String name;
}
