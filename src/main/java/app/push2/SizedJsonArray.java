/*
 * Estimates its JSON length as 2 for brackets, plus each Sized element's size, plus one comma
 * between elements.
 */
package app.push2;

import org.json.JSONArray;

public class SizedJsonArray extends JSONArray implements Sized {


	private int baseSize = 2;

    public SizedJsonArray() {

    }
	
	@Override
	public int size() {
		return baseSize + Math.max(length() - 1, 0);
	}

	@Override
	public JSONArray put(Object value) {
		if (value instanceof Sized) {
			// Non-Sized values add only their comma, not their own length.
			baseSize += ((Sized) value).size();
		}
		return super.put(value);
	}
}
