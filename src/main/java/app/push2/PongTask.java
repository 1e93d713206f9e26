package app.push2;

import android.content.Context;

import app.log.Logger;

/**
 * Records a pong's timestamp and screen-on flag through PowerStatsSP when run.
 */
class PongTask implements Runnable {
	final Context context;
	final long timestamp;
	final boolean screenOn;

	PongTask(final Context context, final long timestamp, final boolean screenOn) {
		this.context = context;
		this.timestamp = timestamp;
		this.screenOn = screenOn;
	}

	@Override
	public void run() {
		try {
			PowerStatsSP.recordPong(context, timestamp, screenOn);
		} catch (final Exception e) {
			Logger.debug("PowerStatsSP onPong exception: " + e.getMessage());
		}
	};
}
