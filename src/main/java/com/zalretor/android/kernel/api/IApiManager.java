/*
 * Binder interface in the AIDL pattern with two calls that take error codes as strings and return
 * a boolean. Proxy writes the descriptor and the strings, makes a blocking call and reads back an
 * int. Stub reads the same strings in the same order, runs the abstract method and writes the
 * result as an int. asInterface gives the local Stub directly inside the serving process and a
 * Proxy everywhere else.
 */
package com.zalretor.android.kernel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The core process's handling of API errors, reachable from other processes.
 */
public interface IApiManager extends IInterface {
    boolean tokenError(String code) throws RemoteException;

    boolean errorMsgPrompt(String code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IApiManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.api.IApiManager";
        /**
         * Codes must match the Stub's switch on the other end; tokenError is the first call code
         * and errorMsgPrompt the next.
         */
        static final int TRANSACTION_tokenError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_errorMsgPrompt = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IApiManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiManager) {
                return (IApiManager) local;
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
                case TRANSACTION_tokenError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = tokenError(_arg0);
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1 and false as 0, and Proxy
                    // reads any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_errorMsgPrompt: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read as code, then msg, the order in which Proxy writes them; changing the
                    // order on only one side would swap the two values.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = errorMsgPrompt(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not handled here, including unknown ones, go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IApiManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean tokenError(String code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(code);
                    // Flag 0 blocks the calling thread until the serving process returns.
                    remote.transact(TRANSACTION_tokenError, data, reply, 0);
                    // Rethrows any exception the serving side wrote in place of writeNoException,
                    // before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Parcels are recycled in finally so they return to the pool even when the
                    // call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean errorMsgPrompt(String code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(code);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_errorMsgPrompt, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
