/*
 * Binder interface in the AIDL pattern for reading, refreshing and resetting a token across
 * processes. Proxy sends each call as a parcel holding only the descriptor token, since no method
 * takes arguments. Stub checks the descriptor, runs the abstract method and, for getToken, writes
 * the string result after the no-exception marker. asInterface hands same-process callers the Stub
 * itself and wraps any other binder in a Proxy.
 */
package com.zalretor.android.kernel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The core process's request token, reachable from other processes.
 */
public interface ITokenManager extends IInterface {
    String getToken() throws RemoteException;

    void refreshToken() throws RemoteException;

    void resetToken() throws RemoteException;

    abstract class Stub extends Binder implements ITokenManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.api.ITokenManager";
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_refreshToken = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * These offsets must stay in step with the remote Stub's switch; refreshToken and
         * resetToken differ only by code, so swapping the codes swaps the actions.
         */
        static final int TRANSACTION_resetToken = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // attachInterface lets queryLocalInterface find this Stub, which is what lets
            // asInterface skip the Proxy in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ITokenManager asInterface(IBinder obj) {
            // A null binder gives a null manager, so callers must check the result before using
            // it.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITokenManager) {
                return (ITokenManager) local;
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
                case TRANSACTION_getToken: {
                    // Rejects a parcel written for another interface before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getToken();
                    reply.writeNoException();
                    // A null token string is written here and read back as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_refreshToken: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshToken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetToken: {
                    data.enforceInterface(DESCRIPTOR);
                    resetToken();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes, including unknown ones, go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ITokenManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking two-way call: flag 0 waits for the reply parcel.
                    remote.transact(TRANSACTION_getToken, data, reply, 0);
                    // Rethrows an exception reported by the serving side before the token string
                    // is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refreshToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No result is read, but the call still blocks until the serving side has
                    // finished refreshToken.
                    remote.transact(TRANSACTION_refreshToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resetToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
