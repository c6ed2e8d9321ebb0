/*
 * Drives the loading spinner, the error mask with its restart button, and automatic retries for an
 * ad mini video player overlay. Player callbacks call setLoadingState and showErrorView or
 * hideErrorView: status changes, progress ticks, completion, errors and info codes. onError spends
 * a retry through doAutoRetry and then clicks the restart button in code, which leads to
 * restartPlay. restartPlay shows an animation, waits 600 ms, checks the network and restarts the
 * video view only if a second doAutoRetry succeeds. Retry counts live both here and on the video
 * entity, and the spinner start time is kept in the entity's statistics for duration logging.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.hkvideoplayer.HkPlayerConstants;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerLogUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveMiniVideoHolder;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class AdImmersiveMiniVideoPlayErrorController extends BaseVideoMediaController<AdImmersiveMiniVideoHolder>
        implements View.OnClickListener {
    /**
     * Main-looper handler that posts and cancels showLoadingRunnable, so a pending spinner can be
     * withdrawn before it appears.
     */
    public Handler mHandler = new Handler();
    /**
     * Set on every show request and cleared on every hide; together with a non-zero start time, it
     * decides whether a loading duration is logged.
     */
    public boolean loadingShown = false;
    public ViewGroup noWifiMask;
    public LottieAnimationView mLoadingProgressBar;
    public TextView restartButton;
    public LottieAnimationView loadingRestartView;
    /**
     * Local retry count, kept in step with the entity's own mRetryTimes; canRetry looks only at
     * this one.
     */
    public int mRetryTimes;
    public ErrorCallback callback;

    /**
     * Runs after the delay given to setLoadingState; the start time it stores is what the hide
     * branch subtracts from the current time to log the loading duration.
     */
    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.playAnimation();
                getVideoEntity().videoStatisticsEntity.startShowLoading = System.currentTimeMillis();
            }
        }
    };

    public AdImmersiveMiniVideoPlayErrorController(Context context) {
        super(context);
    }

    public AdImmersiveMiniVideoPlayErrorController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        noWifiMask = (ViewGroup) findViewById(R.id.mask_no_wifi);

        restartButton = (TextView) findViewById(R.id.restart_button);
        restartButton.setOnClickListener(this);
        loadingRestartView = (LottieAnimationView) findViewById(R.id.loading_restart_view);
        // The Lottie file is applied in a posted task, so it is set on a later main-looper pass,
        // not inside init.
        loadingRestartView.post(new Runnable() {
            @Override
            public void run() {
                if (loadingRestartView != null) {
                    ViewUtils.setLottieFile(loadingRestartView, "video_view_loading.json");
                }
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
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        super.onPlayStatusChanged(oldStatus, newStatus);
        switch (newStatus) {
            case PAUSE:
                setLoadingVisible(false);
                hideErrorView();
                break;
            case PLAYING:
                // The spinner is requested with a 600 ms delay; any progress tick within that time
                // hides loading and removes the pending runnable, so short stalls never show it.
                setLoadingState(true, 600);
                hideErrorView();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_mask_layout;
    }

    @Override
    public void onProgressUpdate(long progress) {
        super.onProgressUpdate(progress);
        // Each progress tick hides the spinner, which also logs its duration if it had appeared.
        setLoadingVisible(false);
        hideErrorView();
    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        setLoadingVisible(false);
        hideErrorView();
        resetRetryTimes();
    }

    /**
     * Hides loading first; if the retry budget is spent, the error view is shown, otherwise the
     * restart path runs as if the button were pressed.
     */
    @Override
    public boolean onError(int what, int extra) {
        setLoadingVisible(false);
        if (!doAutoRetry()) {
            showErrorView();
        } else {
            if (restartButton != null) {
                // callOnClick runs onClick and restartPlay even when the button is GONE, because
                // it does not need the view to be visible.
                restartButton.callOnClick();
            }
        }
        return super.onError(what, extra);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restart_button) {
            restartPlay();
        }
    }


    @Override
    public boolean onInfo(int what, int extra) {
        // 701 shows the spinner at once (no delay), 702 hides it, and 904 gives back the full
        // retry budget.
        if (what == 701) {
            setLoadingVisible(true);
        } else if (what == 702) {
            setLoadingVisible(false);
        } else if (what == 904) {
            resetRetryTimes();
        }
        return super.onInfo(what, extra);
    }

    private void restartPlay() {
        // A visible button means the error view is up; restarting from it zeroes both counters, so
        // five retries are available again.
        if (restartButton != null && restartButton.getVisibility() == View.VISIBLE) {
            mRetryTimes = 0;
            getVideoEntity().mRetryTimes = 0;
        }
        if (loadingRestartView != null && videoView != null) {
            loadingRestartView.setVisibility(View.VISIBLE);
            loadingRestartView.playAnimation();
            // After 600 ms the network is checked; offline shows the error view and a toast
            // without touching the retry counters.
            loadingRestartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtil.isNetworkConnected(getContext())) {
                        showErrorView();
                        if (loadingRestartView != null) {
                            loadingRestartView.cancelAnimation();
                            loadingRestartView.setVisibility(View.GONE);
                        }
                        MToast.showFullScreenToastMessage(getContext(), getContext().getResources()
                                .getString(R.string.wifi_diff));
                    } else {

                        if (getVideoEntity() != null) {
                            VideoPlayFlowLogger.startCustomFlow(getVideoEntity().vid);
                        }

                        // This is a second doAutoRetry on the error path. Example: from 0, the
                        // first error counts 1 and this counts 2; a second error gives 3 and 4; a
                        // third gives 5 in onError, here 5 < 5 fails and the error view appears.
                        if (doAutoRetry()) {
                            videoView.restart();
                        } else {
                            showErrorView();
                        }
                    }
                }
            }, 600);
        }
        if (restartButton != null) {
            // The button is hidden at once, while the delayed network check is still pending.
            restartButton.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        setLoadingState(visible, 0);
    }


    /**
     * With show true, any pending runnable is replaced and the spinner appears after
     * showDelayMillis. With show false, the spinner is hidden immediately and its duration is
     * logged.
     */
    private void setLoadingState(boolean show, int showDelayMillis) {
        if (show) {
            mHandler.removeCallbacks(showLoadingRunnable);
            mHandler.postDelayed(showLoadingRunnable, showDelayMillis);
            loadingShown = true;
            // The callback fires on every show request, even when a later hide cancels the spinner
            // before it appears.
            if (null != callback) {
                callback.onLoadingStart();
            }
        } else {
            mHandler.removeCallbacks(showLoadingRunnable);
            if (null != mLoadingProgressBar) {
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }
            // The duration is logged only if the spinner actually appeared since the last hide. The
            // start time is then cleared to 0 on every hide.
            if (loadingShown && getVideoEntity().videoStatisticsEntity.startShowLoading > 0) {
                KPILog.sendPlayShowLoadingLog(getVideoEntity().vid, getVideoEntity().video_src,
                        System.currentTimeMillis() - getVideoEntity().videoStatisticsEntity.startShowLoading);
            }
            getVideoEntity().videoStatisticsEntity.startShowLoading = 0;
            loadingShown = false;
        }
    }

    /**
     * Callback notified each time loading is requested.
     */
    public interface ErrorCallback {
        void onLoadingStart();
    }

    private void showErrorView() {

        if (noWifiMask != null) {
            noWifiMask.setVisibility(View.VISIBLE);
        }
        if (restartButton != null) {
            restartButton.setVisibility(View.VISIBLE);
        }
        if (loadingRestartView != null) {
            // The restart animation is hidden so that only the mask and button stay on screen.
            loadingRestartView.setVisibility(View.GONE);
        }
    }

    private void hideErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(View.GONE);
        }
        if (restartButton != null) {
            restartButton.setVisibility(View.GONE);
        }
        if (loadingRestartView != null) {
            loadingRestartView.setVisibility(View.GONE);
        }
    }

    /**
     * On success both counters rise by one and the mask is hidden; the entity counter is skipped
     * when there is no entity. The log line prints the count before the increment.
     */
    private boolean doAutoRetry() {
        if (canRetry()) {
            if (getVideoEntity() != null) {
                getVideoEntity().mRetryTimes++;
            }
            PlayerLogUtils.e(HkPlayerConstants.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (noWifiMask != null) {
                noWifiMask.setVisibility(View.GONE);
            }
            mRetryTimes++;
            return true;
        }
        return false;
    }

    private void resetRetryTimes() {
        // Both counters are cleared on completion, on info 904, and here whether or not they were
        // already zero.
        if (mRetryTimes != 0) {
            mRetryTimes = 0;
        }
        if (getVideoEntity() != null) {
            getVideoEntity().mRetryTimes = 0;
        }
    }

    public boolean canRetry() {
        // Counts 0 through 4 allow a retry, so at most five increments happen before the budget is
        // spent.
        return mRetryTimes < 5;
    }


    /**
     * Stores a single listener and replaces any earlier one; passing null stops the notifications.
     */
    public void setiCallback(ErrorCallback callback) {
        this.callback = callback;
    }
}
