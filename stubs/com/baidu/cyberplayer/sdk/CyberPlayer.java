// Stand-in for the maker's CyberPlayer (not served): hands every call on to Android's own
// android.media.MediaPlayer and reports its events through the CyberPlayerManager listeners, with
// the SDK's own info codes that the player reads: 904 (first frame, once playback starts) and 910
// (the position in ms, every half second while playing).
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class CyberPlayer {

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final int mDecodeMode;
    private final Map<String, Object> mOptions = new HashMap<>();
    private CyberPlayerManager.OnPreparedListener mOnPreparedListener;
    private CyberPlayerManager.OnCompletionListener mOnCompletionListener;
    private CyberPlayerManager.OnErrorListener mOnErrorListener;
    private CyberPlayerManager.OnInfoListener mOnInfoListener;
    private CyberPlayerManager.OnSeekCompleteListener mOnSeekCompleteListener;
    private CyberPlayerManager.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private CyberPlayerManager.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private boolean mPrepared;
    private boolean mMuted;
    private float mSpeed = 1.0f;
    private boolean mFirstFrame;
    private final Handler mTicks = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer.isPlaying()) {
                info(910, mPlayer.getCurrentPosition());
                mTicks.postDelayed(this, 500);
            }
        }
    };

    public CyberPlayer() {
        this(0);
    }

    public CyberPlayer(int decodeMode) {
        this(decodeMode, null, false);
    }

    public CyberPlayer(int decodeMode, CyberPlayerManager.HttpDNS dns, boolean remote) {
        mDecodeMode = decodeMode;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mOnErrorListener != null && mOnErrorListener.onError(what, extra, null);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(what, extra, null);
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height, 1, 1);
                }
            }
        });
    }

    public int getDecodeMode() {
        return mDecodeMode;
    }

    public void setOption(String key, String value) {
        mOptions.put(key, value);
    }

    public void setOption(String key, long value) {
        mOptions.put(key, value);
    }

    public void setExternalInfo(String key, Object value) {
        mOptions.put(key, value);
    }

    public void setDataSource(String url) {
        try {
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        try {
            mPlayer.setDataSource(context, uri, headers);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void prepareAsync() {
        mPrepared = false;
        stopTicks();
        mPlayer.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void start() {
        mPlayer.start();
        mTicks.removeCallbacks(mTick);
        if (!mFirstFrame) {
            mFirstFrame = true;
            mTicks.post(new Runnable() {
                @Override
                public void run() {
                    info(904, 0);
                }
            });
        }
        mTicks.postDelayed(mTick, 500);
    }

    private void info(int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, extra, null);
        }
    }

    private void stopTicks() {
        mFirstFrame = false;
        mTicks.removeCallbacksAndMessages(null);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPrepared = false;
        stopTicks();
        mPlayer.stop();
    }

    public void reset() {
        mPrepared = false;
        stopTicks();
        mPlayer.reset();
    }

    public void release() {
        mPrepared = false;
        stopTicks();
        mPlayer.release();
    }

    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getCurrentPositionSync() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void muteOrUnmuteAudio(boolean mute) {
        mMuted = mute;
        mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared) {
            try {
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (RuntimeException e) {
                // The platform player refuses speeds it cannot play; the speed stays as it was.
            }
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(CyberPlayerManager.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(CyberPlayerManager.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
