// Stand-in for the maker's OAID SDK (com.baidu.oaid), which no registry serves: called members only.
// A device's advertising id comes from the phone maker's id service, which this machine does not
// have: the supplier reports "not supported" with an empty id, on the main thread.
package com.baidu.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OaidClient {
    public static final int CODE_NOT_SUPPORTED = -1;

    private static volatile OaidClient sInstance;

    private final IdSupplier supplier = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    };

    private OaidClient() {
    }

    public static OaidClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OaidClient.class) {
                if (sInstance == null) {
                    sInstance = new OaidClient();
                }
            }
        }
        return sInstance;
    }

    public IdSupplier getIdSupplier() {
        return supplier;
    }

    public void requestIdSupplier(final IdSupplierCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CODE_NOT_SUPPORTED, supplier);
            }
        });
    }
}
