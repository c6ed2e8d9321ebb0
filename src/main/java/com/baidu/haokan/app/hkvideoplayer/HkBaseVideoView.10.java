package com.baidu.haokan.app.hkvideoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener, VideoAdController.AdShowListener,
        PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {
    public LottieAnimationView loadingAnimation;
    public ViewGroup bottomContainer;
    public ViewGroup bottomContainer2;
    public ViewGroup startButtonLayout;
    public LottieAnimationView bottomAnimView;
    public boolean autoPlayPending;
    public AdFrontAttachLayout frontAdLayout;
    public HkBaseVideoView.PlaybackCallback controlListener;
    public LottieComposition muteComposition;
    public LottieComposition unmuteComposition;
    public LottieComposition currentComposition2;
    public TextView bottomRightTipText;
    public ImageView coverImageView;
    public ScreenshotController screenshotController;
    public CornerAdController bottomBarController;
    public SmileLikeController smileDetector;
    public LongPressController controller;
    public PlayAfterMaskController playAfterMaskController;
    public HkBaseVideoView.GestureCallback freeLimitListener;
    public HkBaseVideoView.BooleanCallback interceptListener;
    public TextView bottomTipText;
    public boolean isAdPlaying = false;

    public interface VideoEntityListener {
        void onStrategyChanged(VideoEntity entity);
    }

    public interface PlaybackCallback {
        void onFirstFrame();

        void onResumeFrame();

        void onFullscreenToggle(boolean fullscreen);

        void onPause();

        void onBufferStart();

        void onBufferEnd();

        void onPrevious();

        void onNext();
    }

    /**
     * Shows the auto-play pop tip only in play-end recommend mode, when both times are positive
     * and PlaybackPolicy reports the position as near the end. The tip stays up for the remaining
     * time, capped at 3000 ms. For example, autoCountdown 10000 and position 8500 give 1500 ms,
     * while position 2000 gives 8000, capped to 3000.
     */
    public void showCountdownTip(long autoCountdown, long position, boolean nearEndFlag, boolean playEnd) {
        if (PlaybackPolicy.isPlayEndRecommendMode() && autoCountdown > 0 && position > 0
                && PlaybackPolicy.isNearEnd(autoCountdown, position, nearEndFlag)) {
            long delta = autoCountdown - position;
            if (delta > 3000) {
                delta = 3000;
            }
            showPopTip(playEnd, delta);
        }
    }

    public boolean isAutoPlayAllowed2() {
        return !isFullscreen()
                && !VideoPlayerUtils.isSmallPlayerShowing()
                && AutoPlaySwitch.isAutoPlayAllowed()
                && !AutoPlayHelper.isAutoPlay();
    }

    /**
     * hasShow is set before the tip appears, so it shows at most once per entity. It is also
     * skipped while the tip is visible or while a 106 hide is still pending.
     */
    private void showExcellentTip() {
        if (mVideoEntity != null
                && mVideoEntity.mExcellentInfo != null
                && bottomRightTipText != null) {
            String text = mVideoEntity.mExcellentInfo.mBeginTip;
            boolean star = mVideoEntity.mExcellentInfo.canShowTip;

            if (!isFullscreen()
                    && !VideoPlayerUtils.isSmallPlayerShowing()
                    && !mVideoEntity.mExcellentInfo.hasShow
                    && bottomRightTipText.getVisibility() != View.VISIBLE
                    && !mHandler.hasMessages(106)
                    && star) {

                KPILog.sendCommonPackLog("display", "jingcai_album_toast", "detail", "", null);
                ExcellentInfoHelper.playingVid = mVideoEntity.vid;
                mVideoEntity.mExcellentInfo.hasShow = true;
                bottomRightTipText.setText(text);
                bottomRightTipText.setVisibility(View.VISIBLE);
                resetBottomRightTip();
                // message 106 hides the excellent tip again
                mHandler.sendEmptyMessageDelayed(106, 3000L);
            }
        }
    }

    private void hideExcellentTip(){

        // Cancelling first keeps a stale hide from firing later. When the tip is already gone,
        // this call only removes the message.
        mHandler.removeMessages(106);

        if (bottomRightTipText != null) {
            if (bottomRightTipText.getVisibility() == View.VISIBLE) {
                bottomRightTipText.setText("");
                bottomRightTipText.setVisibility(View.GONE);
                resetViewTranslation(bottomRightTipText);
            }
        }
    }

    /**
     * delta doubles as the hide delay, so it must be positive. isShowPop limits the tip to once
     * per entity, and young mode suppresses it.
     */
    private void showPopTip(boolean playEnd, long delta) {
        String text = PlaybackPolicy.getTipText(playEnd);
        if (mVideoEntity != null
                && !YoungModeManager.getInstance().isYoungMode()
                && delta > 0
                && !TextUtils.isEmpty(text)
                && isAutoPlayAllowed2()
                && !mVideoEntity.isShowPop) {
            if (bottomTipText != null
                    && bottomTipText.getVisibility() != View.VISIBLE
                    && !mHandler.hasMessages(105)) {
                // Set before showing so repeated countdown ticks cannot show the tip again.
                mVideoEntity.isShowPop = true;
                bottomTipText.setText(text);
                bottomTipText.setVisibility(View.VISIBLE);
                translateBottomTip();
                PlaybackPolicy.sendToastLog(playEnd, mVideoEntity.contentTag);
                // message 105 hides the pop tip again
                mHandler.sendEmptyMessageDelayed(105, delta);
            }
        }
    }

    private void hidePopTip() {
        mHandler.removeMessages(105);
        if (bottomTipText != null) {
            if (bottomTipText.getVisibility() == View.VISIBLE) {
                bottomTipText.setText("");
                bottomTipText.setVisibility(View.GONE);
                resetViewTranslation(bottomTipText);
            }
        }
    }

    private void postItemPositionEvent() {
        if (mVideoEntity == null) {
            return;
        }

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10133)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    private void postPositionEvent() {
        if (mVideoEntity == null) {
            return;
        }

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10022)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    private void postPlayStateEvent(int state) {
        if (mVideoEntity == null) {
            return;
        }

        // The state is stored on the entity before posting, so subscribers read it from obj1.
        mVideoEntity.mCurrentPlayState = state;

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10028)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (isFrontAdInteractive()) {
            return;
        }

        HkVideoView.isTrackingSeekBar = true;
        autoPlayPending = false;
        cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Target position in ms, from the progress fraction times the duration. For example,
        // progress 500 of max 1000 on a 60000 ms video gives 30000. The float cast keeps the
        // division from truncating to 0. mVideoEntity is dereferenced below without a null check.
        int moveTo = (int) ((float) bar.getProgress() / getProgressBarMaxRange() * getDuration());
        // Within a status 1 video, a seek at or past freeLong seconds (times 1000 for ms) ends
        // playback instead of seeking. This runs before the front-ad check. isTrackingSeekBar is
        // cleared here because the reset further down is skipped.
        if (mVideoEntity.status == 1
                && freeLimitListener != null
                && moveTo >= mVideoEntity.freeLong * 1000) {
            release();
            freeLimitListener.onBrightnessStep(moveTo);
            setVideoComplete();
            HkVideoView.isTrackingSeekBar = false;
            return;
        }

        if (isFrontAdInteractive()) {
            return;
        }

        if (mVideoEntity.status == -1 && isFullscreen()) {
            checkContinualAutoplay(moveTo);
        }
        HkVideoView.isTrackingSeekBar = false;
        autoPlayPending = true;
        showControls();
        // seekTo gets the raw bar progress. The barrage controller gets milliseconds, computed
        // like moveTo, and only when neither the max range nor the duration is 0.
        seekTo(bar.getProgress());
        if (barrageController != null && getProgressBarMaxRange() != 0 && getDuration() != 0) {
            long msec = (long) ((float) bar.getProgress() / getProgressBarMaxRange() * getDuration());
            barrageController.onSeek(msec);
        }
        if (controller != null && isNormalVideo()) {
            controller.showTip();
        }
        if (controlListener != null) {
            controlListener.onResumeFrame();
        }
        if (getGlobalPlayState() == 5) {
            setGlobalPlayState(2);
            refresh();
        }

        String ext = "";
        if (isFullscreen()) {
            ext = "full_progress_bar";
        } else {
            ext = "half_progress_bar";
        }
        KPILog.sendClickLog(ext, "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
    }

    /**
     * Marks the entity complete and resets the saved progress for its url to 0, so the next open
     * starts from the beginning.
     */
    public void setVideoComplete() {
        mVideoEntity.isPlayCompletion = true;
        mVideoEntity.isAutoPlayCompletion = true;
        setStateAndUi(0);
        HistoryStore.getInstance(Application.get()).putRecentProgress(mVideoEntity.url, 0L);
    }

    /**
     * An orientation of -1 is ignored, and a series of early returns blocks rotation handling
     * while ads, red-packet rain, feed small videos, auto-play live, an intercepting listener or
     * the after-play mask are active. In window mode, landscape with auto-rotate enables
     * fullscreen. Play states 5, 6, 0 and 1 block this only while this view is the current serial
     * playable and no front ad shows.
     */
    @Override
    public void onAdStateChanged(int orientation) {
        if (orientation == -1) {
            return;
        }

        if(RedPacketRainManager.sRunning) {
            return;
        }
        if(getVideoAd()&&getRealAdVideoViewManager()!=null&&(getUiType()==0||getRealAdVideoViewManager().isAdShowing())){
            return;
        }
        if(isFullScreenAd()){
            return;
        }

        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                && isFullscreenAllowed() && isAdFlagD()) {
            return;
        }

        if (isSpecialVideo() || isShortVideo()) {
            return;
        }

        if (!isFullscreen() && interceptListener != null && mType == 0 && interceptListener.onResult(false)) {
            return;
        }

        if (playAfterMaskController != null && playAfterMaskController.isShowing()) {
            return;
        }

        if (!isFullscreen) {
            int globalPlayState = getGlobalPlayState();
            if (OrientationManager.isAutoRotateEnabled(getContext())
                    && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    && (globalPlayState != 5 && globalPlayState != 6
                    && globalPlayState != 0 && globalPlayState != 1
                    || getCurrentSerialAble() != this || isFrontAdShowing())) {
                enterFullscreen(0);
            }
        } else {
            // In fullscreen, an orientation lock stops all rotation unless landScreen is set.
            if (!landScreen && VideoLayoutHelper.isOrientationLocked()) {
                return;
            }
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        && OrientationManager.isAutoRotateEnabled(getContext())) {
                    switchToWindowMode(true, 0);
                }
            } else if (mContext instanceof Activity) {
                // A translucent activity may throw when it requests a fixed orientation, so the
                // activity is made opaque first, and any throwable from the request is swallowed.
                ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                try {
                    ((Activity) mContext).setRequestedOrientation(orientation);
                } catch (Throwable e) {
                }
            }
        }

        // Runs after every orientation event that passes the early returns, even when no mode
        // change happened.
        if (bottomBarController != null) {
            bottomBarController.refreshAdVisibility(coverImageView, isFullscreen(), mVideoEntity);
        }
        updateOrientationState();
        if(smileDetector != null) {
            smileDetector.setOrientation(orientation);
        }
    }

    public boolean isSpecialVideo() {
        return VideoTypeUtils.isFeedSmallVideo(mVideoEntity);
    }

    public boolean isShortVideo() {
        return VideoTypeUtils.isAutoPlayLive(mVideoEntity);
    }

    /**
     * Picks the animation by the player mute state. It does not restart when that composition is
     * already set and resting at progress 0 or 1. A running animation is cancelled before the new
     * one starts from 0.
     */
    private void updateMuteAnimation() {
        final LottieComposition composition;
        if (HkVideoManager.getInstance().isPlayerMute()) {
            composition = muteComposition;
        } else {
            composition = unmuteComposition;
        }

        if (composition == null) {
            return;
        }

        if (bottomAnimView == null) {
            return;
        }

        if (currentComposition2 == composition &&
                (bottomAnimView.getProgress() == 0.0f || bottomAnimView.getProgress() == 1.0f)) {
            return;
        }
        currentComposition2 = composition;
        if (bottomAnimView.isAnimating()) {
            bottomAnimView.setProgress(100.0f);
            bottomAnimView.cancelAnimation();

        }
        bottomAnimView.setComposition(composition);
        bottomAnimView.setProgress(0.0f);
        bottomAnimView.playAnimation();

    }

    @Override
    public void onVideoCompletion() {
        if (HkVideoManager.getInstance().isPlayerMute()) {
            updateMuteAnimation();
            if(isPlaybackBlocked()) {
                setRightAnimationVisible(View.VISIBLE);
                if(bottomContainer2!=null && bottomContainer2.getVisibility()!=View.VISIBLE) {
                    translateRightAnimation();
                }
            }

        } else {
            updateMuteAnimation();
            // 如果bottomContainer2没显示，底部的声音按钮隐藏
            if(bottomContainer2!=null && bottomContainer2.getVisibility()!=View.VISIBLE)  {
                if(bottomAnimView != null) {
                    if (bottomAnimView.getVisibility() == View.VISIBLE) {
                        setRightAnimationVisible(View.INVISIBLE);
                    }
                }
            }
            // Unmuting at zero music volume would stay silent, so the volume is raised to half the
            // maximum, using integer division. For example, a maximum of 15 gives 7.
            if (mAudioManager != null && mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
            }


            // equals() matches HkVideoView exactly, so subclasses are excluded.
            if(isFullscreenAllowed2() && this.getClass().equals(HkVideoView.class)){
                if(bottomAnimView != null && bottomAnimView.getTag(R.id.tag_temp_location) != null) {
                    setRightAnimationVisible(View.INVISIBLE);
                }

            }
            resetRightAnimation();
        }

        notifyGlobalMute(HkVideoManager.getInstance().isVolumeMuted());

        if(isFrontAdShowing() && frontAdLayout != null) {
            frontAdLayout.updateMuteState(HkVideoManager.getInstance().isVolumeMuted());
        }

    }

    private boolean isWifiConnect() {
        return NetworkMonitor.getInstance().getNetType() == NetType.Wifi;
    }

    /**
     * Returns true to stop playback in two cases: the url is empty (a no-network toast is shown),
     * or there is no network while no ad is playing. Otherwise it returns false. The non-Wi-Fi
     * toast is rationed by counters stored on NetStateHelper.
     */
    @Override
    public boolean isAdPlaying2() {
        if (TextUtils.isEmpty(mVideoEntity.url)) {
            String msg = mContext.getString(R.string.network_no_connected);
            MToast.showFullScreenToastMessage(mContext, msg, 1);
            return true;
        }

        if (!isAdPlaying && !NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {

            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.VISIBLE);
            }

            if (loadingAnimation != null) {
                loadingAnimation.cancelAnimation();
                loadingAnimation.setVisibility(View.GONE);
            }

            if(startButtonLayout != null) {
                startButtonLayout.setVisibility(View.GONE);
            }

            return true;
        }

        if (!isAdPlaying && !isWifiConnect() && !PictureInPictureUtils.isInPipMode(mContext)) {
            String dialogText;

            if (AutoPlayHelper.isAutoPlaySwitchOn()
                    && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                dialogText = Preference.getNotWifiToastTextAutoPlay();
            } else {
                dialogText = Preference.getNotWifiToastText();
            }

            // NetStateHelper.netType still holds the type from the previous call. The Unknown
            // branch covers the first check, and the Wifi branch covers a switch away from Wi-Fi.
            // Each has its own counter, capped by its own preference limit.
            if (NetStateHelper.netType == NetType.Unknown) {
                if (NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()) {
                    MToast.showFullScreenToastMessage(mContext, dialogText, 1);
                    NetStateHelper.netSpeedKbps++;
                }
            } else if (NetStateHelper.netType == NetType.Wifi) {
                if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                    MToast.showFullScreenToastMessage(mContext, dialogText, 1);
                    NetStateHelper.netSignalLevel++;
                }
            }
        }


        // Seeing Wi-Fi while the type is still Unknown sets that counter to its limit, so the
        // first-entry toast is not shown afterwards.
        if (NetStateHelper.netType == NetType.Unknown) {
            if (isWifiConnect()) {
                NetStateHelper.netSpeedKbps = Preference.getNotWifiEntryNum();
            }
        }

        // Stored last so the next call compares against this call's network type.
        NetStateHelper.netType = NetworkMonitor.getInstance().getNetType();
        return false;
    }

    /**
     * This view is active only when the new playable is null or itself. Only in that case are its
     * texts and touch interception restored. The screenshot overlay is hidden either way.
     */
    @Override
    public void onSerialChanged(SerialPlayable playable) {
        super.onSerialChanged(playable);
        refreshControls();
        if (playable != null && playable != this) {
            setSerialActive(false);
        } else {
            setSerialActive(true);
            setUiText(mVideoEntity);
            setTouchInterceptListener((TouchInterceptListener) this);
        }

        if (screenshotController != null) {
            screenshotController.hide();
        }
    }

    public interface ViewClickListener {
        void onViewClick(View v);
    }

    public interface BooleanCallback {
        boolean onResult(boolean arg);
    }
}
