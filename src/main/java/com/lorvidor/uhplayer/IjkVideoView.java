package com.lorvidor.uhplayer;

import com.lorvidor.elvetor.myvideo.OnTouchListener;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.lorvidor.elvetor.ui.feed.PlayerEventListener;
import com.lorvidor.elvetor.view.UHProgressBar;

public class IjkVideoView {
    private ProgressBar progressBar;
    private boolean playerManager;
    private int visibility;
    private boolean playing;
    private Object surfaceListener;
    private boolean inPlaybackState;
    private int duration;
    private int currentPosition;
    private Bitmap currentBitmap;
    private boolean keepScreenOn;
    private OnTouchListener onTouchListener;
    private boolean immersive;
    private boolean muted;
    private PlayerEventListener onCompletionListener;
    private PlayerEventListener onErrorListener;
    private PlayerEventListener onPreparedListener;
    private PlayerEventListener onInfoListener;
    private PlayerEventListener onBufferingUpdateListener;
    private boolean playerRelease;
    private double progressPosition;
    private float volume;
    private boolean clickable;
    private boolean longClickable;
    private ViewGroup.LayoutParams layoutParams;

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public Object setSurfaceListener(SurfaceListener arg0) {
        return null; // GEN
    }

    public boolean getPlayerManager() {
        return playerManager;
    }

    public void stopPlayback() {
        // GEN
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        // GEN
    }

    public void setSurfaceListener(Object surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public boolean isInPlaybackState() {
        return inPlaybackState;
    }

    public void start() {
        // GEN
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public void resetAspectRatio() {
        // GEN
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void setVideoPath(String arg0, long arg1) {
        // GEN
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setVideoPathWithOptions(String arg0, boolean arg1, long arg2) {
        // GEN
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setRenderSize(int arg0, int arg1) {
        // GEN
    }

    public void setProgressBar(UHProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnCompletionListener(PlayerEventListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(PlayerEventListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(PlayerEventListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnInfoListener(PlayerEventListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnBufferingUpdateListener(PlayerEventListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setPlayerRelease(boolean playerRelease) {
        this.playerRelease = playerRelease;
    }

    public double getProgressPosition() {
        return progressPosition;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public void setVideoPath(String arg0, boolean arg1, long arg2) {
        // GEN
    }

    public void setOnPreparedListener(Object onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnInfoListener(Object onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnErrorListener(Object onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnCompletionListener(Object onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
