/*
 * Receives download-state callbacks and copies them into one ad's download extra (status, percent,
 * fake percent, download id, file path), then hands the updated ad to a controller. Every callback
 * first rebuilds a cache key from the ad and drops events whose key does not match, because the
 * listener may be told about other downloads. The controller is held weakly, so once it is gone
 * the state is still written but nobody is notified. A finished download may also be marked for
 * follow-up, and an install records a show for the ad.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadStateListener;

import java.lang.ref.WeakReference;

/**
 * 下载状态监听器
 */
public final class AdDownloadListener implements DownloadStateListener {

    /**
     * Weak so that registering this listener does not keep the controller alive.
     */
    public WeakReference<DownloadController> mTargetRef;
    public AdDownload mAdDownload;

    public AdDownloadListener(DownloadController target, AdDownload adDownload) {
        this.mTargetRef = new WeakReference<>(target);
        this.mAdDownload = adDownload;
    }

    @Override
    public void onStart(DownloadCacheKey key) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        // Stores the key's download URL as the id; onResume later checks whether this is empty to
        // decide whether to cancel the controller's timer.
        this.mAdDownload.extra.downloadId = key.mDownloadUrl;
        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
        notifyTarget();
    }

    @Override
    public void onPause(DownloadCacheKey key) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        this.mAdDownload.extra.downloadId = key.mDownloadUrl;
        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_PAUSED);
        notifyTarget();
    }


    @Override
    public void onProgress(DownloadCacheKey key, int progress) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        // A progress tick arriving after a pause is dropped, so it cannot switch the status back
        // to downloading.
        if (mAdDownload.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            return;
        }
        mAdDownload.extra.downloadId = key.mDownloadUrl;
        // Percent never goes backwards: with 40 stored, a callback of 35 keeps 40, while 55 stores
        // 55.
        int percent = progress < mAdDownload.extra.getPercent() ? mAdDownload.extra.getPercent() : progress;

        this.mAdDownload.extra.setPercentAndStatus(percent, AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
        notifyTarget();
    }

    @Override
    public void onStopped(DownloadCacheKey key, StopStatus stopStatus) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_PAUSED);

        notifyTarget();
    }

    @Override
    public void onStatusChange(DownloadCacheKey key, int status) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(mAdDownload))) {
            return;
        }

        this.mAdDownload.extra.setPercentAndStatus(status, AdDownloadExtra.STATUS.STATUS_PAUSED);
        notifyTarget();
    }

    @Override
    public void onResume(DownloadCacheKey key) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        // Resets to no download. The controller gets cancelTimer only if a download id was
        // recorded, then onDownloadUpdate once the percent and fake percent are 0.
        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_NONE);
        DownloadController target = this.mTargetRef.get();
        if (!TextUtils.isEmpty(mAdDownload.extra.downloadId) && target != null) {
            target.cancelTimer();
        }
        this.mAdDownload.extra.setPercent(0);
        this.mAdDownload.extra.setDownloadFakePercent(0);

        if (target != null) {
            target.onDownloadUpdate(mAdDownload);
        }
    }

    @Override
    public void onFinished(DownloadCacheKey key, String filePath, boolean successful) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        this.mAdDownload.extra.downloadFilePath = filePath;
        this.mAdDownload.extra.setPercentAndStatus(100, AdDownloadExtra.STATUS.STATUS_SUCCESS);
        notifyTarget();

        // Follow-up is marked if any one of three switches is on: the config flag, a debug build,
        // or the notification switch.
        if (AdConfig.getInstance().isFeedEmptyOrderFollowUpOn()
                || DevKitUtils.isDebug()
                || AdNotificationManager.getInstance().isNotificationSwitchOn()) {
            AdDownloadCache2.markFollowUp(mAdDownload);
        }
    }

    @Override
    public void onInstall(DownloadCacheKey key) {
        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }

        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS);
        notifyTarget();
        // The show is keyed by adFileId, falling back to adId when the file id is empty.
        AdDownloadCache2.recordShow(TextUtils.isEmpty(mAdDownload.adFileId)
            ? mAdDownload.adId : mAdDownload.adFileId, System.currentTimeMillis(), true);
    }

    @Override
    public void onCancel(DownloadCacheKey key) {

        if (!key.isSameKey(DownloadCacheKey.fromAdDownload(this.mAdDownload))) {
            return;
        }
        // Resets to the same zero state as onResume, but notifies through notifyTarget and does
        // not cancel the timer.
        this.mAdDownload.extra.setStatus(AdDownloadExtra.STATUS.STATUS_NONE);
        this.mAdDownload.extra.setPercent(0);
        this.mAdDownload.extra.setDownloadFakePercent(0);

        notifyTarget();
    }

    public AdDownload getAdDownload() {
        return mAdDownload;
    }


    private void notifyTarget() {
        DownloadController controller = mTargetRef.get();
        if (controller != null) {
            controller.onDownloadUpdate(mAdDownload);
        }
    }

}
