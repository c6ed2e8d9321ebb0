package com.zalretor.comment.event;

/**
 * The voice comments of a video started or stopped playing, at an index of the list.
 */
public class PlayStateEvent {

    private final long vid;
    private final int index;
    private final boolean playing;

    public PlayStateEvent(boolean playing) {
        this(0, -1, playing);
    }

    public PlayStateEvent(long vid, int index, boolean playing) {
        this.vid = vid;
        this.index = index;
        this.playing = playing;
    }

    public long getVid() {
        return vid;
    }

    public int getIndex() {
        return index;
    }

    public boolean isPlaying() {
        return playing;
    }
}
