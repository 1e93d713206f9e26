/*
 * Callback contract that receives event, perf and count statistics, each as a string map with a
 * Context.
 */
package app.push2;

import android.content.Context;

import java.util.HashMap;

public interface StatsReportListener {
    void onEvent(Context context, HashMap<String, String> map);

    void onPerf(Context context, HashMap<String, String> map);


    void onCount(Context context, HashMap<String, String> map);
}
