/*
 * Records estimated network traffic per package and writes it to the database in batches.
 * recordTraffic inflates the payload size with estimateBytes, and addRecord merges the result into
 * the shared pending list under lock. The first record that finds the list empty schedules a
 * TrafficSaveTask five seconds later, so each batch gets one save. That task drains pending under
 * the same lock and calls saveRecords, which inserts all rows of the batch in one transaction. The
 * network type is cached in a volatile field and re-queried only while unknown or when
 * refreshNetworkType is called.
 */
package app.push2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger;

public class TrafficRecorder
{
	private static ExecutorPool scheduler = new ExecutorPool(true);

	/**
	 * -1 means unknown; getNetworkType keeps retrying the query until a real type is cached.
	 */
	private static volatile int networkType = -1;

	/**
	 * Shared by all receive calls in estimateBytes to measure the gap since the previous received
	 * message; it is read and written without a lock.
	 */
	private static long lastTimestamp = System.currentTimeMillis();

	/**
	 * Makes the isEmpty check, the merge and the drain in TrafficSaveTask one atomic sequence,
	 * which the synchronized list alone cannot do.
	 */
	static final Object lock = new Object();

	static List<TrafficRecord> pending = Collections
			.synchronizedList(new ArrayList());

	private static String imsi = "";

	private static Database.DbHelper dbHelper = null;

	private static void addRecord(Context context, String packageName, long bytes, boolean rcv, long timestamp)
	{
		// A null context or empty package name records nothing.
		if ((context == null) || (TextUtils.isEmpty(packageName))) {
			return;
		}

		// Records only when running inside one specific host package, and never traffic for that
		// package itself.
		if ((!"com.xiaomi.xmsf".equals(context.getPackageName())) || (packageName.equals("com.xiaomi.xmsf"))) {
			return;
		}

		int type = getNetworkType(context);
		// Without network information the record is dropped rather than stored with an unknown
		// type.
		if (-1 == type) {
			return;
		}

		boolean needAlarm = false;
		synchronized (lock) {
			// True only for the first record of a batch, so later records in the same five-second
			// window add to the batch without scheduling another save.
			needAlarm = pending.isEmpty();
			// Only type 0 records carry the IMSI; all others store an empty string.
			TrafficRecord r = new TrafficRecord(packageName, timestamp, type,
					rcv ? 1 : 0, type == 0 ? getImsi(context) : "", bytes);

			mergeRecord(r);
		}

		if (needAlarm) {
			scheduler.schedule(new TrafficSaveTask(context), 5000L);
		}
	}

	public static int getNetworkType(Context context) {
		if (networkType == -1) {
			networkType = queryNetworkType(context);
		}
		return networkType;
	}

	/**
	 * Counts UTF-8 bytes, falling back to the platform default charset if UTF-8 is reported
	 * unsupported.
	 */
	public static int utf8Length(String s)
	{
		try {
			return s.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
		}
		return s.getBytes().length;
	}

	// Adds protocol overhead to the payload size; a received burst after a long pause counts double
	private static long estimateBytes(int type, long size, boolean rcv,
			long timestamp, boolean useTimestamp)
	{
		// lastTimestamp moves on every receive call that uses timestamps, even when the size is
		// not doubled.
		if ((rcv) && (useTimestamp)) {
			long lst = lastTimestamp;
			lastTimestamp = timestamp;
			// E.g. 2048 bytes received 40 s after the previous receive returns 4096.
			if ((timestamp - lst > 30000L) && (size > 1024L)) {
				return size * 2L;
			}
		}
		// Otherwise the size is scaled in integer math: 1000 bytes gives 1300 on type 0 and 1100
		// on other types, and 7 bytes on other types gives 77/10 = 7.
		return (size * (type == 0 ? 13 : 11)) / 10L;
	}

	/**
	 * Returns the cached IMSI, or "" when it is empty.
	 */
	private static synchronized String getImsi(Context context) {
		if (!TextUtils.isEmpty(imsi)) {
			return imsi;
		}
		return "";
	}

