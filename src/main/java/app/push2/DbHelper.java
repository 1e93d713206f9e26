package app.push2;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelper extends SQLiteOpenHelper {
    public abstract String getHelperName();

    /**
     * name is the database file's name, or its absolute path; version starts at 1.
     */
    protected DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
