package app.push2;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * A Callable that returns a package's notification flags as text. The result is always a String,
 * never null.
 */
class NotificationFlagsTask implements Callable {

	final CallbackManager manager;
	final Context context;
	final String packageName;

	NotificationFlagsTask(CallbackManager manager, Context context, String packageName) {
		this.manager = manager;
		this.context = context;
		this.packageName = packageName;
	}

	public String resolveValue() {		
		return String.valueOf(NotificationFlags.getNotificationFlags(context, packageName));	
	}

	@Override
	public Object call() {
		return resolveValue();
	}
}
