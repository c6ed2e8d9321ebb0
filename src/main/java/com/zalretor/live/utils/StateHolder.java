package com.zalretor.live.utils;

/**
 * What the player of the room on screen is playing: ids, stream name and urls, CDN. Kept for
 * the play-quality reports; cleared when the room or the hall closes.
 */
public final class StateHolder {
    private static final StateHolder INSTANCE = new StateHolder();

    private long anchorUid;
    private long roomId;
    private long showId;
    private String streamName;
    private String streamUrls;
    private int cdn;

    private StateHolder() {
    }

    public static StateHolder getInstance() {
        return INSTANCE;
    }

    public void setLiveIds(long anchorUid, long roomId, long showId) {
        this.anchorUid = anchorUid;
        this.roomId = roomId;
        this.showId = showId;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setStreamUrls(String streamUrls) {
        this.streamUrls = streamUrls;
    }

    public void setCdn(int cdn) {
        this.cdn = cdn;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getShowId() {
        return showId;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getStreamUrls() {
        return streamUrls;
    }

    public int getCdn() {
        return cdn;
    }

    /** Forgets the stream of the room that closed. */
    public void clearState() {
        streamName = null;
        streamUrls = null;
        cdn = 0;
    }

    /** Forgets everything. */
    public void reset() {
        clearState();
        anchorUid = 0;
        roomId = 0;
        showId = 0;
    }
}
