package app.push2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads up to limit message rows, all columns, each as ContentValues. The rows become this job's
 * result for the next job in a chain.
 */
public class MessageQueryJob extends DbJobManager.QueryJob<ContentValues> {
    private List<ContentValues> rows = new ArrayList<>();

    public MessageQueryJob(String path, int limit) {
        super(path, null, null, null, null, null, null, limit);
    }

    public static MessageQueryJob create(Context context, String path, int limit) {
        return new MessageQueryJob(path, limit);
    }

    @Override
    public ContentValues mapRow(Context context, Cursor cursor) {
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        return row;
    }

    @Override
    public void onResults(Context context, List<ContentValues> results) {
        rows = new ArrayList<>(results);
    }

    @Override
    public Object getResult() {
        return rows;
    }
}
