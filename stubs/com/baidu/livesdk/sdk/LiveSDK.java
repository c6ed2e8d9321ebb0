// Stand-in for the maker's live-room SDK entry (com.baidu.livesdk.sdk.LiveSDK), which is not
// served: it holds the data request that the host hands in. Own code, written from its callers.
package com.baidu.livesdk.sdk;

import android.content.Context;

import com.baidu.livesdk.api.service.LiveDataRequest;

public final class LiveSDK {
    private static LiveSDK instance;

    private LiveDataRequest liveDataRequest;

    private LiveSDK() {
    }

    public static synchronized LiveSDK getInstance(Context context) {
        if (instance == null) {
            instance = new LiveSDK();
        }
        return instance;
    }

    /** The host's data request, or null until one is set. */
    public LiveDataRequest getLiveDataRequest() {
        return liveDataRequest;
    }

    public void setLiveDataRequest(LiveDataRequest request) {
        this.liveDataRequest = request;
    }
}
