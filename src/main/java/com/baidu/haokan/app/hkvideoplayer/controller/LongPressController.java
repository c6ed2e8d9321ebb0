/*
 * Turns a long press on two on-screen player buttons into seeking: holding reverse seeks back in
 * repeated steps, holding forward raises the playback speed, and stopping restores the icons and
 * the normal speed. handleLongPress posts a runnable on a static handler after the system
 * long-press timeout. When it fires, the runnable sets longPressing, shows a looping Lottie icon
 * and label, vibrates and sends a KPI click log. stopLongPress undoes all of this and removes
 * pending runnables. A tutorial tip, gated by a persisted preference flag, appears through showTip
 * and hides itself after five seconds. Seeks and speed changes go to the owner's
 * LongPressListener.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 长按事件  快进 、快退；
 */

public class LongPressController {
    private WeakReference<View> viewRef;
    private Context mContext;

    /**
     * Chooses the label margins and text sizes used while pressing and in the tip, and makes
     * setTag report "full_screen", so it must be set before setTag is called.
     */
    private boolean fullScreen = false;
    //统计 tag
    private String mTag = "";
    //统计 vid
    private String mVid = "";
    /**
     * lottie view
     */
    private View fastReverseButton;
    private View fastForwardButton;
    private View fastReverseTipView;
    private TextView tipMessageView;

    private LottieAnimationView fastReverseAnimation;
    private LottieAnimationView fastForwardAnimation;
    private TextView fastReverseText;
    private TextView fastForwardText;
    private Vibrator mVibrator;

    //长按事件 倍速
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * These static finals are read from Preference once, when the class loads, so later preference
     * changes are not seen until the process restarts.
     */
    private static final float longPressFastForwardMultiple = Preference.getLongPressFastForwardMultiple();
    private static final float longPressFastForwardMax = Preference.getLongPressFastForwardMax();
    /**
     * Maps the SpeedSettings speed index to a base speed, for example index 3 gives 2f. Fast
     * forward multiplies this base, and reset restores it.
     */
    private static final float[] speedSteps = new float[]{1f, 1.25f, 1.5f, 2f, 1f};

    //快进,快退提示显示
    private volatile boolean showTipEnabled;
    //快进快退的状态
    private volatile boolean longPressing = false;

    /**
     * Drives the five-second auto-hide of the tip; showTip starts it, and tapping the tip or
     * hideTip cancels it while it is still running.
     */
    private CountDownController countDownHelper = CountDownController.create();

    /**
     * Reposts itself every 500 ms from doFastReverse, so reverse seeking keeps stepping until
     * stopLongPress removes it.
     */
    private Runnable fastReverseRunnable = new Runnable() {
        @Override
        public void run() {
            doFastReverse();
        }
    };

    /**
     * Unlike reverse, this runs once per press: it sets a raised speed that stays in effect until
     * resetFastForward restores it.
     */
    private Runnable fastForwardRunnable = new Runnable() {
        @Override
        public void run() {
            doFastForward();
        }

    };

    /**
     * Shared by every controller instance and bound to the looper of the thread that first loads
     * this class, so runnables must be removed by reference, not by clearing the handler.
     */
    private static Handler mHandler = new Handler();


    //播放器状态监听
    public interface LongPressListener {
        /**
         * Receives an absolute target position in milliseconds, computed by doFastReverse.
         */
        void seekTo(long millis);

        void setPlaySpeed(float speed);
    }

    /**
     * May stay null; every seek and speed call checks for null first, so without a listener the
     * icons still show but playback does not change.
     */
    private LongPressListener playerListener;

    public void setPlayerListener(LongPressListener l) {
        playerListener = l;
    }

    /**
     * 关联布局和控件，点击事件
     *
     * @param rootView 设置长按点击监听，在全屏和分屏的根布局中
     */
    public LongPressController(View rootView) {
        this.mContext = rootView.getContext();
        // Only the root view is held weakly; init reads it at once, while the constructor argument
        // still keeps it alive.
        viewRef = new WeakReference<>(rootView);
        //是否是首次显示提示快进快退
        this.showTipEnabled = Preference.getLongPressForwardReverseShowTip();
        // Gets the vibrator, then looks up the views and attaches the tip's click handler. The
        // click binding needs the tip view that the lookup just found.
        init();
    }

