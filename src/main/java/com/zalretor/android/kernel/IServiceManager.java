/*
 * Binder interface in the AIDL pattern: the Stub receives transactions in the serving process and
 * dispatches them to the abstract methods, while Proxy turns each call into parcels sent through a
 * remote binder. Both sides depend on the same descriptor and transaction codes, and on writing
 * and reading arguments in the same order; changing one side alone breaks every call. asInterface
 * chooses between the local Stub and a new Proxy.
 */
package com.zalretor.android.kernel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The core process's service registry, reachable from other processes through a binder: services
 * attach under a name, clients look them up by that name.
 */
public interface IServiceManager extends IInterface {
    IBinder getService(String name) throws RemoteException;

    void attachService(String name, IBinder service) throws RemoteException;

    void detachService(String name) throws RemoteException;

    void reset() throws RemoteException;

    abstract class Stub extends Binder implements IServiceManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.IServiceManager";
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION and must match on both ends;
         * renumbering one changes which method a caller reaches.
         */
        static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_attachService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_detachService = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface returns it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the serving process the binder is the Stub itself, so calls go to it directly
            // without parcels; any other binder is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceManager) {
                return (IServiceManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getService:
                    // enforceInterface rejects a parcel whose leading token is not this
                    // descriptor, so each case must call it before reading arguments.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder service = getService(data.readString());
                    // writeNoException comes first so that Proxy's readException finds the status
                    // before the result binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                case TRANSACTION_attachService:
                    data.enforceInterface(DESCRIPTOR);
                    attachService(data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_detachService:
                    data.enforceInterface(DESCRIPTOR);
                    detachService(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IServiceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Flag 0 makes a blocking two-way call; the caller waits until the service
                    // replies.
                    remote.transact(TRANSACTION_getService, data, reply, 0);
                    // readException rethrows an exception reported by the serving side before the
                    // result is read.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Both parcels go back to the pool on every path, including a thrown
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void attachService(String name, IBinder service) throws RemoteException {
                // attach sends the service binder after the name, while detach sends only the
                // name, matching what onTransact reads for each code.
                call(TRANSACTION_attachService, name, service, true);
            }

            @Override
            public void detachService(String name) throws RemoteException {
                call(TRANSACTION_detachService, name, null, false);
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared writer for calls that return nothing: the descriptor token, the name, then
             * the binder only when withBinder is true, in the order onTransact reads them.
             */
            private void call(int code, String name, IBinder service, boolean withBinder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    if (withBinder) {
                        data.writeStrongBinder(service);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
