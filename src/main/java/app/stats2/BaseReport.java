/*
 * Serializes the fields shared by every report into a JSON object, which subclasses extend with
 * their own keys. os and miuiVersion are read once, through field initializers, when a report is
 * constructed.
 */
package app.stats2;

import app.log.Logger;

import app.push2.ConnectionUtil;
import app.push2.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReport {
    public String clientInterfaceId;
    public int production;
    public int reportType;
    private String os = DeviceUtil.getOs();
    private String miuiVersion = ConnectionUtil.getMiuiVersion();
    private String pkgName;
    private String sdkVersion;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * A key whose value is null, such as an unset pkgName, is left out, because JSONObject.put
     * removes the key for a null value. If put throws, the error is logged and null is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("production", this.production);
            json.put("reportType", this.reportType);
            json.put("clientInterfaceId", this.clientInterfaceId);
            json.put("os", this.os);
            json.put("miuiVersion", this.miuiVersion);
            json.put("pkgName", this.pkgName);
            json.put("sdkVersion", this.sdkVersion);
            return json;
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Turns a failed serialization into an empty string, never null. On a subclass it calls the
     * overriding toJsonObject.
     */
    public String toJsonString() {
        JSONObject json = toJsonObject();
        return json == null ? "" : json.toString();
    }
}
