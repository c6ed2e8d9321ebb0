// Stand-in for the maker's player SDK (CyberPlayer), which no registry serves: the video view
// contract that BVideoView and CyberVideoView implement, and the app's proxies forward.
package com.baidu.cyberplayer.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.util.Map;

public interface ICyberVideoView {

    interface OnSnapShotCompleteListener {
        void onSnapShotComplete(Bitmap bitmap);
    }

    View getView();

    void setDecodeMode(int decodeMode);

    void setRemote(boolean remote);

    void setOnPreparedListener(CyberPlayerManager.OnPreparedListener listener);

    void setOnCompletionListener(CyberPlayerManager.OnCompletionListener listener);

    void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener listener);

    void setOnErrorListener(CyberPlayerManager.OnErrorListener listener);

    void setOnInfoListener(CyberPlayerManager.OnInfoListener listener);

    void muteOrUnmuteAudio(boolean mute);

    void setOption(String key, String value);

    void changeProxyDynamic(String proxy);

    void setExternalInfo(String key, Object value);

    void reset();

    void setVideoURI(Uri uri);

    void setVideoURI(Uri uri, Map<String, String> headers);

    void stopPlayback();

    void start();

    void pause();

    void seekTo(int msec);

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    boolean takeSnapshotAsync(OnSnapShotCompleteListener listener);

    boolean takeSnapshotAsync(OnSnapShotCompleteListener listener, float scale, int width, int height);

    void setVideoScalingMode(int mode);

    void setVideoRotation(int degree);

    void setSpeed(float speed);

    long getPlayedTime();

    void destory();

    void setLooping(boolean looping);
}
