package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.baidu.haokan.app.feature.video.DetailTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenButtonConfig;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenState;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HkBaseVideoView extends HkVideoPlayer implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlaybackListener,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {

    /**
     * When set, every method first hands its call to this interceptor; a non-null result replaces
     * the method body, and its value is returned where the method has one.
     */
    public static Interceptable $ic;


    public GestureCallback freeLimitListener;

    public SwipeLayout swipeLayout;

    public FullScreenCommentListDialog commentDialog;
    public boolean swipeDisabledByGesture;
    public boolean gestureConsumed;

    public LongPressController controller;

    public float pinchStartX;
    public float pinchStartY;
    public float pinchLastX;
    public float pinchLastY;
    public float pinchLastSpan;

    public float centerX;
    public float centerY;

    public ViewGroup bottomContainer2;
    public TextView currentTimeText;

    public TextView commendTextView;

    public LottieAnimationView bottomGuideView;

    public ImageView coverImage7;
    public LottieAnimationView guideLottieView;

    public Matrix transformMatrix;
    public float currentDistance;
    public int rotate = 0;
    public boolean canTouchSwipe = true;
    public boolean canRestoreScale;
    public float mScale = 1.0f;

    /**
     * Hides the fullscreen guide animation; it is posted by the fullscreen guide after the
     * configured stay time.
     */
    public Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            if (bottomGuideView != null) {
                bottomGuideView.setVisibility(View.GONE);
            }
        }
    };

    public interface BooleanHandler {
        boolean handle(boolean value);
    }

    public interface VideoEntityProvider {
        VideoEntity getPendingVideoEntity();

        VideoEntity getCurrentVideoEntity();
    }

    public interface PlayerStateListener {
        void onStateChanged(boolean first, boolean second);

        void onPrepared();

        void onStarted();

        void onPaused();

        boolean isActive();

        boolean isVisibleToUser();

        void onReleased();
    }

    public interface ViewActionListener {
        void onViewAction(View view);
    }

    public void resumeIfPlaying() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048641, this);
            if (intercept != null) {
                return;
            }
        }
        if (controller != null && (isNormalVideo())) {
            controller.stopLongPress();
        }
    }

    /**
     * Message 107 is dropped on every click before handling. The drawer handle toggles the drawer;
     * any other click closes an open drawer, and only when it is closed does the click toggle the
     * player UI.
     */
    private boolean handleDrawerClick(View v) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(65573, this, v);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        mHandler.removeMessages(107);
        if (v.getId() == R.id.video_commend_drawer_handle && commendView != null) {
            commendView.toggle();
        } else if (commendView != null && commendView.isOpened()) {
            commendView.hide();
        } else {
            toggleUi(true);
        }
        return true;
    }

    private boolean onDoubleClick2() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65603, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // The click is logged before play state is toggled, and the double click is always
        // reported as handled.
        KPILog.sendClickLog("player_doubleclick", "", getTab(), getTag());
        togglePlayPause();
        return true;
    }

    public boolean isAutoPlayAllowed() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048642, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // Auto-play needs all of these: not in background play, not picture-in-picture, auto-play
        // switched on, not live, and either no ready ad controller or the feed layout.
        return !isBackPlayMode()
                && !PictureInPictureUtils.isInPictureInPicture(mContext)
                && AutoPlayHelper.isAutoPlayEnabled()
                && !VideoTypeUtils.isLiveVideo(mVideoEntity)
                && (!isAdControllerReady() || isFeedLayout());
    }

    @Override
    public boolean isRotationEnabled() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048643, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // Rotation requires fullscreen to be allowed, touch swipe on, a ready texture, and play
        // state one or five.
        return isFullscreenAllowed2()
                && canTouchSwipe
                && isTextureReady()
                && (isPlayStateOne() || isPlayStateFive());
    }

    private void dismissTouchEndAnim() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65637, this);
            if (intercept != null) {
                return;
            }
        }
        if (getVideoTouchEndAnim() != null) {
            getVideoTouchEndAnim().cancelAnimation();
        }
    }

    /**
     * delta is the pinch ratio, e.g. a span of 300 against a last span of 200 gives 1.5.
     */
    private boolean handleScaleGesture() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65604, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        float delta = currentDistance / pinchLastSpan;
        Matrix m = getTransformMatrix();
        if (isFullscreen) {
            if (m != null) {
                float translateX = centerX - pinchLastX;
                float translateY = centerY - pinchLastY;
                // Scaling uses the pinch start point as the pivot, then the offset between the
                // view centre and the last pinch point is applied as a translation.
                scaleMatrix(m, delta, pinchStartX, pinchStartY);
                translateMatrix(m, translateX, translateY);
                setTransformMatrix(m);
                // AND-assignment: once mScale reaches 1.01 or more, canRestoreScale stays false
                // until something else sets it back.
                canRestoreScale &= mScale < 1.01f;
                return true;
            }
        } else if (delta > 1.0f && delta > 1.2f && isControlsAllowed()) {
            gestureConsumed = true;
            resetScale();
            return true;
        }
        return false;
    }

    private void finishScaleGesture() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65638, this);
            if (intercept != null) {
                return;
            }
        }
        FullscreenState.setCurrentVideo(currentVid);
        if (canScrollNext()) {
            autoEnterFullscreen();
        }
        getVideoTouchEndAnim().commit();
        FullscreenStatistics.logZoom(mVideoEntity, mScale);
    }

    @Override
    public void setTransformMatrix(Matrix matrix) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048669, this, matrix);
            if (intercept != null) {
                return;
            }
        }
        // When the texture is not ready the matrix is neither applied nor stored.
        if (isTextureReady()) {
            TextureView textureView = getTextureView();
            textureView.setTransform(matrix);
            textureView.invalidate();
            transformMatrix = matrix;
        }
    }

    @Override
    public Matrix getTransformMatrix() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048733, this);
            if (intercept != null) {
                return (Matrix) intercept.objValue;
            }
        }
        // Lazily copies the texture's current transform; returns null while there is no stored
        // matrix and the texture is not ready.
        if (this.transformMatrix == null && isTextureReady()) {
            this.transformMatrix = getTextureView().getTransform(null);
        }
        return this.transformMatrix;
    }


    /**
     * 判断评论界面是否可见
     */
    public boolean isDrawerShowing() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048644, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return commendView != null && commendView.isShowing();
    }

    @Override
    public String getTag() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048731, this);
            if (intercept != null) {
                return (String) intercept.objValue;
            }
        }
        return mVideoEntity == null ? "" : mVideoEntity.contentTag;
    }

    public String getTab() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048729, this);
            if (intercept != null) {
                return (String) intercept.objValue;
            }
        }
        return mVideoEntity == null ? "" : mVideoEntity.videoStatisticsEntity.tab;
    }

    public void setmRotate(int mRotate) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(1048823, this, mRotate);
            if (intercept != null) {
                return;
            }
        }
        this.rotate = mRotate;
    }

    public void setSwipeLayout(SwipeLayout swipeLayout) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048813, this, swipeLayout);
            if (intercept != null) {
                return;
            }
        }
        this.swipeLayout = swipeLayout;
    }

    public void removeSwipeLayout(SwipeLayout swipeLayout) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048671, this, swipeLayout);
            if (intercept != null) {
                return;
            }
        }
        // Only clears the layout if it is the one currently held, so removing an old layout does
        // not detach a newer one.
        if (this.swipeLayout == swipeLayout) {
            this.swipeLayout = null;
            this.swipeDisabledByGesture = false;
        }
    }

    public void setSmallWindowModel(boolean isAd) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeZ(1048808, this, isAd);
            if (intercept != null) {
                return;
            }
        }
        // gestureConsumed is set only when the value actually changes.
        if (HkBaseVideoView.isBackgroundAd != isAd) {
            HkBaseVideoView.isBackgroundAd = isAd;
            gestureConsumed = true;
        }
    }

    public boolean isAdPlaying = false;

    public boolean hideTopContainer = false;

    public boolean recommendEnabled = true;

    public void setRecommendEnable(boolean isCanPlay) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeZ(1048807, this, isCanPlay);
            if (intercept != null) {
                return;
            }
        }
        this.recommendEnabled = isCanPlay;
    }

    public boolean isRecommendEnabled() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048616, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return recommendEnabled;
    }


    /**
     * 视频播放时回调
     *
     * @param seekBar  seekBar
     * @param progress 当前进度
     * @param fromUser 用户操作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeCommon(1048767, this, new Object[]{seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
            if (intercept != null) {
                return;
            }
        }
        currentProgress = progress;

        final long duration = getDuration();
        final long maxDelta = getProgressBarMaxRange();
        // Maps seek-bar progress to milliseconds, e.g. progress 500 of range 1000 on a 60000 ms
        // video gives 30000 ms; a zero range yields 0 rather than dividing by zero.
        final long currentPosition = maxDelta != 0
                ? (long) (progress / (float) maxDelta * duration)
                : 0;

        // 免费观看限制
        if ((!HkVideoView.skipFreeLimit)
                && mVideoEntity.status == 1
                && freeLimitListener != null
                && (int) currentPosition >= mVideoEntity.freeLong * 1000) {
            release();
            setVideoComplete();
            freeLimitListener.onBrightnessStep((int) currentPosition);
        }


        if (isFullscreen() && duration - currentPosition <= 500 &&
                commendTextView != null && commendTextView.getVisibility() == View.VISIBLE) {
            commendTextView.setVisibility(View.GONE);
        }

        if (mVideoEntity != null) {
            // Going back below the threshold clears isHandleRecommend, so seeking back lets the
            // end recommendation fire again on the next pass.
            if (mVideoEntity.status == -1
                    && !PlaybackPolicy.isProgressReached(duration, currentPosition)) {
                mVideoEntity.isHandleRecommend = false;
            }
        }
        if (mVideoEntity != null && !fromUser && isRecommendEnabled() && mVideoEntity.status == -1 &&
                !isAdPlaying && !hideTopContainer && !mVideoEntity.isHandleRecommend && !mVideoEntity.isTopicList &&
                PlaybackPolicy.isProgressReached(duration, currentPosition)) {
            if (mType == 0 || mType == 2 || mType == 1 || mType == 3) {
                // The flag is set before the young-mode and config checks, so one pass past the
                // threshold is consumed even when nothing gets posted.
                mVideoEntity.isHandleRecommend = true;

                // 青少年模式下不需要推荐
                if (!YoungModeManager.getInstance().isYoungMode()) {
                    if (DetailTipConfig.getInstance().shouldRecommend(mType, isFullscreen())) {
                        if (mVideoEntity.mRecommendVideoEntities == null || mVideoEntity.mRecommendVideoEntities.isEmpty()) {
                            postPositionEvent();
                        }
                    }
                }
            }
        }


        // For status 1 entries the free-preview length stands in for the duration, e.g. freeLong
        // 30 makes thresholds relative to 30000 ms instead of the full video.
        long durationForItemPosition;
        if (mVideoEntity != null && mVideoEntity.status == 1) {
            durationForItemPosition = mVideoEntity.freeLong * 1000;
        } else {
            durationForItemPosition = duration;
        }

        if (mVideoEntity != null && mVideoEntity.status != -1) {
            if (!PlaybackPolicy.isProgressReached(durationForItemPosition, currentPosition)) {
                mVideoEntity.isHandleRecommend = false;
            }
        }

        if (mVideoEntity != null && !fromUser
                && mVideoEntity.status != -1
                && !mVideoEntity.isHandleRecommend
                && AutoPlayHelper.isRecommendAutoPlayEnabled()
                && (mType == 0 || mType == 1)
                && PlaybackPolicy.isProgressReached(durationForItemPosition, currentPosition)) {
            // 青少年模式下不需要推荐
            if (!YoungModeManager.getInstance().isYoungMode()) {
                // Set before posting so the item-position event fires once per pass over the
                // threshold; the reset above re-arms it after a seek back.
                mVideoEntity.isHandleRecommend = true;
                postItemPositionEvent();
            }
        }

        if (mVideoEntity != null) {
            // isShortRecLong marks that the short-to-long check has run for this entity, so it
            // runs at most once until that flag is cleared.
            if (progress > 0 && !mVideoEntity.isShortRecLong) {
                if (mVideoEntity.mShortToLongEntity == null || !mVideoEntity.mShortToLongEntity.fromFeedInterface) {
                    if (mVideoEntity.mExcellentInfo != null || !"1".equals(mVideoEntity.isPayColumn)) {
                        ShortToLongController.getInstance().checkShortToLong(mVideoEntity, isPortraitMode);
                        mVideoEntity.isShortRecLong = true;
                    }
                }
            }
        }

        // hasRecContent is set right after the request is issued, so the recommendation is
        // requested once per entity whether or not the callback ever arrives.
        if (mVideoEntity != null && mVideoEntity.mShortToLongEntity != null && progress > percentToProgress(mVideoEntity.mShortToLongEntity.showTime)
                && !mVideoEntity.mShortToLongEntity.hasRecContent && !mVideoEntity.mShortToLongEntity.fromFeedInterface) {
            ShortToLongController.getInstance().requestRecommendContent(mVideoEntity, new ShortToLongController.ShortToLongCallBack() {
                @Override
                public void onShortRecResult(VideoEntity entity) {
                    if (mExcellentTip != null) {
                        if (mTipLayout != null) {
                            mTipLayout.setVisibility(View.GONE);
                        }
                        if (mExcellentDialog.isAdded()
                                && !mExcellentDialog.isShowingContent) {
                            mExcellentTip.show(entity, itemView, videoFitType);
                        }
                    }


                }
            });
            mVideoEntity.mShortToLongEntity.hasRecContent = true;

        }

        reportPlayProgress(fromUser, duration, currentPosition);
        if (!isFeedLayout()) {
            adController.checkAdLoadTrigger(fromUser, currentPosition, duration);
        }

        if (fromUser) {
            // During a drag only the time label is updated; the position listener is told about
            // playback ticks only.
            int dragPosition = (int) ((float) progress / getProgressBarMaxRange() * duration);
            if (currentTimeText != null) {
                currentTimeText.setText(TimeUtils.formatDurationMs(dragPosition));
            }
        } else {
            if (positionUpdateListener != null) {
                positionUpdateListener.onPositionUpdate(this, currentPosition, duration);
            }
        }

        CommonUtil.videoPlayTimeCallBack(true, mVideoEntity, currentPosition, isPortraitMode);

        updateAdPosition(duration, currentPosition);
        // While the user drags the seek bar, the attached swipe layout is told it cannot swipe;
        // nothing in this method turns swiping back on.
        if (fromUser) {
            SwipeLayout splitLayout = swipeLayout;
            if (splitLayout != null) {
                splitLayout.setCanSwipe(false);
            }
        }
        // Equivalent to: big-screen mode is off, or the player is in portrait mode.
        if (!IndexImmersiveMode.isBigScreenEnabled() || IndexImmersiveMode.isBigScreenEnabled() && isPortraitMode) {
            adController.updateShortToLongAd(currentPosition, isFullscreen, isPortraitMode);
        }

        if (isFullscreenAllowed2() && isPlayStateOne() && !isAdControllerReady()
                && EntityChecks.hasFaceMode(mVideoEntity) && EntityChecks.hasShortVideoData(mVideoEntity)) {
            autoEnterFullscreen();
        }

        if (!isFullscreen() && progress > 0) {
            if (canShowExcellentTip()) {
                showExcellentTip();
            } else {
                hideExcellentTip();
            }

        } else {
            hideExcellentTip();
        }

        updateSeekProgress(progress, getProgressBarMaxRange());

        maybeShowFullscreenGuide(progress);

        maybeShowLikeGuide(currentPosition);
    }

    private void maybeShowLikeGuide(long currentPosition) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeJ(65662, this, currentPosition);
            if (intercept != null) {
                return;
            }
        }
        if (!PrefsCache.getBoolean3("sp_immersive", "like_guide_switch", false)) {
            return;
        }

        if (!VideoTypeUtils.isNormalVideo(mVideoEntity) || VideoTypeUtils.isAdVideo(mVideoEntity)) {
            return;
        }

        // Stops when the stored like_guide_is_valid flag is set.
        if (isLikeGuideValid()) {
            return;
        }

        //是否超过最大呈现次数
        int maxShowCount = PrefsCache.getInt3("sp_immersive", "like_guide_max_show_count", 3);
        int shownCount = PrefsCache.getInt3("sp_immersive", "like_guide_total_showed_count", 0);
        if (shownCount >= maxShowCount) {
            return;
        }

        // 是否播放时间不对
        int showGuideFromTime = PrefsCache.getInt3("sp_immersive", "like_guide_video_played_time", 4);
        // Whole seconds, truncated: 4999 ms gives 4.
        int currentSecondPosition = (int) (currentPosition / 1000);
        if (currentSecondPosition > showGuideFromTime) {
            return;
        }

        // 是否已经超过了该天的呈现限制
        if (isLikeGuideLimitedToday()) {
            return;
        }

        // 是否为空
        if (mVideoEntity == null) {
            return;
        }

        // Skips entries whose itemPosition is below the configured count (default 5).
        int videoPosition = PrefsCache.getInt3("sp_immersive", "like_guide_video_played_count", 5);
        if (mVideoEntity.itemPosition < videoPosition) {
            return;
        }

        // Shows only during the exact second equal to the configured start time (default 4); the
        // GONE check keeps repeated progress ticks within that second from restarting it.
        if (currentSecondPosition == showGuideFromTime) {
            if (guideLottieView.getVisibility() == View.GONE) {
                int repeatCount = PrefsCache.getInt3("sp_immersive", "like_guide_single_loop_show_count", 3);
                // Lottie's repeat count is extra plays, so a configured total of 3 plays becomes 2
                // repeats; 0 or less still plays once.
                int realRepeatCount = Math.max(repeatCount - 1, 0);
                guideLottieView.setVisibility(View.VISIBLE);
                guideLottieView.setRepeatCount(realRepeatCount);
                guideLottieView.playAnimation();
                guideLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        guideLottieView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Counted when the animation starts, not when it finishes.
                recordLikeGuideShown(shownCount);
            }
        }
    }


    private boolean isLikeGuideValid() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65639, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return PrefsCache.getBoolean3("sp_immersive", "like_guide_is_valid", false);
    }

    private void recordLikeGuideShown(int shownCount) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(65733, this, shownCount);
            if (intercept != null) {
                return;
            }
        }
        PrefsCache.putInt3("sp_immersive", "like_guide_total_showed_count", shownCount + 1);
        saveLikeGuideDayRecord();
    }

    /**
     * The limit window is 24 hours from the last recorded show, not a calendar day; an older
     * record is cleared and counting restarts. An unparsable record counts as not limited.
     */
    private boolean isLikeGuideLimitedToday() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65640, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        String perDayShowRecord = PrefsCache.getString2("sp_immersive", "like_guide_per_day_show_record", "");
        if (TextUtils.isEmpty(perDayShowRecord)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(perDayShowRecord);
            long beforeDayShowTime = jsonObject.optLong("like_guide_before_day_show_time");
            int beforeDayShowCount = jsonObject.optInt("like_guide_before_day_show_count");

            //是否过期了，需要重新计数
            if (System.currentTimeMillis() - beforeDayShowTime > (24 * 60 * 60 * 1000)) {
                PrefsCache.putString2("sp_immersive", "like_guide_per_day_show_record", "");
                return false;
            }

            //是否达到了当天呈现限制
            int perDayMaxShowCount = PrefsCache.getInt3("sp_immersive", "like_guide_per_day_max_show_count", 1);
            if (beforeDayShowCount >= perDayMaxShowCount) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every show rewrites the timestamp, so the 24-hour window restarts from the latest show; with
     * the default daily maximum of 1, the next show needs 24 hours after the last one.
     */
    private void saveLikeGuideDayRecord() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65641, this);
            if (intercept != null) {
                return;
            }
        }
        String perDayShowRecord = PrefsCache.getString2("sp_immersive", "like_guide_per_day_show_record", "");
        try {
            if (TextUtils.isEmpty(perDayShowRecord)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("like_guide_before_day_show_time", System.currentTimeMillis());
                jsonObject.put("like_guide_before_day_show_count", 1);
                PrefsCache.putString2("sp_immersive", "like_guide_per_day_show_record", jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject(perDayShowRecord);
                int beforeDayShowCount = jsonObject.optInt("like_guide_before_day_show_count");
                jsonObject.put("like_guide_before_day_show_time", System.currentTimeMillis());
                jsonObject.put("like_guide_before_day_show_count", beforeDayShowCount + 1);
                PrefsCache.putString2("sp_immersive", "like_guide_per_day_show_record", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide shows once per entity while progress is inside the configured range; leaving the
     * range at any progress above zero clears mPermanentState so it can show again.
     */
    private void maybeShowFullscreenGuide(int progress) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(65734, this, progress);
            if (intercept != null) {
                return;
            }
        }
        if (isFullscreen()) {
            return;
        }

        if (VideoTypeUtils.isLiveType(mVideoEntity)) {
            return;
        }

        if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity) &&
                IndexImmersiveMode.isBigScreenEnabled()) {
            return;
        }

        if (VideoTypeUtils.isAvailable(mVideoEntity)) {
            return;
        }

        if (FullScreenButtonConfig.getInstance().isPermanent()) {
            return;
        }

        if (FullScreenButtonConfig.getInstance().isPercentInRange(progress)) {
            if (bottomGuideView != null && bottomContainer2 != null) {
                // No guide while the bottom controls are visible, so the two do not overlap.
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (!isAnimationHidden() && !mVideoEntity.mPermanentState) {
                    bottomGuideView.setVisibility(View.VISIBLE);
                    mVideoEntity.mPermanentState = true;
                    // getStayTime is in seconds, e.g. 3 hides the guide after 3000 ms.
                    mHandler.postDelayed(hideControllerTask, FullScreenButtonConfig
                            .getInstance().getStayTime() * 1000);
                    FullscreenStatistics.logFullscreenIconDisplay(mVideoEntity);
                }
            }

            return;
        }

        if (progress > 0) {
            mVideoEntity.mPermanentState = false;
        }
    }

    @Override
    public void onVideoStart() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048776, this);
            if (intercept != null) {
                return;
            }
        }
        super.onVideoStart();
        // Any open fullscreen comment dialog is closed when playback starts; the state-loss
        // variant allows this after the host state has been saved.
        if (this.commentDialog != null && this.commentDialog.isShow()) {
            this.commentDialog.dismissAllowingStateLoss();
        }
        aev();
    }

    private void reportPlayProgress(boolean fromUser, long duration, long currentPosition) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeCommon(65570, this, new Object[]{Boolean.valueOf(fromUser), Long.valueOf(duration), Long.valueOf(currentPosition)});
            if (intercept != null) {
                return;
            }
        }

        if (mVideoEntity == null) {
            return;
        }


        // 青少年模式下不需要推荐
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        if (PlaybackPolicy.isPlayEndRecommendMode()) {
            return;
        }

        // Posts type 13006 on each tick in the last 4000 ms of playback when there is at most one
        // serial item and no pop is shown; type 13008 on each tick at or past the end.
        long leftTime = duration - currentPosition;
        // A user drag never triggers the near-end event.
        if (!fromUser && duration - currentPosition > 0) {
            if (getConrolerSerialSwitcher() == null || getConrolerSerialSwitcher() != null &&
                    getConrolerSerialSwitcher().getSize() <= 1) {
                if (leftTime <= 4000 && !mVideoEntity.isShowPop) {
                    EventBus.getDefault().post(new TabParamBuilder().setObj(true).setType(13006));
                }
            }
        }

        if (duration - currentPosition <= 0) {
            EventBus.getDefault().post(new TabParamBuilder().setObj(false).setType(13008));
        }
    }

}
