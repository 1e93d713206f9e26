/*
 * Reports that one or more queried APIs are unavailable, keyed by each API's key and its
 * ConnectionResult. getMessage builds the text from the map on every call. For example, a map
 * where A succeeded and B failed gives "Some of the queried APIs are unavailable. A: …; B: …".
 */
package app.api;

import collection.ResultMap;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import api.internal.ApiKey;

import util.Preconditions;

public class AvailabilityException extends Exception {

    private final ResultMap<ApiKey<?>, ConnectionResult> availabilityMap;

    public AvailabilityException(ResultMap<ApiKey<?>, ConnectionResult> resultMap) {
        availabilityMap = resultMap;
    }

    @Override
    public String getMessage() {
        Iterator<ApiKey<?>> apiNames = availabilityMap.keySet().iterator();
        List<String> descBits = new ArrayList<>();
        // Stays true only if every entry's isSuccessful() is false; an empty map also reports "None".
        boolean wholeRequestFailed = true;
        while (apiNames.hasNext()) {
            ApiKey<?> key = apiNames.next();
            // Throws if a key maps to null, so every key in the map needs a result.
            ConnectionResult errorCode = Preconditions.requireNonNull(availabilityMap.get(key));
            // A single successful entry flips this to false for the rest of the loop.
            wholeRequestFailed &= !errorCode.isSuccessful();
            String simpleName = key.getApiName();
            String shortDescr = String.valueOf(errorCode);
            // Capacity is sized for the name, the ": " separator and the description;
            // String.valueOf turns a null name into "null".
            descBits.add(new StringBuilder(String.valueOf(simpleName).length() + 2 + shortDescr.length())
                    .append(simpleName)
                    .append(": ")
                    .append(shortDescr).toString());
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (wholeRequestFailed) {
            stringBuilder.append("None of the queried APIs are available. ");
        } else {
            stringBuilder.append("Some of the queried APIs are unavailable. ");
        }
        // Entries are joined with "; " in the map's key iteration order.
        stringBuilder.append(TextUtils.join("; ", descBits));
        return stringBuilder.toString();
    }
}
