package com.hihonor.push.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the vendor's push service on the device, written by hand in the form AIDL gives:
 * the service extends Stub, and a client gets a Proxy for a binder of another process.
 */
public interface IPushInvoke extends IInterface {

    /** Keys of a call's answer: the status code (int), its message and the result entity. */
    String KEY_STATUS_CODE = "status_code";
    String KEY_STATUS_MESSAGE = "status_message";
    String KEY_RESULT = "result";

    /**
     * One request: the calling package, the action asked for, the session that ties the answer to
     * the request, and the entity with the arguments (may be null).
     */
    Bundle call(String packageName, String action, String sessionId, IMessageEntity entity)
            throws RemoteException;

    abstract class Stub extends Binder implements IPushInvoke {
        static final String DESCRIPTOR = "com.hihonor.push.framework.aidl.IPushInvoke";
        static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service itself when it runs in this process, else a Proxy; null for no binder. */
        public static IPushInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushInvoke) {
                return (IPushInvoke) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != TRANSACTION_CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle answer = call(data.readString(), data.readString(), data.readString(),
                    data.readParcelable(IMessageEntity.class.getClassLoader()));
            reply.writeNoException();
            reply.writeBundle(answer);
            return true;
        }

        private static class Proxy implements IPushInvoke {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle call(String packageName, String action, String sessionId,
                    IMessageEntity entity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(action);
                    data.writeString(sessionId);
                    data.writeParcelable(entity, 0);
                    remote.transact(TRANSACTION_CALL, data, reply, 0);
                    reply.readException();
                    return reply.readBundle(IMessageEntity.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
