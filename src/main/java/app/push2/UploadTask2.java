package app.push2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class UploadTask2 extends ExecutorPool.Task
{
	final Context context;

	UploadTask2(Context context) {
		this.context = context;
	}

	public void run()
	{
		List tmp;
		// Snapshots and clears under the lock, so records added meanwhile start a new batch. The
		// database write runs outside the lock.
		synchronized (TrafficStats2.lock) {
			tmp = new ArrayList(TrafficStats2.pending); 
			TrafficStats2.pending.clear();
		}
		TrafficStats2.saveRecords(this.context, tmp);
	}
}
