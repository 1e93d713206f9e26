package app.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Splits the "name" value by ";", then checks the kind of each entry ({@link app.action.ActionKind})
 * and parses the quoted arguments between its parentheses.
 **/
public class ActionCall {

    public ActionKind type;
    public String name;
    public String[] parts;

    public ActionCall(String name, ActionKind type) {
        this.name = name;
        this.type = type;
    }


    /**
     * Returns an empty list, never null, when the object is null or its name is empty. Entries
     * whose kind is None are dropped.
     */
    public static List<ActionCall> parse(JSONObject object) {

        List<ActionCall> list = new ArrayList<>();
        if (null == object) {
            return list;
        }
        String strName = object.optString("name", "");
        //split the name by ";"
        String[] arrayName = ActionCall.splitNames(strName);
        if (arrayName == null) {
            return list;
        }
        ActionKind entityType = ActionKind.None;
        //Traversing the result split by ";"
        for (int i = 0; i < arrayName.length; i++) {
            //check the kind of the {@link app.action.ActionKind}
            entityType = ActionKind.fromName(arrayName[i]);
            if (entityType != ActionKind.None) {
                ActionCall actionCall = new ActionCall(arrayName[i], entityType);
                // parse the quoted arguments between the parentheses
                actionCall.parts = ActionCall.parseArgs(arrayName[i]);
                list.add(actionCall);
            }
        }
        return list;
    }

    public static void execute(ActionCall actionCall) {
        String[] parts = actionCall.getParts();
        // Only calls with exactly three arguments run. For example, name('tid','k','v') gives
        // parts ["tid", "k", "v"], and that stores k to v. An entry without "( ... )" has no parts.
        if (parts == null || parts.length != 3) {
            return;
        }
        String functionName = parts[0];
        if (TextUtils.equals("tid", functionName)) {
            PushTarget target = PushTarget.get(TrackerHolder.getInstance().getTracker());
            // A blank key or value is skipped, not stored.
            if (!TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])) {
                target.put(parts[1], parts[2]);
            }
        }
    }

    public static String[] splitNames(String names) {
        // Null means there is nothing to split, and parse turns it into an empty list.
        if (TextUtils.isEmpty(names)) {
            return null;
        }
        return names.split(";");
    }

    public static String[] parseArgs(String name) {
        List<String> list = new ArrayList<>();
        int start = name.indexOf('(');
        // lastIndexOf keeps any inner closing parenthesis inside the argument text.
        int end = name.lastIndexOf(')');
        if (start != -1 && end != -1 && end > start) {
            String value = name.substring(start + 1, end);
            // Splits on quote, optional spaces, comma, optional spaces, quote. For example, 'a',
            // 'b','c' gives 'a / b / c' before quotes are stripped. A limit of -1 keeps trailing
            // empty arguments so the count holds.
            String[] parts = value.split("' *, *'", -1);
            for (String s : parts) {
                String part = s.trim().replaceAll("'", "").replaceAll("\"", "");
                list.add(part);
            }
            return list.toArray(new String[0]);
        }
        // Null when there is no ( ... ) pair, so parts can be null.
        return null;

    }

    public ActionKind getType() {
        return type;
    }

    public String[] getParts() {
        return parts;
    }

}
