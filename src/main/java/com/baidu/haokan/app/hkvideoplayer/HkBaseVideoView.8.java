package com.baidu.haokan.app.hkvideoplayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.touch.RotateGestureHandler;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateGesture;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.AddPlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.TouchUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.CommentView;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionBaseHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlayerView,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    /**
     * This is the double-tap window in ms, also used as the delay of the deferred single tap.
     */
    public static final int DOUBLE_TAP_TIMEOUT;
    // Hotfix interceptor injected by the Titan SDK
    public static Interceptable $ic;
    public boolean doubleTapEnabled = true;

    public boolean canTouchSwipe = true;

    /**
     * 是否移动能改变播放位置
     */
    public boolean seekEnabled = true;

    public float mDownY;
    public float mScale = 1.0F;
    public boolean isSeeking = false;
    public boolean isVerticalGesture = false;
    /**
     * Pixel distance either axis must cover before a touch counts as a move or picks a direction.
     */
    public float gestureSlop = 80.0F;
    public float dragStartX, dragStartY;
    /**
     * -1 means no drag offset is recorded; it is reset when the seek bar is released.
     */
    public float dragStartOffset = -1.0F;
    public int gestureDirection = 0;

    public long seekTargetPosition = 0L;
    public long seekStartPosition = 0L;
    public float startX = 0.0F;
    public float previousRawX, previousRawY;
    public float currentRawX, currentRawY;
    public float downRawX;
    public long lastTapTime;
    public int seekThreshold;
    public View touchTargetView;

    public boolean gestureConsumed;

    public RotateGesture touchGestureListener;
    public RotateGestureHandler touchGestureHelper;

    public boolean isPinching;
    public float pinchStartX, pinchStartY;
    public float pinchLastX, pinchLastY;
    public float pinchStartSpan, pinchLastSpan;
    public boolean pinchSlopPassed;
    public float currentDistance, centerX, centerY;
    public float scaleSlop;
    public boolean canRestoreScale;

    public SmileLikeController smileDetector;

    public LongPressController controller;
    public AddPlayerViewProvider currentHolder;

    public int lastAction;
    public long lastEventTime;
    public float lastRawX, lastRawY;
    public int defaultMarginPx;

    public boolean isSwipeHandled;
    public boolean isSwipeEnabled;
    public boolean autoPlayPending;
    public boolean isFirstMove;
    public boolean hasMoved;
    public int mScreenHeight;
    public int mScreenWidth;

    public SwipeLayout swipeLayout;
    public boolean swipeDisabledByGesture;
    public VerticalViewPager mViewPager;
    public FullScreenViewPagerChangeListener fullScreenPageListener;

    public CommentView commentView;
    public CustomSeekBarWithPoint progressSeekBar;
    public ProgressBar bottomProgressBar;
    public boolean autoPlayAllowed = false;

    public interface GestureCallback {

        void onGestureBegin();

        void onGestureFinish();

        void onGestureCancel();

        void onPageSelected(int position);

        void onBrightnessStep(int which);
    }

    public interface Checker {
        boolean isGestureAllowed();
    }

    public interface PlaybackListener {
        void onControllerReady();

        void onProgressUpdate(int progress, int duration, boolean fromUser);

        void onPrepared();

        void onPlayError();
    }

    public interface BooleanCallback {
        boolean onResult(boolean res);
    }

    public interface VideoEntityProvider {
        VideoEntity getNextEntity();

        VideoEntity getCurrentVideoEntity();
    }

    private boolean handleTouchEvent(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65686, this, v, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // In fullscreen every event is also forwarded to the pager, except ACTION_MOVE (raw action
        // 2) while seeking or pinching, so a horizontal seek or a pinch does not page the video.
        if (isFullscreen()
                && !((isSeeking || isPinching) && 2 == event.getAction())) {
            if (mViewPager != null) {
                mViewPager.onTouchEvent(event);
            }
        }

        // While the front ad is interactive, every touch is consumed here before any gesture state
        // changes.
        if (isFrontAdInteractive()) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // An event with the same time, action and raw position as the last recorded one is
        // dropped, so the same event arriving twice cannot advance gesture state twice. The record
        // is written only after the live check below.
        if (event.getEventTime() == lastEventTime && lastAction == action && lastRawX == event.getRawX()
                && lastRawY == event.getRawY()) {
            return false;
        }
        // ACTION_DOWN on an auto-play live item in big-screen mode is declined and not recorded as
        // the last event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && IndexImmersiveMode.isBigScreenEnabled()
                && VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
            return false;
        }
        lastEventTime = event.getEventTime();
        lastAction = action;
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        int id = v.getId();
        if (v == this
                || id == R.id.video_commend_drawer_handle
                || id == R.id.btn_fast_forward
                || id == R.id.btn_fast_reverse
                || id == R.id.mini_comment_show
                || id == R.id.immersive_mini_collection_to_player) {
            // After a gesture is consumed (drawer closed, paused, pager scrolling, or a non-seek
            // move in type 0), every event up to the next ACTION_DOWN is ignored.
            if (action != MotionEvent.ACTION_DOWN && gestureConsumed) {
                isSwipeEnabled = false;
                return false;
            }

            // During a long press all non-UP events are swallowed. ACTION_UP falls through so the
            // tap handling can stop the long press.
            if (action != MotionEvent.ACTION_UP) {
                if (controller != null && controller.isLongPressing()) {
                    return true;
                }
            }

            // In the small feed only DOWN and UP reach the logic below, so no seek or pinch can
            // start there.
            if ((action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) && isInSmallFeedMode()) {
                return false;
            }

            touchTargetView = v;
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            // Only track a new position when the pointer actually moved
            if (rawX != currentRawX || rawY != currentRawY) {
                previousRawX = currentRawX;
                previousRawY = currentRawY;

                currentRawX = event.getRawX();
                currentRawY = event.getRawY();
            }

            // isFirstMove is set when a pinch finger lifts. Re-anchoring the down point here keeps
            // the remaining finger from producing a jump in totalX or totalY.
            if (isFirstMove) {
                isFirstMove = false;
                downRawX = currentRawX;
                mDownY = currentRawY;
                previousRawX = currentRawX;
                previousRawY = currentRawY;
            }

            dispatchToGestureHelper(event);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    View view = getView();
                    if (view == null || view.getVisibility() != VISIBLE) {
                        return false;
                    }
                    gestureConsumed = false;
                    downRawX = currentRawX;
                    mDownY = currentRawY;
                    previousRawX = currentRawX;
                    previousRawY = currentRawY;
                    isSeeking = false;
                    isVerticalGesture = false;
                    seekTargetPosition = 0;
                    isPinching = false;
                    hasMoved = false;
                    gestureDirection = 0;
                    onGestureStart(v, event);
                    if (isBackgroundAd) {
                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();
                    }
                    // The return value decides who owns the gesture: false when auto-play is
                    // allowed, true for a non-zero UI type or TV live, and otherwise true only for
                    // a background ad.
                    if (isAutoPlayAllowed()) {
                        return false;
                    }
                    if (getUiType() != 0 || VideoTypeUtils.isTvLive(mVideoEntity)) {
                        return true;
                    }
                    return isBackgroundAd;
                }

                case MotionEvent.ACTION_MOVE: {
                    float moveX = this.currentRawX - previousRawX;
                    float totalX = this.currentRawX - downRawX;
                    float totalY = this.currentRawY - mDownY;

                    float deltaX = Math.abs(totalX);
                    float deltaY = Math.abs(totalY);

                    if (!hasMoved) {
                        // hasMoved latches once either axis passes gestureSlop and stays set until
                        // the next ACTION_DOWN. A latched move suppresses tap handling on
                        // ACTION_UP.
                        hasMoved = (deltaX >= gestureSlop) || (deltaY >= gestureSlop);
                    }

                    /*如果选择了长按，但发生了滑动，则取消长按*/
                    if (!isBackgroundAd && hasMoved && controller != null && isNormalVideo()) {
                        controller.stopLongPress();
                    }
                    // When dragging the small window, the anchor is moved to the current point
                    // after every step, so each move applies only the increment since the previous
                    // event.
                    if (isBackgroundAd && this == SmallWindowManager.getHkVideoView()) {
                        float dx = event.getRawX();
                        float dy = event.getRawY();
                        SmallWindowManager.moveWindow((int) (dx - dragStartX), (int) (dy - dragStartY));
                        dragStartX = dx;
                        dragStartY = dy;
                        break;
                    }

                    // Only exactly two pointers scale; any other count is consumed without
                    // scaling. Last center and span advance only when handleScaleGesture accepts
                    // the step.
                    if (isPinching && canTouchSwipe) {
                        int count = event.getPointerCount();
                        if (count != 2) {
                            return isPinching;
                        }
                        currentDistance = TouchUtils.getPointerDistance(event);
                        if (!pinchSlopPassed) {
                            pinchSlopPassed = Math.abs(currentDistance - pinchStartSpan) > scaleSlop;
                        }
                        if (pinchSlopPassed) {
                            centerX = TouchUtils.getCenterX(event);
                            centerY = TouchUtils.getCenterY(event);
                            if (handleScaleGesture()) {
                                pinchLastX = centerX;
                                pinchLastY = centerY;
                                pinchLastSpan = currentDistance;
                            }
                        }
                        break;
                    }

                    boolean isMultiFinger = (deltaX >= gestureSlop) || (deltaY >= gestureSlop);
                    // The gesture direction is chosen once, when slop is first crossed; after that
                    // isSeeking or isVerticalGesture keeps it fixed.
                    if (!isSeeking && !isVerticalGesture && isMultiFinger) {
                        stopProgressUpdates();
                        int screenWidth = ScreenManager.get().getScreenWidth();
                        if (deltaX > (deltaY) && deltaX >= gestureSlop) {
                            if (commendView != null && commendView.isOpened()) {
                                // 收起抽屉
                                gestureConsumed = true;
                                commendView.hide();
                                return false;
                            }

                            if (!isPlaying()) {
                                gestureConsumed = true;
                                return false;
                            }

                            if (isFullscreenAllowed2() && mViewPager != null && mViewPager.isScrolling()) {
                                gestureConsumed = true;
                                return false;
                            }

                            // Seeking starts only if the down point is farther than seekThreshold
                            // from the right screen edge. seekStartPosition is captured once, at
                            // that moment.
                            if (Math.abs(screenWidth - downRawX) > seekThreshold) {
                                isSeeking = true;
                                seekStartPosition = getCurrentPositionWithSeekTo();
                            }
                        } else {
                            if (isDrawerShowing()) {
                                isVerticalGesture = true;
                            }
                        }
                    }
                    // In type 0 outside fullscreen, any slop-crossing move that is not a seek
                    // gives the gesture up for its remainder.
                    if (isMultiFinger && mType == 0 && !isFullscreen && !isSeeking) {
                        gestureConsumed = true;
                        return false;
                    }

                    if (isSeeking && !isAnimationHidden()) {// 执行手势操作
                        int duration = getDuration();
                        // A zero duration skips the seek math entirely.
                        if (duration != 0) {
                            // maxTotal is the screen's horizontal length: the long side in
                            // fullscreen, the short side otherwise.
                            int maxTotal = isFullscreen ? Math.max(mScreenWidth, mScreenHeight) : Math.min(mScreenWidth, mScreenHeight);
                            // Touches within defaultMarginPx of either edge cancel the seek
                            // display instead of updating it.
                            if (this.currentRawX > defaultMarginPx && this.currentRawX + defaultMarginPx < maxTotal) {
                                // The divisor slows seeking on long videos and outside fullscreen:
                                // 1 for fullscreen under ten minutes, 2 for fullscreen at ten
                                // minutes or more or windowed under ten, and 4 for windowed at ten
                                // minutes or more. For example, a 500 px drag on a 2000 px
                                // fullscreen width of a 300000 ms video moves 500 / 2000 * 300000
                                // / 1 = 75000 ms.
                                int maxSeekRange = (duration < (10 * 60 * 1000) ? 1 : 2) * (isFullscreen() ? 1 : 2);
                                seekTargetPosition = seekStartPosition
                                        + (long) (totalX / maxTotal * duration / maxSeekRange);
                                // The target is clamped to the video duration at the top.
                                seekTargetPosition = seekTargetPosition > duration ? duration : seekTargetPosition;
                                String targetTimeStr = TimeUtils.formatDurationLong(seekTargetPosition);
                                String totalTimeStr = TimeUtils.formatDurationMs(duration);

                                showSeekProgress(moveX >= 0, targetTimeStr, (int) seekTargetPosition, totalTimeStr, duration);
                            } else {
                                onTouchCanceled();
                            }
                        }
                    }

                    return (isSeeking || isVerticalGesture) && !isAnimationHidden();
                }
                case MotionEvent.ACTION_UP: {
                    if (!isSwipeHandled) {
                        handleTapUp(touchTargetView, event);
                    }
                    if (isBackgroundAd) {
                        return true;
                    }

                    if (isClarityPopupShowing()) {
                        showClarityPopup(false);
                    }
                    if (isPauseAdShowing2()) {
                        showPauseAdPopup(false);
                    }

                    onTouchSeekEnd();
                    onTouchVolumeEnd();
                    onTouchBrightnessEnd();
                    // Ending a pinch takes precedence over committing a seek on the same
                    // ACTION_UP.
                    if (canTouchSwipe && isPinching && isFullscreenAllowed2()) {
                        isPinching = false;
                        finishScaleGesture();
                    } else if (isSeeking && seekEnabled && !isAnimationHidden()) {
                        int maxTotal = isFullscreen ? Math.max(mScreenHeight, mScreenWidth) : Math.min(mScreenHeight, mScreenWidth);

                        if (this.currentRawX > defaultMarginPx
                                && this.currentRawX + defaultMarginPx < maxTotal) {// 执行手势操作
                            if (controller != null && isNormalVideo()) {
                                controller.showTip();
                            }

                            // The position is read before seekTo so the click log can tell forward
                            // from backward.
                            int currentTime = getCurrentPositionWhenPlaying();

                            seekTo(seekTargetPosition);

                            int dur = getDuration();
                            // A zero duration is treated as 1 to avoid dividing by zero. With a
                            // target of 75000 ms, a duration of 300000 ms and a max range of 1000,
                            // progress is 250.
                            int progress = (int) ((float) seekTargetPosition / (dur == 0 ? 1 : dur) * getProgressBarMaxRange());

                            if (progressSeekBar != null) {
                                progressSeekBar.setProgress(progress);
                            }

                            if (bottomProgressBar != null) {
                                bottomProgressBar.setProgress(progress);
                            }

                            // This requires mVideoEntity and its videoStatisticsEntity to be
                            // non-null.
                            KPILog.sendClickLog(isFullscreen()
                                            ? (seekTargetPosition > currentTime
                                            ? "full_gesture_forward" : "full_gesture_backward")
                                            : (seekTargetPosition > currentTime
                                            ? "half_gesture_forward" : "half_gesture_backward"),
                                    "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
                        }
                    } else if (isFullscreen()
                            && fullScreenPageListener.getScrollY() == 0) {
                        float scrolledY = currentRawY - mDownY;
                        if (scrolledY > gestureSlop) {
                            FullscreenHelper.showReachTopToast(mContext, isAuthorDynamicDetail());
                        } else if (scrolledY + gestureSlop < 0) {
                            FullscreenHelper.handleLoadMore(mContext, mVideoEntity, isAuthorDynamicDetail());
                        }
                    }

                    // Progress updates resume after every ACTION_UP, since starting a seek stopped
                    // them.
                    startProgressUpdates();
                    if (mType == 0 && !isSeeking) {
                        return false;
                    }
                    return isSeeking || isVerticalGesture;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (!isSwipeHandled) {
                        endTouchSession();
                    }

                    if (canTouchSwipe && isPinching
                            && isFullscreenAllowed2()) {
                        isPinching = false;
                        finishScaleGesture();
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The pointer count still includes the lifting finger, so more than two means
                    // at least two remain and the pinch continues.
                    if (isPinching
                            && !(event.getPointerCount() > 2 && canTouchSwipe)) {
                        onTouchScaleEnd();
                        // The raw position of the remaining pointer becomes the new down anchor,
                        // and the next event re-anchors again through isFirstMove.
                        downRawX = currentRawX = event.getRawX();
                        mDownY = currentRawY = event.getRawY();
                        previousRawX = currentRawX;
                        previousRawY = currentRawY;
                        isFirstMove = true;
                        if (shouldShowScaleTip()) {
                            mVideoEntity.isScaleTip = true;
                            showControllerTip(5,
                                    getResources().getString(R.string.video_free_scaled_tip));
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger always cancels an active seek.
                    if (isSeeking) {
                        isSeeking = false;
                        onTouchSeekEnd();
                    }
                    // Pinch scaling is blocked while the drawer is open or being dragged
                    if ((commendView == null || !commendView.isOpened() && !commendView.isDragging())
                            && !isPinching && event.getPointerCount() > 1 && isRotationEnabled()) {
                        hideAllWidgets2();
                        if (textureView != null) {
                            // isPinching is set only when a texture view exists, but the pinch
                            // anchors are recorded either way.
                            isPinching = true;
                            dismissTouchEndAnim();
                        }
                        // canRestoreScale records whether the scale was unchanged when the pinch
                        // began.
                        canRestoreScale = !isScaleChanged(mScale);
                        pinchStartX = TouchUtils.getCenterX(event);
                        pinchStartY = TouchUtils.getCenterY(event);
                        pinchLastX = TouchUtils.getCenterX(event);
                        pinchLastY = TouchUtils.getCenterY(event);
                        pinchLastSpan = pinchStartSpan = TouchUtils.getPointerDistance(event);
                        isSeeking = false;
                    }
                    if (controller != null && isNormalVideo()) {
                        controller.stopLongPress();
                    }
                    break;
                }
                default:
                    break;
            }
            // For a background ad, every event that reaches here is consumed.
            if (isBackgroundAd) {
                return true;
            }
        } else if (v.getId() == R.id.progress_skb) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    stopProgressUpdates();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // 开始进度更新
                    startProgressUpdates();
                    dragStartOffset = -1;
                    return false;
            }
        } else if (v.getId() == R.id.small_window_drag_btn) {
            if (isBackgroundAd) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX();
                        float offset = dx - dragStartX;
                        // Movements smaller than edgeMargin do not resize and keep the anchor, so
                        // small moves add up until the threshold is reached.
                        if (Math.abs(offset) < SmallWindowManager.edgeMargin) {
                            return true;
                        }
                        SmallWindowManager.resizeWindow((int) offset);
                        dragStartX = dx;
                        break;
                    default:
                        break;
                }
                return true;
            }
        } else if (v.getId() == R.id.mute_iv) {
            // While the global play state is 2, pressing mute holds the controls visible and
            // releasing it restarts their display.
            if (getGlobalPlayState() == 2) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        showControls();
                        break;
                    default:
                        break;
                }
            }
        } else if (v.getId() == R.id.luckysmile_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float offsetX = event.getX() - startX;
                    // A rightward swipe of more than 100 px in view-local x closes the smile
                    // detector and consumes the event.
                    if (offsetX > 100) {
                        if (smileDetector != null) {
                            smileDetector.onClosed();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The rotate handler is created on the first event that arrives while isFullscreenAllowed2
     * holds, and it sees every event that reaches the switch, including an ACTION_DOWN later
     * rejected for visibility.
     */
    private void dispatchToGestureHelper(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65749, this, event) != null) {
            return;
        }
        if (!isFullscreenAllowed2()) {
            return;
        }
        if (touchGestureHelper == null) {
            touchGestureListener = new RotateGesture(this);
            touchGestureHelper = new RotateGestureHandler();
            touchGestureHelper.setRotateListener(touchGestureListener);
        }
        touchGestureHelper.onTouchEvent(event);
    }

    private boolean isInSmallFeedMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65636, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return !isFullscreen() && mType == 0
                && AutoPlayHelper.isClickDetailEnabled();
    }

    /**
     * This restores parent swiping only if this gesture disabled it, and drops any deferred single
     * tap.
     */
    private void endTouchSession() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65602, this) != null) {
            return;
        }
        if (swipeLayout != null && swipeDisabledByGesture) {
            swipeLayout.setSwipeEnabled(swipeDisabledByGesture);
        }

        if (controller != null && isNormalVideo()) {
            controller.stopLongPress();
        }

        swipeDisabledByGesture = false;
        isSwipeEnabled = false;
        mHandler.removeMessages(107);
    }

    /**
     * A second tap counts as a double tap only if it lands within DOUBLE_TAP_TIMEOUT and more than
     * 40 ms after the first. A tap at 40 ms or less is handled as a single tap and leaves
     * lastTapTime unchanged.
     */
    private void handleTapUp(View s, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65691, this, s, event) != null) {
            return;
        }
        if (isVerticalGesture) {
            isVerticalGesture = false;
        } else if (!hasMoved) {
            boolean doubleOption = false;
            if (doubleTapEnabled) {
                if (System.currentTimeMillis() - lastTapTime > DOUBLE_TAP_TIMEOUT) {
                    lastTapTime = System.currentTimeMillis();
                } else {
                    boolean isDoubleTap = (System.currentTimeMillis() - lastTapTime) > 40;
                    if (isDoubleTap) {
                        // Resetting lastTapTime makes a third tap start a new sequence instead of
                        // forming another double tap.
                        lastTapTime = 0;
                        //doublieOptioin为true 表示消耗掉了 单击手势
                        if (!(doubleOption = isAutoPlayAllowed())) {
                            doubleOption = onDoubleClick2();
                        }
                        if (doubleOption) {
                            mHandler.removeMessages(107);
                        }
                    }
                }
            }

            if (!doubleOption) {
                autoPlayPending = false;

                //按下时如果正在长按，则抬起时取消长按。
                if (controller != null && controller.isLongPressing()) {
                    mHandler.removeMessages(107);
                    controller.stopLongPress();
                } else {
                    // With auto-play allowed, the single tap on the player is deferred by
                    // DOUBLE_TAP_TIMEOUT through message 107, so a following double tap can remove
                    // it.
                    if (isAutoPlayAllowed() && s == this) {
                        mHandler.removeMessages(107);
                        mHandler.sendEmptyMessageDelayed(107, DOUBLE_TAP_TIMEOUT);
                    } else {
                        handleDrawerClick(s);
                    }
                }

            }

            // The collection click is checked for any unmoved tap, single or double.
            if (currentHolder != null && CommonUtil.isClickInView(currentHolder.get2AddPlayerView(), event)) {
                if (currentHolder instanceof ImmersiveMiniCollectionBaseHolderToPlayer) {
                    ((ImmersiveMiniCollectionBaseHolderToPlayer) currentHolder).onCollectionClick();
                }
            }
        }

        if (CommonUtil.isClickInView(commentView, event)) {
            commentView.notifyCommentClick();
        }

        /*手势结束*/
        if (controller != null && isNormalVideo()) {
            controller.stopLongPress();
        }
        if (swipeLayout != null && swipeDisabledByGesture) {
            swipeLayout.setSwipeEnabled(true);
            swipeDisabledByGesture = false;
        }
        isSwipeEnabled = false;
    }

    private boolean isAuthorDynamicDetail() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65635, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Outside preview mode this requires mVideoEntity.mFte to be non-null.
        return !isPreviewMode() && "authordetail".equals(mVideoEntity.mFte.tab) && "dynamic".equals(mVideoEntity.mFte.tag);
    }

    /**
     * Marking the gesture consumed makes handleTouchEvent ignore the rest of it until the next
     * ACTION_DOWN.
     */
    private void interceptGesture() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65601, this) != null) {
            return;
        }
        gestureConsumed = true;
        dismissTouchDialog();
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    /**
     * The parent swipe is disabled for the length of the gesture and swipeDisabledByGesture
     * records it, so only this gesture re-enables it. The long press is armed only for normal
     * videos outside the small feed.
     */
    private void onGestureStart(View touchTargetView, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65704, this, touchTargetView, event) != null) {
            return;
        }
        cancelAutoPlay();
        if (!isBackgroundAd) {
            if (swipeLayout != null && swipeLayout.isSwipeEnabled()) {
                swipeDisabledByGesture = true;
                swipeLayout.setSwipeEnabled(false);
            }

            if (controller != null && isNormalVideo() && !isInSmallFeedMode()) {
                controller.setVid(currentVid);
                controller.setTag(mType);
                controller.handleLongPress(touchTargetView);
            }
        }
        isSwipeEnabled = true;
    }
}
