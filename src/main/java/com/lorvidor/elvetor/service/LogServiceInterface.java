/*
 * Defines a one-method binder interface in the shape of generated AIDL code. Stub is the receiving
 * side: it answers incoming transactions by running start. asInterface gives callers either the
 * local Stub, when it lives in the same process, or a Proxy that sends a start transaction across
 * the binder. Both sides tag their parcels with the same DESCRIPTOR, and the receiving side checks
 * it before acting.
 */
package com.lorvidor.elvetor.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LogServiceInterface extends IInterface {
    abstract class Stub extends Binder implements LogServiceInterface {

        private static final String DESCRIPTOR = "com.lorvidor.elvetor.service.LogServiceInterface";

        // Transaction ids
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a LogServiceInterface
         * interface,
         * generating a proxy if needed.
         */
        public static LogServiceInterface asInterface(IBinder obj){
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached object only when obj is a local Stub
            // registered under DESCRIPTOR, so same-process callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof LogServiceInterface))) {
                return ((LogServiceInterface) iin);
            }
            return new LogServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Lets the framework ask which interface this binder implements by replying with
                // the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // Throws SecurityException when the incoming parcel was written with a
                    // different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LogServiceInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so it waits for the remote start to
                    // finish; readException then rethrows any exception the stub wrote into the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so both pooled parcels are returned even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
    void start() throws RemoteException;
}
