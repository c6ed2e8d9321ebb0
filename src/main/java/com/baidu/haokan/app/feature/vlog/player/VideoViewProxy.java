/*
 * Wraps one ICyberVideoView player chosen at construction and forwards each interface call to it,
 * so callers use a single type whatever player backs it. The constructor picks the delegate from a
 * type code and records the code in mType. After that, each method first offers the call to the
 * static Titan interceptor $ic, and falls through to the delegate only when $ic is null or returns
 * null. For void methods a non-null result means the call was handled and the delegate is skipped;
 * getters take their value from the matching field of the InterceptResult. Both setVideoURI
 * overloads also report the URI after handing it on.
 */
package com.baidu.haokan.app.feature.vlog.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.CyberVideoView;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Map;

public class VideoViewProxy implements ICyberVideoView {
    /**
     * Shared by all instances; when it is null, every method goes straight to the delegate. Each
     * forwarding method passes its own distinct integer key, and the constructor passes a separate
     * one.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Assigned only in the constructor and never reassigned here. Every forwarding method
     * dereferences it, so if the interceptor takes over construction, whatever replaces the body
     * must set this field before any method is called.
     */
    public ICyberVideoView delegate;
    /**
     * Records 1, 2 or 3 as passed in, and 2 for any other type value.
     */
    public int mType;

