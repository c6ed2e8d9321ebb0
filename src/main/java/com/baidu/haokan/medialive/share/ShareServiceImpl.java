/*
 * Bridges live-room share requests to the host app's ShareManager. startShare logs the request and
 * drops it if another was accepted within two seconds. Otherwise it copies the title, summary,
 * link and image URL into a ShareEntity and shows the share UI. It then turns the numeric result
 * into the listener's complete or cancel callback.
 */
package com.baidu.haokan.medialive.share;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.live.interfaces.service.ShareService;

public class ShareServiceImpl implements ShareService {

    public static final String TAG = "SwanHostImpl";
    /**
     * Elapsed-realtime of the last accepted share, kept static so the two-second throttle spans
     * every instance of this service.
     */
    public static long lastClickTime;
    public static final int MIN_CLICK_DELAY_TIME = 2000;

    @Override
    public void startShare(Context context, View shareView, final String title, final String mSummary,
                           final String mLinkUrl, final String imgDownUrl,
                           final String shareContent, final IOnSocialListener listener) {

        LogUtils.d(TAG, "title: " + title + ", content: " + mSummary + ", linkUrl: " + mLinkUrl +
                ", iconUrl: " + imgDownUrl);

        // Ignore repeated share requests within the minimum click interval
        long currentTime = SystemClock.elapsedRealtime();
        // The check is strictly greater than 2000 ms, so a tap exactly 2000 ms after the last
        // accepted one is still dropped, and a dropped tap does not move the window forward.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = title;
        shareEntity.mSummary = mSummary;
        shareEntity.mLinkUrl = mLinkUrl;
        shareEntity.imgDownUrl = imgDownUrl;

        shareEntity.type = "0";
        ShareManager.show(context, shareEntity, new ShareManager.OnShareResultListener() {
            @Override
            public void onResult(int resultCode, String action) {
                if (listener != null) {
                    // Only resultCode 1 counts as completion; any other code is reported to the
                    // listener as a cancel.
                    if (resultCode == 1) {
                        listener.onComplete(action);
                    } else {
                        listener.onCancel(action);
                    }
                }
            }
        }, false, true, true, listener);
    }

    @Override
    public boolean canShareInLandScreen() {
        return false;
    }

    @Override
    public void clean() {

    }
}
