/*
 * Builds a JSON payload from a fresh ReportSubject and posts it from an IO thread pool.
 */
package app.stats;

import android.content.Context;

import java.util.Map;

import net.HttpClient;

import json.JsonPayload;

import executors.IoPoolExecutor;

/**
 * 统计服务
 */
public class StatsReporter {

  /**
   * 构建上报的{payload}
   */
  public static JsonPayload buildPayload(Context context) {
    final JsonPayload payload = new JsonPayload();
    ReportSubject subject = collectInfo(context);

    Map<String, String> stringItems = subject.getStringInfo();
    Map<String, Object> objectItems = subject.getObjectInfo();
    Map<String, Object> listItems = subject.getExtraInfo();

    // 提交具体内容
    if (stringItems.size() > 0) {
      payload.put("di", stringItems);
    }
    if (objectItems.size() > 0) {
      payload.put("ai", objectItems);
    }
    if (listItems.size() > 0) {
      payload.put("li", listItems);
    }

    return payload;
  }

  /**
   * 上报服务器
   */
  public static void reportAsync(final Context context) {
    IoPoolExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Collection happens on the pool thread, not the caller's, using the captured Context.
        JsonPayload payload = buildPayload(context);
        // 上报后不关心结果，如果上报失败不会进行重传
        HttpClient.getClient(context)
            .request("POST", null, payload.toString());
      }
    });
  }


  /**
   * 采集信息
   */
  private static ReportSubject collectInfo(Context context) {
    // Each call builds a new subject, so every payload reflects values read at that moment.
    return new ReportSubject.Builder().setContext(context).build();
  }
}
