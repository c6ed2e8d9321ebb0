/*
 * Forwards the ICyberVideoView calls shown here to an inner player, a BVideoView built from the
 * stored Context. Callers can hold this one object while the inner player is created eagerly, or
 * lazily whenever the player field is null. Each method first offers the call to the static Titan
 * interceptor $ic. When $ic is set and returns a non-null InterceptResult, that result replaces
 * the whole method body; otherwise the call goes through getDelegate to the inner player. The two
 * setVideoURI overloads also pass the URI to PlayerKpiReporter after handing it on. The only
 * instance state used is mContext and player.
 */
package com.baidu.haokan.activity.sailor.player.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Map;

/**
 * Every override below has the same shape: an intercept check under its own distinct id, then a
 * call to getDelegate. A new override should copy that shape with an id of its own.
 */
public class VideoViewWrapper implements ICyberVideoView {
    /**
     * Static, so one interceptor covers every instance; while it is null, each method runs its
     * normal body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Kept so that getDelegate can build a new BVideoView whenever player is null.
     */
    public Context mContext;
    /**
     * Public and mutable. If it is set to null, the next call through getDelegate creates a fresh
     * BVideoView from mContext.
     */
    public ICyberVideoView player;

    /**
     * When the interceptor sets bit 1 of flag, invokeInitBody replaces the constructor body and
     * the constructor returns before mContext and player are assigned. In that case, getDelegate's
     * null check builds the player on first use from whatever mContext then holds.
     */
    public VideoViewWrapper(Context context) {
        if ($ic != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            $ic.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                initContext.thisArg = this;
                $ic.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.mContext = context;
        // Creates the player eagerly, so normally getDelegate only returns the existing instance.
        player = new BVideoView(context);
    }


    /**
     * The single path by which the overrides reach the inner player. It fills player lazily, so
     * callers get a non-null player unless the interceptor returns a null objValue.
     */
    private ICyberVideoView getDelegate() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(65537, this);
            if (invokeV != null) {
                return (ICyberVideoView) invokeV.objValue;
            }
        }
        if (player == null) {
            player = new BVideoView(mContext);
        }
        return player;
    }

    @Override
    public View getView() {
        // A non-null InterceptResult means the interceptor handled the call. For getters, its
        // objValue, intValue, booleanValue or longValue is returned in place of the player's
        // answer.
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048583, this);
            if (invokeV != null) {
                return (View) invokeV.objValue;
            }
        }
        // Returns the inner player's View, which is what a layout has to add; this wrapper is not
        // itself a View.
        return getDelegate().getView();
    }

    @Override
    public void setDecodeMode(int decMode) {
        if ($ic != null) {
            InterceptResult invokeI = $ic.invokeI(1048589, this, decMode);
            if (invokeI != null) {
                return;
            }
        }
        // The decode mode is passed through unchanged, with no range check here.
        getDelegate().setDecodeMode(decMode);
    }

    @Override
    public void setRemote(boolean isRemote) {
        if ($ic != null) {
            InterceptResult invokeZ = $ic.invokeZ(1048600, this, isRemote);
            if (invokeZ != null) {
                return;
            }
        }
        getDelegate().setRemote(isRemote);
    }

    @Override
    public void setOnPreparedListener(
            CyberPlayerManager.OnPreparedListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048596, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        // Listeners are registered on the current inner player only. A BVideoView created later by
        // getDelegate, after player is set to null, starts without them, so they would have to be
        // set again.
        getDelegate().setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(
            CyberPlayerManager.OnCompletionListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048593, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnCompletionListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(
            CyberPlayerManager.OnVideoSizeChangedListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048598, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(
            CyberPlayerManager.OnBufferingUpdateListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048592, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(
            CyberPlayerManager.OnSeekCompleteListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048597, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnErrorListener(CyberPlayerManager.OnErrorListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048594, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(CyberPlayerManager.OnInfoListener listener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048595, this, listener);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().setOnInfoListener(listener);
    }

    @Override
    public void muteOrUnmuteAudio(boolean isMute) {
        if ($ic != null) {
            InterceptResult invokeZ = $ic.invokeZ(1048585, this, isMute);
            if (invokeZ != null) {
                return;
            }
        }
        getDelegate().muteOrUnmuteAudio(isMute);
    }

    @Override
    public void setOption(String option, String value) {
        if ($ic != null) {
            InterceptResult invokeLL = $ic.invokeLL(1048599, this, option, value);
            if (invokeLL != null) {
                return;
            }
        }
        // Option name and value strings reach the player untouched; this wrapper does no
        // validation or defaulting.
        getDelegate().setOption(option, value);
    }

    @Override
    public void changeProxyDynamic(String server) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048576, this, server);
            if (invokeL != null) {
                return;
            }
        }
        getDelegate().changeProxyDynamic(server);
    }

    @Override
    public void setExternalInfo(String key, Object value) {
        if ($ic != null) {
            InterceptResult invokeLL = $ic.invokeLL(1048590, this, key, value);
            if (invokeLL != null) {
                return;
            }
        }
        getDelegate().setExternalInfo(key, value);
    }

    @Override
    public void reset() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048587, this);
            if (invokeV != null) {
                return;
            }
        }
        // reset and destory both go to the same instance. Neither one clears player, so later
        // calls keep reaching that instance.
        getDelegate().reset();
    }

    @Override
    public void destory() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048577, this);
            if (invokeV != null) {
                return;
            }
        }
        getDelegate().destory();
    }

    @Override
    public void setLooping(boolean looping) {
        if ($ic != null) {
            InterceptResult invokeZ = $ic.invokeZ(1048591, this, looping);
            if (invokeZ != null) {
                return;
            }
        }
        getDelegate().setLooping(looping);
    }

    @Override
    public void setVideoURI(Uri url) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048604, this, url);
            if (invokeL != null) {
                return;
            }
        }
        // The delegate receives the URI first and reportEmptyUrl runs afterwards. If the player's
        // setVideoURI throws, no report is made.
        getDelegate().setVideoURI(url);
        PlayerKpiReporter.reportEmptyUrl(url);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if ($ic != null) {
            InterceptResult invokeLL = $ic.invokeLL(1048605, this, uri, headers);
            if (invokeLL != null) {
                return;
            }
        }
        // Same order as the one-argument overload. The headers go only to the player; the reporter
        // sees just the URI.
        getDelegate().setVideoURI(uri, headers);
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void stopPlayback() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048607, this);
            if (invokeV != null) {
                return;
            }
        }
        getDelegate().stopPlayback();
    }

    @Override
    public void start() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048606, this);
            if (invokeV != null) {
                return;
            }
        }
        getDelegate().start();
    }

    @Override
    public void pause() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048586, this);
            if (invokeV != null) {
                return;
            }
        }
        getDelegate().pause();
    }

    @Override
    public void seekTo(int msec) {
        if ($ic != null) {
            InterceptResult invokeI = $ic.invokeI(1048588, this, msec);
            if (invokeI != null) {
                return;
            }
        }
        // The position is in milliseconds and is forwarded as is.
        getDelegate().seekTo(msec);
    }

    @Override
    public int getVideoWidth() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048582, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // Width, height, duration and position come straight from the inner player's current
        // state. The intercepted path returns intValue instead.
        return getDelegate().getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048581, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return getDelegate().getVideoHeight();
    }

    @Override
    public int getDuration() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048579, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return getDelegate().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048578, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return getDelegate().getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048584, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // When intercepted, the answer is booleanValue rather than a query to the player.
        return getDelegate().isPlaying();
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener onSnapShotCompleteListener) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(1048608, this, onSnapShotCompleteListener);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        return getDelegate().takeSnapshotAsync(onSnapShotCompleteListener);
    }

    @Override
    public boolean takeSnapshotAsync(OnSnapShotCompleteListener onSnapShotCompleteListener, float scaleRatio, int width, int height) {
        if ($ic != null) {
            // invokeCommon takes its arguments as an Object array, so the float and ints are
            // boxed. For example, scaleRatio 0.5f becomes Float.valueOf(0.5f) and width 320
            // becomes Integer.valueOf(320).
            InterceptResult invokeCommon = $ic.invokeCommon(1048609, this, new Object[]{onSnapShotCompleteListener, Float.valueOf(scaleRatio), Integer.valueOf(width), Integer.valueOf(height)});
            if (invokeCommon != null) {
                return invokeCommon.booleanValue;
            }
        }
        return getDelegate().takeSnapshotAsync(onSnapShotCompleteListener, scaleRatio, width, height);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        if ($ic != null) {
            InterceptResult invokeI = $ic.invokeI(1048603, this, mode);
            if (invokeI != null) {
                return;
            }
        }
        getDelegate().setVideoScalingMode(mode);
    }

    @Override
    public void setVideoRotation(int degree) {
        if ($ic != null) {
            InterceptResult invokeI = $ic.invokeI(1048602, this, degree);
            if (invokeI != null) {
                return;
            }
        }
        getDelegate().setVideoRotation(degree);
    }

    @Override
    public void setSpeed(float speed) {
        if ($ic != null) {
            InterceptResult invokeF = $ic.invokeF(1048601, this, speed);
            if (invokeF != null) {
                return;
            }
        }
        // The speed factor is forwarded unchanged as a float.
        getDelegate().setSpeed(speed);
    }

    @Override
    public long getPlayedTime() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(1048580, this);
            if (invokeV != null) {
                return invokeV.longValue;
            }
        }
        // Played time is a long; the intercepted path returns longValue.
        return getDelegate().getPlayedTime();
    }
}
