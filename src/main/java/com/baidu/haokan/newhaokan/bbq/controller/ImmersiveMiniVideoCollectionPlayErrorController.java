/*
 * Shows and hides a loading spinner and a restart mask over a mini video player in response to
 * player status, buffering, progress and error callbacks. Loading and error display state is
 * shared across those callbacks, and a video entity records the spinner start time and a retry
 * count. On an error, the controller restarts playback automatically while the retry count allows,
 * and shows the restart mask once it runs out. Every restart, automatic or tapped, goes through
 * restartPlayback, which checks the network after a 600 ms animation and either restarts the video
 * view or shows the mask again.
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
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

/**
 * Controller of the loading and play error mask of the immersive mini video collection player
 */
public class ImmersiveMiniVideoCollectionPlayErrorController extends BaseVideoMediaController<BbqIndexImmersiveMiniCollectionBaseVideoHolder> implements View.OnClickListener {

    public ViewGroup noWifiMask;
    public TextView restartButton;
    public LottieAnimationView restartLoadingView;

    /**
     * Retries made since the last reset; canRetry compares it with 5, and the video entity's own
     * mRetryTimes is raised and cleared alongside it.
     */
    public int mRetryTimes;

    public LottieAnimationView mLoadingProgressBar;
    /**
     * Created on the constructing thread's looper; only loadingRunnable is ever posted to it, so
     * removeCallbacks(loadingRunnable) drops any spinner show still pending.
     */
    public Handler mHandler = new Handler();
    /**
     * True from the moment a spinner show is scheduled until the next hide, whether or not the
     * runnable has run yet.
     */
    public boolean loadingShowing = false;
    public PlayLoadingCallback callback;

    public ImmersiveMiniVideoCollectionPlayErrorController(Context context) {
        super(context);
    }

    public ImmersiveMiniVideoCollectionPlayErrorController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // View lookups need the layout from getLayoutId to be inflated by the base init first, so
        // super.init must stay before them.
        super.init(context);

        noWifiMask = (ViewGroup) findViewById(R.id.mask_no_wifi);
        restartButton = (TextView) findViewById(R.id.restart_button);
        restartButton.setOnClickListener(this);

