package app.push2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The push client's traffic database (TrafficRecorder).
 */
class Database {
    /**
     * Table traffic: per row a package's bytes sent or received (rcv 1) at a time on a network
     * type. dbLock guards its writes.
     */
    static class DbHelper extends app.push2.DbHelper {
        static final Object dbLock = new Object();

        DbHelper(Context context) {
            super(context, "traffic.db", 1);
        }

        @Override
        public String getHelperName() {
            return "traffic";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, message_ts INTEGER,"
                    + " network_type INTEGER, bytes INTEGER, rcv INTEGER, imsi TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
