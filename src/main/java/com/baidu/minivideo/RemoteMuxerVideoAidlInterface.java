/*
 * Defines a three-call binder interface for starting, aborting and observing a muxing job across
 * processes. A caller turns an IBinder into this interface with Stub.asInterface. Calls on a Proxy
 * write the descriptor token and arguments into a Parcel and send them by transaction code. The
 * service's Stub subclass decodes them in onTransact and runs its own method. A process-wide
 * default implementation can take over when a transaction is not handled, and Default gives a
 * version that does nothing.
 */
package com.baidu.minivideo;

public interface RemoteMuxerVideoAidlInterface extends android.os.IInterface {

    void startMuxer(String path)
            throws android.os.RemoteException;

    void setOnMuxerListner(com.baidu.minivideo.RemoteMuxerListener muxerListner)
            throws android.os.RemoteException;

    void abortMuxer()
            throws android.os.RemoteException;


    abstract class Stub extends android.os.Binder implements
            com.baidu.minivideo.RemoteMuxerVideoAidlInterface {
        /**
         * Every Proxy call writes this as its interface token and every onTransact case checks it,
         * so both ends must use the same string or enforceInterface rejects the call.
         */
        public static final java.lang.String DESCRIPTOR = "com.baidu.minivideo.RemoteMuxerVideoAidlInterface";

        /**
         * Each transaction code pairs a Proxy method with an onTransact case; changing a value on
         * one side only sends calls to the wrong method or on to super.onTransact.
         */
        public static final int TRANSACTION_startMuxer = 1;

        public static final int TRANSACTION_setOnMuxerListner = 2;
        public static final int TRANSACTION_abortMuxer = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself for a same-process binder, so those
         * calls skip parceling; any other binder is wrapped in a Proxy that forwards each call
         * through transact.
         */
        public static com.baidu.minivideo.RemoteMuxerVideoAidlInterface asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteMuxerVideoAidlInterface))) {
                return ((RemoteMuxerVideoAidlInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the interface token, reads arguments in the order the Proxy wrote
            // them, and writes the empty exception header that the Proxy's readException expects.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query without a token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startMuxer: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.startMuxer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnMuxerListner: {
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.minivideo.RemoteMuxerListener _arg0;
                    // A null binder gives a null listener, and a binder from the same process
                    // comes back as the local listener object.
                    _arg0 = com.baidu.minivideo.RemoteMuxerListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.setOnMuxerListner(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abortMuxer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.abortMuxer();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements
                com.baidu.minivideo.RemoteMuxerVideoAidlInterface {
            /**
             * Binder of the remote service, returned by asBinder and used for every transact.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startMuxer(java.lang.String inPkPath)
                    throws android.os.RemoteException {
                // Parcels come from the framework pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(inPkPath);

                    // Flag 0 makes this a two-way call that blocks until the reply arrives. If
                    // transact reports the call unhandled and a default implementation is set,
                    // that implementation runs instead and the reply is not read.
                    if (!mRemote.transact(TRANSACTION_startMuxer, _data, _reply,
                            0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startMuxer(inPkPath);
                        return;
                    }

                    // Rethrows any exception the service recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOnMuxerListner(
                    com.baidu.minivideo.RemoteMuxerListener muxerListner)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder so the service can call back into this process;
                    // a null listener is sent as a null binder.
                    _data.writeStrongBinder((((muxerListner != null)) ? (muxerListner
                            .asBinder()) : (null)));
                    if (!mRemote.transact(TRANSACTION_setOnMuxerListner, _data,
                            _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setOnMuxerListner(muxerListner);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortMuxer() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_abortMuxer, _data, _reply,
                            0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().abortMuxer();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Fallback shared by all Proxy instances and set through setDefaultImpl.
             */
            public static com.baidu.minivideo.RemoteMuxerVideoAidlInterface sDefaultImpl;
        }

        /**
         * Stores only the first non-null implementation and returns true. It returns false when
         * impl is null or one is already set, so the fallback cannot be replaced.
         */
        public static boolean setDefaultImpl(
                com.baidu.minivideo.RemoteMuxerVideoAidlInterface impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.baidu.minivideo.RemoteMuxerVideoAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }


    /**
     * Its methods do nothing and asBinder returns null; it can serve as a fallback through
     * setDefaultImpl.
     */
    class Default implements com.baidu.minivideo.RemoteMuxerVideoAidlInterface {
        @Override
        public void startMuxer(java.lang.String inPkPath)
                throws android.os.RemoteException {
        }

        @Override
        public void setOnMuxerListner(
                com.baidu.minivideo.RemoteMuxerListener muxerListner)
                throws android.os.RemoteException {
        }

        @Override
        public void abortMuxer() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
