// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;

/** The kernel: a CyberPlayer that draws into a TextureView. */
public class CyberVideoKernel implements TextureView.SurfaceTextureListener {

    /** What the kernel tells its player. */
    public interface KernelListener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onSeekComplete();

        void onVideoSizeChanged(int width, int height);

        void onBufferingUpdate(int percent);
    }

    private final Context mContext;
    private final TextureView mRenderView;
    private CyberPlayer mPlayer;
    private KernelListener mListener;
    private Surface mSurface;
    private String mUrl;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private int mBufferPercent;
    private float mSpeed = 1.0f;
    private boolean mLooping;

    public CyberVideoKernel(Context context) {
        mContext = context;
        mRenderView = new TextureView(context);
        mRenderView.setSurfaceTextureListener(this);
    }

    public void setKernelListener(KernelListener listener) {
        mListener = listener;
    }

    public TextureView getRenderView() {
        return mRenderView;
    }

    private CyberPlayer player() {
        if (mPlayer == null) {
            mPlayer = new CyberPlayer(0);
            mPlayer.setOnPreparedListener(new CyberPlayerManager.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    mPrepared = true;
                    mPlayer.setLooping(mLooping);
                    mPlayer.setSpeed(mSpeed);
                    if (mListener != null) {
                        mListener.onPrepared();
                    }
                    if (mStartWhenPrepared) {
                        mPlayer.start();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (mListener != null) {
                        mListener.onCompletion();
                    }
                }
            });
            mPlayer.setOnErrorListener(new CyberPlayerManager.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra, Object info) {
                    if (mListener != null) {
                        mListener.onError(what, extra);
                    }
                    return true;
                }
            });
            mPlayer.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra, Object info) {
                    if (mListener != null) {
                        mListener.onInfo(what, extra);
                    }
                    return true;
                }
            });
            mPlayer.setOnSeekCompleteListener(new CyberPlayerManager.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    if (mListener != null) {
                        mListener.onSeekComplete();
                    }
                }
            });
            mPlayer.setOnVideoSizeChangedListener(new CyberPlayerManager.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                    if (mListener != null) {
                        mListener.onVideoSizeChanged(width, height);
                    }
                }
            });
            mPlayer.setOnBufferingUpdateListener(new CyberPlayerManager.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    mBufferPercent = percent;
                    if (mListener != null) {
                        mListener.onBufferingUpdate(percent);
                    }
                }
            });
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
        }
        return mPlayer;
    }

    public void setVideoUrl(String url) {
        mUrl = url;
        mPrepared = false;
        mStartWhenPrepared = false;
        CyberPlayer player = player();
        player.reset();
        if (url == null || url.isEmpty()) {
            return;
        }
        player.setDataSource(mContext, Uri.parse(url), null);
        player.prepareAsync();
    }

    public String getVideoUrl() {
        return mUrl;
    }

    public void start() {
        if (mPrepared) {
            player().start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mPrepared = false;
    }

    public void release() {
        mStartWhenPrepared = false;
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer != null && mPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mPrepared && mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public int getPosition() {
        return mPrepared && mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared && mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getBufferingPosition() {
        return getDuration() * mBufferPercent / 100;
    }

    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    public void setOption(String key, String value) {
        player().setOption(key, value);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared && mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void mute(boolean mute) {
        player().muteOrUnmuteAudio(mute);
    }

    public boolean takeSnapshotAsync(ICyberVideoView.OnSnapShotCompleteListener listener) {
        if (listener == null || !mRenderView.isAvailable()) {
            return false;
        }
        Bitmap bitmap = mRenderView.getBitmap();
        listener.onSnapShotComplete(bitmap);
        return bitmap != null;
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
