/*
 * Routes the result of one ad batch request either into the shared AdQueue, when fillQueue is set,
 * or straight to the caller's listener. Only the first ad of a batch is ever used. In queue mode,
 * errors and empty batches are dropped without a call to the listener.
 */
package com.baidu.haokan.ad.videofall;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;

public final class AdBatchCallback implements AdLoadListener {

    public final boolean fillQueue;
    public final VideoFallAdHelper.AdLoadListener listener;
    public final VideoHallChannelEntity entity;

    public AdBatchCallback(boolean fillQueue, VideoFallAdHelper.AdLoadListener listener, VideoHallChannelEntity entity) {
        this.fillQueue = fillQueue;
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void onLoaded(AdBaseModel[] ads) {
        // In queue mode the listener is not called here, because VideoFallAdHelper.loadAd has
        // already answered it from the queue head.
        if (fillQueue) {
            if (ads != null && ads.length > 0)
                AdQueue.getInstance().add(ads[0]);
        } else {
            if (listener != null) {
                // A null or empty batch is reported as a failure with a plain
                // NullPointerException, so the caller always hears back once.
                if (ads != null && ads.length > 0)
                    listener.onAdLoaded(ads[0], entity);
                else
                    listener.onAdFailed(new NullPointerException());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors in queue mode are swallowed, since nobody is waiting on this request.
        if (!fillQueue) {
            if (listener != null) {
                listener.onAdFailed(e);
            }
        }
    }
}
