package app.push2;

import android.content.Context;

import app.log.Logger;

class PongTask implements Runnable {
	final Context context;
	final long timeout;
	final boolean force;

	PongTask(final Context context, final long timeout, final boolean force) {
		this.context = context;
		this.timeout = timeout;
		this.force = force;
	}

	@Override
	public void run() {
		// Any exception is logged and dropped, so run never throws to whatever executes it.
		try {
			PowerStatsSP.recordPong(context, timeout, force);
		} catch (final Exception localException) {
			Logger.debug("PowerStatsSP onPong exception: " + localException.getMessage());
		}
	};
}
