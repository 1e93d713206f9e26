package app.push2;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * A Callable that returns the notification flags for key as text. The result is always a String,
 * never null.
 */
class ChannelValueTask implements Callable {

	final CallbackManager manager;
	final Context context;
	final String key;

	ChannelValueTask(CallbackManager manager, Context context, String key) {
		this.manager = manager;
		this.context = context;
		this.key = key;
	}

	public String resolveValue() {		
		return String.valueOf(NotificationFlags.getNotificationFlags(context, key));	
	}

	@Override
	public Object call() {
		return resolveValue();
	}
}
