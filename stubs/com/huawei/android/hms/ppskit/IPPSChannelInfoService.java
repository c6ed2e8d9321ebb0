// Stand-in for the Huawei PPS kit's channel-info service interface (AIDL), which no registry
// serves; called members only. The service lives on Huawei phones only: here no such service
// binds, so nothing reaches Stub.asInterface; a binder handed in that is not this interface gives
// a proxy that fails with RemoteException.
package com.huawei.android.hms.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPPSChannelInfoService extends IInterface {

    String getChannelInfo() throws RemoteException;

    abstract class Stub extends Binder implements IPPSChannelInfoService {
        public static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSChannelInfoService";

        public static IPPSChannelInfoService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPPSChannelInfoService) {
                return (IPPSChannelInfoService) local;
            }
            return new IPPSChannelInfoService() {
                @Override
                public String getChannelInfo() throws RemoteException {
                    throw new RemoteException("no PPS channel service on this device");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
