package com.zalretor.live.base;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.cloud.Cloud;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.LiveConfigReq;

/**
 * Fetches the live module's settings for this device (the keys that AnnouncementUtils reads) and
 * keeps them in the cloud config, beside the keys that are already there.
 */
public final class LiveConfigLoader {
    private LiveConfigLoader() {
    }

    /** Runs on the caller's thread; a failed fetch throws, and settings without data keep the old ones. */
    public static void load() {
        RealRsp<LinkedTreeMap<String, Object>> rsp = Speedy.get().appendObservalApi(LiveApi.class)
                .getLiveConfig(new Gson().toJson(new LiveConfigReq("android", Build.VERSION.SDK_INT)))
                .blockingFirst();
        if (rsp != null && rsp.data != null && !rsp.data.isEmpty()) {
            // Normal keys give back an empty key list once the values are committed, and the load
            // is done.
            Cloud.get().saveAllData(rsp.data, false).blockingSubscribe(keys -> { }, saved -> { });
        }
    }
}
