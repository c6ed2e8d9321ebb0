/*
 * Overlays play/pause, progress and time controls on a VlogMediaPlayer supplied through
 * setMediaPlayer, keeping them in step with the player's state. A tap on the start button plays a
 * Lottie animation, and when that animation ends the player is started or paused. The shared
 * AutoHideHandler carries two delayed messages: message 1 hides the controls three seconds after
 * they are shown, and message 2 re-runs update every 500 ms while the player status is 3. Player
 * callbacks (completion, seek complete, info 904) are forwarded to the optional PlayerCallback and
 * refresh the same widgets.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.feature.vlog.player.PlayerCallback;
import com.baidu.haokan.app.feature.vlog.player.VlogMediaPlayer;
import com.baidu.haokan.app.feature.vlog.player.VlogPlayerControllerView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

/**
 * 播放器（controller）界面
 */
public class TemplatePreviewPlayerControllerView extends VlogPlayerControllerView {

    /**
     * Posts message 1 to hide the controls and message 2 to poll update; it is created in init
     * before any listener can use it.
     */
    public AutoHideHandler handler;
    /**
     * Tracks whether controllerRoot is shown, so that show and hide only change the view's
     * visibility on an actual transition.
     */
    public boolean controllerVisible = false;

    public ViewGroup controllerRoot;
    public LottieAnimationView startButton;
    public View controlBar;
    public TextView currentTimeView;
    public TextView endTimeView;
    public SeekBar progressBar;

    /**
     * True while the user drags the seek bar, so that update does not overwrite the thumb position
     * mid-drag.
     */
    public boolean seeking = false;

