/*
 * Defines a one-method binder interface that returns a PhoneInfo, with the usual AIDL-style parts
 * around it. A client passes an IBinder to Stub.asInterface. That returns the service object
 * itself when it lives in the same process, or a Proxy otherwise. Proxy.fetchPhoneInfo writes the
 * interface token into a parcel and sends a transaction. On the service side, Stub.onTransact
 * checks the token, calls the real fetchPhoneInfo and writes the result back. Both sides must
 * agree on the descriptor, the transaction code and the reply layout.
 */
package com.zalretor.android.foundation.phone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPhoneManager extends IInterface {



    /**
     * Fallback implementation that answers every call with null; it can be registered through
     * Stub.setDefaultImpl.
     */
    class Default implements IPhoneManager {
        @Override
        public PhoneInfo fetchPhoneInfo() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IPhoneManager {

        /**
         * Descriptor shared by both sides: it is attached to the local binder, written as the
         * token by Proxy, and checked by enforceInterface in onTransact.
         */
        private static final String DESCRIPTOR = "com.zalretor.android.foundation.phone.IPhoneManager";
        static final int TRANSACTION_fetchPhoneInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface finds the object attached in the Stub
         * constructor only when the binder is local, so a same-process caller gets direct calls
         * without any parceling.
         */
        public static IPhoneManager asInterface(IBinder iBinder) {
            if (null == iBinder) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (null != iInterface && iInterface instanceof IPhoneManager) {
                return (IPhoneManager) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_fetchPhoneInfo:
                    // Throws if the caller's token is not DESCRIPTOR, so a mismatched client fails
                    // before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    PhoneInfo result = fetchPhoneInfo();
                    // The reply layout is the exception header, then a presence flag of 1 or 0,
                    // then the PhoneInfo fields; Proxy.fetchPhoneInfo reads them in exactly this
                    // order.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    break;
            }

            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPhoneManager {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public PhoneInfo fetchPhoneInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // When transact reports the code was not handled and a default implementation
                    // is registered, the call is answered locally instead of reading the reply.
                    if (!mRemote.transact(TRANSACTION_fetchPhoneInfo, _data, _reply, 0) && null != Stub.getDefaultImpl()) {
                        return Stub.getDefaultImpl().fetchPhoneInfo();
                    }
                    // Rethrows an exception the service side wrote into the reply, before the
                    // presence flag is read.
                    _reply.readException();
                    final PhoneInfo result;
                    if (_reply.readInt() != 0) {
                        result = PhoneInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }

                    return result;
                } finally {
                    // Both parcels come from a pool, so they are returned on every exit path,
                    // including exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static IPhoneManager sDefaultImpl;
        }


        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(IPhoneManager impl) {
            if (null == Proxy.sDefaultImpl && null != impl) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPhoneManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    PhoneInfo fetchPhoneInfo() throws RemoteException;

}
