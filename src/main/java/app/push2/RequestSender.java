/*
 * Sends a request by trying, in order, the hosts a registry node lists for the URL, and returns
 * the first non-empty reply. A fetch strategy decides whether each attempt may be sent and then
 * performs it. After each attempt the node records success or failure, with the elapsed time and
 * an estimated byte cost. The nested strategy sends the parameters as query string entries.
 */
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
  public static class QueryUrlStrategy extends HttpFetchStrategy {
    @Override
    public String fetch(Context context, String url, List<Param> params) throws MalformedURLException {
      // With no params the URL is fetched unchanged.
      if (params == null) {
        return HttpUtils.fetchText(context, new URL(url));
      }
      Uri.Builder builder = Uri.parse(url).buildUpon();
      for (Param param : params) {
        builder.appendQueryParameter(param.getName(), param.getValue());
      }
      return HttpUtils.fetchText(context, new URL(builder.toString()));
    }

    public QueryUrlStrategy() {
      // Type 1 selects the GET cost formula in estimateCost.
      super(1);
    }
  }

  /**
   * Null or empty text counts as zero bytes.
   */
  static int utf8Length(String text) {
    if (TextUtils.isEmpty(text)) {
      return 0;
    }
    try {
      return text.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException e) {
      return 0;
    }
  }

  /**
   * Counts characters rather than encoded bytes and doubles the sum; for name ab and value xyz the
   * result is 10.
   */
  static int paramsLength(List<Param> params) {
    int length = 0;
    for (Param param : params) {
      if (!TextUtils.isEmpty(param.getName())) {
        length += param.getName().length();
      }
      if (!TextUtils.isEmpty(param.getValue())) {
        length += param.getValue().length();
      }
    }
    return length * 2;
  }

  public static String requestUrl(Context context, String url, List<Param> params) {
    return requestWithFallback(context, url, params, new QueryUrlStrategy(), true);
  }

  static int estimateGetCost(int hostLength, int replyLength) {
    // For replyLength 1500 and hostLength 30, (1500 + 243) / 1448 is 1 by integer division, giving
    // 132 + 1080 + 30 + 1500 = 2742.
    return (replyLength + 243) / 1448 * 132 + 1080 + hostLength + replyLength;
  }

  // Tries the known hosts for the url in turn and records the outcome of each attempt.
  public static String requestWithFallback(Context context, String url, List<Param> requestParams, HttpFetchStrategy strategy, boolean useRegistry) {
    if (HttpUtils.hasNetwork(context)) {
      try {
        ArrayList<String> hosts = new ArrayList<>();
        HostNode hostNode;
        // With useRegistry false there is no registry lookup, so only the given URL is tried and
        // no stats are recorded.
        if (useRegistry) {
          hostNode = HostRegistry.getInstance().getNode(url);
          if (hostNode != null) {
            hosts = hostNode.getHosts(url);
          }
        } else {
          hostNode = null;
        }
        // The given URL is always tried, appended last unless the node already listed it.
        if (!hosts.contains(url)) {
          hosts.add(url);
        }
        Iterator<String> it = hosts.iterator();
        String result = null;
        while (it.hasNext()) {
          String host = it.next();
          ArrayList<Param> params;
          if (requestParams != null) {
            // Each attempt gets its own copy of the params, so a strategy that changes the list
            // cannot affect the hosts tried after it.
            params = new ArrayList<>(requestParams);
          } else {
            params = null;
          }
          long startTime = System.currentTimeMillis();
          try {
            // A refusal stops all remaining hosts and returns the previous reply, which at this
            // point is null or empty.
            if (!strategy.shouldSend(context, host, params)) {
              return result;
            }
            result = strategy.fetch(context, host, params);
            // An empty reply counts as a failure, and the next host is tried.
            if (!TextUtils.isEmpty(result)) {
              if (hostNode != null) {
                hostNode.recordSuccess(host, System.currentTimeMillis() - startTime, estimateCost(strategy, host, params, result));
              }
              return result;
            }
            if (hostNode != null) {
              hostNode.recordFailure(host, System.currentTimeMillis() - startTime, estimateCost(strategy, host, params, result), null);
            }
          } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad host URL inside the loop is
            // recorded as a failure and the loop moves on.
            if (hostNode != null) {
              hostNode.recordFailure(host, System.currentTimeMillis() - startTime, estimateCost(strategy, host, params, result), e);
            }
            e.printStackTrace();
          }
        }
        // Reached when every host failed; the reply from the last attempt, null or empty, is
        // returned.
        return result;
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  static int estimatePostCost(int hostLength, int paramLength, int replyLength) {
    // For paramLength 100, hostLength 30 and replyLength 50, (100 + 200) / 1448 is 0, giving 1011
    // + 100 + 30 + 50 = 1191.
    return (paramLength + 200) / 1448 * 132 + 1011 + paramLength + hostLength + replyLength;
  }

  private static int estimateCost(HttpFetchStrategy strategy, String host, List<Param> params, String reply) {
    if (strategy.getType() == 1) {
      return estimateGetCost(host.length(), utf8Length(reply));
    }
    if (strategy.getType() == 2) {
      return estimatePostCost(host.length(), paramsLength(params), utf8Length(reply));
    }
    // Strategies of any other type record a cost of -1.
    return -1;
  }
}
