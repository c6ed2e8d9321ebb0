package com.lorvidor.elvetor;

import android.content.Context;

public class VideoPlayerView {
    private FeedPortraitVideoView onClickListener;
    private String source;
    private boolean mute;
    private Object currentPosition;
    private Object duration;
    private VideoPlayerListener playerListener;

    public void setOnClickListener(FeedPortraitVideoView onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void start(String arg0) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void reset() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public Object getCurrentPosition() {
        return currentPosition;
    }

    public Object getDuration() {
        return duration;
    }

    public VideoPlayerView(Context arg0) {
    }

    public void setPlayerListener(VideoPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void prepare() {
    }
}
