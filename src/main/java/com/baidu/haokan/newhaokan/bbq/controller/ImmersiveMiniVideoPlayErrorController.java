/*
 * Overlays loading and error UI on a mini video player and drives automatic restarts from the
 * player's status, info and error callbacks. The loading spinner is shown by a Handler-posted
 * runnable, delayed 600 ms on PREPARING, and hiding it cancels that post and logs how long the
 * spinner was visible. An error triggers a click on the restart button while fewer than five
 * retries are used; after that the error mask and button stay up. The retry count is kept both
 * locally and on the video entity. It is cleared on completion, on info code 904, and when
 * restartPlayback runs while the button is visible.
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
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.ImmersiveMiniVideoHolder;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class ImmersiveMiniVideoPlayErrorController extends BaseVideoMediaController<ImmersiveMiniVideoHolder>
        implements View.OnClickListener {

    /**
     * Notified each time loading is requested, even when the spinner itself appears later or not
     * at all.
     */
    public LoadingCallback callback;
    public ViewGroup noWifiMask;
    public Handler mHandler = new Handler();
    /**
     * Set as soon as loading is requested, before the delayed runnable runs. Hiding logs a
     * duration only when this is set and a start time was stamped.
     */
    public boolean loadingShown = false;
    public LottieAnimationView mLoadingProgressBar, loadingRestartView;
    public TextView restartButton;
    /**
     * Only this runnable stamps startShowLoading, so the logged loading time measures the visible
     * spinner, not the request.
     */
    public Runnable loadingRunnable = new Runnable() {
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
    /**
     * Ranges from 0 to 5; canRetry turns false once it reaches 5.
     */
    public int mRetryTimes;

    public ImmersiveMiniVideoPlayErrorController(Context context) {
        super(context);
    }

    public ImmersiveMiniVideoPlayErrorController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        noWifiMask = (ViewGroup) findViewById(R.id.mask_no_wifi);
        restartButton = (TextView) findViewById(R.id.restart_button);
        restartButton.setOnClickListener(this);
        loadingRestartView = findViewById(R.id.loading_restart_view);
        // Both animation files are set in posted runnables, so they load on the view's message
        // queue after init returns.
        loadingRestartView.post(new Runnable() {
            @Override
            public void run() {
                if (loadingRestartView != null) {
                    ViewUtils.setLottieFile(loadingRestartView, "video_view_loading.json");
                }
            }
        });

        mLoadingProgressBar = findViewById(R.id.loading_progressbar);

        mLoadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setLottieFile(mLoadingProgressBar, "video_view_loading.json");
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus previousStatus, PlayStatus currentStatus) {
        super.onPlayStatusChanged(previousStatus, currentStatus);

        switch (currentStatus) {
            case PREPARING:
                // With the 600 ms delay, a prepare that reaches PLAYING sooner cancels the pending
                // post, and no spinner appears.
                updateLoadingState(true, 600);
                hideErrorView();
                break;
            case PLAYING:
                setLoading(false);
                hideErrorView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressUpdate(long progress) {
        super.onProgressUpdate(progress);
        // Any progress means playback is moving, so a leftover spinner or error mask is cleared.
        setLoading(false);
        hideErrorView();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        setLoading(false);
        hideErrorView();
        resetRetryTimes();
    }

    @Override
    public boolean onError(int what, int extra) {
        setLoading(false);
        // If a retry slot is left, the restart button is clicked in code, so auto retry and a user
        // tap share restartPlayback, whose delayed check uses up the slot.
        if (!canRetry()) {
            showErrorView();
        } else {
            if (restartButton != null) {
                restartButton.callOnClick();
            }
        }
        // The base controller's result is returned whichever branch ran.
        return super.onError(what, extra);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restart_button) {
            restartPlayback();
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setLoading(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setLoading(false);
        } else if (what == 904) {
            resetRetryTimes();
        }
        return super.onInfo(what, extra);
    }

    /**
     * 重试播放：延迟检查网络后重新播放，无网络时显示错误页
     */
    private void restartPlayback() {
        // A visible button means the error page is up, so this run counts as a fresh user attempt
        // and both counters restart from 0. Auto retries from onError normally find the button
        // hidden and keep counting.
        if (restartButton != null && restartButton.getVisibility() == View.VISIBLE) {
            mRetryTimes = 0;
            getVideoEntity().mRetryTimes = 0;
        }
        // Without a video view nothing is scheduled, and only the button is hidden below.
        if (loadingRestartView != null && videoView != null) {
            loadingRestartView.setVisibility(View.VISIBLE);
            loadingRestartView.playAnimation();
            // After 600 ms: offline shows the error page, stops the animation and shows a toast;
            // online uses up a retry slot and restarts, or shows the error page if none is left.
            // Example: a tap sets the count to 0 and this check raises it to 1; each later error
            // repeats this up to 5, and the next error then shows the error page.
            loadingRestartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtil.isNetworkConnected(getContext())) {
                        showErrorView();
                        if (loadingRestartView != null) {
                            loadingRestartView.cancelAnimation();
                            loadingRestartView.setVisibility(View.GONE);
                        }
                        MToast.showFullScreenToastMessage(getContext(), getContext().getResources().getString(R.string.wifi_diff));
                    } else {
                        if (getVideoEntity() != null) {
                            VideoPlayFlowLogger.startCustomFlow(getVideoEntity().vid);
                        }
                        if (tryAutoRetry()) {
                            videoView.restart();
                        } else {
                            showErrorView();
                        }
                    }
                }
            }, 600);
        }
        if (restartButton != null) {
            // The button is hidden at once, so errors during the retry cycle don't pass the
            // visibility check above and don't reset the count.
            restartButton.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_mask_layout;
    }

    private void setLoading(boolean isLoading) {
        updateLoadingState(isLoading, 0);
    }

    /**
     * Showing removes any pending runnable before posting, so at most one is queued. Hiding
     * cancels it and logs the elapsed time. Example: stamped at 1000 ms and hidden at 1800 ms,
     * this logs 800.
     */
    private void updateLoadingState(boolean isLoading, int delay) {
        if (isLoading) {
            mHandler.removeCallbacks(loadingRunnable);
            mHandler.postDelayed(loadingRunnable, delay);
            loadingShown = true;
            if (callback != null) {
                callback.onLoadingStart();
            }
        } else {
            mHandler.removeCallbacks(loadingRunnable);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }
            // A spinner hidden before its delay elapsed has a start time of 0 and logs nothing.
            if (loadingShown && getVideoEntity().videoStatisticsEntity.startShowLoading > 0) {
                KPILog.sendPlayShowLoadingLog(getVideoEntity().vid, getVideoEntity().video_src, System.currentTimeMillis() - getVideoEntity().videoStatisticsEntity.startShowLoading);
            }
            // Cleared on every hide, so each measurement starts from a new stamp.
            getVideoEntity().videoStatisticsEntity.startShowLoading = 0;
            loadingShown = false;
        }
    }

    /**
     * Reports an error on every call, including the offline path in restartPlayback.
     */
    private void showErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(VISIBLE);
        }
        if (restartButton != null) {
            restartButton.setVisibility(View.VISIBLE);
        }
        if (loadingRestartView != null) {
            loadingRestartView.setVisibility(View.GONE);
        }
        reportError();
    }

    private void hideErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(GONE);
        }
        if (restartButton != null) {
            restartButton.setVisibility(View.GONE);
        }
        if (loadingRestartView != null) {
            loadingRestartView.setVisibility(View.GONE);
        }

    }

    /**
     * Takes one slot by raising both counters. The log line prints the local count before it is
     * incremented.
     */
    private boolean tryAutoRetry() {
        if (canRetry()) {
            if (getVideoEntity() != null) {
                getVideoEntity().mRetryTimes++;
            }
            VideoLog.error(HkVideoManager.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (noWifiMask != null) {
                noWifiMask.setVisibility(GONE);
            }
            mRetryTimes++;
            return true;
        }

        return false;
    }

    /**
     * Clears the local count and the entity count, so the next failure again gets the full five
     * retries.
     */
    private void resetRetryTimes() {
        if (mRetryTimes != 0){
            mRetryTimes = 0;
        }
        if (getVideoEntity() != null) {
            getVideoEntity().mRetryTimes = 0;
        }
    }

    /**
     * Checked both in onError and again after the 600 ms delay, so the final decision uses the
     * count at the moment of restart.
     */
    public boolean canRetry() {
        return mRetryTimes < 5;
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public void setiCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public interface LoadingCallback {
        void onLoadingStart();
    }
}
