/*
 * Enqueues a one-time LiveConfigWorker, tagged work_live_config and constrained to a connected
 * network, when the hall starts. It skips this when LiveConfigWorker reports the configuration
 * already loaded. Without a WorkManager from UHWorker it does nothing. The activity is stored but
 * not needed for the request.
 */
package com.zalretor.live.business.pullstream.livehall.blocks;

import android.app.Activity;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import com.zalretor.live.work.LiveConfigWorker;
import com.zalretor.worker.request.AbsWorkRequest;
import com.zalretor.worker.work.UHWorker;

/**
 * The hall's first start: loads the live configuration in the background, unless it is loaded
 * already.
 */
public class TopBlock {
    static final String TAG = "work_live_config";

    private final Activity activity;

    public TopBlock(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The flag is checked only at start, so a load still running is not detected here.
        if (LiveConfigWorker.configLoaded) {
            return;
        }
        WorkManager manager = UHWorker.get().getWorkManager();
        if (manager != null) {
            manager.enqueue(new AbsWorkRequest().createOneTimeRequest(LiveConfigWorker.class,
                    new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(), null, TAG));
        }
    }
}
