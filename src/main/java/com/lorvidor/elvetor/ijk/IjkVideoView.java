package com.lorvidor.elvetor.ijk;

import android.media.MediaPlayer.OnCompletionListener;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter.OnErrorListener;
import android.drm.DrmManagerClient.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;

import android.net.Uri;
import com.lorvidor.elvetor.libs.feed.SurfaceListener;

public class IjkVideoView {
    private boolean inPlaybackState;
    private int visibility;
    private Uri videoURI;
    private boolean clickable;
    private boolean longClickable;
    private String videoPath;
    private float volume;
    private int currentPosition;
    private Object surfaceListener;
    private int duration;
    private boolean playing;

    public boolean isInPlaybackState() {
        return inPlaybackState;
    }

    public void start() {
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setVideoURI(Uri videoURI) {
        this.videoURI = videoURI;
    }

    public Object setSurfaceListener(SurfaceListener arg0) {
        return null;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public void stopPlayback() {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void pause() {
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setSurfaceListener(Object surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public Object setOnCompletionListener(OnCompletionListener arg0) {
        return null;
    }

    public Object setOnPreparedListener(OnPreparedListener arg0) {
        return null;
    }

    public Object setOnInfoListener(OnInfoListener arg0) {
        return null;
    }

    public Object setOnErrorListener(OnErrorListener arg0) {
        return null;
    }
}