    /**
     * Builds the delegate from the type code: 1 gives a BVideoView, 2 and 3 give a CyberVideoView
     * created with second argument 0 and 1 respectively, and any other value, for example 0, gives
     * a BVideoView.
     */
    public VideoViewProxy(Context context, int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The hotfix runtime may take over construction.
            InitContext initContext = TitanRuntime.newInitContext();
            // The constructor arguments are packed in declaration order, context first and type
            // second, so the interceptor sees the same values the Java body would use.
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = type;
            // invokeUnInit runs first and sets initContext.flag, which decides below whether the
            // normal body runs at all.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the body with this instance
            // bound and the constructor returns, so neither delegate nor mType is assigned by the
            // code below.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        if (type == 1) {
            this.delegate = new BVideoView(context);
            this.mType = type;
        } else if (type == 2) {
            this.delegate = new CyberVideoView(context, 0);
            this.mType = type;
        } else if (type == 3) {
            this.mType = type;
            // Here mType is assigned before the delegate, unlike the other branches; neither
            // assignment reads the other, so the order has no effect.
            this.delegate = new CyberVideoView(context, 1);
        } else {
            this.delegate = new BVideoView(context);
            this.mType = 2;
        }
    }


    @Override
    public void setDecodeMode(int decodeMode) {
        Interceptable interceptable = $ic;
        // A non-null result means the interceptor handled the call, and the early return keeps the
        // delegate from receiving it as well; a null result falls through to the delegate. The
        // other void methods follow the same pattern.
        if (interceptable != null && interceptable.invokeI(1048589, this, decodeMode) != null) {
            return;
        }
        delegate.setDecodeMode(decodeMode);
    }

    @Override
    public void setRemote(boolean remote) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048600, this, remote) != null) {
            return;
        }
        delegate.setRemote(remote);
    }

    @Override
    public View getView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048583, this);
            // The replacement View arrives in objValue and is cast without a check, so a result
            // holding anything else would throw ClassCastException here.
            if (result != null) return (View) result.objValue;
        }
        return delegate.getView();
    }

    @Override
    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener onPreparedListener) {
        Interceptable interceptable = $ic;
        // Listeners are not kept by the proxy; the delegate alone holds them, so each one reaches
        // the player only through this forward.
        if (interceptable != null && interceptable.invokeL(1048596, this, onPreparedListener) != null) {
            return;
        }
        delegate.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener onCompletionListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048593, this, onCompletionListener) != null) {
            return;
        }
        delegate.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048598, this, onVideoSizeChangedListener) != null) {
            return;
        }
        delegate.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener onBufferingUpdateListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048592, this, onBufferingUpdateListener) != null) {
            return;
        }
        delegate.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener onSeekCompleteListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048597, this, onSeekCompleteListener) != null) {
            return;
        }
        delegate.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnErrorListener(CyberPlayerManager.OnErrorListener onErrorListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048594, this, onErrorListener) != null) {
            return;
        }
        delegate.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(CyberPlayerManager.OnInfoListener onInfoListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048595, this, onInfoListener) != null) {
            return;
        }
        delegate.setOnInfoListener(onInfoListener);
    }

    @Override
    public void muteOrUnmuteAudio(boolean mute) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048585, this, mute) != null) {
            return;
        }
        delegate.muteOrUnmuteAudio(mute);
    }

    @Override
    public void setOption(String key, String value) {
        Interceptable interceptable = $ic;
        // invokeLL carries both strings to the interceptor unchanged; if it declines, key and
        // value reach the delegate as given, and whether a key is recognized is left to the
        // delegate.
        if (interceptable != null && interceptable.invokeLL(1048599, this, key, value) != null) {
            return;
        }
        delegate.setOption(key, value);
    }

    @Override
    public void changeProxyDynamic(String proxy) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, proxy) != null) {
            return;
        }
        delegate.changeProxyDynamic(proxy);
    }

    @Override
    public void setExternalInfo(String key, Object value) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048590, this, key, value) != null) {
            return;
        }
        delegate.setExternalInfo(key, value);
    }

    @Override
    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048587, this) != null) {
            return;
        }
        delegate.reset();
    }

    @Override
    public void setVideoURI(Uri uri) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048604, this, uri) != null) {
            return;
        }
        delegate.setVideoURI(uri);
        // The report runs only after the delegate call returns, and it is skipped entirely when
        // the interceptor handles the call.
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048605, this, uri, headers) != null) {
            return;
        }
        delegate.setVideoURI(uri, headers);
        // Same order as the one-argument overload; the headers go to the delegate but only the URI
        // is reported.
        PlayerKpiReporter.reportEmptyUrl(uri);
    }

    @Override
    public void stopPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048607, this) != null) {
            return;
        }
        delegate.stopPlayback();
    }

    @Override
    public void start() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048606, this) != null) {
            return;
        }
        delegate.start();
    }

    @Override
    public void pause() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048586, this) != null) {
            return;
        }
        delegate.pause();
    }

    @Override
    public void seekTo(int ms) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048588, this, ms) != null) {
            return;
        }
        delegate.seekTo(ms);
    }

    @Override
    public int getVideoWidth() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            // A non-null result supplies the width from intValue without consulting the delegate;
            // the height, duration and position getters below work the same way.
            if (result != null) return result.intValue;
        }
        return delegate.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) return result.intValue;
        }
        return delegate.getVideoHeight();
    }

    @Override
    public int getDuration() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) return result.intValue;
        }
        return delegate.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) return result.intValue;
        }
        return delegate.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048584, this);
            // Boolean getters read booleanValue instead of intValue from the same kind of result.
            if (result != null) return result.booleanValue;
        }
        return delegate.isPlaying();
    }

    @Override
    public boolean takeSnapshotAsync(ICyberVideoView.OnSnapShotCompleteListener onSnapShotCompleteListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048608, this, onSnapShotCompleteListener);
            if (result != null) return result.booleanValue;
        }
        return delegate.takeSnapshotAsync(onSnapShotCompleteListener);
    }

    @Override
    public boolean takeSnapshotAsync(ICyberVideoView.OnSnapShotCompleteListener onSnapShotCompleteListener, float scale, int outWidth, int outHeight) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The four arguments are boxed into an Object array in parameter order, with the float
            // and the two ints autoboxed, before being offered to the interceptor.
            InterceptResult result = interceptable.invokeCommon(1048609, this, new Object[]{onSnapShotCompleteListener, scale, outWidth, outHeight});
            if (result != null) return result.booleanValue;
        }
        return delegate.takeSnapshotAsync(onSnapShotCompleteListener, scale, outWidth, outHeight);
    }

    @Override
    public void setVideoScalingMode(int scaleMode) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048603, this, scaleMode) != null) {
            return;
        }
        delegate.setVideoScalingMode(scaleMode);
    }

    @Override
    public void setVideoRotation(int degree) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048602, this, degree) != null) {
            return;
        }
        delegate.setVideoRotation(degree);
    }

    @Override
    public void setSpeed(float speed) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeF(1048601, this, speed) != null) {
            return;
        }
        delegate.setSpeed(speed);
    }

    @Override
    public long getPlayedTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            // Played time is a long, so it is read from longValue rather than intValue as in the
            // other numeric getters.
            if (result != null) return result.longValue;
        }
        return delegate.getPlayedTime();
    }

    @Override
    public void destory() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        // Nothing is cleared afterwards; delegate still refers to the same player once this call
        // returns.
        delegate.destory();
    }

    @Override
    public void setLooping(boolean isLoop) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048591, this, isLoop) != null) {
            return;
        }
        delegate.setLooping(isLoop);
    }
}
