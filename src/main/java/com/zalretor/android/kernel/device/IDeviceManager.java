/*
 * Declares a Binder interface of fourteen argument-free queries that each return one string, plus
 * the Stub and Proxy pair that carries those queries between processes. A serving side subclasses
 * Stub and implements the getters. A client passes the IBinder it received to Stub.asInterface and
 * calls the result as if it were local. Across processes each query travels as a numbered
 * transaction. The Proxy writes the interface token, blocks in transact, and reads back an
 * exception marker and then a string. Stub.onTransact checks the token, calls the matching getter
 * and writes those same two values in that same order.
 */
package com.zalretor.android.kernel.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device and app identity kept by the core process, reachable from other processes.
 */
public interface IDeviceManager extends IInterface {
    /**
     * Any getter reached through a Proxy throws RemoteException when the transaction fails, for
     * example because the serving process has died. In the serving process the getter runs on a
     * Binder thread, so an implementation may be entered by several callers at once.
     */
    String getUDID() throws RemoteException;

    String getPcId() throws RemoteException;

    String getOriginPcId() throws RemoteException;

    String getvName() throws RemoteException;

    String getvApp() throws RemoteException;

    String getAppName() throws RemoteException;

    String getpName() throws RemoteException;

    String getImei() throws RemoteException;

    String getMac() throws RemoteException;

    String getNet() throws RemoteException;

    String getCarrier() throws RemoteException;

    String getSessionId() throws RemoteException;

    String getModel() throws RemoteException;

    String getvOs() throws RemoteException;

    /**
     * Base class for the serving side. A subclass supplies the fourteen getters and is handed out
     * as the IBinder, and calls from other processes reach it only through onTransact.
     */
    abstract class Stub extends Binder implements IDeviceManager {
        /**
         * Both sides must use the same string. The Proxy writes it as the interface token, and
         * onTransact refuses any call whose token differs. It is also the key that asInterface
         * uses to find an object living in the same process.
         */
        private static final String DESCRIPTOR = "com.zalretor.android.kernel.device.IDeviceManager";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, so getUDID is 1 and getvOs is 14.
         * Stub and Proxy share these constants, so caller and server agree only while both use
         * this numbering. Inserting or reordering an entry shifts the meaning of every later code.
         */
        static final int TRANSACTION_getUDID = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPcId = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOriginPcId = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getvName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getvApp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAppName = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getpName = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getImei = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getMac = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getNet = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCarrier = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getSessionId = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getModel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getvOs = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * return it directly when the caller lives in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an IDeviceManager. Null gives null. A binder whose owner is in
         * this process gives back the Stub itself, so calls skip parceling. Any other binder is
         * wrapped in a new Proxy that forwards each call as a transaction.
         */
        public static IDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the same descriptor that does not implement this
            // interface fails this test and still gets a Proxy.
            if (local instanceof IDeviceManager) {
                return (IDeviceManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the serving side for each incoming transaction. Returning true tells Binder the
         * code was handled and reply has been filled.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface-name request with DESCRIPTOR, which is what
                // IBinder.getInterfaceDescriptor returns to a client.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getUDID: {
                    // Throws SecurityException when the token the caller wrote is not DESCRIPTOR,
                    // so the getter never runs for a mismatched caller.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUDID();
                    // The no-exception marker must come before the result because the Proxy calls
                    // readException before readString. A null result is written as a null string
                    // and reaches the caller as null.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPcId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPcId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOriginPcId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getOriginPcId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getvName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getvName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getvApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getvApp();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAppName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getpName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getpName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code FIRST_CALL_TRANSACTION + 7 is 8, so a Proxy's getImei sending 8 lands in
                // this case.
                case TRANSACTION_getImei: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getImei();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMac: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMac();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNet: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getNet();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCarrier: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCarrier();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getModel();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getvOs: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getvOs();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Codes this switch does not list go to Binder's own handling, which returns false
                // for codes it does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side object used when the binder belongs to another process. Its only state is
         * the remote binder, and each call obtains its own parcels, so concurrent calls through
         * one Proxy do not share buffers.
         */
        private static final class Proxy implements IDeviceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so handing the Proxy to yet another
                // process passes along the original service binder.
                return remote;
            }

            @Override
            public String getUDID() throws RemoteException {
                // Parcels come from a pool. The finally block returns both of them even when
                // transact or readException throws, so a failed call does not hold them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because enforceInterface in onTransact reads
                    // it before anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the thread blocks until the serving side
                    // has filled reply. Calling it on the main thread therefore waits on the other
                    // process.
                    remote.transact(TRANSACTION_getUDID, data, reply, 0);
                    // Rethrows an exception that the serving side wrote into reply in place of the
                    // no-exception marker. Such a failure surfaces here rather than as a wrong
                    // string.
                    reply.readException();
                    // Reads the string written after the marker. A null sent by the server comes
                    // back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPcId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPcId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOriginPcId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getOriginPcId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getvName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getvApp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvApp, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getpName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getpName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same round trip as getUDID but with code 8. A server that numbered getImei
             * differently would answer with another getter's string.
             */
            @Override
            public String getImei() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getImei, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getMac() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMac, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNet() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNet, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCarrier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCarrier, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSessionId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getModel, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Last code, 14. Its reply follows the same marker-then-string layout as every other
             * getter here.
             */
            @Override
            public String getvOs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvOs, data, reply, 0);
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
