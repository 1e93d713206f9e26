/*
 * Reports the success or failure of a request for a URI, with a result string.
 */
package app.push2;

import android.content.Context;

public interface ResultCallback {
  void onSuccess(Context context, String uri, String result);

  void onFailure(Context context, String uri, String result);
}