    private void init() {
        View rootView = viewRef.get();
        mVibrator = (Vibrator) Application.get().getSystemService(Context.VIBRATOR_SERVICE);
        bindViews(rootView);
        bindClickListener();
    }

    /**
     * Any id missing from this layout leaves its field null. Later code checks each view for null,
     * so a layout without the tip or buttons still works.
     */
    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        fastReverseButton = rootView.findViewById(R.id.btn_fast_reverse);
        fastForwardButton = rootView.findViewById(R.id.btn_fast_forward);
        fastReverseTipView = rootView.findViewById(R.id.fast_reverse_forward_tip);
        tipMessageView = (TextView) rootView.findViewById(R.id.tv_tip_message);

        fastReverseAnimation = rootView.findViewById(R.id.lav_fast_reverse);
        fastForwardAnimation = rootView.findViewById(R.id.lav_fast_forward);
        fastReverseText = rootView.findViewById(R.id.tv_fast_reverse);
        fastForwardText = rootView.findViewById(R.id.tv_fast_forward);
    }

    private void bindClickListener() {
        if (fastReverseTipView != null) {
            // Tapping the tip hides it early and cancels the countdown so its pending finish does
            // nothing further.
            fastReverseTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fastReverseTipView != null) {
                        fastReverseTipView.setVisibility(View.GONE);
                    }
                    if (countDownHelper != null && !countDownHelper.isFinish()) {
                        countDownHelper.cancel();
                    }
                }
            });
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Ending a press here also restores the normal playback speed if fast forward was active,
        // because the reset runs before longPressing is cleared.
        stopLongPress();
    }

    /**
     * 长按事件外部触发处理  v  long press view
     */
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The same listener goes on both buttons; handleLongPress later tells them apart by view
        // id.
        if (fastReverseButton != null) {
            fastReverseButton.setOnTouchListener(listener);
        }
        if (fastForwardButton != null) {
            fastForwardButton.setOnTouchListener(listener);
        }
    }

    /**
     * 是否长按中
     *
     * @return
     */
    public boolean isLongPressing() {
        return longPressing;
    }

    /**
     * 设置统计的相关字段
     *
     * @param tag
     */
    public void setTag(int tag) {
        // Any tag other than 1 falls back to "index", for example 0 or 2.
        if (fullScreen) {
            mTag = "full_screen";
        } else if (tag == 1) {
            mTag = "detail";
        } else {
            mTag = "index";
        }
    }

    /**
     * 设置统计的相关字段
     *
     * @param vid
     */
    public void setVid(String vid) {
        mVid = vid;
    }

    //======================
    //长按事件
    public void handleLongPress(View v) {
        // Long presses are ignored unless the player is playing and its core is loaded; in that
        // case nothing is scheduled.
        if (HkVideoManager.getInstance().isPlaying()) {
            if (HkVideoManager.getInstance().checkCoreLoaded()) {
                // Clears any earlier press first, so a new press never leaves two runnables queued
                // or an old speed in place.
                stopLongPress();
                if (v.getId() == R.id.btn_fast_reverse) {
                    mHandler.postDelayed(fastReverseRunnable, longPressTimeout);
                }
                if (v.getId() == R.id.btn_fast_forward) {
                    mHandler.postDelayed(fastForwardRunnable, longPressTimeout);
                }
            }

        }
    }

    /**
     * 提前取消长按事件操作
     */
    public void stopLongPress() {
        // The handler is static, so only this controller's own runnables and token are removed;
        // a reset runs before the runnable is removed so the UI is hidden
        // even when the press never activated.
        if (fastReverseRunnable != null) {
            // Reset has to run while longPressing is still true; if the flag were cleared first,
            // both resets would return early and the raised speed would stay.
            resetFastReverse();
            mHandler.removeCallbacks(fastReverseRunnable);
        }
        if (fastForwardRunnable != null) {
            resetFastForward();
            mHandler.removeCallbacks(fastForwardRunnable);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(this);
        }
        longPressing = false;
    }

    /**
     * 快退
     */
    private void doFastReverse() {
        LogUtils.info("llc_qxl_LongPressOperationManageController", "激活快退");
        // Set on activation, not on touch-down, so isLongPressing is true only after the timeout
        // has passed.
        longPressing = true;
        //快进快退提示显示取消
        saveShowTipEnabled(false);
        // Only play state 2 seeks. Any other state just reschedules the check in 500 ms, so
        // seeking resumes on its own when playback returns to that state.
        int playState = PlayerStateManager.getInstance().getGlobalPlayState();
        if (playState != 2) {
            //再次长按
            mHandler.postDelayed(fastReverseRunnable, 500);
            return;
        }
        long currentPosition = HkVideoManager.getInstance().getCurrentPosition();
        //长按每次5秒
        long seek = currentPosition - 5 * 1000;
        LogUtils.info("llc_qxl_LongPressOperationManageController", "currentPosition:" + currentPosition + ",seek:" + seek);
        if (playerListener != null) {
            playerListener.seekTo(seek);
        }
        //再次长按
        mHandler.postDelayed(fastReverseRunnable, 500);
        // 显示图标动画提示
        if (fastReverseAnimation != null && !fastReverseAnimation.isAnimating()) {
            fastReverseAnimation.loop(true);
            fastReverseAnimation.playAnimation();
            fastReverseAnimation.setVisibility(View.VISIBLE);
        }
        // The label is hidden only until the first step, so the margin setup, vibration and log
        // happen once per press, not on every 500 ms repeat.
        if (fastReverseText != null && fastReverseText.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams fastReverseTextParam = (RelativeLayout.LayoutParams) fastReverseText.getLayoutParams();
            fastReverseTextParam.leftMargin = DisplayUtils.dip2pix(mContext, (fullScreen) ? 76 : 38);
            fastReverseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fullScreen ? 16 : 12);
            fastReverseText.setVisibility(View.VISIBLE);
            // Any exception thrown while vibrating is swallowed, so the KPI log below is still
            // sent.
            try {
                if (mVibrator != null && mVibrator.hasVibrator()) {
                    mVibrator.vibrate(200);
                }
            } catch (Exception e) {

            }
            //统计
            sendLongPressLog("fast_backward");
        }
    }

    private void sendLongPressLog(String typeBackward) {
        // Sends a single "type" entry with the current statistics tag and video id, as set by
        // setTag and setVid.
        List<AbstractMap.SimpleEntry<String, String>> data = new ArrayList<>(1);
        data.add(new AbstractMap.SimpleEntry("type", typeBackward));
        KPILog.sendClickLog("long_press", "", mTag, "", "", mVid, "", data);
    }

    /**
     * 快进
     */
    private void doFastForward() {
        LogUtils.info("llc_qxl_LongPressOperationManageController", "激活快进");
        longPressing = true;
        //快进快退提示显示取消
        saveShowTipEnabled(false);
        // Worked example: index 1 gives 1.25; with the multiple unset (0 or less) the ratio is 2,
        // giving 2.5. That is then clamped to the preference maximum, and the result is capped at
        // 4.
        int currentSpeed = SpeedSettings.getInstance().getSpeedIndex();
        float speed = speedSteps[currentSpeed];
        float ratio = longPressFastForwardMultiple > 0 ? longPressFastForwardMultiple : 2;
        speed *= ratio;
        // If the preference maximum is 0 or less, speed becomes that value here, and the cap below
        // then sets it to 4.
        if (speed > longPressFastForwardMax || speed <= 0) {
            speed = longPressFastForwardMax;
        }
        // 倍速最大为4
        if (speed > 4 || speed <= 0) {
            speed = 4;
        }
        LogUtils.info("llc_qxl_LongPressOperationManageController", "currentSpeed:" + speedSteps[currentSpeed] + ",speed:" + speed);
        if (playerListener != null) {
            playerListener.setPlaySpeed(speed);
        }
        // 显示图标动画提示
        if (fastForwardAnimation != null && !fastForwardAnimation.isAnimating()) {
            fastForwardAnimation.loop(true);
            fastForwardAnimation.playAnimation();
            fastForwardAnimation.setVisibility(View.VISIBLE);
        }
        if (fastForwardText != null && fastForwardText.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams fastForwardParam = (RelativeLayout.LayoutParams) fastForwardText.getLayoutParams();
            fastForwardParam.rightMargin = DisplayUtils.dip2pix(mContext, (fullScreen) ? 76 : 38);
            fastForwardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fullScreen ? 16 : 12);
            fastForwardText.setVisibility(View.VISIBLE);
            try {
                if (mVibrator != null && mVibrator.hasVibrator()) {
                    mVibrator.vibrate(200);
                }
            } catch (Exception e) {

            }
            //统计
            sendLongPressLog("fast_forward");
        }
    }

    /**
     * 重置快退，手指抬起后
     */
    private void resetFastReverse() {
        // Skips the UI work when no press ever activated, which is the usual case when
        // stopLongPress runs before the timeout.
        if (!longPressing) {
            return;
        }
        LogUtils.info("llc_qxl_LongPressOperationManageController", "重置快退");
        if (fastReverseAnimation != null) {
            if (fastReverseAnimation.isAnimating()) {
                fastReverseAnimation.pauseAnimation();
            }
            fastReverseAnimation.setVisibility(View.GONE);
        }
        if (fastReverseText != null) {
            fastReverseText.setVisibility(View.GONE);
        }
    }

    /**
     * 重置快进 和倍速，手指抬起后
     */
    private void resetFastForward() {
        if (!longPressing) {
            return;
        }
        LogUtils.info("llc_qxl_LongPressOperationManageController", "重置快进");
        if (fastForwardAnimation != null) {
            if (fastForwardAnimation.isAnimating()) {
                fastForwardAnimation.pauseAnimation();
            }
            fastForwardAnimation.setVisibility(View.GONE);
        }
        if (fastForwardText != null) {
            fastForwardText.setVisibility(View.GONE);
        }
        //恢复原来倍速 好看播放器倍速
        int currentSpeed = SpeedSettings.getInstance().getSpeedIndex();
        // Reads the speed index again at release, so if the speed setting changed during the
        // press, the new base speed is applied.
        float speed = speedSteps[currentSpeed];
        if (playerListener != null) {
            playerListener.setPlaySpeed(speed);
        }
    }
    //=========================
    //显示提示

    /**
     * 显示提示
     */
    public void showTip() {
        // Shows at most once: the flag is cleared and persisted before the tip appears, and it is
        // also cleared by the first activated press.
        if (!showTipEnabled) {
            return;
        }
        saveShowTipEnabled(false);
        if (fastReverseTipView != null) {
            fastReverseTipView.setVisibility(View.VISIBLE);
        }
        // Reapplies the current mode now that the tip is visible, because setFullScreen changes
        // tip layout only while the tip is shown.
        setFullScreen(fullScreen);
        // Counts down five seconds in one-second ticks; only the finish callback acts, hiding the
        // tip.
        countDownHelper.start(5000L, 1000L, new CountDownController.TimerCallback() {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                //动画消失
                if (fastReverseTipView != null) {
                    fastReverseTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 设置是否全屏，提示显示时调整提示文字布局
     *
     * @param full
     */
    public void setFullScreen(boolean full) {
        // The mode is always stored. The layout is changed only while the tip is visible, with a
        // 39 dp margin and 18 dp text in full screen and 21 dp and 12 dp otherwise.
        fullScreen = full;
        //显示时候才动态修改
        if (fastReverseTipView != null && fastReverseTipView.getVisibility() == View.VISIBLE) {
            if (full) {
                if (tipMessageView != null) {
                    RelativeLayout.LayoutParams tipMessageParams = (RelativeLayout.LayoutParams) tipMessageView.getLayoutParams();
                    tipMessageParams.topMargin = DisplayUtils.dip2pix(mContext, 39);
                    tipMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            } else {
                if (tipMessageView != null) {
                    RelativeLayout.LayoutParams tipMessageParams = (RelativeLayout.LayoutParams) tipMessageView.getLayoutParams();
                    tipMessageParams.topMargin = DisplayUtils.dip2pix(mContext, 21);
                    tipMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
            }
        }
    }

    /**
     * 保存长按教程是否显示
     *
     * @param show
     */
    private void saveShowTipEnabled(boolean show) {
        // Writes to Preference only when the value actually changes, so repeated calls from each
        // press do no extra storage writes.
        if (show == showTipEnabled) {
            return;
        }
        showTipEnabled = show;
        // 记录是否首次显示长按操作提示
        Preference.setLongPressForwardReverseShowTip(showTipEnabled);
    }

    /**
     * 提示框取消
     */
    public void hideTip() {
        // The persisted flag is cleared only if the tip was actually visible; the countdown is
        // cancelled in either case, as long as it has not finished.
        if (fastReverseTipView != null && fastReverseTipView.getVisibility() == View.VISIBLE) {
            fastReverseTipView.setVisibility(View.GONE);
            saveShowTipEnabled(false);
        }
        if (countDownHelper != null && !countDownHelper.isFinish()) {
            countDownHelper.cancel();
        }
    }

}
