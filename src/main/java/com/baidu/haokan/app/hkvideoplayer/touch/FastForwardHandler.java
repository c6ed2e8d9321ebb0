/*
 * Turns horizontal swipes on the player into seeks. onScroll tracks the finger and starts seeking
 * once a mostly horizontal drag passes the touch slop while the video plays. It then computes a
 * clamped target position and shows it in the touch overlay. onTouch resets state on down, and on
 * up hands the seek to onSwipe when seeking and enabled. The two paths share rawX, seekPosition
 * and seeking, so onScroll must have run during the drag for a release to seek. Releasing within
 * seekThreshold of either screen edge drops the seek.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView;
import com.baidu.haokan.app.hkvideoplayer.ui.TouchOverlay;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 水平滑动快进快退处理
 */
public class FastForwardHandler {

    /**
     * Target time in ms, computed by onScroll and applied by onSwipe on release; held within 0 to
     * the duration.
     */
    public long seekPosition = 0;
    /**
     * Player position when seeking began; each swipe offset is added to it.
     */
    public long startPosition = 0;

    public boolean enabled = true;   // 快进快退开关

    public boolean seeking = false;
    public float rawX, rawY;
    public float prevRawX, prevRawY;
    /**
     * Replaced in initData by the system's scaled touch slop.
     */
    public float touchSlop = 80;
    public float mDownY;

    public TouchOverlay dialog;

    public FrameLayout mContainer;

    public int mScreenWidth, mScreenHeight;
    public Context mContext;
    /**
     * 10dp in pixels; a finger this close to either edge cancels the seek.
     */
    public int seekThreshold;
    public VideoPlayerView player;
    /**
     * Raw X at ACTION_DOWN; totalX measures the whole drag from here.
     */
    public float downRawX;

    public FastForwardHandler(Context context, FrameLayout container, VideoPlayerView videoPlayer) {
        mContext = context;
        mContainer = container;
        player = videoPlayer;

        dialog = new TouchOverlay(mContext, container);

        initData();
    }

    private Context getContext() {
        return mContext;
    }

    private void initData() {
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        ViewConfiguration configuration = ViewConfiguration.get(Application.get());

        touchSlop = configuration.getScaledTouchSlop();
        seekThreshold = DisplayUtils.dip2px(getContext().getApplicationContext(), 10);
    }

    public boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                seeking = false;
                downRawX = event.getRawX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP: {
                dialog.dismiss();
                if (seeking && enabled) {
                    // Full screen measures against the longer screen side and half screen against
                    // the shorter, the same total that onScroll used.
                    if (player.isFullScreen())
                        onSwipe(Math.max(mScreenHeight, mScreenWidth));
                    else
                        onSwipe(Math.min(mScreenHeight, mScreenWidth));
                }
                seeking = false;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                dialog.dismiss();
                seeking = false;
                break;
            default:
                break;
        }

        // Never consumes the event; only onScroll reports consumption.
        return false;
    }

    private void onSwipe(int total) {
        // With a total of 1080 and a threshold of 30, X must lie strictly between 30 and 1050 for
        // the seek to apply.
        if (rawX > seekThreshold && rawX + seekThreshold < total) {

            // The position is read before seeking so the log can tell forward from backward.
            int currentPositionWhenPlaying = player.getCurrentPositionWhenPlaying();
            player.seekTo(seekPosition);

            final String action;
            if (!player.isFullScreen()) {
                action = seekPosition > currentPositionWhenPlaying ? "half_gesture_forward" : "half_gesture_backward";
            } else {
                action = seekPosition > currentPositionWhenPlaying ? "full_gesture_forward" : "full_gesture_backward";
            }

            VideoEntity videoEntity = player.getVideoEntity();
            KPILog.sendClickLog(action, "", videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag);
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d("VideoTouchFastForwardHandler", "onScroll " + e1.getAction() + ", " + e2.getAction() + ", " + distanceX + ", " + distanceY);
        float x = e2.getRawX(), y = e2.getRawY();
        // The previous point moves only when the finger does, so instantaneousX reflects the last
        // real step.
        if (x != rawX || y != rawY) {
            prevRawX = rawX;
            prevRawY = rawY;

            rawX = x;
            rawY = y;
        }

        float instantaneousX = rawX - prevRawX;

        float totalX = rawX - downRawX;

        float diffY = rawY - mDownY;
        float absOfS = Math.abs(totalX);
        float yABS = Math.abs(diffY);

        // seeking为false并且是水平方向滑动并且达到阈值才开始进入seeking的处理
        if (!seeking && absOfS > yABS && absOfS >= touchSlop) {
            // Seeking never starts while paused, and the event is left unconsumed.
            if (!player.isPlaying())
                return false;
            seeking = true;
            startPosition = player.getCurrentPositionWithSeekTo();
        }

        if(seeking) {
            int duration = player.getDuration();
            // With no duration, a ratio cannot be mapped to time.
            if (duration == 0)
                return false;

            int total;
            if (player.isFullScreen()) {
                total = Math.max(mScreenWidth, mScreenHeight);
            } else {
                total = Math.min(mScreenWidth, mScreenHeight);
            }

            // Near an edge the overlay shows the canceled state instead of a position, matching
            // onSwipe, which skips the seek there.
            if (rawX <= seekThreshold || rawX + seekThreshold >= total) {
                dialog.showCanceled();
                showSeekDialog();
            } else {
                // 时长大于10分钟，调整递进
                final int times = duration < 10 * 60 * 1000 ? 1 : 2;
                final float ratio = totalX / total;

                // For example, a 270px drag on a 1080px half-screen width over a 20-minute video
                // gives a ratio of 0.25, times 2 and a divisor of 4, so 0.25*1,200,000/4 = 75,000
                // ms forward.
                final float delayed = ratio * duration
                        / (times * (player.isFullScreen() ? 1 : 2));

                long millSecond = (long) delayed;
                seekPosition = startPosition + millSecond;
                // The seek position is kept between zero and the duration.
                if (seekPosition > duration)
                    seekPosition = duration;
                if (seekPosition < 0)
                    seekPosition = 0;

                String position = TimeUtils.formatDurationLong(seekPosition);
                String duration2 = TimeUtils.formatDurationMs(duration);
                // The direction arrow follows the last step, not the total drag, so reversing
                // mid-swipe flips it.
                dialog.showProgress(instantaneousX >= 0, position, (int) seekPosition, duration2, duration);
                showSeekDialog();
                // 当前操作消费事件
                return true;
            }
        }
        return false;
    }

    private void showSeekDialog() {
        if (player != null) {
            // A named layer event tells the player's layers each time the overlay is updated or
            // canceled.
            VideoEvent posterHideEvent = LayerEvent.obtainEvent("hk_show_touch_dialog");
            player.postEvent(posterHideEvent);
        }
    }
}
