// Stand-in for the maker's YY live plug-in loader (com.baidu.searchbox.live.nps.yy), not served. The
// live plug-in it loads is a whole engine and is not here: its pages cannot open (the calls are
// recorded and do nothing) and it holds no cache, so a cache clean-up reports nothing deleted.
package com.baidu.searchbox.live.nps.yy;

import android.content.Context;

import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback;

public final class YYLiveNPSPluginManager {
    private static final YYLiveNPSPluginManager INSTANCE = new YYLiveNPSPluginManager();
    private String lastRequest;

    private YYLiveNPSPluginManager() {
    }

    public static YYLiveNPSPluginManager getInstance() {
        return INSTANCE;
    }

    /** The last page the host asked the plug-in to open, or null. */
    public String getLastRequest() {
        return lastRequest;
    }

    public void startYYActivity(Context context) {
        lastRequest = "yy";
    }

    public void startYYLiveActivity(Context context, String videoId) {
        lastRequest = "live:" + videoId;
    }

    public void startYYCustomerServiceActivity(Context context, String extra) {
        lastRequest = "customer_service:" + extra;
    }

    public void startYYFeedbackActivity(Context context, String extra) {
        lastRequest = "feedback:" + extra;
    }

    public void onDiskClearCacheChange(int targetMb, int arg1, int arg2, ILiveDiskClearCacheCallback callback) {
        if (callback != null) {
            callback.notifyCompletion(0L);
        }
    }
}