    /**
     * Backing buffer for formatter; formatMillis clears it before each use because Formatter
     * appends to it.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;

    public PlayerCallback playListener;

    public LottieComposition playingComposition;
    public LottieComposition pausedComposition;
    /**
     * Composition currently set on startButton, compared by identity so the same composition is
     * not reloaded.
     */
    public LottieComposition currentComposition;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down event starts the animation, and returning true consumes the whole
            // gesture, so the button never passes the touch to onTouchEvent.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playStartAnimation();
            }
            return true;
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Stays -1 unless the user moved the thumb while a player was attached;
        // onStopTrackingTouch seeks only when it is 0 or more.
        private int mProgress = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mediaPlayer != null) {
                mProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending auto-hide so the controls stay up while dragging.
            handler.removeMessages(1);
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Shows the controls and restarts the three-second auto-hide timer cancelled when the
            // drag began.
            show(true);
            if (mProgress >= 0) {
                long duration = mediaPlayer.getDuration();
                // Progress runs 0 to 1000, so for a 60000 ms video a thumb at 250 seeks to 60000 *
                // 250 / 1000 = 15000 ms, shown as 00:15.
                long seekTime = duration * mProgress / 1000;
                if (mediaPlayer.getCurrentPosition() != seekTime) {
                    mediaPlayer.seekTo((int) seekTime);
                    if (currentTimeView != null) {
                        currentTimeView.setText(formatMillis((int) seekTime));
                    }
                }
            }
            // Resets the sentinel so a later tap without dragging does not seek again.
            mProgress = -1;
            seeking = false;
        }
    };

    public TemplatePreviewPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder, using the device locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        init();
    }

    private void init() {
        controllerRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vlog_player_controller, null);
        addView(controllerRoot);
        // Must exist before initListeners, because the seek bar listener uses handler.
        handler = new AutoHideHandler(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        startButton = (LottieAnimationView) findViewById(R.id.start_btn);
        controlBar = controllerRoot.findViewById(R.id.control_bar);
        currentTimeView = (TextView) controllerRoot.findViewById(R.id.current_time);
        currentTimeView.setTextColor(Color.WHITE);
        currentTimeView.setVisibility(View.GONE);
        endTimeView = (TextView) controllerRoot.findViewById(R.id.end_time);
        endTimeView.setTextColor(Color.WHITE);
        endTimeView.setVisibility(View.GONE);
        progressBar = (SeekBar) controllerRoot.findViewById(R.id.progress_bar);
        // A scale of 1000 lets update and the seek listener use per-mille positions independent of
        // video length.
        progressBar.setMax(1000);
        progressBar.setVisibility(View.GONE);
    }

    private void initListeners() {
        startButton.setOnTouchListener(touchListener);
        progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
        startButton.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ignores the end of the animation until the shadow compositions are loaded and a
                // player is attached.
                if (currentComposition == null || playingComposition == null || mediaPlayer == null) {
                    return;
                }
                // The same status rule as handleAutoPlay: status 0 or 2 starts playback, status 1
                // pauses, and any other status only shows the controls.
                if (mediaPlayer.getStatus() == 0 ||
                    mediaPlayer.getStatus() == 2) {
                    start();
                } else if (mediaPlayer.getStatus() == 1) {
                    playPause();
                }

                show(true);
            }
        });
        loadShadowAnimations();
    }

    public void loadShadowAnimations() {
        // The two assets load asynchronously in either order; each callback calls
        // updateStartAnimation, so the button gets a composition as soon as the matching one
        // arrives.
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_shadow_btn.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                playingComposition = composition;
                updateStartAnimation();
            }
        });
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_shadow_btn.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                pausedComposition = composition;
                updateStartAnimation();
            }
        });
    }

    private void updateStartAnimation() {
        if (mediaPlayer == null) {
            return;
        }
        // Chooses the composition from isPlaying; it changes nothing while that composition is
        // still loading or is already set.
        LottieComposition shadowComposition = mediaPlayer.isPlaying() ? playingComposition : pausedComposition;
        if (shadowComposition != null && currentComposition != shadowComposition) {
            currentComposition = shadowComposition;
            startButton.cancelAnimation();
            startButton.setComposition(shadowComposition);
            // Rewinds to the first frame and sets a speed of 2.5, so the next tap plays the new
            // animation from the start.
            startButton.setProgress(0);
            startButton.setSpeed(2.5f);
        }
    }

    public void playStartAnimation() {
        // Taps during a running animation are ignored, so one animation end toggles playback only
        // once.
        if (startButton.isAnimating()) {
            return;
        }
        startButton.playAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // When this view or its window stops being visible during playback, it runs the same
        // start/pause rule as a tap.
        if (visibility != View.VISIBLE && mediaPlayer != null && mediaPlayer.isPlaying()) {
            handleAutoPlay();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE && mediaPlayer != null && mediaPlayer.isPlaying()) {
            handleAutoPlay();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles the controls on each event it receives; returning false leaves the event
        // unconsumed.
        if (controllerVisible) {
            hide();
        } else {
            show(true);
        }
        return false;
    }

    @Override
    public void setMediaPlayer(VlogMediaPlayer mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // Refreshes the widgets for the new player before its callbacks are attached.
        update();
        attachPlayerListeners();
    }

    private void attachPlayerListeners() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion it pauses the player and resets the button before notifying the
                // callback.
                playPause();
                if (playListener != null) {
                    playListener.onComplete();
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new CyberPlayerManager.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                update();
            }
        });
        mediaPlayer.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra, Object info) {
                // Only info code 904 is forwarded, passing what and extra to onProgress; the
                // method returns false for every code.
                if (what == 904) {
                    if (playListener != null) {
                        playListener.onProgress(what, extra);
                    }
                }
                return false;
            }
        });
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (playListener != null) {
            playListener.onStart();
        }
        // Runs after start so isPlaying reflects the new state when the button composition is
        // chosen.
        updateStartAnimation();
    }

    public void playPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (playListener != null) {
            playListener.onPause();
        }
        updateStartAnimation();
    }

    /**
     * Passing timeout as false keeps the controls up until hide is called or a later show(true)
     * rearms the timer.
     */
    public void show(boolean timeout) {
        update();

        if (!controllerVisible) {
            controllerRoot.setVisibility(View.VISIBLE);
            controllerVisible = true;
        }

        // Removing first means repeated calls restart the three-second countdown instead of
        // stacking hide messages.
        handler.removeMessages(1);
        if (timeout) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public void hide() {
        if (controllerVisible) {
            controllerRoot.setVisibility(View.GONE);
            controllerVisible = false;
        }
        handler.removeMessages(1);
    }

    @Override
    public void setDisplayState(int state) {
        super.setDisplayState(state);
        // States 1 and 2 show the controls with auto-hide; every other state shows them with no
        // timeout.
        show(state != 0 && (state == 1 || state == 2));
    }

    @Override
    public void update() {
        super.update();
        if (mediaPlayer == null) {
            return;
        }
        // In status 3 it reschedules itself every 500 ms through message 2; any other status stops
        // that loop and refreshes the button instead.
        if (mediaPlayer.getStatus() == 3) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 500);
        } else {
            handler.removeMessages(2);
            updateStartAnimation();
        }

        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0 && !seeking) {
            // The product is computed in long so that long videos do not overflow int: position
            // 15000 of 60000 ms gives 250.
            long pos = 1000L * currentPosition / duration;
            progressBar.setProgress((int) pos);
        }

        // The larger of the two values is scaled by 10 onto the 0 to 1000 range of the bar.
        int percent = Math.max(mediaPlayer.getBufferPercent(), mediaPlayer.getDownloadSpeed());
        progressBar.setSecondaryProgress(percent * 10);

        if (endTimeView != null) {
            endTimeView.setText(formatMillis(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatMillis(currentPosition));
        }
    }

    private void handleAutoPlay() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.getStatus() == 0 ||
            mediaPlayer.getStatus() == 2) {
            start();
        } else if (mediaPlayer.getStatus() == 1) {
            playPause();
        }

        show(true);
    }

    private String formatMillis(int timeMs) {
        // Seconds are truncated, and minutes are not wrapped into hours: 125000 ms gives 02:05 and
        // 3725000 ms gives 62:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        // Without this reset, each result would include all earlier formatted strings.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setOnPlayListener(PlayerCallback callback) {
        this.playListener = callback;
    }

    public void setInlineLayout(FrameLayout layout) {
        if (mediaPlayer != null) {
            mediaPlayer.setInlineLayout(layout);
        }
    }

    public void setVideoURI(Uri uri, Map<String, String> stringStringMap) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoURI(uri, stringStringMap);
            // Stage info is set only when a URI is passed to an attached player.
            mediaPlayer.setStageInfo("Demo-TemplatePreviewPage", "", "");
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback();
        }
    }

    static class AutoHideHandler extends Handler {

        /**
         * A weak reference means delayed messages do not keep the view alive, and a collected view
         * turns them into no-ops.
         */
        public WeakReference<TemplatePreviewPlayerControllerView> viewRef;

        public AutoHideHandler(TemplatePreviewPlayerControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().hide();
                    }
                    break;
                case 2:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().update();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
