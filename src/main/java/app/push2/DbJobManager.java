/*
 * Runs database jobs one at a time on a single worker thread, each against the SQLite database of
 * a registered file path. A path must first be registered with its DbHelper. enqueue then attaches
 * that helper, the helper's table name and a weak reference to the stored context before handing
 * the job to the executor. DbJob subclasses supply the SQL work in execute, and jobs can be
 * chained: runNext passes this job's result to the next job's onComplete, which by default
 * enqueues it.
 */
package app.push2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DbJobManager {

    private final HashMap<String, DbHelper> helpers = new HashMap<>();
    private static volatile DbJobManager instance;
    private Context appContext;
    /**
     * One core thread, one maximum thread and an unbounded queue, so jobs run one after another in
     * submission order; the 15 second keep-alive does not apply to the core thread by default.
     */
    private ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private final ArrayList<DbJob> jobs = new ArrayList<>();

    private DbJobManager(Context context) {
        appContext = context;
    }

    /**
     * Returns the helper registered for path, looking again under the lock when the first lookup
     * misses; a path that was never registered throws NullPointerException.
     */
    private DbHelper getHelper(String path) {
        DbHelper helper = helpers.get(path);
        if (helper == null) {
            synchronized (helpers) {
                helper = helpers.get(path);
                if (helper == null) {
                    throw new NullPointerException();
                }
            }
        }

        return helper;
    }

    /**
     * The context passed on the first call is kept for the life of the singleton; contexts passed
     * on later calls are ignored.
     */
    public static DbJobManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbJobManager.class) {
                if (instance == null) instance = new DbJobManager(context);
            }
        }

        return instance;
    }

    public String getHelperName(String path) {
        return getHelper(path).getHelperName();
    }

    /**
     * Once the executor is shut down, jobs are dropped without an error.
     */
    public void submit(Runnable job) {
        if (!executor.isShutdown()) {
            executor.execute(job);
        }
    }

    /**
     * The init method: registers the helper of the database file at path. Jobs on that path
     * open their database through it and work on the table named by its getHelperName.
     */
    public void register(String path, DbHelper helper) {
        synchronized (helpers) {
            helpers.put(path, helper);
        }
    }

    /**
     * Gives the job the helper registered for its path, that helper's table and the context,
     * then queues it. A path with no helper registered throws.
     */
    public void enqueue(DbJob job) {
        // A null job is ignored; the path check below runs before getHelper, so callers see the
        // IllegalStateException rather than the NullPointerException.
        if (job == null) return;
        String path = job.getFilePath();
        synchronized (helpers) {
            if (!helpers.containsKey(path)) throw new IllegalStateException("should exec init method first!");
        }
        job.helper = getHelper(path);
        job.tableName = job.helper.getHelperName();
        // A fresh weak reference is made on each enqueue, so run returns without doing anything if
        // the context has been collected.
        job.contextRef = new WeakReference<>(appContext);
        submit(job);
    }

    public static abstract class DbJob implements Runnable {
        protected String tableName;
        protected DbHelper helper = null;
        private DbJob nextJob;
        private Random random = new Random();
        private WeakReference<Context> contextRef;

        private String filePath;
        private int retryCount = 0;

        public DbJob(String path) {
            filePath = path;
        }

        public abstract void execute(Context app, SQLiteDatabase db);

        public SQLiteDatabase getDatabase() {
            return helper.getWritableDatabase();
        }

        public String getFilePath() {
            return filePath;
        }

        /**
         * Passes getResult to the next job's onComplete, which by default queues that job behind
         * any jobs already waiting, and then calls onFinish.
         */
        void runNext(Context context) {
            if (nextJob != null) {
                nextJob.onComplete(context, getResult());
            }

            onFinish(context);
        }

        /**
         * Overridable hook for a job reached through a chain; the default ignores the previous
         * job's result and just queues this job.
         */
        public void onComplete(Context context, Object result) {
            DbJobManager.getInstance(context).enqueue(this);
        }

        public void onFinish(Context context) {

        }

        public Object getResult() {
            return null;
        }

        public void setNextJob(DbJob nextJob) {
            this.nextJob = nextJob;
        }

        @Override
        public final void run() {
            // contextRef and helper are set only by enqueue, so a job run without going through
            // enqueue returns here.
            if (contextRef == null) return;

            Context context = contextRef.get();
            if (context == null) return;

            final File filesDir = context.getFilesDir();
            final DbHelper helper = this.helper;
            final String path = filePath;

            // A missing files directory, a missing helper or an empty path ends the job silently.
            if (filesDir == null || helper == null || TextUtils.isEmpty(path)) return;

            // The key file sits in the database file's directory and is named by SignUtil.digest
            // of the absolute path, so each database file gets its own key file.
            File dbFile = new File(path);
            String keyPath = dbFile.getAbsolutePath();
            //key文件名
            File keyFile = new File(dbFile.getParentFile(), SignUtil.digest(keyPath));
            FileAccessor.access(context, keyFile, new DbJobAction(this, context));
        }

    }

    public static class DeleteJob extends DbJob {
        protected String[] whereArgs;
        private String whereClause;

        public DeleteJob(String path, String whereClause, String[] whereArgs) {
            super(path);
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
        }

        @Override
        public void execute(Context context, SQLiteDatabase db) {
            db.delete(tableName, whereClause, whereArgs);
        }
    }

    public static class InsertJob extends DbJob {
        private ContentValues values;

        public InsertJob(String path, ContentValues values) {
            super(path);
            this.values = values;
        }

        @Override
        public void execute(Context context, SQLiteDatabase db) {
            db.insert(tableName, null, values);
        }
    }

    public static abstract class QueryJob<T> extends DbJob {
        private List<T> results = new ArrayList<>();

        private String groupBy;
        private String having;
        private String orderBy;
        private String selection;
        private String[] selectionArgs;
        private List<String> columns;
        private int limit;

        public QueryJob(String path, List<String> columns, String selection, String[] selectionArgs, String groupBy,
                        String having,
                        String orderBy,
                        int limit) {
            super(path);

            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        public abstract T mapRow(Context context, Cursor cursor);

        public abstract void onResults(Context context, List<T> results);

        @Override
        public SQLiteDatabase getDatabase() {
            return helper.getReadableDatabase();
        }

        @Override
        public void execute(Context context, SQLiteDatabase db) {
            // Cleared first so that a job executed again does not keep rows from an earlier run.
            results.clear();

            String[] columnsArray = null;
            // A null or empty column list becomes null, which SQLiteDatabase.query treats as all
            // columns.
            if (columns != null && columns.size() > 0) {
                columnsArray = new String[columns.size()];
                columns.toArray(columnsArray);
            }

            // A limit of zero or below means no LIMIT clause; a limit of 1000, for example, is
            // passed as the string "1000".
            String limitStr = limit > 0 ? String.valueOf(limit) : null;
            Cursor cursor = db.query(tableName, columnsArray, selection, selectionArgs, groupBy, having, orderBy,
                    limitStr);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        T result = mapRow(context, cursor);
                        if (result != null) results.add(result);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            // Called even when the query gives no cursor or no rows, in which case the list is
            // empty.
            onResults(context, results);
        }
    }

}
