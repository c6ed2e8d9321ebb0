package com.baidu.haokan.app.hkvideoplayer;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class HkBaseVideoView extends HkVideoPlayer
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener, VideoAdController.AdShowListener, PlaybackListener, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    // ==========播放核心组件 controller==========
    public FaceRecognizeController faceRecognizeController2;
    public ScreenshotController screenshotController;
    public FullGoodsTipView goodsTipView;
    public NextTipController nextTipController;

    private void resetController() {
        if (nextTipController != null) {
            nextTipController.reset();
        }
    }

    // 分享 start
    public ShareDialog shareDialog;

    // 分享 end
    public boolean tipPending;

    private void releaseSerialFor(int live) {
        // A live of -1 matches any tip type. Otherwise the tip is hidden only if its type equals
        // live.
        if (nextTipController != null && (live == -1 || nextTipController.getTipType() == live)) {
            nextTipController.hideTip();
        }
    }

    // 显隐控制 start
    public Runnable hideControlsTask2 = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /**
     * 隐藏标题、控制栏、截图按钮和笑脸按钮。
     */
    public void resetViews() {
        // 播放结束清除feed最后一个ui层的样式
        setFeedTitleViewVisibility(View.GONE);
        setVideoControlsShown(false);
        setControlsVisible(false);
        setScreenshotVisible(false);
        setLuckySmileVisible(false);
    }

    /**
     * 控制笑脸按钮的显隐，非全屏或不满足条件时隐藏按钮和提示。
     */
    public void setLuckySmileVisible(boolean visible) {
        // In the same conditions that showLuckySmileTip checks, the button and hint stay hidden
        // whatever visible says.
        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isPictureInPictureActive(mContext) || !LuckysmileConfig.isSmileOn(mContext)) {
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
                luckySmileHint.setVisibility(View.GONE);
            }
            return;
        }

        if (actionButton != null) {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateLuckySmileIcon();
        }

        // The hint is hidden along with the button but is never shown here; only showLuckySmileTip
        // shows it.
        if (luckySmileHint != null && !visible) {
            luckySmileHint.setVisibility(View.GONE);
        }
    }

    /**
     * 显示笑脸按钮和提示文字，3秒后延迟隐藏。
     */
    public void showLuckySmileTip(String tip) {
        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isPictureInPictureActive(mContext) || !LuckysmileConfig.isSmileOn(mContext)) {
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
                luckySmileHint.setVisibility(View.GONE);
            }
            return;
        }

        if (actionButton != null) {
            updateLuckySmileIcon();
            actionButton.setVisibility(View.VISIBLE);
            luckySmileHint.setVisibility(View.VISIBLE);
            luckySmileHint.setText(tip);
            // Two separate 3-second timers are started: hideControlsTask2 hides the controls, and
            // hideControlsDelayed schedules hideControlsTask. hideControlsTask2 is not removed
            // first, so repeated tips queue more runs.
            mHandler.postDelayed(hideControlsTask2, 3000);
            hideControlsDelayed(3000);
        }
    }

    /**
     * 笑脸按钮的背景更换
     */
    private void updateLuckySmileIcon() {
        if (LuckysmileConfig.isFullscreenOn()) {
            actionButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.luckysmile_open));
        } else {
            actionButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.luckysmle_close));
        }
    }

    /**
     * 控制截图按钮的显隐，显示时上报展示日志。
     */
    public void setScreenshotVisible(boolean visible) {
        // Leaving fullscreen also closes an open screenshot panel, not just the button.
        if (!isFullscreen()) {
            if (screenshotController != null && screenshotController.isShown()) {
                screenshotController.hide();
            }
        }

        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isPictureInPictureActive(mContext)) {
            if (prevButton != null) {
                prevButton.setVisibility(View.GONE);
            }
            return;
        }

        // The screenshot button never shows while the bottom bar is hidden, whatever the caller
        // passed.
        if (bottomContainer2 != null && bottomContainer2.getVisibility() != VISIBLE) {
            visible = false;
        }

        if (prevButton != null) {
            prevButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The display log is sent only when the button actually ends up visible.
        if (visible && mVideoEntity != null) {
            ScreenshotController.sendShareDisplayLog("screenshot", mVideoEntity.vid, null);
        }
    }

    /**
     * 控制控制栏是否可见。
     */
    public void setControlsVisible(boolean visible) {
        applyControlsVisibility(visible, false);
    }

    /**
     * 设置控制栏的可见性。
     *
     * @param visible    控制栏是否可见
     * @param fromTouch  是否同时恢复播放速度
     */
    public void applyControlsVisibility(boolean visible, boolean fromTouch) {
        // The speed-changed test counts visible, or speedIndex 1 to 3. It applies only when the
        // current player is idle and the item is not auto-play live.
        boolean changedSpeed = DecodeModeManager.getInstance().isCurrentPlayerIdle()
                && !VideoTypeUtils.isAutoPlayLive(mVideoEntity)
                && (visible || speedIndex == 1
                || speedIndex == 2
                || speedIndex == 3);
        // Either branch applies the saved speed at most once per call. Clearing fromTouch here
        // stops the later block from setting it a second time.
        if (!changedSpeed && fromTouch) {
            setPlaySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
            fromTouch = false;
        }
        if (barrageController != null) {
            barrageController.setBarrageVisibility(visible ? VISIBLE : GONE);
        }

        if (fromTouch) {
            setPlaySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
        }
        // Runs last on purpose: while the small player shows, the barrage stays hidden whatever
        // visible asked for.
        if (VideoPlayerUtils.isSmallPlayerShowing() && barrageController != null) {
            barrageController.setBarrageVisibility(GONE);
        }
    }

    /**
     * 关闭所有已弹出的浮层面板。
     */
    public void dismissPopups() {
        if (fullScreenWidget != null) {
            fullScreenWidget.dismiss();
        }
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            // Nulled even when not showing, so the next share builds a new dialog.
            shareDialog = null;
        }
        if (goodsTipView != null) {
            goodsTipView.dismiss();
        }
    }

    // 显隐控制 end

    // 触屏交互 start
    public OverlayContainer touchDialog;
    public View touchInsideView;
    public ImageView touchIconView;
    public ProgressBar touchProgressBar;
    public TextView touchPercentText;
    public View touchProgressView;
    public TextView touchProgressText;

    /**
     * 在触屏处理过程中在view中添加一层浮层用于显示触屏的动作。
     *
     * @param mode       触屏的动作：0 音量、1 亮度、2 进度、3 取消、4 缩放
     * @param percent    进度条样式的进度
     * @param isIncrease 是否为快进或者快退
     * @param timeText   显示的文字
     */
    private void showTouchFeedback(int mode, int percent, boolean isIncrease, String timeText) {
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }

        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // The overlay is inflated once per gesture sequence. Because dismissTouchDialog nulls it,
        // the next gesture re-inflates it and calls hideAllWidgets2 again.
        if (touchDialog == null) {
            hideAllWidgets2();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_dialog, null);
            touchInsideView = view.findViewById(R.id.touch_inside_view);
            touchIconView = (ImageView) view.findViewById(R.id.touch_icon_iv);
            touchProgressBar = (ProgressBar) view.findViewById(R.id.touch_progressbar);
            touchPercentText = (TextView) view.findViewById(R.id.touch_percent_tv);

            touchProgressView = view.findViewById(R.id.view_touch_progress);
            touchProgressText = (TextView) view.findViewById(R.id.touch_progress_tv);

            touchDialog = new OverlayContainer(this);
            touchDialog.setOverlay(view);
        }
        if (!touchDialog.isShowing()) {
            touchDialog.show();
        }

        // Mode 2 uses the seek layout. Every other mode uses the icon and percent layout.
        if (mode == 2) {
            touchProgressView.setVisibility(VISIBLE);
            touchInsideView.setVisibility(GONE);
        } else {
            touchProgressView.setVisibility(GONE);
            touchInsideView.setVisibility(VISIBLE);
        }

        switch (mode) {
            case 1: // 亮度
                touchIconView.setImageResource(R.drawable.video_brightness_icon);
                if (touchProgressBar.getVisibility() != VISIBLE) {
                    touchProgressBar.setVisibility(VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentText.setText(timeText);
                break;
            case 2: // 进度
                // An empty time text returns before the face controller is made untouchable below.
                if (TextUtils.isEmpty(timeText)) {
                    return;
                }
                // Compared before setText overwrites it. The direction background changes only
                // when the time text differs from the last one.
                boolean curProgressEqualPrevOne = timeText.equals(touchProgressText.getText());
                touchProgressText.setText(timeText);
                if (!curProgressEqualPrevOne) {
                    touchProgressText.setBackgroundResource(isIncrease ? R.drawable.iv_touch_progress_next : R.drawable.iv_touch_progress_prev);
                }
                break;
            case 0: // 音量
                touchIconView.setImageResource(percent > 0 ? R.drawable.video_volume_icon : R.drawable.video_volume_zero_icon);
                if (touchProgressBar.getVisibility() != VISIBLE) {
                    touchProgressBar.setVisibility(VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentText.setText(timeText);
                break;
            case 4: // 缩放
                touchIconView.setImageResource(R.drawable.video_scale_icon);
                if (touchProgressBar.getVisibility() == VISIBLE) {
                    touchProgressBar.setVisibility(GONE);
                }
                touchPercentText.setText(timeText);
                break;
            case 3: // 取消
                touchIconView.setImageResource(R.drawable.video_touch_outside_icon);
                if (touchProgressBar.getVisibility() == VISIBLE) {
                    touchProgressBar.setVisibility(GONE);
                }
                touchPercentText.setText(timeText);
                break;
            default:
                break;
        }
        if (faceRecognizeController2 != null) {
            faceRecognizeController2.setTouchable(false);
        }
    }

    private void dismissTouchDialog() {
        if (touchDialog != null) {
            touchDialog.fadeOut();
            // Nulled right after fadeOut so the next gesture builds a fresh overlay rather than
            // reusing the fading one.
            touchDialog = null;
        }

    }

    private void onTouchVolumeEnd() {
        dismissTouchDialog();
    }

    private void onTouchBrightnessEnd() {
        dismissTouchDialog();
    }

    /**
     * 更新快进 / 快退进度提示。
     *
     * @param isForward   是否为前进方向（true 前进 / false 后退）
     * @param curTime     当前拖拽位置的时间字符串
     * @param curProgress 当前拖拽进度值
     * @param totalTime   视频总时长字符串
     * @param totalProgress 视频总时长
     */
    private void showSeekProgress(boolean isForward, String curTime, int curProgress, String totalTime, int totalProgress) {
        // Float division, so a totalProgress of 0 does not throw. Mode 2 shows only the text
        // anyway.
        int percentage = (int) (curProgress * 100.0F / totalProgress);
        showTouchFeedback(2, percentage, isForward, curTime + " / " + totalTime);
    }

    private void onTouchSeekEnd() {
        dismissTouchDialog();
    }

    private void onTouchCanceled() {
        showTouchFeedback(3, 0, false, getContext().getString(R.string.touch_outside_canceled));
    }

    private void onTouchScaleEnd() {
        dismissTouchDialog();
    }
    // 触屏交互 end

    // ==========播放器相关的弹框 start==========
    public Dialog tipDialog;

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    /**
     * 关闭提示弹框并恢复播放
     */
    private void dismissTipDialog() {
        // Playback and the serial switcher resume only if a dialog was really showing. tipPending
        // is cleared, and resumeOnDismiss is honoured, in every case.
        if (tipDialog != null && tipDialog.isShowing()) {
            // dismiss can throw if the host window is already gone. It is logged and ignored so
            // the resume logic below still runs.
            try {
                tipDialog.dismiss();
            } catch (Throwable e) {
                LogUtils.warn("warn", "HKBaseVideoView mTipDialog.dismiss(); with " + e.getMessage());
            }
            tipDialog = null;
            resume();
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().resume();
            }
        }
        tipPending = false;
        if (resumeOnDismiss) {
            playCurrent();
        }
    }

    public boolean resumeOnDismiss = false;

    public interface BooleanCallback {
        boolean onResult(boolean agree);
    }

    // ==========ui==========
    public boolean hideTopContainer = false;
    public RelativeLayout adLayout;
    public ViewGroup bottomContainer;
    // 中央区域view
    public ImageView coverImage2;
    public LottieAnimationView bottomGuideView;

    // 底部区域view
    public ViewGroup bottomContainer2;
    public Button prevButton;
    public LikeButton likeButton;
    public TextView currentTimeText;
    public TextView durationText;
    public ProgressBar bottomProgressBar;
    public CustomSeekBarWithPoint progressSeekBar;
    // 右侧区域view
    public Button actionButton;
    public TextView luckySmileHint;
    public VideoAuthorInfoView authorInfoView;
    public float savedWindowY = 0;
    public int savedHeight = LayoutParams.WRAP_CONTENT;

    /**
     * 重置进度条和时间文字
     */
    private void resetProgress() {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(0);
            bottomProgressBar.setSecondaryProgress(0);
        }
        if (currentTimeText != null) {
            currentTimeText.setText(TimeUtils.formatDuration(0));
        }
        if (durationText != null) {
            durationText.setText(TimeUtils.formatDuration(0));
        }
    }

    /**
     *  切换横屏播放状态
     *
     */
    @Override
    public void showLandscapeUi() {
        // The chosen type is only reported as the "type" log parameter: 1 when the control panel
        // is visible, otherwise 3.
        enterFullscreen(isControlPanelVisible() ? 1 : 3);
    }

    /**
     * 进入全屏播放状态。
     */
    public void enterFullscreen(int fullscreenType) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // Refuses fullscreen while the view is shifted off the window's left edge, e.g. mid-scroll
        // in a pager. TV live is exempt.
        if (location[0] != 0 && !VideoTypeUtils.isTvLive(mVideoEntity)) {
            return;
        }
        if (!PictureInPictureUtils.isPictureInPictureActive(mContext)) {
            // The near-end check runs only outside picture-in-picture, and only when there is no
            // switcher, no current item, or this view is the current item.
            if (getConrolerSerialSwitcher() == null || getConrolerSerialSwitcher().getCurrentSerialAble() == null || getConrolerSerialSwitcher().getCurrentSerialAble() == this) {
                int duration = getDuration();
                int position = getCurrentPositionWhenPlaying();
                // Ending check: with duration 60000 and position 58600 only 1400 ms remain, so
                // fullscreen is refused. A 0 for either value counts as unknown and never blocks.
                if (duration != 0 && position != 0 && duration - position <= 1500) //播放即将结束那么不进入全屏
                {
                    return;
                }
            }
        }
        onScreenModelChanged(true);
        if (globalListeners != null) {
            // Listeners are held weakly and skipped once collected. Each call is wrapped
            // separately so one throwing listener does not stop the rest.
            for (WeakReference<PlayerSettings.PlayerSettingsListener> w : globalListeners) {
                try {
                    PlayerSettings.PlayerSettingsListener listener = w.get();
                    if (listener != null) {
                        listener.onSettingScreenModelChanged(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        showAiView();
        setFullScreen2(isFullscreen);
        setClickable(true);

        if (bottomGuideView != null) {
            bottomGuideView.setVisibility(GONE);
        }

        if (coverImage2 != null) {
            coverImage2.setVisibility(View.INVISIBLE);
        }

        // ui
        updateProgressStyle(true);
        setOrientation(true);

        // Type 0 keeps the old Y and height in savedWindowY and savedHeight so the inline position
        // can be restored. Other types keep only normalHeight.
        if (mType == 0) {
            savedWindowY = getY();
            setX(0);
            setY(0);
            savedHeight = getHeight();
            if (getLayoutParams() != null) {
                getLayoutParams().height = LayoutParams.MATCH_PARENT;
                getLayoutParams().width = LayoutParams.MATCH_PARENT;
                setLayoutParams(getLayoutParams());
            }
            bringToFront();
        } else {
            normalHeight = getHeight();
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setX(0);
            setY(0);
        }

        // Shared and global state is updated before the layout refresh so that it sees fullscreen
        // as active.
        SharedInstanceHolder.getInstance().setCurrentVideo(mVideoEntity);
        updateFullscreenInfo(mVideoEntity);
        PlayerStateManager.getInstance().setFullScreen(true);

        refreshFullscreenLayout();

        // Capacity 2 matches the two entries added: is_pay ("1" only for the pay_column_video
        // template) and type.
        List<AbstractMap.Entry<String, String>> params = new ArrayList<AbstractMap.Entry<String, String>>(2);
        params.add(new AbstractMap.SimpleEntry("is_pay", "pay_column_video".equals(mVideoEntity.tplName) ? "1" : "0"));
        params.add(new AbstractMap.SimpleEntry("type", String.valueOf(fullscreenType)));
        KPILog.sendClickLog("fullscreen",
                UrlUtils.encodeUrl(mVideoEntity.url), mVideoEntity.videoStatisticsEntity.tab,
                mVideoEntity.contentTag, null, mVideoEntity.vid, null, params);
    }

    /**
     * 更新全屏模式下的信息显示。
     * 包括点赞、评论数量、作者信息等内容的展示。
     */
    private void updateFullscreenInfo(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        if (likeButton != null) {
            likeButton.setPraiseSource("haokan_fullscreen_video");
            likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);
            likeButton.setLiked(entity.isLike);
        }
        updateLikeCount();
        updateCommentCount();
        if (authorInfoView != null) {
            authorInfoView.setInfo(mVideoEntity);
        }
    }

    /**
     * 动态更新进度条样式（区分竖屏 / 全屏、专题 / Feed 流）。
     */
    private void updateProgressStyle(boolean isFullscreen) {
        if (bottomProgressBar == null) {
            return;
        }
        if (hideTopContainer) {
            int resId = isFullscreen ? R.drawable.video_view_progress : R.drawable.video_view_progress_subject;
            bottomProgressBar.setProgressDrawable(mContext.getResources().getDrawable(resId));
        }
        // When both conditions hold, this branch runs second and its drawable wins. Height is 2 dp
        // in fullscreen and 1.5 dp otherwise.
        if (isFeedLayout()) {
            int resId = isFullscreen ? R.drawable.video_view_progress : R.drawable.immersive_video_view_progress;
            float height = isFullscreen ? 2.0f : 1.5f;
            bottomProgressBar.setProgressDrawable(mContext.getResources().getDrawable(resId));
            bottomProgressBar.getLayoutParams().height = DensityUtils.dip2px(mContext, height);
        }
    }

    public int normalHeight = 0;

    // ==========控制面板消失显示  start===============
    public RestorePlayRunnable hideControlsTask = new RestorePlayRunnable();

    /**
     * 在展示控制面板后延迟指定时间隐藏控制面板。
     */
    public void showControlsDelayed() {
        showControls();
    }

    private void showControls() {
        hideControlsDelayed(3000);
    }

    /**
     * 延迟隐藏控制面板。
     *
     * @param delayMs 延迟时间（毫秒）
     */
    private void hideControlsDelayed(int delayMs) {
        // Removes any pending run first so only one hide is queued and each call restarts the full
        // delay.
        cancelHideControls();
        mHandler.postDelayed(hideControlsTask, delayMs);
    }

    /**
     * 取消控制面板的自动隐藏任务。
     */
    private void cancelHideControls() {
        mHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * 判断控制面板是否允许显示。
     */
    private boolean isControlsAllowed() {
        final int state = getGlobalPlayState();
        // Panels are never allowed in fullscreen, for short or special videos, or in global play
        // states 6, 0 and 1.
        return !isFullscreen
                && state != 6
                && state != 0
                && state != 1
                && !isShortVideo()
                && !isSpecialVideo();
    }

    public FullscreenMorePopup fullScreenWidget;
}
