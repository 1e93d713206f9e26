/*
 * Checks that DbCleanTask deletes rows from the message table only when the database file is
 * larger than DbConfig.maxDbSize. The clean work goes through DbJobManager as a chain in which
 * each step queues the next. MessageDb creates the one table and counts getReadableDatabase calls,
 * so the test can see how many reads the chain made. maxDbSize is a static setting, so the test
 * restores it in finally. A job on a path never registered with the manager must throw.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pruning the message database through the DbJobManager chain. */
@RunWith(RobolectricTestRunner.class)
public class DbCleanTaskTest {

    /** The host app's message database: one table named by getHelperName. */
    static class MessageDb extends DbHelper {
        /**
         * Counts every read open, including the test's own; it is reset just before the pruning
         * run.
         */
        int reads;

        MessageDb(Context context, String path) {
            super(context, path, 1);
        }

        public String getHelperName() {
            return "message";
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY, status INTEGER)");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            reads++;
            return super.getReadableDatabase();
        }
    }

    /** Waits until the jobs queued so far have run; each chain step queues the next one. */
    private static void drain(DbJobManager manager, int steps) throws InterruptedException {
        // Each latch task runs only after the jobs queued ahead of it, so draining once per chain
        // step (3 here) lets a step queued by the step before also finish.
        for (int i = 0; i < steps; i++) {
            CountDownLatch done = new CountDownLatch(1);
            manager.submit(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void prunesOnlyPastTheSizeLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = context.getDatabasePath("messages.db").getAbsolutePath();
        MessageDb db = new MessageDb(context, path);
        // Four rows, two with status 2; those two are the ones pruning is expected to remove.
        for (int status : new int[] {0, 2, 1, 2}) {
            db.getWritableDatabase().execSQL("INSERT INTO message (status) VALUES (?)", new Object[] {status});
        }
        DbJobManager manager = DbJobManager.getInstance(context);
        // The path must be registered before any job on it is enqueued; without it, enqueue
        // throws.
        manager.register(path, db);
        long limit = DbConfig.maxDbSize;
        try {
            // Under the default limit the file is small enough that all four rows stay.
            new DbCleanTask(path, new WeakReference<>(context)).run();
            drain(manager, 3);
            assertEquals(4, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "message"));

            long size = FileUtils.getFileSize(path);
            assertTrue(size > 0);
            // One byte under the actual file size forces the oversize case.
            DbConfig.maxDbSize = size - 1;
            db.reads = 0;
            new DbCleanTask(path, new WeakReference<>(context)).run();
            drain(manager, 3);
        } finally {
            DbConfig.maxDbSize = limit;
        }
        // the count and the query opened the database to read, and the status-2 rows are gone
        assertEquals(2, db.reads);
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "message"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "message", "status = 2"));
    }

    @Test
    public void jobOnUnregisteredPathThrows() {
        DbJobManager manager = DbJobManager.getInstance(RuntimeEnvironment.getApplication());
        // "/none.db" was never registered, so enqueue fails at once, before any job runs.
        Exception e = assertThrows(IllegalStateException.class, () -> manager.enqueue(MessageDeleteJob.createDeleteJob("/none.db")));
        assertEquals("should exec init method first!", e.getMessage());
    }
}
