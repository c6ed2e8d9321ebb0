/*
 * Stub receives calls on the app side and routes each transaction code to one of the five abstract
 * methods, while Proxy runs on the calling side and turns each method into a Parcel sent over the
 * binder. A call's data is the interface token followed by at most one argument, and the Stub
 * reads it back in that same order. Both sides must use the same codes and the same argument
 * layout for each method.
 */
package com.baidu.minivideo;

/**
 * Binder callback from the muxer process (RemoteMuxerVideoService) to the app: the muxing
 * started, its progress, and how it ended. Every call can throw RemoteException when the binder
 * link fails.
 */
public interface RemoteMuxerListener extends android.os.IInterface {

    void onMuxerStart() throws android.os.RemoteException;

    void onMuxerProgress(int progress) throws android.os.RemoteException;

    void onMuxerSuccess(String muxerData) throws android.os.RemoteException;

    void onMuxerFail(String errorMsg) throws android.os.RemoteException;

    void onMuxerAbort() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements com.baidu.minivideo.RemoteMuxerListener {
        /**
         * Both sides must use this exact string, as the interface token and in enforceInterface.
         */
        public static final java.lang.String DESCRIPTOR = "com.baidu.minivideo.RemoteMuxerListener";

        /**
         * Stub's switch and Proxy.call both route calls by these numbers, so changing one number
         * on only one side sends calls to the wrong method.
         */
        public static final int TRANSACTION_onMuxerStart = 1;
        public static final int TRANSACTION_onMuxerProgress = 2;
        public static final int TRANSACTION_onMuxerSuccess = 3;
        public static final int TRANSACTION_onMuxerFail = 4;
        public static final int TRANSACTION_onMuxerAbort = 5;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it and callers in the same process skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is used directly; any other is
         * wrapped in a Proxy.
         */
        public static com.baidu.minivideo.RemoteMuxerListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteMuxerListener) {
                return (RemoteMuxerListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // This is the framework's query for the interface name, answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMuxerStart:
                    // Checks the token that Proxy.call wrote with writeInterfaceToken; Parcel
                    // throws SecurityException when the token does not match.
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerStart();
                    // Marks the reply as normal, so the Proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMuxerProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read right after the token, the same order in which Proxy.call
                    // wrote it.
                    this.onMuxerProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMuxerSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMuxerFail:
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerFail(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMuxerAbort:
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerAbort();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.baidu.minivideo.RemoteMuxerListener {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * A null intArg means no int is written; only onMuxerProgress passes one.
             */
            private void call(int code, Integer intArg, String stringArg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intArg != null) {
                        data.writeInt(intArg);
                    }
                    // For success and fail a string is always written, even a null one, because
                    // the Stub always reads a string for those codes. For example,
                    // onMuxerFail(null) sends the token plus a null string, and readString on the
                    // other side gives null again.
                    if (stringArg != null || code == TRANSACTION_onMuxerSuccess || code == TRANSACTION_onMuxerFail) {
                        data.writeString(stringArg);
                    }
                    // Flags 0 make this a two-way call: transact waits for the Stub to finish,
                    // then readException rethrows any exception the other side wrote into the
                    // reply.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMuxerStart() throws android.os.RemoteException {
                call(TRANSACTION_onMuxerStart, null, null);
            }

            @Override
            public void onMuxerProgress(int progress) throws android.os.RemoteException {
                // The int is boxed to a non-null Integer, so call always writes it.
                call(TRANSACTION_onMuxerProgress, progress, null);
            }

            @Override
            public void onMuxerSuccess(String muxerData) throws android.os.RemoteException {
                call(TRANSACTION_onMuxerSuccess, null, muxerData);
            }

            @Override
            public void onMuxerFail(String errorMsg) throws android.os.RemoteException {
                call(TRANSACTION_onMuxerFail, null, errorMsg);
            }

            @Override
            public void onMuxerAbort() throws android.os.RemoteException {
                call(TRANSACTION_onMuxerAbort, null, null);
            }
        }
    }
}
