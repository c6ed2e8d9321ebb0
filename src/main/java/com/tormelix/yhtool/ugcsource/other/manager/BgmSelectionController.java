/*
 * Keeps one play state for the attached VideoPlayerGLSurfaceView and turns calls into commands to
 * the view. load() hands the view the uri, segment and callbacks that set the state to ready,
 * paused or stopped, and play, pause, resume, stop and seekTo change it further. Position
 * listeners hear every seek, every updateState() and the end of playback. save() and restore()
 * keep the volume and play state while the music page is open. Whether the edit has music comes
 * from the selection flag or BgmPlayerManager's chosen model.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

import android.net.Uri;

import org.elvetor.view.VideoPlayerGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * Drives the editor's preview: the video in the attached VideoPlayerGLSurfaceView (whole, or a
 * segment of it) and its play state, position and volume, with the listeners that follow the
 * playing position. States: 0 idle, 1 loading, 2 ready, 3 playing, 4 paused, 5 stopped.
 */
public class BgmSelectionController {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private static BgmSelectionController sInstance;

    /** Follows the playing position (mosaic page). */
    public interface SeekPlayListener {
        void onPlayPosition(int position);
    }

    /** Follows the playing position (subtitle page). */
    public interface OnSeekPlayListener {
        void onSeekProgress(int seekPos);
    }

    /** Follows the play progress of the cut page's segment. */
    public interface PlaybackListener {
        void onPlayProgress(int time, int total);
    }

    private VideoPlayerGLSurfaceView view;
    private int viewIndex;
    /**
     * volatile so that writes from the view's prepared and completion callbacks are seen on other
     * threads.
     */
    private volatile int state = STATE_IDLE;
    private boolean playWhenReady;
    private int segmentStart;
    private int segmentEnd;
    private float volume = 1f;
    private float cachedVolume = 1f;
    private boolean selection;
    private boolean savedPlaying;
    private final List<SeekPlayListener> seekPlayListeners = new ArrayList<>();
    private final List<OnSeekPlayListener> onSeekPlayListeners = new ArrayList<>();
    private PlaybackListener playbackListener;

    public static synchronized BgmSelectionController getInstance() {
        if (sInstance == null) {
            sInstance = new BgmSelectionController();
        }
        return sInstance;
    }

    /** The preview view the edit plays in. */
    public void attach(VideoPlayerGLSurfaceView view, int index) {
        this.view = view;
        this.viewIndex = index;
    }

    public boolean isActive() {
        return view != null;
    }

    /** Loads the video, from pos1 to pos2 when pos2 > pos1, else whole. */
    public void setVideo(Uri uri, int pos1, int pos2) {
        // When pos2 is not greater than pos1, the segment flag is false and the view loads the
        // whole video; for example, (uri, 0, 0) loads all of it.
        load(uri, pos1, pos2, false);
    }

    /** Loads the video from start, for duration ms. */
    public void setSource(Uri uri, int start, int duration) {
        // A duration of 0 makes end equal start, which loads the whole video.
        load(uri, start, start + duration, false);
    }

    /** Plays the segment that starts at start and lasts interval ms. */
    public void playSegment(Uri uri, int start, int interval) {
        load(uri, start, start + interval, true);
    }

    /** Plays the segment of the video cropped at (cropX, cropY). */
    public void playSegment(Uri uri, int cropX, int cropY, int start, int interval) {
        load(uri, true, cropX, cropY, start, start + interval, true);
    }

    private void load(Uri uri, final int start, final int end, boolean play) {
        load(uri, false, 0, 0, start, end, play);
    }

