package app.push2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelper extends SQLiteOpenHelper {
    public abstract String getHelperName();

    protected DbHelper() {
        // Every argument is null or zero, so no context, file name or version reaches
        // SQLiteOpenHelper here.
        super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
    }
}
