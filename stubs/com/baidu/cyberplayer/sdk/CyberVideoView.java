// Stand-in for the maker's player SDK (CyberPlayer), which no registry serves: a video view made
// of a TextureView whose surface a CyberPlayer (Android's MediaPlayer) draws into.
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

public class CyberVideoView extends FrameLayout implements ICyberVideoView, TextureView.SurfaceTextureListener {

    private final TextureView mTextureView;
    private CyberPlayer mPlayer;
    private int mDecodeMode;
    private boolean mLooping;
    private float mSpeed = 1.0f;
    private boolean mMuted;
    private Surface mSurface;
    private long mStartedAt;
    private long mPlayedTime;
    private CyberPlayerManager.OnPreparedListener mOnPreparedListener;
    private CyberPlayerManager.OnCompletionListener mOnCompletionListener;
    private CyberPlayerManager.OnErrorListener mOnErrorListener;
    private CyberPlayerManager.OnInfoListener mOnInfoListener;
    private CyberPlayerManager.OnSeekCompleteListener mOnSeekCompleteListener;
    private CyberPlayerManager.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private CyberPlayerManager.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public CyberVideoView(Context context) {
        this(context, 0);
    }

    public CyberVideoView(Context context, int decodeMode) {
        super(context);
        mDecodeMode = decodeMode;
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setDecodeMode(int decodeMode) {
        mDecodeMode = decodeMode;
    }

    @Override
    public void setRemote(boolean remote) {
    }

    private CyberPlayer player() {
        if (mPlayer == null) {
            mPlayer = new CyberPlayer(mDecodeMode);
            mPlayer.setOnPreparedListener(new CyberPlayerManager.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    mPlayer.setLooping(mLooping);
                    mPlayer.setSpeed(mSpeed);
                    mPlayer.muteOrUnmuteAudio(mMuted);
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    countPlayed();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion();
                    }
                }
            });
            mPlayer.setOnErrorListener(new CyberPlayerManager.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra, Object info) {
                    return mOnErrorListener != null && mOnErrorListener.onError(what, extra, info);
                }
            });
            mPlayer.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra, Object info) {
                    return mOnInfoListener != null && mOnInfoListener.onInfo(what, extra, info);
                }
            });
            mPlayer.setOnSeekCompleteListener(new CyberPlayerManager.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete();
                    }
                }
            });
            mPlayer.setOnBufferingUpdateListener(new CyberPlayerManager.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(percent);
                    }
                }
            });
            mPlayer.setOnVideoSizeChangedListener(new CyberPlayerManager.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(width, height, sarNum, sarDen);
                    }
                }
            });
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
        }
        return mPlayer;
    }

    private void countPlayed() {
        if (mStartedAt > 0) {
            mPlayedTime += System.currentTimeMillis() - mStartedAt;
            mStartedAt = 0;
        }
    }

    @Override
    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(CyberPlayerManager.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(CyberPlayerManager.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void muteOrUnmuteAudio(boolean mute) {
        mMuted = mute;
        if (mPlayer != null) {
            mPlayer.muteOrUnmuteAudio(mute);
        }
    }

    @Override
    public void setOption(String key, String value) {
        player().setOption(key, value);
    }

    @Override
    public void changeProxyDynamic(String proxy) {
        player().setOption("proxy", proxy);
    }

    @Override
    public void setExternalInfo(String key, Object value) {
        player().setExternalInfo(key, value);
    }

    @Override
    public void reset() {
        countPlayed();
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        CyberPlayer player = player();
        player.reset();
        player.setDataSource(getContext(), uri, headers);
        player.prepareAsync();
    }

    @Override
    public void stopPlayback() {
        countPlayed();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void start() {
        player().start();
        if (mStartedAt == 0) {
            mStartedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void pause() {
        countPlayed();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener listener) {
        return takeSnapshotAsync(listener, 1.0f, 0, 0);
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener listener, float scale, int width, int height) {
        if (listener == null || !mTextureView.isAvailable()) {
            return false;
        }
        Bitmap bitmap = width > 0 && height > 0 ? mTextureView.getBitmap(width, height) : mTextureView.getBitmap();
        if (bitmap != null && scale > 0 && scale != 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        listener.onSnapShotComplete(bitmap);
        return bitmap != null;
    }

    @Override
    public void setVideoScalingMode(int mode) {
    }

    @Override
    public void setVideoRotation(int degree) {
        mTextureView.setRotation(degree);
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    @Override
    public long getPlayedTime() {
        return mPlayedTime + (mStartedAt > 0 ? System.currentTimeMillis() - mStartedAt : 0);
    }

    @Override
    public void destory() {
        stopPlayback();
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
