/*
 * Declares a Binder interface of four argument-free yes/no queries, plus the Stub and Proxy pair
 * that carries them between processes. Each answer crosses the process boundary as an int.
 * onTransact writes 1 for true and 0 for false after the no-exception marker, and the Proxy turns
 * any nonzero int back into true. A client obtains the interface from Stub.asInterface, which
 * returns the Stub itself inside the serving process and a Proxy elsewhere.
 */
package com.zalretor.android.kernel.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The network state as the core process sees it, reachable from other processes.
 */
public interface INetworkManager extends IInterface {
    boolean isWifi() throws RemoteException;

    boolean isMobile() throws RemoteException;

    boolean isHighNetwork() throws RemoteException;

    boolean isHighMobile() throws RemoteException;

    abstract class Stub extends Binder implements INetworkManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.network.INetworkManager";
        /**
         * Codes run 1 to 4 because FIRST_CALL_TRANSACTION is 1. Both sides read them from these
         * constants, so inserting one shifts the later queries.
         */
        static final int TRANSACTION_isWifi = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isMobile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isHighNetwork = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isHighMobile = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a same-process binder gives its Stub, and anything else is wrapped in a
         * Proxy.
         */
        public static INetworkManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INetworkManager) {
                return (INetworkManager) local;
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
                case TRANSACTION_isWifi: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // the query runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isWifi();
                    reply.writeNoException();
                    // True is sent as 1 and false as 0. The Proxy compares the int with 0, so both
                    // sides must keep this encoding.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isMobile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isMobile();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHighNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isHighNetwork();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHighMobile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isHighMobile();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Codes not listed go to Binder's default handling, which returns false for those
                // it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements INetworkManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isWifi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A blocking two-way call. If the serving process has died, transact throws
                    // RemoteException, and the finally block still recycles both parcels.
                    remote.transact(TRANSACTION_isWifi, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true: a reply of 1 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMobile() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isMobile, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isHighNetwork() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isHighNetwork, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isHighMobile() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isHighMobile, data, reply, 0);
                    reply.readException();
                    // Like the other three queries, it returns only after the serving side has
                    // written its marker and its int.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
