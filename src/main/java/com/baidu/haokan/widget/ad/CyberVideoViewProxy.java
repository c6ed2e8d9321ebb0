/*
 * Wraps a BVideoView behind the ICyberVideoView interface, and each method here forwards to it.
 * The constructor applies ad playback defaults: decode mode from PlayerFactory, local playback,
 * scaling mode 0, muted audio, and it switches the shared HkVideoManager to stop accepting volume
 * changes. destory tears down the wrapped player and turns that setting back on, so construction
 * and destory bracket the proxy's lifetime; a proxy that is never destroyed leaves volume changes
 * off for the manager. Both setVideoURI overloads also pass the URI to PlayerKpiReporter after
 * handing it to the player.
 */
package com.baidu.haokan.widget.ad;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;

import java.util.Map;

public class CyberVideoViewProxy implements ICyberVideoView {

    /**
     * Public, so callers can reach the underlying player directly; it is set once in the
     * constructor.
     */
    public ICyberVideoView wrappedPlayer;

    public CyberVideoViewProxy(Context context) {
        // The wrapped player has to exist before the setup calls below, since each of them
        // forwards to it.
        wrappedPlayer = new BVideoView(context);
        setDecodeMode(PlayerFactory.legacyMode);
        setRemote(false);
        setVideoScalingMode(0);
        muteOrUnmuteAudio(true);
        // This changes the singleton manager for the whole app, not just this player, and only
        // destory turns it back on.
        HkVideoManager.getInstance().setAcceptVolumeChange(false);
    }

    @Override
    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener onPreparedListener) {
        wrappedPlayer.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener onCompletionListener) {
        wrappedPlayer.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        wrappedPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener onBufferingUpdateListener) {
        wrappedPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener onSeekCompleteListener) {
        wrappedPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnErrorListener(CyberPlayerManager.OnErrorListener onErrorListener) {
        wrappedPlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(CyberPlayerManager.OnInfoListener onInfoListener) {
        wrappedPlayer.setOnInfoListener(onInfoListener);
    }

    // false 表示非静音，true 表示静音
    @Override
    public void muteOrUnmuteAudio(boolean on_off) {
        wrappedPlayer.muteOrUnmuteAudio(on_off);
    }

    @Override
    public void setOption(String key, String value) {
        wrappedPlayer.setOption(key, value);
    }

    @Override
    public void changeProxyDynamic(String url) {
        wrappedPlayer.changeProxyDynamic(url);

    }

    @Override
    public void setExternalInfo(String key, Object value) {
        wrappedPlayer.setExternalInfo(key, value);
    }

    @Override
    public void setDecodeMode(int decodeMode) {
        wrappedPlayer.setDecodeMode(decodeMode);

    }

    @Override
    public void reset() {
        wrappedPlayer.reset();
    }

    @Override
    public void setVideoURI(Uri uri) {
        wrappedPlayer.setVideoURI(uri);
        // The report runs after the player has the URI and receives it as given, whatever its
        // value.
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> map) {
        wrappedPlayer.setVideoURI(uri, map);
        // Same report as the single-argument overload; the map goes only to the player.
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void stopPlayback() {
        wrappedPlayer.stopPlayback();
    }

    @Override
    public void start() {
        wrappedPlayer.start();
    }

    @Override
    public void pause() {
        wrappedPlayer.pause();
    }

    @Override
    public void seekTo(int msec) {
        wrappedPlayer.seekTo(msec);
    }

    @Override
    public View getView() {
        return wrappedPlayer.getView();
    }

    @Override
    public int getVideoWidth() {
        return wrappedPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return wrappedPlayer.getVideoHeight();
    }

    @Override
    public int getDuration() {
        return wrappedPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return wrappedPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return wrappedPlayer.isPlaying();
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener onSnapShotCompleteListener) {
        return wrappedPlayer.takeSnapshotAsync(onSnapShotCompleteListener);
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener onSnapShotCompleteListener, float v, int i, int i1) {
        // The float and int arguments are passed through unchanged.
        return wrappedPlayer.takeSnapshotAsync(onSnapShotCompleteListener, v, i, i1);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        wrappedPlayer.setVideoScalingMode(scalingMode);

    }

    @Override
    public void setVideoRotation(int rotation) {
        wrappedPlayer.setVideoRotation(rotation);

    }

    @Override
    public void setSpeed(float v) {
        wrappedPlayer.setSpeed(v);
    }

    @Override
    public long getPlayedTime() {
        return wrappedPlayer.getPlayedTime();
    }

    @Override
    public void destory() {
        // The player is destroyed first, then volume changes are re-enabled on the manager,
        // reversing the constructor's setting.
        wrappedPlayer.destory();
        HkVideoManager.getInstance().setAcceptVolumeChange(true);
    }

    @Override
    public void setRemote(boolean b) {
        // The constructor passes false here.
        wrappedPlayer.setRemote(b);
    }

    @Override
    public void setLooping(boolean isLooping) {
        wrappedPlayer.setLooping(isLooping);
    }
}
