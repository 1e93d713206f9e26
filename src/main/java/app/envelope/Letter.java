/*
 * Immutable pair of envelope and body strings; CryptoSession packs it into a Packet and recovers
 * it from one.
 */
package app.envelope;

import android.text.TextUtils;

import util.ErrorLogger;

import org.json.JSONObject;

public final class Letter {
    public final String envelope;
    public final String body;

    public Letter(String envelope, String body) {
        this.envelope = envelope;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getEnvelope() {
        return envelope;
    }

    /**
     * Parses body as a JSON object; an empty or null body gives null, and a parse error is logged
     * and also gives null.
     */
    public JSONObject getBodyJson() {
        JSONObject bodyJson = null;
        try {
            bodyJson = TextUtils.isEmpty(body) ? null : new JSONObject(body);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return bodyJson;
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", envelope, body);
    }
}
