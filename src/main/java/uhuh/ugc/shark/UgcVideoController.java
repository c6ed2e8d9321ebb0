/*
 * Plays one local video file into a TextureView and keeps the editor's time labels, progress bar
 * and frame strip in step with it. bindEditor pulls the views from an EditorHost and registers the
 * surface listener. Once the TextureView's surface exists, openPlayer builds a MediaPlayer on it
 * and prepares it synchronously, and onPrepared sizes the view and shows the duration. play and
 * pause switch the player, the button icon and status, and start or stop a Handler that polls the
 * position every 10 ms and pushes it into the progress views. bindEditor must run first, and the
 * player only exists between surface creation and release.
 */
package uhuh.ugc.shark;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.HorizontalScrollView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Ugc VideoPlayer Control.
 */

public class UgcVideoController {
    private Context context;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private HorizontalScrollView scrollView;
    private TextView durationText;
    private TextView positionText;
    private ImageView playButton;
    /**
     * Source of every view this class touches and of the frame controller; set in bindEditor and
     * then used without null checks by play, updateProgress and the player listeners.
     */
    private EditorHost editor;
    /**
     * Created in the constructor, so its messages run on the thread that builds the controller;
     * besides ticking it also carries the delayed frame-controller attach from onPrepared.
     */
    private ProgressHandler progressHandler;
    /**
     * File opened by openPlayer; loadVideo does not change it, so a surface recreated later
     * reopens this file.
     */
    private String path;
    /**
     * Drives the toggle in onPlayVideoClick; in this class it is set only by play, pause and
     * release.
     */
    private PLAYSTATUS status = PLAYSTATUS.idle;
    /**
     * Wraps the TextureView's SurfaceTexture for the player and is owned here: openPlayer releases
     * a previous one before wrapping a new texture, and release frees it.
     */
    Surface surface;

    public UgcVideoController(Context context, String path) {
        this.context = context;
        this.path = path;
        progressHandler = new ProgressHandler(this);
    }

    /**
     * Must be called before the TextureView's surface becomes available, because the listener
     * registered here is what triggers openPlayer. The editor's getters are read once, so views
     * the editor swaps in later are not seen.
     */
    public void bindEditor(EditorHost editor) {
        this.editor = editor;
        setTextureView(editor.getTextureView());
        setPlayButton(editor.getPlayButton());
        bindTimeViews(editor.getDurationText(), editor.getPositionText());
        setScrollView(editor.getScrollView());
    }

    private void setTextureView(TextureView textureView) {
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(surfaceListener);
    }

    private void bindTimeViews(TextView durationText, TextView positionText) {
        this.durationText = durationText;
        this.positionText = positionText;
    }

    private void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    /**
     * Does nothing before openPlayer has created the player or after release; errors from a player
     * in a bad state are logged and swallowed.
     */
    public void seekTo(int msec) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called more than once. Later calls find no player and only stop ticking and reset the
     * status to idle. A Surface left after a playback error, which already released the player,
     * is released here too.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if(surface!=null){
                surface.release();
                surface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (progressHandler != null) {
            progressHandler.stopTicking();
        }

        status = PLAYSTATUS.idle;
    }

