// Stand-in for the maker's device-identity SDK (com.baidu.helios), not served; called members only.
// The advertising id (OAID) comes from the phone maker's id service, which this machine does not
// have: getOaid is empty and requestOaid answers with an error, on the main thread.
package com.baidu.helios;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class HeliosManager {
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static volatile HeliosManager sInstance;

    private HeliosManager() {
    }

    public static HeliosManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HeliosManager.class) {
                if (sInstance == null) {
                    sInstance = new HeliosManager();
                }
            }
        }
        return sInstance;
    }

    public String getOaid() {
        return "";
    }

    public void requestOaid(final ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_SUPPORTED, new UnsupportedOperationException("no OAID service"), new Bundle());
            }
        });
    }
}
