/*
 * Gathers device and app attributes into three maps during construction: build info always, plus
 * carrier, screen size, network type and app details only when the Builder was given a Context.
 * Device strings go to one map, app details to another, and network type to an extra map. The put
 * helpers silently drop null or empty values, so an absent key means the data was unavailable.
 * Getters hand back the internal maps themselves, so callers see and can change the same
 * instances.
 */
package app.stats;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

import device.DeviceUtils;

public class ReportSubject {

  private static final String TAG = "oo0o0O0";
  private final HashMap<String, String> stringParams = new HashMap<String, String>();
  private final HashMap<String, Object> objectParams = new HashMap<String, Object>();
  private final HashMap<String, Object> extraParams = new HashMap<String, Object>();

  private ReportSubject(Builder builder) {
    putBuildInfo();
    // Without a Context only the Build-based strings and the language are collected.
    if (builder.context != null) {
      putCarrier(builder.context);
      putScreenSize(builder.context);
      putNetworkType(builder.context);
      putAppInfo(builder.context);
    }
    DebugLogger.i(TAG, "Subject created successfully.");
  }

  private void putDimension(String key, int width, int height) {
    // Width and height are joined with a dot, so a 1080 by 1920 screen is stored as "1080.1920".
    String dimension = width + "." + height;
    stringParams.put(key, dimension);
  }

  /**
   * 放置一个值进报告中, 限定对象
   */
  private void putObject(String key, Object value) {
    if (TextUtils.isEmpty(key) || value == null) {
      // 拒绝接受空和null
      return;
    }
    if (value instanceof String) {
      // 拒绝接收空字符串
      if (((String) value).isEmpty()) {
        return;
      }
    }
    objectParams.put(key, value);
  }

  /**
   * 加入字符串信息
   */
  private void putString(String key, String value) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return;
    }
    stringParams.put(key, value);
  }

  private void putCarrier(Context context) {
    putString("op", DeviceUtils.getOperator(context));
  }

  private void putExtra(String key, Object value) {
    if (TextUtils.isEmpty(key) || value == null) {
      // 拒绝接受空和null
      return;
    }
    if (value instanceof String) {
      // 拒绝接收空字符串
      if (((String) value).isEmpty()) {
        return;
      }
    }
    extraParams.put(key, value);
  }

  private void putNetworkType(Context context) {
    // Whatever getNetWorkType returns is kept only if it is non-null and, for a String, non-empty.
    putExtra("nt", MzSystemUtils.getNetWorkType(context));
  }

  private void putBuildInfo() {
    putString("br", Build.BRAND);
    putString("dc", Build.MODEL);
    putString("ot", Build.VERSION.RELEASE);
    putString("ov", Build.DISPLAY);
    putString("ll", MzSystemUtils.getCurrentLanguage());
  }

  private void putAppInfo(Context context) {
    putObject("pn", context.getPackageName());
    putObject("pv", MzSystemUtils.getAppVersionName(context));
    putObject("pvc", MzSystemUtils.getAppVersionCode(context));
    // 检测应用是否注册了推送消息接收器
    String receiver = MzSystemUtils
        .findReceiver(context, "com.meizu.ups.push.intent.MESSAGE", context.getPackageName());
    // Stores 1 when a receiver for the push message action exists in this package, otherwise 0.
    putObject("st", !TextUtils.isEmpty(receiver) ? 1 : 0);
  }

  public Map<String, Object> getExtraInfo() {
    return extraParams;
  }

  public Map<String, String> getStringInfo() {
    return stringParams;
  }

  public void putScreenSize(Context context) {
    Point size = DeviceUtils.getScreenSize(context);
    // A null size only logs an error and leaves "ss" unset; calling this again overwrites any
    // earlier value.
    if (size == null) {
      DebugLogger.e(TAG, "screen information not available.");
    } else {
      putDimension("ss", size.x, size.y);
    }
  }

  public Map<String, Object> getObjectInfo() {
    return objectParams;
  }

  public static class Builder {

    private Context context = null;

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public ReportSubject build() {
      return new ReportSubject(this);
    }
  }

}
