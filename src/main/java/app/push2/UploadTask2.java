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
		synchronized (TrafficRecorder.lock) {
			tmp = new ArrayList(TrafficRecorder.pending); 
			TrafficRecorder.pending.clear();
		}
		TrafficRecorder.saveRecords(this.context, tmp);
	}
}
