/*
 * Wraps a NotificationFlags lookup for one channel of a package in a Callable, returning the
 * result as a string.
 */
package app.push2;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.concurrent.Callable;

class ChannelFlagsTask implements Callable {

	final CallbackManager manager;
	final Context context;
	final String packageName;
	final NotificationChannel channel;

	ChannelFlagsTask(CallbackManager manager, Context context, String packageName, NotificationChannel channel) {
		this.manager = manager;
		this.context = context;
		this.packageName = packageName;
		this.channel = channel;
	}

	public String describeChannel() {		
		// String.valueOf turns whatever getChannelFlags returns into text.
		return String.valueOf(NotificationFlags.getChannelFlags(context, packageName, channel));	
	}

	@Override
	public Object call() {
		return describeChannel();
	}
}