	/**
	 * Created lazily; saveRecords calls this under dbLock, so only one helper is created.
	 */
	private static Database.DbHelper getDbHelper(Context context) {
		if (dbHelper != null) {
			return dbHelper;
		}
		dbHelper = new Database.DbHelper(context);
		return dbHelper;
	}

	public static void refreshNetworkType(Context context) {
		networkType = queryNetworkType(context);
	}

	public static void recordTraffic(Context context, String packageName,
			long size, boolean rcv, boolean useTimestamp, long timestamp)
	{
		// The size is inflated before addRecord filters it, so a record can be estimated and then
		// dropped.
		int type = getNetworkType(context);

		size = estimateBytes(type, size, rcv, timestamp, useTimestamp);

		addRecord(context, packageName, size, rcv, timestamp);
	}

	/**
	 * Must be called with lock held. A matching record absorbs the bytes and keeps its own
	 * timestamp, e.g. 300 and 500 bytes merge into one 800-byte record.
	 */
	private static void mergeRecord(TrafficRecord r)
	{
		for (TrafficRecord old : pending) {
			if (old.matches(r)) {
				old.bytes += r.bytes;
				return;
			}
		}
		pending.add(r);
	}

	/**
	 * All rows are inserted in one transaction: any exception makes endTransaction roll back the
	 * whole batch, which is then only logged. The records have already left pending, so they are
	 * not retried.
	 */
	static void saveRecords(Context context, List<TrafficRecord> records)
	{
		try
		{
			synchronized (Database.DbHelper.dbLock) {
				Database.DbHelper db = getDbHelper(context);
				SQLiteDatabase dbw = db.getWritableDatabase();
				dbw.beginTransaction();

				try {
					for (TrafficRecord r : records) {
						ContentValues cv = new ContentValues();
						cv.put("package_name", r.packageName);
						cv.put("message_ts", Long.valueOf(r.timestamp));
						cv.put("network_type", Integer.valueOf(r.type));
						cv.put("bytes", Long.valueOf(r.bytes));
						cv.put("rcv", Integer.valueOf(r.rcv));
						cv.put("imsi", r.imsi);
						dbw.insert("traffic", null, cv);
					}
					dbw.setTransactionSuccessful();
				} finally {
					dbw.endTransaction();
				}
			}
		} catch (Throwable th) {
			Logger.error(th);
		}
	}

	/**
	 * Returns -1 when no network information is available, which addRecord treats as "do not
	 * record".
	 */
	private static int queryNetworkType(Context context)
	{
		NetworkInfoWrapper nif = HttpUtils.getNetworkInfo();
		if (nif == null) {
			return -1;
		}
		return nif.getNetworkType();
	}

	/**
	 * rcv is 1 for received and 0 for sent traffic.
	 */
	static class TrafficRecord {
		public String packageName = "";
		public long timestamp = 0L;
		public int type = -1;
		public int rcv = -1;
		public String imsi = "";
		public long bytes = 0L;

		public TrafficRecord(String packageName, long timestamp, int type,
				int rcv, String imsi, long bytes) {
			this.packageName = packageName;
			this.timestamp = timestamp;
			this.type = type;
			this.rcv = rcv;
			this.imsi = imsi;
			this.bytes = bytes;
		}

		/**
		 * Matches the same package, IMSI, network type and direction within 5 s of this record's
		 * timestamp, which stays fixed as bytes merge in, so one record spans at most a 5 s
		 * window.
		 */
		public boolean matches(TrafficRecord r) {
			return (TextUtils.equals(r.packageName, this.packageName))
					&& (TextUtils.equals(r.imsi, this.imsi))
					&& (r.type == this.type) && (r.rcv == this.rcv)
					&& (Math.abs(r.timestamp - this.timestamp) <= 5000L);
		}
	}
}
