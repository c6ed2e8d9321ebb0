/*
 * Drives a video player's center play/pause button and its loading animation from player status
 * changes and info events. Lottie compositions for the play and pause icons load asynchronously
 * into public fields through the listener classes, and updateStartButton swaps them in once they
 * are present. Each status handler pairs a start-button visibility with showing or hiding loading.
 * Showing goes through a Handler and a shared ShowLoadingRunnable after a delay; hiding cancels
 * that post and logs how long loading was on screen. initComponent must run first, since it finds
 * the views and creates the Handler that later calls use.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

/**
 * 开始按钮
 */
public class StartButtonView extends AbsLayerComponent {

    public ViewGroup mContainer;
    public LottieAnimationView startButton;
    public LottieComposition playComposition;
    public LottieComposition pauseComposition;
    public LottieComposition pauseShadowComposition;

    /**
     * Composition last applied to startButton, compared by identity so the same icon is not
     * reapplied while it stays at frame 0.
     */
    public LottieComposition currentComposition;
    public LottieAnimationView mLoadingProgressBar;

    public Handler mHandler;

    public ViewGroup startStopContent;
    public View prevButton;
    public View nextButton;
    /**
     * Set when a show is requested, not when the animation appears; together with startShowLoading
     * it decides whether hiding sends a duration log.
     */
    public boolean loadingShown = false;
    /**
     * A single instance, so removeCallbacks can cancel the pending post before reposting or
     * hiding.
     */
    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);

    @Override
    public void initComponent() {
        // Reuses a provided root view; otherwise inflates the layout with no parent.
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }

        startStopContent = (ViewGroup) findViewById(R.id.start_stop_content);
        mLoadingProgressBar = (LottieAnimationView) findViewById(R.id.loading_progressbar);
        prevButton = findViewById(R.id.prev_btn);
        nextButton = findViewById(R.id.next_btn);
        startButton = (LottieAnimationView) findViewById(R.id.start_btn);

        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        // Must follow the view lookups, because initData uses mLoadingProgressBar and startButton.
        initData();
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    private void initData() {
        // Bound to the Looper of the thread that calls initComponent, so all delayed loading shows
        // run on that thread.
        mHandler = new Handler();
        mLoadingProgressBar.post(new LoadLoadingAnimationRunnable(this));
        loadAnimations();
    }

    @Override
    public void setLocked(boolean lock) {
        super.setLocked(lock);
        // Goes through setStartButtonVisible, so live auto-play and a visible loading animation
        // can still override the requested state.
        setStartButtonVisible(lock ? View.VISIBLE : View.INVISIBLE);
    }

    public void loadAnimations() {
        // Skipped once the play composition has arrived, so the button setup runs only while that
        // composition is still missing.
        if (playComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_btn.json", new PlayCompositionListener(this));
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_btn.json", new PauseCompositionListener(this));
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_shadow_border_btn.json", new PauseShadowCompositionListener(this));
            startButton.setOnClickListener(new StartButtonClickListener(this));
            // Any composition that has not loaded yet leaves the button unchanged here; later
            // status changes call this again.
            updateStartButton(getHkPlayer().isPlaying());
        }

    }

    private void updateStartButton(boolean isPlaying) {
        LottieComposition composition = null;
        // Playing selects the play composition; any other state selects a pause composition.
        if (isPlaying) {
            composition = playComposition;
        } else {
            if (shouldShowPauseShadow()) {
                composition = pauseShadowComposition;
            } else {
                composition = pauseComposition;
            }
        }
        // Nothing changes until the chosen composition has loaded. It is reapplied when it differs
        // or the button sits past frame 0, rewinding to 0 at 2.5x speed for the next
        // playStartAnimation.
        if (composition != null) {
            if (currentComposition != composition || startButton.getProgress() != 0) {
                currentComposition = composition;
                startButton.cancelAnimation();
                startButton.setComposition(composition);
                startButton.setProgress(0f);
                startButton.setSpeed(2.5f);
            }
        }
    }

    public void playStartAnimation() {
        // A running animation is not restarted, so rapid clicks do not jump it back to its start.
        if (startButton.isAnimating()) {
            return;
        }
        startButton.playAnimation();
    }

    /**
     * 是否显示带阴影描边的暂停按钮
     */
    private boolean shouldShowPauseShadow() {
        // Always false, so the paused state always uses pauseComposition.
        return false;
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        if ("player_event_on_info".equalsIgnoreCase(event.getAction())) {
            // The extra at index 1 is unboxed directly, so it must be a non-null Integer for this
            // action.
            int extra = (Integer) event.getExtra(1);
            if (extra == 904 || extra == 956) {
                // ignored
            } else if (extra == 701) {
                // buffering start
                onBufferStart();
            } else if (extra == 702) {
                // buffering end
                getHkPlayer().getPlayerCallbackManager().onBufferEnd();
                // The end of buffering is handled as playing: the start button is hidden and
                // loading is cancelled or hidden.
                onPlaying();
            }
        }
    }

    public int getLayoutResId() {
        return R.layout.video_control_btn;
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus);
        // Refreshes the icon on every status change, before the visibility work for each status.
        updateStartButton(getHkPlayer().isPlaying());
        switch (newStatus) {
            case IDLE:
            case ERROR:
                onIdleOrError();
                break;
            case PREPARING:
                onPreparing();
                break;
            // PREPARED hides loading the same way PLAYING does.
            case PREPARED:
                onPlaying();
                break;
            case PLAYING:
                onPlaying();
                break;
            case PAUSE:
            case STOP:
                onPaused();
                break;
            case COMPLETE:
                onComplete();
                break;
            default:
                break;
        }
    }

    private void setLoadingVisible(boolean visible) {
        setLoadingVisibleDelayed(visible, 0);
    }

    private void setLoadingVisibleDelayed(boolean visible, int delay) {
        if (visible) {
            // Hides the start button only if it is currently showing.
            if (startStopContent.getVisibility() == View.VISIBLE) {
                setStartButtonVisible(View.INVISIBLE);
            }
            // Removing before posting restarts the delay, so a second request within 600 ms pushes
            // the show back instead of queuing two.
            mHandler.removeCallbacks(showLoadingRunnable);
            mHandler.postDelayed(showLoadingRunnable, delay);
            loadingShown = true;
        } else {
            // Cancels any pending show first, so a hide inside the delay keeps the animation from
            // appearing at all.
            mHandler.removeCallbacks(showLoadingRunnable);
            if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() == View.VISIBLE) {
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }

            VideoEntity entity = getHkPlayer().getVideoEntity();
            // The loading-duration log is sent only if the spinner actually appeared. The start
            // time is reset either way.
            if (loadingShown && entity.videoStatisticsEntity.startShowLoading > 0) {
                // Example: if playing starts 300 ms after preparing, the post is cancelled,
                // startShowLoading stays 0 and no log is sent; if it starts at 1000 ms, about 400
                // ms is logged, because the show ran at 600 ms.
                KPILog.sendPlayShowLoadingLog(entity.vid, entity.video_src,
                        System.currentTimeMillis() - entity.videoStatisticsEntity.startShowLoading);
            }
            entity.videoStatisticsEntity.startShowLoading = 0;
            loadingShown = false;
        }
    }

    public void setStartButtonVisible(int visible) {
        // Auto-play live videos never show the button.
        if (VideoTypeUtils.isAutoPlayLive(getHkPlayer().getVideoEntity())) {
            visible = View.GONE;
        } else if (visible == View.VISIBLE &&
                mLoadingProgressBar != null &&
                mLoadingProgressBar.getVisibility() == View.VISIBLE) {
            // The button never overlaps a visible loading animation; it is set to GONE instead.
            visible = View.GONE;
        }
        if (startStopContent != null) {
            // Visibility is written only when it changes.
            if (startStopContent.getVisibility() != visible) {
                startStopContent.setVisibility(visible);
            }
        }
    }

    public void onIdleOrError() {
        setStartButtonVisible(View.VISIBLE);
        setLoadingVisible(false);
    }

    public void onPreparing() {
        setStartButtonVisible(View.INVISIBLE);
        // Loading appears only if preparing lasts longer than 600 ms.
        setLoadingVisibleDelayed(true, 600);
    }

    private void onBufferStart() {
        setStartButtonVisible(View.INVISIBLE);
        // delay
        setLoadingVisibleDelayed(true, 600);
    }

    private void onPlaying() {
        setStartButtonVisible(View.INVISIBLE);
        setLoadingVisible(false);
    }

    private void onPaused() {
        // Loading state is not changed here, so a pause during buffering leaves loading as it is.
        setStartButtonVisible(View.VISIBLE);
    }

    public void onComplete() {
        // Completion hides the button but leaves loading state unchanged.
        setStartButtonVisible(View.INVISIBLE);
    }

}
