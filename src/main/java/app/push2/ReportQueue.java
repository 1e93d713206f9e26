/*
 * Keeps a process-wide, bounded FIFO of report entries; callers add payloads and periodically take
 * the whole batch with drainEntries.
 */
package app.push2;

import java.util.LinkedList;

public class ReportQueue {

	private LinkedList<Entry> entries = new LinkedList<Entry>();

	public static ReportQueue getInstance() {
		// The instance lives in Entry's static field, so it is created when Entry is first
		// initialised.
		return Entry.INSTANCE;
	}

	private void trimToLimit() {
		// cap the queue to 100 entries
		if (entries.size() > 100) {
			// addEntry adds one item, so removing one oldest entry keeps the size at most 100.
			entries.removeFirst();
		}
	}

	public synchronized int size() {
		return entries.size();
	}

	public synchronized LinkedList<Entry> drainEntries() {
		// Handing out the old list and swapping in a new one empties the queue in one locked step.
		LinkedList<Entry> rv = entries;
		entries = new LinkedList<Entry>();
		return rv;	
	}	

	public synchronized void addEntry(Object value) {
		// Entries from this path always have type 0 and a null label.
		entries.add(new Entry(0, value));
		trimToLimit();
	}

	public static class Entry {
		private static final ReportQueue INSTANCE = new ReportQueue();
		public Object payload;
		public String label;
		public int type;

		Entry(int type, Object payload) {
			this.type = type;
			this.payload = payload;
		}
	}

}
