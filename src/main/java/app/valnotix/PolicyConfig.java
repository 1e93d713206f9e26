package app.valnotix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's policy from the register reply: data {"blocking": bool, "url": link of the notice}.
 */
public class PolicyConfig {
    private boolean blocking;
    private String jumpUrl;

    /**
     * Null when the reply holds no policy.
     */
    public static PolicyConfig fromResponse(Result result) {
        String data = result.getParsed().getData();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            PolicyConfig policy = new PolicyConfig();
            policy.blocking = json.optBoolean("blocking");
            policy.jumpUrl = json.optString("url", null);
            return policy;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isBlocking() {
        return blocking;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
