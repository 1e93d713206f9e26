package app.push2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RequestSender {
  /**
   * Type 1 strategy. It appends each parameter to the query string and returns the text fetched
   * from that URL. A null list fetches the URL unchanged.
   */
  public static class QueryUrlStrategy extends HttpFetchStrategy {
    @Override
    public String fetch(Context context, String str, List<Param> list) throws MalformedURLException {
      if (list == null) {
        return HttpUtils.fetchText(context, new URL(str));
      }
      Uri.Builder buildUpon = Uri.parse(str).buildUpon();
      for (Param param : list) {
        buildUpon.appendQueryParameter(param.getName(), param.getValue());
      }
      return HttpUtils.fetchText(context, new URL(buildUpon.toString()));
    }

    public QueryUrlStrategy() {
      super(1);
    }
  }

  /**
   * Byte length of the UTF-8 form. Null, empty or an encoding failure gives 0.
   */
  static int utf8Length(String str) {
    if (TextUtils.isEmpty(str)) {
      return 0;
    }
    try {
      return str.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException unused) {
      return 0;
    }
  }

  /**
   * Doubles the summed character counts of names and values. Example: name "id" and value "42"
   * give (2+2)*2 = 8.
   */
  static int paramsLength(List<Param> list) {
    int i = 0;
    for (Param next : list) {
      if (!TextUtils.isEmpty(next.getName())) {
        i += next.getName().length();
      }
      if (!TextUtils.isEmpty(next.getValue())) {
        i += next.getValue().length();
      }
    }
    return i * 2;
  }

  public static String requestUrl(Context context, String str, List<Param> list) {
    return requestWithFallback(context, str, list, new QueryUrlStrategy(), true);
  }

  /**
   * Example with integer division: a 20-character host and a 2000-byte reply give (2243/1448)*132
   * + 1080 + 20 + 2000 = 3232.
   */
  static int estimateGetCost(int i, int i2) {
    return (i2 + 243) / 1448 * 132 + 1080 + i + i2;
  }

  // Tries the known hosts for the url in turn and records the outcome of each attempt.
  public static String requestWithFallback(Context context, String str, List<Param> list, HttpFetchStrategy messageHandler2, boolean z) {
    if (HttpUtils.hasNetwork(context)) {
      try {
        ArrayList<String> hosts = new ArrayList<>();
        HostNode hostNode;
        // With z false there is no registry lookup, so only the given URL is tried and no stats
        // are recorded.
        if (z) {
          hostNode = HostRegistry.getInstance().getNode(str);
          if (hostNode != null) {
            hosts = hostNode.getHosts(str);
          }
        } else {
          hostNode = null;
        }
        // The given URL is always tried, and it comes last when the registry did not list it.
        if (!hosts.contains(str)) {
          hosts.add(str);
        }
        Iterator<String> it = hosts.iterator();
        String result = null;
        while (it.hasNext()) {
          String host = it.next();
          ArrayList<Param> params;
          // A fresh copy is made for each attempt, so a handler that edits the list cannot affect
          // the next host.
          if (list != null) {
            params = new ArrayList<>(list);
          } else {
            params = null;
          }
          long startTime = System.currentTimeMillis();
          try {
            // Stopping here returns the previous attempt's result, which is null on the first
            // host.
            if (!messageHandler2.shouldSend(context, host, params)) {
              return result;
            }
            result = messageHandler2.fetch(context, host, params);
            // An empty reply is recorded as a failure and the next host is tried.
            if (!TextUtils.isEmpty(result)) {
              if (hostNode != null) {
                hostNode.recordSuccess(host, System.currentTimeMillis() - startTime, estimateCost(messageHandler2, host, params, result));
              }
              return result;
            }
            if (hostNode != null) {
              hostNode.recordFailure(host, System.currentTimeMillis() - startTime, estimateCost(messageHandler2, host, params, result), null);
            }
          } catch (IOException e) {
            if (hostNode != null) {
              hostNode.recordFailure(host, System.currentTimeMillis() - startTime, estimateCost(messageHandler2, host, params, result), e);
            }
            e.printStackTrace();
          }
        }
        return result;
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  static int estimatePostCost(int i, int i2, int i3) {
    return (i2 + 200) / 1448 * 132 + 1011 + i2 + i + i3;
  }

  private static int estimateCost(HttpFetchStrategy messageHandler2, String str, List<Param> list, String str2) {
    // Types other than 1 and 2 report a cost of -1.
    if (messageHandler2.getType() == 1) {
      return estimateGetCost(str.length(), utf8Length(str2));
    }
    if (messageHandler2.getType() == 2) {
      return estimatePostCost(str.length(), paramsLength(list), utf8Length(str2));
    }
    return -1;
  }
}
