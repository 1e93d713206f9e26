package com.vivo.vms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The push app's IPC interface: one call that hands it the params of a command. The push app's
 * service returns a Stub from onBind; the client turns the binder it gets into an IPCInvoke with
 * Stub.asInterface.
 */
public interface IPCInvoke extends IInterface {
    /** Hands the params to the push app; callback is a binder for its answer, or null. */
    void invoke(Bundle params, IBinder callback) throws RemoteException;

    /** The service side. In the same process asInterface returns the Stub itself, else a proxy. */
    abstract class Stub extends Binder implements IPCInvoke {
        private static final String DESCRIPTOR = "com.vivo.vms.IPCInvoke";
        private static final int TRANSACTION_INVOKE = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder. */
        public static IPCInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPCInvoke ? (IPCInvoke) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_INVOKE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            invoke(params, data.readStrongBinder());
            reply.writeNoException();
            return true;
        }

        /** Writes the call into a parcel and sends it to the binder of another process. */
        private static final class Proxy implements IPCInvoke {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void invoke(Bundle params, IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(params != null ? 1 : 0);
                    if (params != null) {
                        params.writeToParcel(data, 0);
                    }
                    data.writeStrongBinder(callback);
                    remote.transact(TRANSACTION_INVOKE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
