/*
 * Declares a Binder interface of two argument-free calls, captcha and s_stub, each returning one
 * string, plus the Stub and Proxy pair that carries them between processes. Stub.onTransact checks
 * the interface token, runs the implementation and replies with an exception marker and then the
 * string. The Proxy sends the token, blocks on transact and reads those two values back in that
 * order.
 */
package com.zalretor.android.kernel.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The core process's app-integrity checks, reachable from other processes.
 */
public interface ISecurityManager extends IInterface {
    String captcha() throws RemoteException;

    String s_stub() throws RemoteException;

    abstract class Stub extends Binder implements ISecurityManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.security.ISecurityManager";
        /**
         * Codes 1 and 2, since FIRST_CALL_TRANSACTION is 1. Stub and Proxy share these constants
         * so each code maps to the same method on both sides.
         */
        static final int TRANSACTION_captcha = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_s_stub = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a binder owned by this process gives its Stub, and any other binder
         * gets a Proxy.
         */
        public static ISecurityManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISecurityManager) {
                return (ISecurityManager) local;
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
                case TRANSACTION_captcha: {
                    // Rejects with SecurityException any call whose token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = captcha();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_s_stub: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = s_stub();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Other codes go to Binder's default handling, which returns false for codes it
                // does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ISecurityManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String captcha() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_captcha, data, reply, 0);
                    // Rethrows an exception recorded by the serving side before the string is
                    // read. A null returned by the implementation reaches the caller as null.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String s_stub() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same blocking round trip as captcha, but with code 2.
                    remote.transact(TRANSACTION_s_stub, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
