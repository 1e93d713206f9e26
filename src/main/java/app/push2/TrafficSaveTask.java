/*
 * Scheduled by TrafficRecorder.addRecord to move a batch of pending traffic records into the
 * database.
 */
package app.push2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class TrafficSaveTask extends ExecutorPool.Task
{
	final Context context;

	TrafficSaveTask(Context context) {
		this.context = context;
	}

	public void run()
	{
		List records;
		synchronized (TrafficRecorder.lock) {
			// Copies and clears under the lock so the database write runs outside it; a record
			// arriving afterwards finds the list empty and schedules the next save.
			records = new ArrayList(TrafficRecorder.pending); 
			TrafficRecorder.pending.clear();
		}
		TrafficRecorder.saveRecords(this.context, records);
	}
}
