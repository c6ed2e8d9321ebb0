/*
 * Wraps one IjkMediaPlayer at a time in a view that renders into a child TextureView and lays it
 * out by aspect ratio. openVideo builds a fresh player for each path and wires its callbacks.
 * Those callbacks update the shared state field, forward to the listeners stored here, then the
 * player prepares asynchronously. The surface arrives separately through the
 * SurfaceTextureListener callbacks and is attached to whichever player exists, so a video may be
 * opened before or after the texture is ready. A main-looper Handler reposts the progress task
 * while playing. releasePlayer is the teardown used when reopening, stopping and detaching.
 */
package com.lorvidor.uhplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvidor.elvetor.view.UHProgressBar;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;
import tv.danmaku.ijk.media.uhplayer.IjkMediaPlayer;

/**
 * The feed's video view: an IjkMediaPlayer drawing into a TextureView that keeps the video's
 * aspect ratio inside this view (fit, or fill in immersive mode).
 *
 * <p>setVideoPath opens the video and starts it as soon as it is prepared (unless pause was called
 * meanwhile); the listeners set here are handed to every player the view makes. While playing, the
 * progress bar (if any) shows the played part in percent. stopPlayback releases the player; the
 * view can play again afterwards. With setPlayerRelease(false), leaving the window keeps the
 * player.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Playback states; isInPlaybackState treats PREPARED, PLAYING, PAUSED and COMPLETED as usable
     * and ERROR, IDLE and PREPARING as not.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * Progress bars are refreshed about five times a second while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 200L;

    private final TextureView textureView;
    /**
     * Posts go to the main looper, so the progress task updates the bars on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkMediaPlayer player;
    /**
     * Inner-class view onto the player field; it reads the current player on each call instead of
     * holding one.
     */
    private final PlayerManager playerManager = new PlayerManager();
    /**
     * Made from the TextureView's texture; null until the texture is available and again after it
     * is destroyed.
     */
    private Surface surface;
    private String path;
    private int state = STATE_IDLE;
    /**
     * Set by openVideo and start, cleared by pause and stopPlayback; read once preparation
     * finishes to decide whether to start.
     */
    private boolean startWhenPrepared;
    private boolean immersive;
    private boolean playerRelease = true;
    private float volume = 1f;
    private boolean muted;
    /**
     * Video dimensions reported by the player; zero until known, in which case onLayout gives the
     * texture the whole layout box.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Fixed layout box from setRenderSize; zero in either field means the view's own bound is used
     * for that axis.
     */
    private int renderWidth;
    private int renderHeight;
    private ProgressBar progressBar;
    private UHProgressBar uhProgressBar;
    private SurfaceListener surfaceListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    /**
     * Reschedules itself only while state is still PLAYING, so pause, completion, error or release
     * ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The texture view is the only child; onLayout sizes and centres it itself.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    // ---- sources

    public void setVideoPath(String path, long videoId) {
        // Each overload reopens through openVideo, which discards any current player first.
        openVideo(path);
    }

    /** {@code h265} only tells which stream the url is; the player picks its decoder itself. */
    public void setVideoPath(String path, boolean h265, long videoId) {
        openVideo(path);
    }

    public void setVideoPathWithOptions(String path, boolean h265, long videoId) {
        openVideo(path);
    }

    private void openVideo(String path) {
        // Stored before the null check, so getUri reflects the last call, including a null that
        // clears the source.
        this.path = path;
        // Releasing first resets state to IDLE and the video size to zero before the new player is
        // built.
        releasePlayer();
        if (path == null) {
            return;
        }
        startWhenPrepared = true;
        player = new IjkMediaPlayer();
        // The caller's prepared listener runs before the startWhenPrepared check, so calling pause
        // inside it cancels the autostart. Volume and mute are reapplied here because each new
        // player starts without them.
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            applyVolume();
            requestLayout();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        // COMPLETED still counts as a playback state, so seekTo and start keep working after the
        // end.
        player.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            handler.removeCallbacks(progressTask);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // Returns true only when a caller listener exists and reports the error handled.
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            handler.removeCallbacks(progressTask);
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        // Info is reported unhandled unless a listener is set and returns true.
        player.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        // Mid-stream size changes update the stored dimensions and relayout the texture.
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
        try {
            player.setDataSource(path);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setScreenOnWhilePlaying(true);
            // Set before prepareAsync so isInPlaybackState stays false until the prepared callback
            // runs.
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    // ---- playback

    public void start() {
        // Recorded even before preparation, so calling start during PREPARING still leads to
        // playback once prepared.
        startWhenPrepared = true;
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
            // Removing before posting keeps a single progress loop when start is called
            // repeatedly.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        // Outside playback this only cancels the pending autostart.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressTask);
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        releasePlayer();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /** Prepared, and not in error or released. */
    public boolean isInPlaybackState() {
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public int getDuration() {
        // -1 means no duration; updateProgress skips any duration of zero or less.
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    /** The played position in milliseconds. */
    public double getProgressPosition() {
        // Same value as getCurrentPosition widened to double, so 0 outside playback.
        return getCurrentPosition();
    }

    public void seekTo(long msec) {
        // Seeks made before preparation are dropped, not queued.
        if (isInPlaybackState()) {
            player.seekTo(msec);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // Mute overrides the stored volume but keeps it, so unmuting restores the earlier
            // level.
            float v = muted ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    /** The player, for callers that look at its state (released, looping). */
    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    /** The source set last, or null when none is. */
    public Uri getUri() {
        return path == null ? null : Uri.parse(path);
    }

    /** The current frame, or null before the first one. */
    public Bitmap getCurrentBitmap() {
        // Before the texture exists there is nothing to copy, so null is returned.
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    /** Whether leaving the window releases the player (true by default). */
    public void setPlayerRelease(boolean playerRelease) {
        this.playerRelease = playerRelease;
    }

    // ---- layout

    /** Immersive: the video fills the view and is cropped; otherwise it fits inside. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        requestLayout();
    }

    /** Fixes the size the video is laid out in (0 for the view's size). */
    public void setRenderSize(int width, int height) {
        this.renderWidth = width;
        this.renderHeight = height;
        requestLayout();
    }

    public void resetAspectRatio() {
        renderWidth = 0;
        renderHeight = 0;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Worked example: a 1000x500 box with a 1920x1080 video (ratio 1.78 against 2.0) makes the
        // video the narrower one. In fit mode the height stays 500 and the width becomes 888. In
        // immersive mode the width stays 1000 and the height becomes 562, so the top and bottom
        // are cropped.
        int width = renderWidth > 0 ? renderWidth : right - left;
        int height = renderHeight > 0 ? renderHeight : bottom - top;
        int w = width;
        int h = height;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float viewRatio = (float) width / height;
            float videoRatio = (float) videoWidth / videoHeight;
            boolean widerVideo = videoRatio > viewRatio;
            // The width is kept when fitting a wider video or filling a narrower one; in every
            // other case the height is kept.
            if (widerVideo != immersive) {
                h = (int) (width / videoRatio);
            } else {
                w = (int) (height * videoRatio);
            }
        }
        // Remeasures only when the target size changed.
        if (textureView.getMeasuredWidth() != w || textureView.getMeasuredHeight() != h) {
            textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        // Centres against the view's real bounds, not the render box, so a render size larger than
        // the view overflows equally on both sides with negative offsets.
        int l = ((right - left) - w) / 2;
        int t = ((bottom - top) - h) / 2;
        textureView.layout(l, t, l + w, t + h);
    }

    // ---- progress bars and listeners

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            // The plain bar works in percent, which is the unit updateProgress sends.
            progressBar.setMax(100);
        }
    }

    public void setProgressBar(UHProgressBar progressBar) {
        this.uhProgressBar = progressBar;
    }

    private void updateProgress() {
        int duration = getDuration();
        if (duration <= 0) {
            return;
        }
        // Multiplying in long avoids int overflow on long videos; for example, 30000 ms of 120000
        // ms gives 25.
        int percent = (int) (getCurrentPosition() * 100L / duration);
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
        if (uhProgressBar != null) {
            uhProgressBar.setProgress(percent);
        }
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    // ---- surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture; it goes to the player now if one exists, otherwise
        // openVideo picks it up.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it stops drawing into it
        // first.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With playerRelease false, the player survives detach until stopPlayback or another open.
        if (playerRelease) {
            stopPlayback();
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // The field is cleared first, so reads of player see none while the old one is torn
            // down.
            IjkMediaPlayer old = player;
            player = null;
            // Listeners are removed first, so no late callback from the old player changes this
            // view's state.
            old.setOnPreparedListener(null);
            old.setOnCompletionListener(null);
            old.setOnErrorListener(null);
            old.setOnInfoListener(null);
            old.setOnBufferingUpdateListener(null);
            old.setOnVideoSizeChangedListener(null);
            old.reset();
            old.release();
        }
        // Reset even when there was no player, so state and size never carry over from a previous
        // video.
        state = STATE_IDLE;
        videoWidth = 0;
        videoHeight = 0;
    }

    /** What callers may ask about the current player. */
    public final class PlayerManager {
        /** Whether there is no player (never opened, stopped or released). */
        public boolean isReleased() {
            return player == null;
        }

        public boolean isLooping() {
            return player != null && player.isLooping();
        }

        public IMediaPlayer getPlayer() {
            return player;
        }
    }
}