        restartLoadingView = (LottieAnimationView) findViewById(R.id.loading_restart_view);
        // The Lottie files are loaded in queued runnables, so they are set after init has returned
        // rather than during it.
        restartLoadingView.post(new Runnable() {
            @Override
            public void run() {
                if (restartLoadingView != null) {
                    ViewUtils.setLottieFile(restartLoadingView, "video_view_loading.json");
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
            case PREPARING:
                // The 600 ms delay lets a prepare that reaches PLAYING or a progress update
                // quickly cancel the spinner before it is ever drawn.
                setLoadingVisibleDelayed(true,600);
                hideErrorView();
                break;
            case PLAYING:
                setLoadingVisible(false);
                hideErrorView();
                break;
        }
    }

    @Override
    public void onProgressUpdate(long position) {
        super.onProgressUpdate(position);
        setLoadingVisible(false);
        hideErrorView();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        setLoadingVisible(false);
        hideErrorView();
        // Completion restores the full budget of five automatic retries for the next playback.
        resetRetryCount();
    }

    @Override
    public boolean onError(int errorType, int error) {
        // Example: with mRetryTimes at 2, canRetry is true, so the restart path runs. After its
        // 600 ms delay the count becomes 3; only when an error arrives with the count at 5 does
        // the mask appear.
        setLoadingVisible(false);
        // When a retry count is still free, clicking the restart button runs the same path a user
        // tap would. The count is taken only by restartPlayback, before it restarts.
        if (!canRetry()) {
            showErrorView();
        } else {
            if (restartButton != null) {
                restartButton.callOnClick();
            }
        }
        return super.onError(errorType, error);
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
            // Buffering shows the spinner with no delay, unlike PREPARING, which waits 600 ms.
            setLoadingVisible(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setLoadingVisible(false);
        } else if (what == 904) {
            // Info code 904 clears the retry count the same way completion does.
            resetRetryCount();
        }
        return super.onInfo(what, extra);
    }

    private void restartPlayback() {
        // A visible button means the error mask was up and the user tapped it, so both counters
        // restart from zero. Automatic calls from onError usually find the button hidden and keep
        // counting.
        if (restartButton != null && restartButton.getVisibility() == View.VISIBLE) {
            mRetryTimes = 0;
            getVideoEntity().mRetryTimes = 0;
        }
        if (restartLoadingView != null && videoView != null) {
            restartLoadingView.setVisibility(View.VISIBLE);
            restartLoadingView.playAnimation();
            // The restart animation plays for 600 ms before the network check. A lost connection
            // shows the mask and a toast instead of restarting, and spends no retry.
            restartLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtil.isNetworkConnected(getContext())) {
                        showErrorView();
                        if (restartLoadingView != null) {
                            restartLoadingView.cancelAnimation();
                            restartLoadingView.setVisibility(View.GONE);
                        }
                        MToast.showFullScreenToastMessage(
                                getContext(),
                                getContext().getResources().getString(R.string.wifi_diff));
                    } else {
                        if (getVideoEntity() != null) {
                            VideoPlayFlowLogger.startCustomFlow(getVideoEntity().vid);
                        }
                        if (tryAutoRetry()) {
                            videoView.restart();
                        } else {
                            ImmersiveMiniVideoCollectionPlayErrorController.this.showErrorView();
                        }
                    }
                }
            }, 600);
        }
        if (restartButton != null) {
            // The button is hidden at once, before the delayed check; showErrorView makes it
            // visible again if the restart cannot go ahead.
            restartButton.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean loading) {
        setLoadingVisibleDelayed(loading, 0);
    }

    /**
     * Scheduling a show cancels any earlier pending show, so repeated calls do not stack. Example:
     * a show posted with 600 ms delay and hidden after 400 ms never runs, startShowLoading stays 0
     * and nothing is logged. One drawn at 1000 ms and hidden at 1800 ms logs 800 ms.
     */
    private void setLoadingVisibleDelayed(boolean loading, int delay) {
        if (loading) {
            mHandler.removeCallbacks(loadingRunnable);
            mHandler.postDelayed(loadingRunnable, delay);
            loadingShowing = true;
            if (callback != null) {
                callback.onLoadingStart();
            }
        } else {
            mHandler.removeCallbacks(loadingRunnable);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }
            // loadingShowing becomes true when the show is scheduled, so the time is logged only
            // if the spinner was also drawn. Frequent hide calls, such as from every progress
            // update, log the loading time at most once per show.
            if (loadingShowing && getVideoEntity().videoStatisticsEntity.startShowLoading > 0) {
                KPILog.sendPlayShowLoadingLog(getVideoEntity().vid, getVideoEntity().video_src,
                        System.currentTimeMillis() - getVideoEntity().videoStatisticsEntity.startShowLoading);
            }
            // Clearing the start time here keeps a later hide from logging the same interval
            // again.
            getVideoEntity().videoStatisticsEntity.startShowLoading = 0;
            loadingShowing = false;
        }
    }

    /**
     * Marks when the spinner actually became visible; setLoadingVisibleDelayed measures the logged
     * loading time from this value.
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
     * Public so other code can force the restart mask; each call also reports an error through
     * reportError.
     */
    public void showErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(View.VISIBLE);
        }

        if (restartButton != null) {
            restartButton.setVisibility(View.VISIBLE);
        }

        if (restartLoadingView != null) {
            restartLoadingView.setVisibility(View.GONE);
        }

        reportError();
    }

    private void hideErrorView() {
        if (noWifiMask != null) {
            noWifiMask.setVisibility(View.GONE);
        }

        if (restartButton != null) {
            restartButton.setVisibility(View.GONE);
        }

        if (restartLoadingView != null) {
            restartLoadingView.setVisibility(View.GONE);
        }
    }

    private boolean tryAutoRetry() {
        // Example: starting from 0, five successful calls raise mRetryTimes to 5, after which
        // canRetry is false and this returns false until resetRetryCount runs.
        if (canRetry()) {
            if (getVideoEntity() != null) {
                getVideoEntity().mRetryTimes++;
            }
            // The logged number is the count before this attempt is added.
            VideoLog.e(HkVideoManager.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (noWifiMask != null) {
                noWifiMask.setVisibility(View.GONE);
            }
            mRetryTimes++;
            return true;
        }
        return false;
    }

    /**
     * Called on completion and on info code 904, and clears the entity's count only when an entity
     * is present.
     */
    private void resetRetryCount() {
        if (mRetryTimes != 0) {
            mRetryTimes = 0;
        }
        if (getVideoEntity() != null) {
            getVideoEntity().mRetryTimes = 0;
        }
    }

    public boolean canRetry() {
        // Values 0 to 4 pass, so at most five automatic restarts happen between resets.
        return mRetryTimes < 5;
    }

    /**
     * A single listener; a later call replaces the earlier one.
     */
    public void setiCallback(PlayLoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_mask_layout;
    }

    /**
     * onLoadingStart fires when a spinner show is scheduled, so it is also called for shows that
     * are cancelled before the spinner appears.
     */
    public interface PlayLoadingCallback {
        void onLoadingStart();
    }
}
