/*
 * Wraps a MiniPlayer in a RelativeLayout together with a centred, looping Lottie loading animation
 * and a full-size error view. play records the URL, start time and position, then asks the player
 * to set up and prepare. The inner MiniPlayer overrides BaseMiniPlayer callbacks: it forwards
 * events to the listeners set on this view and maps player state codes to showing or hiding the
 * loading animation and error view. Clicking the error view replays the last stored arguments.
 * resume is delayed by 350 ms, and pause cancels any resume still pending.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class MiniVideoView extends RelativeLayout {
    /**
     * Assigned in init during construction.
     */
    public MiniPlayer player;
    public LottieAnimationView mLoadingProgressBar;
    public PlayerListener playerListener;
    public ProgressListener progressListener;
    public View errorView;
    /**
     * mUrl, startTime and mPosition hold the last play arguments. The error-view retry reuses all
     * three, and resume and pause use mPosition.
     */
    public String mUrl;
    public long startTime;
    public int mPosition;

    public interface PlayerListener {
        void onError(int what, String message, boolean retriable, long time);

        void onProgress(long progress, long duration, int percent);

        void onPlayEnd();

        void onBuffering(boolean state);

        void onUrlChanged(String url, boolean isLive);
    }

    public interface ProgressListener {
        void onPositionChanged(long position);
    }

    public MiniVideoView(Context context) {
        // Delegates so init runs from both constructors.
        this(context, null);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        player = new MiniPlayer(this);
        mLoadingProgressBar = new LottieAnimationView(context);
        mLoadingProgressBar.setImageAssetsFolder("/");
        mLoadingProgressBar.setAnimation("mini_loading_white.json");
        mLoadingProgressBar.loop(true);
        int loadingSize = DisplayUtils.dip2px(context, 16.0F);
        LayoutParams layoutParams = new LayoutParams(loadingSize, loadingSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Hidden until the player reports state 1 or 3.
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        addView(mLoadingProgressBar, layoutParams);

        // Inflated with no root, so its layout comes only from errorParams given to addView.
        errorView = LayoutInflater.from(context).inflate(R.layout.mini_view_player_error, null);
        errorView.setVisibility(GONE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorView, errorParams);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(GONE);
                // Retries with the stored arguments, always passing true for showLayoutContainer.
                play(mUrl, startTime, mPosition, true);
            }
        });
    }

    public boolean play(String url, long startTime, int position, boolean showLayoutContainer) {
        this.mPosition = position;
        this.mUrl = url;
        this.startTime = startTime;
        // setUp2 runs before prepareVideo2 with the same position. The return value mirrors what
        // prepareVideo2 returns.
        player.setUp2(url, position);
        boolean isConnect = player.prepareVideo2(position, startTime, showLayoutContainer);
        if (isConnect) {
            return true;
        }
        return false;
    }

    public void end(int position) {
        player.stop(position);
    }

    public void setVolume(int position) {
        player.destroyItem(position);
    }

    public void reset(int position) {
        player.reset(position);
    }

    /**
     * Kept as a field so pause can remove this exact instance. It reads mPosition when it runs,
     * not when it is posted.
     */
    public Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            player.resume(mPosition);
        }
    };

    public void resume() {
        // Each call posts another run; a single pause removes every pending one.
        postDelayed(resumeTask, 350);
    }

    public void pause() {
        // Removing first stops a queued resume from undoing this pause up to 350 ms later.
        removeCallbacks(resumeTask);
        player.pause(mPosition);
    }

    public TextureView getTextureView() {
        // Returns the player's textureView field, or null if no player is set.
        if (player != null) {
            return player.textureView;
        }
        return null;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setDisplayByManual() {
        player.setDisplayByManual();
    }

    public void setTextureViewStyle(int style) {
        player.setTextureViewStyle(style);
    }

    public void setPlayEndListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setOnProgressChangeListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Inner class, so each override reads the enclosing view's listeners and child views directly.
     */
    class MiniPlayer extends BaseMiniPlayer {
        public MiniPlayer(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void notifyError(int what, String errorMessage, boolean duplicate, long mAddedTime) {
            if (playerListener != null) {
                playerListener.onError(what, errorMessage, duplicate, mAddedTime);
            }
        }

        @Override
        public void reportPlayback(long progress, long duration, int percent) {
            if (playerListener != null) {
                playerListener.onProgress(progress, duration, percent);
            }
        }

        @Override
        public void onFirstFrame(boolean state) {
            if (playerListener != null) {
                playerListener.onBuffering(state);
            }
        }

        @Override
        public void seekTo(long progress) {
            if (progressListener != null) {
                progressListener.onPositionChanged(progress);
            }
        }

        @Override
        public void setStateAndUi(int state) {
            // Code 1 hides the error view and shows the loading animation, and code 3 shows it but
            // leaves the error view as is. Code 4 only hides loading. Code 7 hides loading, then
            // shows the error view and a toast. Any other code hides both. bringToFront keeps the
            // shown child above the video surface.
            switch (state) {
                case 1:
                    errorView.setVisibility(GONE);
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.playAnimation();
                    mLoadingProgressBar.bringToFront();
                    break;
                case 3:
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.playAnimation();
                    mLoadingProgressBar.bringToFront();
                    break;
                case 4:
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                    mLoadingProgressBar.cancelAnimation();
                    break;
                case 7:
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                    mLoadingProgressBar.cancelAnimation();
                    errorView.setVisibility(View.VISIBLE);
                    errorView.bringToFront();
                    MToast.showToastMessage(R.string.player_error_toast, 3000);
                    break;
                default:
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                    mLoadingProgressBar.cancelAnimation();
                    errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            // onPlayEnd is sent after the base handling on every visibility change, whether
            // isVisible is true or false.
            super.onVisibilityChanged(isVisible);
            if (playerListener != null) {
                playerListener.onPlayEnd();
            }
        }

        public void setTextureViewStyle(int style) {
            // Values outside 0 to 3 are ignored and the current style kept, unlike setRenderStyle,
            // which would map them to 0.
            if (style >= 0 && style <= 3) {
                textureView.setRenderStyle(style);
            }
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public void onUrlChanged(String url, boolean isLive) {
            if (playerListener != null) {
                playerListener.onUrlChanged(url, isLive);
            }
            if (proxyPlayerListener != null) {
                proxyPlayerListener.onUrlChanged(url, isLive);
            }
        }

        @Override
        public void onPlayerReleased() {
            // Only the proxy listener hears about release; playerListener gets no call here.
            if (proxyPlayerListener != null) {
                proxyPlayerListener.onPlayerReleased();
            }
        }
    }

    /**
     * This is the package-level PlayerListener type, not the nested interface. MiniPlayer reads it
     * in onUrlChanged and onPlayerReleased.
     */
    public void setProxyPlayerListener(com.baidu.haokan.app.minivideoplayer.PlayerListener listener) {
        player.setProxyPlayerListener(listener);
    }
}
