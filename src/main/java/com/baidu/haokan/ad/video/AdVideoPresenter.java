/*
 * Ties an attached ad video to a player controller, turning playback callbacks into event reports
 * and view updates on the bound view. Whether the ad is static, read from the raw model of the
 * attached entity, picks the path. Static ads keep their countdown, tags and tail state on start
 * and reset, and end through finishAd. Other ads clear that state and end through finish, which
 * the adSkipped flag can cut short. The presenter is also the view's listener, changing player
 * settings on back clicks and when the title is shown.
 */
package com.baidu.haokan.ad.video;

import android.view.ViewGroup;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoPlayerController;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;

public class AdVideoPresenter extends AdVideoPlayerController<AdAttachVideoView> implements AdAttachVideoView.AdAttachListener {
    /**
     * When true, finish on a non-static ad only reports completion and skips the superclass
     * finish; nothing here clears it.
     */
    public boolean adSkipped = false;
    public AdVideoPresenter(PlayerSettings settings) {
        super(settings);
    }

    @Override//绑定广告View与播放器
    public void bindPlayer(ViewGroup parentView, VideoPlayerManager videoPlayerManager, AdAttachVideoView view, VideoEntity videoEntity) {
        super.bindPlayer(parentView, videoPlayerManager, view, videoEntity);
        // Hands the view this presenter as host once the superclass binding is done.
        view.setHost(this);
    }

    @Override//开始播放
    public void onVideoStart() {
        super.onVideoStart();
        // Static ads keep their countdown, tags and tail state across a start; other ads begin
        // from cleared state.
        if (!isStaticAd()) {
            resetAdState();
        }
    }

    private boolean isStaticAd() {//是否为静态广告
        if (mVideoEntity instanceof AdAttachEntity) {
            AdWrapper ad = ((AdAttachEntity) mVideoEntity).model;
            if (ad == null || ad.getRawModel() == null) {
                return false;
            }

            // False whenever the entity is not an AdAttachEntity or carries no model or raw model,
            // so those cases follow the non-static paths.
            return ad.getRawModel().common().staticAd;
        }
        return false;
    }

    @Override
    public void stop2() {
        // Static ads end through finishAd, which also notifies the view and resets state; other
        // ads end through finish.
        if (view != null) {
            view.reportAdEvent(2, false);
        }
        if (isStaticAd()) {
            finishAd();
        } else {
            finish();
        }
    }

    @Override
    public void onProgress(long currentPosition) {
        super.onProgress(currentPosition);
        // For static ads, progress goes only to the superclass.
        if (isStaticAd()) {
            return;
        }
        if (view != null) {
            view.reportVideoEvent(Als.Type.VIDEO_COMPLETE);
            view.reportAdEvent(2, false);
        }
        resetAdState();
    }

    @Override//结束播放
    public void finish() {
        if (view != null) {
            view.reportVideoEvent(Als.Type.VIDEO_COMPLETE);
            // A static ad refreshes its tail frame and is marked not playing without the
            // superclass finish. When view is null, nothing happens at all.
            if (isStaticAd()) {
                view.refreshTailFrame();
                playing = false;
            } else if (!adSkipped) {
                super.finish();
            }
        }
    }

    public void setAdSkipped(Boolean adSkipped) {
        this.adSkipped = adSkipped;
    }

    //通知视图播放完成，重置广告状态后结束播放
    public void finishAd() {
        if (view != null) {
            view.onComplete();
        }
        resetAdState();
        // Unlike finish, this ignores adSkipped.
        super.finish();
    }

    @Override//开始播放
    public void startPlayback() {
        super.startPlayback();
        bindAdInfo();
        // view is used without a null check, so the view must already be bound.
        view.setHost(this);
    }

    @Override//暂停播放
    public void pause2() {
        super.pause2();
        view.pauseCountdown();
        // While the tail frame shows, pause is not reported as a video pause.
        if (!view.isTailShowing()) {
            view.reportVideoEvent(Als.Type.VIDEO_PAUSE);
        }
    }

    @Override//播放
    public void resume2() {
        super.resume2();
        bindAdInfo();
        view.resumeCountdown();
        if (!view.isTailShowing()) {
            view.reportVideoEvent(Als.Type.VIDEO_RESUME);
        }
    }

    @Override//释放
    public void release2() {
        super.release2();
        // Release clears state for static and non-static ads alike.
        resetAdState();
    }

    @Override//重新加载
    public void reset() {
        super.reset();
        if (!isStaticAd()) {
            resetAdState();
        }
    }

    private void bindAdInfo() {//绑定广告信息
        // Without an entity, model or raw model, the title is left unchanged.
        if (getAdAttachEntity() == null
                || getAdAttachEntity().model == null
                || getAdAttachEntity().model.getRawModel() == null
               ) {
            return;
        }

        view.updateTitle(getAdAttachEntity());
    }

    @Override//关闭
    public void close() {
        if (view != null) {
            view.reportAdEvent(1, true);
        }

        if (isStaticAd()) {
            finishAd();
        } else {
            finish();
        }
    }

    private void resetAdState() {
        if (view != null) {
            view.cancelCountdown();
            view.resetTags();
            view.resetTailState();
        }
    }

    public AdAttachEntity getAdAttachEntity() {
        // view is read without a null check, so this needs a bound view.
        return view.getCurrentEntity();
    }

    @Override
    public void onBackClick(boolean isShowSlide) {
        if (getPlayerSettings() != null) {
            getPlayerSettings().setControlsEnabled(isShowSlide);
        }
    }

    @Override
    public void onTitleShown() {
        if (getPlayerSettings() != null) {
            getPlayerSettings().resetSettings();
        }
    }
}
