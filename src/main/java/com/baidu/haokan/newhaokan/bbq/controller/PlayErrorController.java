/*
 * Drives the loading and error overlays for a video view from player callbacks. Preparing starts a
 * spinner after 600 ms, buffering starts it at once, and playing, progress, buffering end or
 * completion hide it again, logging how long it was on screen. On error, while the retry budget
 * lasts, the controller fires its own restart button, which triggers the restart path. That path
 * waits 600 ms, checks the network, counts an attempt and restarts the video view, or else shows
 * the error mask. The attempt count is kept both in this controller and on the video entity, and
 * only the local count gates retries.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

/**
 * 播放错误控制器：加载动画、错误弹层与自动重试
 *
 */

public class PlayErrorController extends BaseVideoMediaController implements View.OnClickListener {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, and only
     * ever carries showLoadingRunnable.
     */
    private Handler mHandler = new Handler();

    private ViewGroup noWifiMask;

    private TextView restartButton;
    /**
     * With the check mRetryTimes < 5, counts 0 to 4 allow a retry, so a run of errors gets five
     * automatic restarts before the mask stays up.
     */
    private static final int MAX_RETRY_PLAY_TIMES = 5;
    // 出错后自动重播的次数

    private int mRetryTimes;

    private LottieAnimationView loadingRestartView;
    private LottieAnimationView mLoadingProgressBar;
    /**
     * Set when the spinner is requested and cleared on hide, so a hide without a prior request
     * logs no duration.
     */
    private boolean loadingStarted = false;

