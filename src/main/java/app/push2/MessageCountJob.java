/*
 * Counts every row of a registered database's table and keeps the number as its result for the
 * next job in a chain.
 */
package app.push2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MessageCountJob extends DbJobManager.QueryJob<Long> {
    private long count = 0;
    private String description;

    public MessageCountJob(String path, List<String> columns, String selection, String[] selectionArgs, String groupBy,
                           String having,
                           String orderBy,
                           int limit, String tag) {
        super(path, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        this.description = tag;
    }

    public static MessageCountJob createCountJob(String path) {
        List<String> columns = new ArrayList<>();
        // A single count(*) column, with no selection and a limit of 0, returns one row, so mapRow
        // reads column 0 of that row.
        columns.add("count(*)");
        return new MessageCountJob(path, columns, null, null, null, null, null, 0, "job to get count of all message");
    }

    @Override
    public Long mapRow(Context context, Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    public void onResults(Context context, List<Long> results) {
        // With no rows the count keeps its previous value, which starts at 0; getResult returns it
        // boxed as a Long.
        if (context == null || results == null || results.size() <= 0) return;

        count = results.get(0);
    }

    @Override
    public Object getResult() {
        return count;
    }
}