    private void load(Uri uri, boolean crop, int cropX, int cropY, final int start, final int end, boolean play) {
        // The segment and playWhenReady are stored before the view check, so they are kept even
        // when no view is attached.
        segmentStart = start;
        segmentEnd = end;
        playWhenReady = play;
        if (view == null) {
            return;
        }
        state = STATE_LOADING;
        view.setVideoUri(uri, crop, cropX, cropY, end > start, start, end, viewIndex,
                new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
                    @Override
                    public void playPrepared(VideoPlayerGLSurfaceView v, int width, int height) {
                        // The volume is reapplied on each prepare, so a volume set while loading
                        // takes effect.
                        state = STATE_READY;
                        v.setVolume(volume);
                        if (playWhenReady) {
                            // play() finds the state READY, not PAUSED, so it calls startPlay().
                            play();
                        }
                    }
                }, new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
                    @Override
                    public boolean playFailed(IMediaPlayer mp, int what, int extra) {
                        state = STATE_STOPPED;
                        // A failure sets STOPPED, so isReady() turns false and seekTo() no longer
                        // reaches the view.
                        return true;
                    }

                    @Override
                    public void playComplete(IMediaPlayer mp) {
                        state = STATE_PAUSED;
                        // Listeners get the segment end, for example 8000 for a 3000 to 8000
                        // segment, or the view's progress for a whole video. PAUSED makes the next
                        // play() resume instead of restarting.
                        dispatchPosition(segmentEnd > segmentStart ? segmentEnd : getCurrentTime());
                    }
                });
    }

    public boolean isReady() {
        // True for READY, PLAYING and PAUSED; false for IDLE, LOADING and STOPPED.
        return state >= STATE_READY && state != STATE_STOPPED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayState() {
        return state;
    }

    public int getState() {
        return state;
    }

    public void play() {
        if (view == null) {
            return;
        }
        // A paused preview is resumed instead of calling startPlay() again.
        if (state == STATE_PAUSED) {
            resume();
            return;
        }
        // From any other state, including IDLE, LOADING and STOPPED, startPlay() is called and the
        // state becomes PLAYING without waiting for the prepare.
        view.startPlay();
        state = STATE_PLAYING;
    }

    public void pause() {
        if (view != null && state == STATE_PLAYING) {
            view.pausePlay(VideoPlayerGLSurfaceView.playerStatus.PAUSED_ACTIVITY);
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        // READY is accepted too, so resume() can start a video that has loaded but not yet played.
        if (view != null && (state == STATE_PAUSED || state == STATE_READY)) {
            view.resumePlay(VideoPlayerGLSurfaceView.playerStatus.PAUSED_ACTIVITY);
            state = STATE_PLAYING;
        }
    }

    public void stop() {
        // The state becomes STOPPED even without a view or from IDLE; only an attached view in a
        // non-idle state gets stopPlay().
        if (view != null && state != STATE_IDLE) {
            view.stopPlay();
        }
        state = STATE_STOPPED;
    }

    public void seekTo(int position) {
        // The view seeks only when something is loaded, but listeners always hear the position, so
        // the timeline pages follow a seek even before the video is ready.
        if (view != null && state != STATE_IDLE && state != STATE_STOPPED) {
            view.seekPlay(position);
        }
        dispatchPosition(position);
    }

    public void setCurrentPosition(int position) {
        seekTo(position);
    }

    public void setPlayPosition(int position) {
        seekTo(position);
    }

    public void resetPosition(int position) {
        seekTo(position);
    }

    /** The playing position in ms. */
    public int getCurrentTime() {
        // Returns 0 when no view is attached or nothing has been loaded.
        return view == null || state == STATE_IDLE ? 0 : view.getProgress();
    }

    /** Tells the listeners the playing position; the preview calls it while playing. */
    public void updateState() {
        int time = getCurrentTime();
        dispatchPosition(time);
        // Position listeners get the time first; the PlaybackListener also needs an attached view
        // to get the duration.
        if (playbackListener != null && view != null) {
            playbackListener.onPlayProgress(time, view.getDuration());
        }
    }

    private void dispatchPosition(int position) {
        // Loops over copies, so a listener can add or remove listeners during its callback without
        // a ConcurrentModificationException.
        for (SeekPlayListener l : new ArrayList<>(seekPlayListeners)) {
            l.onPlayPosition(position);
        }
        for (OnSeekPlayListener l : new ArrayList<>(onSeekPlayListeners)) {
            l.onSeekProgress(position);
        }
    }

    public void setOnSeekPLayListener(SeekPlayListener listener) {
        // A listener that is already registered is not added again, so it is called once per
        // dispatch.
        if (!seekPlayListeners.contains(listener)) {
            seekPlayListeners.add(listener);
        }
    }

    public void setOnSeekPLayListener(OnSeekPlayListener listener) {
        if (!onSeekPlayListeners.contains(listener)) {
            onSeekPlayListeners.add(listener);
        }
    }

    public void removeOnSeekPLayListener(SeekPlayListener listener) {
        seekPlayListeners.remove(listener);
    }

    public void removeOnSeekPLayListener(OnSeekPlayListener listener) {
        onSeekPlayListeners.remove(listener);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /** Video volume, 0..1. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (view != null) {
            view.setVolume(volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public float getCachedVolume() {
        return cachedVolume;
    }

    /** Keeps the volume and play state, for restore() when the music page closes. */
    public void save() {
        cachedVolume = volume;
        // The play state is read before pause(), because pause() would make isPlaying() return
        // false.
        savedPlaying = isPlaying();
        pause();
    }

    public void restore() {
        setVolume(cachedVolume);
        // Resumes only if the video was playing at save(), so a paused preview stays paused.
        if (savedPlaying) {
            resume();
        }
    }

    /** A background music is chosen for the edit. */
    public boolean hasSelection() {
        // True if this flag is set or the player manager holds a chosen model; clearSelection()
        // clears both.
        return selection || BgmPlayerManager.getInstance().getSelectedMusic() != null;
    }

    public boolean hasMusic() {
        return hasSelection();
    }

    public void clearSelection() {
        selection = false;
        BgmPlayerManager.getInstance().setCurrentMusic(null);
    }

    public void setSelection(boolean selected) {
        selection = selected;
    }

    /** Reloads the settings of a new edit. */
    public void refresh() {
        // Only the stored volumes are reset; the view keeps its own volume until the next
        // setVolume() or prepare.
        volume = 1f;
        cachedVolume = 1f;
    }

    /** Back to no video, no selection, full volume. */
    public void reset() {
        // stop() sends stopPlay() to a loaded view, then IDLE replaces STOPPED, so
        // getCurrentTime() returns 0 and seekTo() skips the view.
        stop();
        state = STATE_IDLE;
        selection = false;
        savedPlaying = false;
        refresh();
    }

    public void release() {
        // Listeners and the view are dropped after reset(), so a later attach() starts with no old
        // listeners.
        reset();
        seekPlayListeners.clear();
        onSeekPlayListeners.clear();
        playbackListener = null;
        view = null;
    }
}
