/*
 * Defines a Binder interface with one call, knit, that passes a single string to an implementation
 * that may live in another process. Stub is the receiving side: it registers itself under the
 * descriptor, and onTransact unpacks incoming parcels and calls knit. Proxy is the calling side:
 * it packs the descriptor token and the string into a parcel and sends it through the remote
 * binder. asInterface chooses between them, returning the local object when it is in the same
 * process and a new Proxy otherwise.
 */
package com.zalretor.android.b703.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeamonInterface extends IInterface {
    void knit(String name) throws RemoteException;

    abstract class Stub extends Binder implements IDeamonInterface {

        private static final String DESCRIPTOR = "com.zalretor.android.b703.i.IDeamonInterface";

        /**
         * Proxy sends this code and onTransact matches on it, so both sides must agree on the
         * value.
         */
        static final int TRANSACTION_knit = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object, so
            // callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeamonInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDeamonInterface) {
                return (IDeamonInterface) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_knit: {
                    // Rejects a parcel whose leading token differs from the descriptor that Proxy
                    // writes.
                    data.enforceInterface(DESCRIPTOR);
                    this.knit(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDeamonInterface {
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
            public void knit(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The write order, token and then string, must mirror the read order in
                    // onTransact.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // Flags 0 make this a synchronous call that waits for the reply.
                    mRemote.transact(TRANSACTION_knit, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    // Runs even when transact throws, so both pooled parcels are returned.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
