package com.zalretor.live.audio.voice;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.live.audio.player.AudioPlayCallback2;
import com.zalretor.live.audio.player.AudioPlayer;

/**
 * Which voice comment of the room's comment list plays: one position at a time, through the
 * AudioPlayer; the list row of a position that starts or stops is refreshed. The room ids are
 * kept for the play logs.
 */
public class AdapterRegistry {
    public static final int NONE = -1;
    private static AdapterRegistry sInstance;

    private RecyclerView.Adapter<?> adapter;
    private int playingPosition = NONE;
    private int current = NONE;
    private long showId;
    private long roomId;
    private long anchorUid;

    public interface AudioPlayListener {
        void onUpdate(int current);

        void onComplete();
    }

    public static synchronized AdapterRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new AdapterRegistry();
        }
        return sInstance;
    }

    public void register(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void init(long showId, long roomId, long anchorUid) {
        this.showId = showId;
        this.roomId = roomId;
        this.anchorUid = anchorUid;
        playingPosition = NONE;
        current = NONE;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    public int getCurrent() {
        return current;
    }

    /** Plays the clip of position; the listener hears the seconds left and the end. */
    public void play(boolean isStreamPush, String type, int position, final int duration, String url, String md5,
                     final AudioPlayListener listener) {
        playingPosition = position;
        current = position;
        AudioPlayer.getInstance().play(url, md5, new AudioPlayCallback2() {
            @Override
            public void onProgress(int seconds) {
                if (listener != null) {
                    listener.onUpdate(Math.max(duration - seconds, 0));
                }
            }

            @Override
            public void onComplete() {
                if (playingPosition == position) {
                    playingPosition = NONE;
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public boolean onError() {
                onComplete();
                return true;
            }
        });
    }

    /** Stops the clip of position (if it plays) and refreshes its row when refresh is set. */
    public void stop(boolean isStreamPush, int position, boolean refresh) {
        if (position != NONE && position == playingPosition) {
            AudioPlayer.getInstance().stop();
            playingPosition = NONE;
        }
        if (refresh) {
            refresh(position);
        }
    }

    /** Moves the playing mark to position, stopping what played before. */
    public void setup(boolean isStreamPush, int position, boolean refresh) {
        if (playingPosition != NONE && playingPosition != position) {
            stop(isStreamPush, playingPosition, refresh);
        }
        playingPosition = position;
    }

    public void update(boolean isStreamPush, int position, boolean refresh) {
        current = position;
        if (refresh) {
            refresh(position);
        }
    }

    private void refresh(int position) {
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    public void clear() {
        AudioPlayer.getInstance().stop();
        playingPosition = NONE;
        current = NONE;
    }

    public void release() {
        clear();
        adapter = null;
    }
}
