/*
 * Declares a Binder interface of four string-returning calls, plus the Stub and Proxy pair that
 * carries them between processes. Two calls, encrypt and decrypt, take one string; the other two,
 * encryptByKv and decryptByKv, take three. The Proxy writes the interface token and then the
 * arguments in declaration order, and blocks on transact. Stub.onTransact checks the token, reads
 * the arguments back in that same order, calls the implementation and replies with an exception
 * marker followed by the result string. Within the serving process, asInterface returns the Stub
 * itself, so no parceling happens.
 */
package com.zalretor.android.kernel.encrypt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The core process's encryption, reachable from other processes.
 */
public interface IEncryptManager extends IInterface {
    String encrypt(String content) throws RemoteException;

    String encryptByKv(String encryption, String content, String key) throws RemoteException;

    String decrypt(String value) throws RemoteException;

    String decryptByKv(String value, String content, String key) throws RemoteException;

    abstract class Stub extends Binder implements IEncryptManager {
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.encrypt.IEncryptManager";
        /**
         * Codes run 1 to 4 because FIRST_CALL_TRANSACTION is 1. Stub and Proxy must agree on them,
         * and reordering changes which method a given code reaches.
         */
        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_encryptByKv = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_decryptByKv = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a binder owned by this process gives its Stub, and any other binder
         * gets a Proxy.
         */
        public static IEncryptManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEncryptManager) {
                return (IEncryptManager) local;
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
                // Replies to the framework's interface-name request with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_encrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = encrypt(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The three strings are read in exactly the order the Proxy writes them. Swapping
                // two reads would, for example, pass content in as encryption. Null arguments are
                // allowed and arrive as null.
                case TRANSACTION_encryptByKv: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = encryptByKv(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_decrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = decrypt(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Same three-string layout as encryptByKv, read here as value, content, key.
                case TRANSACTION_decryptByKv: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = decryptByKv(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Unlisted codes fall to Binder's default handling, which returns false for codes
                // it does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IEncryptManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends content after the token and blocks for the reply. The finally block recycles
             * both parcels even when the call throws.
             */
            @Override
            public String encrypt(String content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(content);
                    remote.transact(TRANSACTION_encrypt, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String encryptByKv(String encryption, String content, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(encryption);
                    data.writeString(content);
                    data.writeString(key);
                    remote.transact(TRANSACTION_encryptByKv, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String decrypt(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    remote.transact(TRANSACTION_decrypt, data, reply, 0);
                    // Rethrows any exception the serving side recorded in reply, before the result
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String decryptByKv(String value, String content, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    data.writeString(content);
                    data.writeString(key);
                    remote.transact(TRANSACTION_decryptByKv, data, reply, 0);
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
