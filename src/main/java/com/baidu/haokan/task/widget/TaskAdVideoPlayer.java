/*
 * Wraps a BVideoView behind the ICyberVideoView interface, delegating most calls while adding
 * audio-focus gating, mute and pause bookkeeping, and empty-URL reporting. The constructor
 * registers this object as the inner player's completion listener, so completions pass through
 * onCompletion. onCompletion forwards to the caller's listener and then runs the focus cleanup
 * that stopPlayback and destory also run. start consults the AudioFocusManager created at
 * construction and does nothing while it reports state 0.
 */
package com.baidu.haokan.task.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.PlaybackHost;
import com.baidu.haokan.app.hkvideoplayer.backplay.audio.AudioFocusManager;
import com.baidu.haokan.app.hkvideoplayer.backplay.audio.CyberVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;

import java.util.Map;

public class TaskAdVideoPlayer implements ICyberVideoView, CyberPlayerManager.OnCompletionListener {

    /**
     * The BVideoView created in the constructor; every delegating method forwards to it.
     */
    public ICyberVideoView player;
    public boolean audioFocusEnabled;
    public PlaybackHost audioFocusHelper;
    /**
     * Last value passed to muteOrUnmuteAudio, false until then; isMute() returns this rather than
     * asking the player.
     */
    public boolean isMute;
    /**
     * Set only when pause stops a playing video and cleared only when start actually starts it, so
     * refused or redundant calls leave it unchanged.
     */
    public boolean mIsPaused;
    /**
     * Caller's listener, kept here instead of on the inner player so this wrapper stays registered
     * there.
     */
    public CyberPlayerManager.OnCompletionListener completionListener;

    public TaskAdVideoPlayer(Context context) {
        mIsPaused = false;
        // Must be set before initAudioFocus, which returns without creating the helper while this
        // is false, leaving start ungated.
        audioFocusEnabled = true;
        player = new BVideoView(context);
        setDecodeMode(PlayerFactory.legacyMode);
        initAudioFocus(context);
        // Registered last, so the wrapper itself receives the player's completion callback.
        player.setOnCompletionListener(this);
    }

    @Override
    public void setDecodeMode(int mode) {
        player.setDecodeMode(mode);
    }

    @Override
    public void setRemote(boolean remote) {
        player.setRemote(remote);
    }

    @Override
    public View getView() {
        return player.getView();
    }

    @Override
    public void setOnPreparedListener(final CyberPlayerManager.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(final CyberPlayerManager.OnCompletionListener listener) {
        // Stored rather than forwarded: passing it to the inner player would replace this
        // wrapper's own registration and skip the focus cleanup in onCompletion.
        completionListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(final CyberPlayerManager.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(final CyberPlayerManager.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(final CyberPlayerManager.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnErrorListener(final CyberPlayerManager.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(final CyberPlayerManager.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    @Override
    public void muteOrUnmuteAudio(final boolean b) {
        player.muteOrUnmuteAudio(b);
        // Recorded after delegating, so the flag reflects the request; the player's real state is
        // not read back.
        isMute = b;
    }

    @Override
    public void setOption(final String nKey, final String value) {
        player.setOption(nKey, value);
    }

    @Override
    public void changeProxyDynamic(final String strAgent) {
        player.changeProxyDynamic(strAgent);
    }

    @Override
    public void setExternalInfo(final String key, final Object data) {
        player.setExternalInfo(key, data);
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
        // Reports after the URI has already been handed to the player.
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        player.setVideoURI(uri, headers);
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void stopPlayback() {
        player.stopPlayback();
        // Focus cleanup runs after the player has stopped; destory and onCompletion end the same
        // way.
        abandonAudioFocus();
    }

    @Override
    public void start() {
        // Already playing: return early so mIsPaused and the focus check are untouched.
        if (player.isPlaying()) return;
        // A refused start returns with no signal; the player stays stopped and mIsPaused keeps its
        // old value.
        if (!canStartPlayback()) {
            return;
        }
        mIsPaused = false;
        player.start();
    }

    @Override
    public void pause() {
        // Pausing a video that is not playing is a no-op, so mIsPaused is set only when a playing
        // video is paused.
        if (!player.isPlaying()) return;
        mIsPaused = true;
        player.pause();
    }

    @Override
    public void seekTo(final int ms) {
        player.seekTo(ms);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener listener) {
        return player.takeSnapshotAsync(listener);
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener listener, float scale, int width, int height) {
        return player.takeSnapshotAsync(listener, scale, width, height);
    }

    @Override
    public void setVideoScalingMode(final int videoScalingMode) {
        player.setVideoScalingMode(videoScalingMode);
    }

    @Override
    public void setVideoRotation(final int rotation) {
        player.setVideoRotation(rotation);
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public long getPlayedTime() {
        return player.getPlayedTime();
    }

    @Override
    public void destory() {
        player.destory();
        abandonAudioFocus();
    }

    @Override
    public void setLooping(boolean loop) {
        player.setLooping(loop);
    }

    @Override
    public void onCompletion() {
        if (completionListener != null) {
            // The caller's listener runs before the focus cleanup.
            completionListener.onCompletion();
        }
        abandonAudioFocus();
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    private void initAudioFocus(Context context) {
        if (!audioFocusEnabled) {
            return;
        }
        audioFocusHelper = new AudioFocusManager(context);
        // Gives the focus manager a CyberVideoPlayer built around this wrapper as its playback
        // listener.
        audioFocusHelper.setPlaybackListener(new CyberVideoPlayer(this));
    }

    // Playback is blocked only when the focus helper exists and reports state 0.
    private boolean canStartPlayback() {
        return !audioFocusEnabled || audioFocusHelper == null || audioFocusHelper.getPlayState() != 0;
    }

    private void abandonAudioFocus() {
        // Acts only when focus handling is enabled, the helper exists and the helper reports
        // background play enabled.
        if (audioFocusEnabled && audioFocusHelper != null && audioFocusHelper.isBackgroundEnabled()) {
            audioFocusHelper.getPlayProgress();
        }
    }
}
