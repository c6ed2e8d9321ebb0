package com.zalretor.live.business.pullstream.livehall.blocks;

import android.app.Activity;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import com.zalretor.cloud.Cloud;
import com.zalretor.live.work.LicenceWorker;
import com.zalretor.worker.request.AbsWorkRequest;
import com.zalretor.worker.work.UHWorker;

/**
 * While the hall is open, fetches the beauty-effect licence that going live needs (its url and
 * md5 come from the cloud config); stop() drops a fetch still waiting.
 */
public class BottomBlock {
    static final String TAG = "work_live_licence";

    private final Activity activity;

    public BottomBlock(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        String url = Cloud.get().getString("live_licence_url", "");
        String md5 = Cloud.get().getString("live_licence_md5", "");
        WorkManager manager = UHWorker.get().getWorkManager();
        if (manager == null || TextUtils.isEmpty(url)) {
            return;
        }
        Data input = new Data.Builder().putString("url", url).putString("md5", md5).build();
        manager.enqueue(new AbsWorkRequest().createOneTimeRequest(LicenceWorker.class,
                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(), input, TAG));
    }

    public void stop() {
        new AbsWorkRequest().cancelWork(TAG);
    }
}