    /**
     * Runs only if no hide cancelled it first. It stamps the start time that the hide path later
     * subtracts for the KPI log.
     */
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.playAnimation();
                getVideoEntity().videoStatisticsEntity.startShowLoading = System.currentTimeMillis();
                reportBufferingStatus();
            }
        }
    };

    public PlayErrorController(Context context) {
        super(context);
    }

    public PlayErrorController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        noWifiMask = (ViewGroup) findViewById(R.id.mask_no_wifi);
        restartButton = findViewById(R.id.restart_button);
        restartButton.setOnClickListener(this);

        loadingRestartView = (LottieAnimationView) findViewById(R.id.loading_restart_view);
        // Posting defers loading the Lottie asset to the view's message queue instead of doing it
        // inline during init.
        loadingRestartView.post(new Runnable() {
            @Override
            public void run() {
                if (loadingRestartView != null)
                    ViewUtils.setLottieFile(loadingRestartView, "video_view_loading.json");
            }
        });

        mLoadingProgressBar = (LottieAnimationView) findViewById(R.id.loading_progressbar);
        mLoadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setLottieFile(mLoadingProgressBar, "video_view_loading.json");
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldValue, PlayStatus newValue) {
        super.onPlayStatusChanged(oldValue, newValue);
        switch (newValue) {
            case PREPARING:
                // Preparing that reaches PLAYING within 600 ms cancels the posted runnable, so the
                // spinner never shows and, with startShowLoading still 0, nothing is logged.
                setLoadingState(true, 600);
                hideErrorView();
                break;
            case PLAYING:
                setLoadingVisible(false);
                hideErrorView();
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgressUpdate(long currentPosition) {
        super.onProgressUpdate(currentPosition);

        // Each progress tick proves playback is moving, so any spinner or error mask left over is
        // cleared.
        setLoadingVisible(false);
        hideErrorView();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        setLoadingVisible(false);
        hideErrorView();
        // A finished video zeroes the attempt counts, so the next playback gets the full five
        // retries.
        resetRetryCount();
    }

    @Override
    public boolean onError(int what, int extra) {

        setLoadingVisible(false);

        // Only checked here: the click path runs autoRetry after 600 ms, which counts the attempt.
        boolean retry = canRetry();
        // Reached only once five attempts are used up, so the mask and restart button stay up for
        // the user.
        if (!retry) {
            showErrorView();
        } else {
            if (restartButton != null) {
                // callOnClick runs onClick directly. Since the button is normally hidden by then,
                // onRestartClicked keeps the attempt counts.
                restartButton.callOnClick();
            }
        }
        // The base class's result is returned whichever branch ran.
        return super.onError(what, extra);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.restart_button) {
            onRestartClicked();
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Buffering start uses no delay, unlike the 600 ms used for PREPARING.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setLoadingVisible(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setLoadingVisible(false);
        } else if (what == 904) {
            // Info code 904 zeroes both retry counters, giving the next error a fresh budget of
            // five attempts.
            resetRetryCount();
        }
        return super.onInfo(what, extra);
    }

    private void onRestartClicked() {

        // Only a tap on the visible button, meaning a manual retry, wipes the counts. The
        // automatic path calls in while the button is GONE.
        if (restartButton != null && restartButton.getVisibility() == View.VISIBLE) {
            mRetryTimes = 0;
            getVideoEntity().mRetryTimes = 0;
        }

        // Without a videoView nothing could be restarted, so no delayed check is scheduled, though
        // the button is still hidden below.
        if (loadingRestartView != null && videoView != null) {
            loadingRestartView.setVisibility(VISIBLE);
            loadingRestartView.playAnimation();

            // After 600 ms of restart animation the network is checked, and only a connected
            // device spends an attempt.
            loadingRestartView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    boolean isNetWorkConnected =  NetworkMonitor.getInstance().isNetWorkConnected(getContext());

                    // Offline: the error mask and button return, the restart animation stops, and
                    // a toast explains, with no attempt counted.
                    if (!isNetWorkConnected) {
                        showErrorView();
                        if (loadingRestartView != null) {
                            loadingRestartView.cancelAnimation();
                            loadingRestartView.setVisibility(GONE);
                        }
                        MToast.showFullScreenToastMessage(getContext(),
                                getContext().getResources().getString(R.string.wifi_diff));

                    } else {
                        if (getVideoEntity() != null) {
                            VideoPlayFlowLogger.startCustomFlow(getVideoEntity().vid);
                        }
                        // autoRetry counts the attempt. If the budget ran out between the error
                        // and now, the mask is shown instead of restarting.
                        boolean retry = autoRetry();
                        if (retry) {
                            videoView.restart();
                        } else {
                            showErrorView();
                        }
                    }
                }
            }, 600);
        }

        // Hidden at once, so a second tap cannot queue another delayed restart while one is
        // pending.
        if (restartButton != null) {
            restartButton.setVisibility(GONE);
        }

    }

    private void setLoadingVisible(boolean visible) {
        setLoadingState(visible, 0);
    }

    private void setLoadingState(boolean visible, int delay) {

        if (visible) {
            // Removing before reposting means repeated requests restart the delay rather than
            // stacking runnables.
            mHandler.removeCallbacks(showLoadingRunnable);
            mHandler.postDelayed(showLoadingRunnable, delay);
            loadingStarted = true;
            // The listener is told on every show request, from PREPARING and from buffering start
            // alike.
            if (callback != null) {
                callback.onRetryRequested();
            }
        } else {
            mHandler.removeCallbacks(showLoadingRunnable);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }

            // A duration is logged only if the spinner actually appeared since the last hide.
            if (loadingStarted && getVideoEntity().videoStatisticsEntity.startShowLoading > 0) {
                KPILog.sendPlayShowLoadingLog(getVideoEntity().vid, getVideoEntity().video_src, System.currentTimeMillis() - getVideoEntity().videoStatisticsEntity.startShowLoading);
            }
            // Cleared on every hide, so a later hide without a fresh display cannot log a stale
            // duration.
            getVideoEntity().videoStatisticsEntity.startShowLoading = 0;
            loadingStarted = false;
        }
    }

    /**
     * Public, so callers outside the player callbacks can force the error state. reportError is
     * sent on every call.
     */
    public void showErrorView() {
        if (noWifiMask != null)
            noWifiMask.setVisibility(VISIBLE);

        if (restartButton != null)
            restartButton.setVisibility(View.VISIBLE);

        if (loadingRestartView != null) {
            loadingRestartView.setVisibility(View.GONE);
        }

        reportError();

    }

    /**
     * 隐藏错误/无网络弹层
     */
    private void hideErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(View.GONE);
        }

        if (restartButton != null)
            restartButton.setVisibility(View.GONE);

        if (loadingRestartView != null) {
            loadingRestartView.setVisibility(View.GONE);
        }
    }

    /**
     * 如果未到自动重试的最大次数就+1并返回 true
     *
     * @return boolean
     */
    private boolean autoRetry() {
        if (canRetry()) {
            if (getVideoEntity() != null) {
                getVideoEntity().mRetryTimes++;
            }
            // The value is logged before the increment below, so the first retry logs 0 and the
            // fifth logs 4.
            VideoLog.error(HkVideoManager.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (noWifiMask != null)
                noWifiMask.setVisibility(View.GONE);
            mRetryTimes++;
            return true;
        }
        return false;
    }

    /**
     * 重置自动重播次数
     */
    private void resetRetryCount() {
        // Also clears the entity copy, so both counters restart from zero together.
        if (mRetryTimes != 0) {
            mRetryTimes = 0;
        }
        if (getVideoEntity() != null) {
            getVideoEntity().mRetryTimes = 0;
        }
    }

    /**
     * 是否可以自动重播
     */
    public boolean canRetry() {
        return mRetryTimes < MAX_RETRY_PLAY_TIMES;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_mask_layout;
    }

    /**
     * Notified from setLoadingState whenever the loading spinner is requested.
     */
    public interface RetryListener {
        void onRetryRequested();
    }

    private RetryListener callback;

    /**
     * Holds a single listener, replacing any previous one. Null is allowed, because
     * setLoadingState checks for it.
     */
    public void setiCallback(RetryListener callback) {
        this.callback = callback;
    }

}
