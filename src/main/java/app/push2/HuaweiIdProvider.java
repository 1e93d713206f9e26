/*
 * Reads an advertising identifier and a tracking-limited flag from a system identity service over
 * a bound Binder connection. The constructor binds at once and records the outcome in bindState;
 * when the service connects, its binder goes to a ServiceConnectTask on a new thread. getOAID
 * waits on lock for up to three seconds when a bind was requested and the caller is off the main
 * thread, then returns whatever oaid holds, which may still be null.
 */
package app.push2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.Logger;

class HuaweiIdProvider implements IdSupplier {

	// 0: initial, 1: bind requested, 2: bind failed
	volatile int bindState;
	volatile String oaid;
	volatile boolean trackingLimited;
	private Context context;
	private ServiceConnection connection;
	/**
	 * Static and set only as a side effect of isAvailable, so isSupported stays false until an
	 * isAvailable call has found the package.
	 */
	private static boolean supported;
	private volatile String secondaryId;
	final Object lock = new Object();

	static class IdServiceProxy {
		static boolean isOaidTrackLimited(IBinder binder) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				binder.transact(2, data, reply, 0);
				// readException rethrows any exception the service reported before the reply value
				// is read; the parcels are recycled in finally either way.
				reply.readException();
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		static String getOaid(IBinder binder) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				binder.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}

	class HuaweiServiceConnection implements ServiceConnection {
		final HuaweiIdProvider provider = HuaweiIdProvider.this;

		private HuaweiServiceConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Connection callbacks arrive on the main thread, so the work with the binder is moved
			// off it.
			new Thread(new ServiceConnectTask(this, service)).start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	public HuaweiIdProvider(Context ctx) {
		this.bindState = 0;
		this.oaid = null;
		this.trackingLimited = false;
		this.secondaryId = null;
		this.context = ctx;
		bindIdService();
	}

	final void unbind() {
		ServiceConnection serviceConnection = this.connection;
		if (serviceConnection != null) {
			// Failures, such as unbinding a connection that is no longer bound, are swallowed.
			try {
				this.context.unbindService(serviceConnection);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean isSupported() {
		return supported;
	}

	@Override
	public String getOAID() {
		waitForService("getOAID");
		return this.oaid;
	}

	public static boolean isAvailable(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_META_DATA);
			// The return value says whether the package is a system app, while supported records
			// the version check; a missing package lands in the catch and returns false.
			boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			supported = packageInfo.versionCode >= 20602000;
			return isSystemApp;
		} catch (Exception e) {
			return false;
		}
	}

	private void bindIdService() {
		this.connection = new HuaweiServiceConnection();
		Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
		intent.setPackage("com.huawei.hwid");
		boolean bound = false;
		try {
			bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
		this.bindState = bound ? 1 : 2;
	}

	private void waitForService(String caller) {
		// Never blocks the main thread; the wait ends early only if another thread notifies lock.
		if (this.bindState == 1 && Looper.myLooper() != Looper.getMainLooper()) {
			synchronized (this.lock) {
				try {
					Logger.debug("huawei's " + caller + " wait...");
					this.lock.wait(3000L);
				} catch (Exception e) {
				}
			}
		}
	}
}
