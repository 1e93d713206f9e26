/*
 * Tracks an estimated serialized byte length alongside the JSON object by keeping a per-key size
 * that each typed put overwrites and remove drops. size() adds the braces, every stored entry size
 * and one comma between entries. Sized values contribute their own size, so nested sized
 * containers add up recursively.
 */
package app.push2;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SizedJsonObject extends JSONObject implements Sized {

	private static final int BASE_SIZE = 2; // 2 bytes "{}"
	private static final int ENTRY_OVERHEAD = 3; // fixed overhead added per entry
	private final LinkedHashMap<String, Integer> entrySizes = new LinkedHashMap<String, Integer>();

	@Override
	public int size() {
		int size = BASE_SIZE;
		for (int s : entrySizes.values()) {
			size += s; 
		}

		// for last, no "," required
		size += Math.max(length() - 1, 0);
		return size;
	}

	@Override
	public JSONObject put(String name, int value) throws JSONException {
		if (!TextUtils.isEmpty(name)) {
			// Overhead covers the two key quotes and the colon; e.g. put("id", 42) stores 3 + 2 +
			// 2 = 7, so size() is 9, matching {"id":42}.
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + String.valueOf(value).length());
		}
		return super.put(name, value);
	}

	@Override
	public Object remove(String name) {
		// Dropping the key keeps size() in step with the entries really present.
		entrySizes.remove(name);
		return super.remove(name);
	}

	@Override
	public JSONObject put(String name, long value) throws JSONException {
		if (!TextUtils.isEmpty(name)) {
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + String.valueOf(value).length());
		}
		return super.put(name, value);
	}

	@Override
	public JSONObject put(String name, double value) throws JSONException {
		if (!TextUtils.isEmpty(name)) {
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + String.valueOf(value).length());
		}
		return super.put(name, value);
	}



	@Override
	public JSONObject put(String name, Object value) throws JSONException {
		JSONObject rv = super.put(name, value);

		// A null value or empty name leaves no size entry for that key.
		if (TextUtils.isEmpty(name) || value == null) {
			entrySizes.remove(name);
			return rv;
		}

		// sized values report their own size,
		// everything else we use getBytes(UTF8)
		if (value instanceof Sized) {
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + ((Sized) value).size());
		} else {
			int len = String.valueOf(value).getBytes(StandardCharsets.UTF_8).length;
			// BASE_SIZE stands for the value's quotes; e.g. put("n", "ab") stores 3 + 1 + 2 + 2 =
			// 8, giving 10 for {"n":"ab"}.
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + BASE_SIZE + len);
		}

		return rv;		
	}

	@Override
	public JSONObject put(String name, boolean value) throws JSONException {
		if (!TextUtils.isEmpty(name)) {
			entrySizes.put(name, ENTRY_OVERHEAD + name.length() + String.valueOf(value).length());
		}
		return super.put(name, value);
	}

}
