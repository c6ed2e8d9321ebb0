/*
 * Full control surface of a player core: creating the player, setting the data source with extra
 * string arguments, preparing asynchronously, and choosing output through a Surface, SurfaceHolder
 * or RenderView renderer. It also covers start, pause, stop and reset, volume, mute, looping and
 * speed, status, size, position, duration and buffer queries, and one MediaPlayerListener that
 * receives the core's events.
 */
package com.baidu.haokan.player.inter;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.baidu.haokan.player.renderer.bbq.RenderView;

import java.util.Map;

import android.view.Surface;

import com.baidu.haokan.player.PlayStatus;

public interface PlayerControls {
    PlayStatus getPlayerStatus();

    void setSurface(Surface surface);

    void setMute(boolean mute);

    // The rest of a player core's controls, as the cores implement them.
    int getDecodeMode();

    void setDataSource(Context context, Uri uri, Map<String, String> args);

    void prepareAsync();

    void setDisplay(SurfaceHolder holder);

    void setScreenOnWhilePlaying(boolean screenOn);

    void createPlayer(Context context);

    boolean setRenderer(RenderView.SurfaceHolder2 renderer);

    void setVolume(float leftVolume, float rightVolume);

    float getVolume();

    void setLooping(boolean looping);

    void start();

    boolean isInPlaybackState();

    boolean isPaused();

    void pause();

    void stop();

    void reset();

    void setSpeed(float speed);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    long getCurrentPositionSync();

    long getDuration();

    void setListener(MediaPlayerListener listener);

    int getBufferPercent();

}