    /**
     * All steps share one try, so if start throws, for example with no player yet, the ticker,
     * icon and status keep their old values and the error is only logged.
     */
    public void play() {
        try {
            editor.getFrameController().show();

            mediaPlayer.start();
            progressHandler.startTicking();
            playButton.setImageResource(R.drawable.ugc_fin_edit_icon_pause);
            status = PLAYSTATUS.playing;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works with no player: the ticker still stops and the icon and status switch to paused.
     * onCompletion relies on this before rewinding.
     */
    public void pause() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            progressHandler.stopTicking();
            playButton.setImageResource(R.drawable.ugc_fin_edit_icon_play);
            status = PLAYSTATUS.pause;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDuration(int length) {
        // video total length
        durationText.setText(FileNames.formatTime(length));
    }

    /**
     * Replaces the source of the existing player and prepares it synchronously, so it blocks until
     * the file is parsed. It returns quietly if no surface has produced a player yet.
     */
    public void loadVideo(final String path) {
        try {
            if (mediaPlayer == null ||
                    context == null ||
                    TextUtils.isEmpty(path)) {
                return;
            }

            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.fromFile(new File(path)));

            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener);
    }

    /**
     * Called each time the TextureView reports a new surface. A first call creates the player and
     * wraps the texture in a Surface; a later call with a live player only resets it. Listeners
     * are installed again on every call, and prepare runs only when a path is set, which fires
     * onPrepared.
     */
    private void openPlayer(SurfaceTexture surface) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                if(this.surface!=null){
                    this.surface.release();
                }
                this.surface = new Surface(surface);
                mediaPlayer.setSurface(this.surface);
            } else {
                mediaPlayer.reset();
            }
            if (path != null) {
                mediaPlayer.setDataSource(context, Uri.fromFile(new File(path)));
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showDuration(mediaPlayer.getDuration());

                    seekTo(0x1);

                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();

                    int width = textureView.getWidth();
                    textureView.getHeight();
                    // scale the video to fill the texture view's width
                    float ratio = (float) videoWidth / (float) width;

                    // Both sides are divided by the same ratio, keeping the aspect: a 1080x1920
                    // video in a 720-pixel-wide view gives ratio 1.5 and a 720x1280 size, stored
                    // in videoWidth and videoHeight and in the layout params.
                    videoWidth = (int) Math.ceil(videoWidth / ratio);
                    videoHeight = (int) Math.ceil(videoHeight / ratio);

                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;

                    // The attach runs 100 ms later on the handler's thread, after onPrepared has
                    // returned.
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editor.getFrameController().attachTextureView(textureView);
                        }
                    }, 100);

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds and zeroes the bar before updateProgress, so the labels show the
                    // start; play runs again only when the editor asks for auto loop, otherwise
                    // the player stays paused at the start.
                    pause();

                    seekTo(0x0);
                    editor.getProgressBar().setProgress(0x0);
                    updateProgress();

                    if (editor.isAutoLoop()) {
                        play();
                    }

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Drops the player entirely, so later seekTo, getDuration and
                    // getCurrentPosition see null and fall back to no-ops or 0; the Surface is
                    // left for release. Returning true marks the error handled, so the completion
                    // listener is not called for it.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    editor.onPlayerError(-0x1);
                    return true;
                }
            });

            if (path != null) {
                mediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hold the scaled display size from onPrepared, not the raw video size; both stay 0 until the
     * first preparation.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Returns 0 when there is no player or the call throws.
     */
    public int getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Offsets the current position by time milliseconds, rounds, and clamps to 0..duration: at 500
     * ms, seekBy(-800) seeks to 0; at 9500 ms in a 10000 ms video, seekBy(800) seeks to 10000.
     * With no player the seek throws and is only logged.
     */
    public void seekBy(float time) {

        try {
            int position = Math.round((getCurrentPosition() + time));
            if (position < 0) {
                position = 0x0;
            } else if (position > getDuration()) {
                position = getDuration();
            }
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openPlayer(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        // Returning true lets the TextureView release the SurfaceTexture itself; a new surface
        // later reopens the player through openPlayer.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Any state other than playing, including idle, starts playback.
     */
    public void onPlayVideoClick(View view) {
        if (status == PLAYSTATUS.playing) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Shows the position as text and sends the fraction position/duration, so 3000 of 12000 ms
     * gives 0.25, to the frame controller; while the user is seeking, the editor's own progress
     * gets it as well.
     */
    public void updateProgress() {
        int currentPosition = getCurrentPosition();
        String timestamp = FileNames.formatTime(currentPosition);
        positionText.setText(timestamp);
        float progress = (float) currentPosition / (float) getDuration();


        if (editor.isSeeking()) {
            editor.setProgress(progress);
            editor.getFrameController().setProgress(progress);
        } else {

            editor.getFrameController().setProgress(progress);
        }

    }

    /**
     * Polls the player position while playing and refreshes the progress views.
     */
    private static class ProgressHandler extends Handler {
        /**
         * Weak so a pending tick does not keep the controller alive; once it is collected, the
         * next message clears the queue.
         */
        private final WeakReference<UgcVideoController> controllerRef;
        /**
         * -1 means stopped and 1 means ticking; handleMessage reschedules only while it is at
         * least 1, so stopTicking also ends a chain whose message is being handled at that moment.
         */
        private int playFlag = -0x1;

        public ProgressHandler(UgcVideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        public void stopTicking() {
            playFlag = -0x1;
            if (hasMessages(0x3ea)) {
                removeMessages(0x3ea);
            }

        }

        /**
         * The flag is set before the queue check so a running chain keeps going; the hasMessages
         * check keeps repeated calls from starting a second chain.
         */
        public void startTicking() {
            playFlag = 0x1;
            if (hasMessages(0x3ea)) {
                return;
            }
            sendEmptyMessage(0x3ea);
        }

        @Override
        public void handleMessage(Message msg) {
            UgcVideoController controller = controllerRef.get();
            if (controller == null) {
                removeMessages(0x3ea);
                return;
            }
            if (msg.what == 0x3ea) {
                if (playFlag >= 0x1) {
                    int totalWidth = controller.editor.getMaxProgress();

                    int duration = controller.getDuration();
                    int position = controller.getCurrentPosition();

                    // A negative value ends the chain without rescheduling until startTicking runs
                    // again.
                    if (position < 0 || duration < 0) {
                        return;
                    }

                    // Converts the played fraction into bar units: 3000 of 12000 ms with a maximum
                    // of 800 gives 200.
                    float width = ((float) position / (float) duration) * (float) totalWidth;

                    controller.editor.getProgressBar().setProgress(width);

                    controller.updateProgress();

                    sendEmptyMessageDelayed(0x3ea, 0xa);
                }
            }
        }
    }

    private enum PLAYSTATUS {
        playing, pause, idle, error, complete, gesture
    }
}
