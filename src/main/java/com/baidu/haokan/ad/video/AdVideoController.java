/*
 * Drives an ad video player and passes each player event on to the bound AdVideoCallbacks view.
 * Along the way it reports ad progress (complete, pause, resume) through reportAdProgress.
 * bindPlayer resets the paused and playbackLocked flags, points the view back at this controller
 * and registers positionListener2. startPlayback, pause2 and resume2 use the view field with no
 * null check, so they need a view in place. playbackLocked gates pause2 and resume2. Play-state
 * changes and errors are also relayed to an optional InfoListener, and release2 tears down the
 * base player and then the ad view before posting event 10 to the shared ListenerRegistry.
 */
package com.baidu.haokan.ad.video;

import android.view.ViewGroup;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoPlayerController;
import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoTextureView;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 广告视频播放控制器，把播放器回调转发给广告视图
 */
public class AdVideoController extends AdVideoPlayerController<AdVideoCallbacks> {
    /**
     * Fixed code pair sent to the InfoListener from onError in place of the player's own what and
     * extra values.
     */
    public static int adInfoWhat = -9876993;
    public static int adInfoExtra = -12333753;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Created during field initialisation with this instance, and registered again on every
     * bindPlayer call.
     */
    public AdVideoPlayerController.PositionListener positionListener2 = new AdVideoController$1(this);
    /**
     * Optional. While it is null, play-state changes and errors are not relayed.
     */
    public InfoListener infoListener;
    /**
     * Set true by startPlayback. Cleared by bindPlayer, stop2 and release2, and read through
     * isPaused.
     */
    public boolean paused = false;
    /**
     * While true, pause2 and resume2 leave the player alone, apart from the registry event that
     * pause2 posts first.
     */
    public boolean playbackLocked = false;

    static {
        // Class initialisation asks the class-level interceptor storage for a result. A non-null
        // interceptor in it becomes $ic, and flag bit 1 asks for the post-initialisation callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(845684630, "Lcom/baidu/haokan/ad/video/f;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(845684630, "Lcom/baidu/haokan/ad/video/f;");
                }
            }
        }
    }

    /**
     * These static accessors let AdVideoController$1 read the playing and view fields of a given
     * controller.
     */
    public static boolean isPlaying2(AdVideoController controller) {
        return controller.playing;
    }

    public static AdVideoTextureView getAdPlayer(AdVideoController controller) {
        return controller.view;
    }

    public AdVideoController(PlayerSettings settings) {
        // The argument has to be chosen inside the super call. So the interception check runs
        // first in a static helper, and its context is passed through a private constructor.
        this(settings, interceptInit(settings));
    }

    private AdVideoController(PlayerSettings settings, InitContext initContext) {
        // When intercepted, the settings come from callArgs and the replacement body runs after
        // the base constructor. Field initialisers such as positionListener2 still run before that
        // body.
        super(initContext != null ? (PlayerSettings) initContext.callArgs[0] : settings);
        if (initContext != null) {
            initContext.thisArg = this;
            $ic.invokeInitBody(65537, initContext);
        }
    }

    // 热修复框架的构造拦截；需要替换构造体时返回上下文，否则返回 null
    private static InitContext interceptInit(PlayerSettings settings) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = settings;
            interceptable.invokeUnInit(65537, context);
            if ((context.flag & 1) != 0) {
                return context;
            }
        }
        return null;
    }

    @Override
    public void bindPlayer(ViewGroup parent, VideoPlayerManager manager, AdVideoCallbacks view, VideoEntity data) {
        // Every method opens with this check. When $ic is set and returns a non-null result, the
        // call counts as handled and the body below is skipped.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(1048577, this, parent, manager, view, data) != null) {
            return;
        }
        // The base bind runs first. Then both flags are reset so a previous binding's state does
        // not carry over, the view is pointed at this controller and put into its stopped state,
        // and the position listener is registered.
        super.bindPlayer(parent, manager, view, data);
        this.paused = false;
        this.playbackLocked = false;
        view.setVideoPlayer(this);
        view.onStopped();
        setOnPositionUpdateListener(this.positionListener2);
    }

    public void setOnInfoListener(InfoListener infoListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048592, this, infoListener) != null) {
            return;
        }
        this.infoListener = infoListener;
    }

    @Override
    public void stop2() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048600, this) != null) {
            return;
        }
        // Stopping counts as ad completion: VIDEO_COMPLETE is reported through completeAd even
        // when playback did not reach the end.
        this.paused = false;
        completeAd();
    }

    @Override
    public void finish() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048595, this) != null) {
            return;
        }
        // With no view, nothing happens and playing keeps its value. With a view, completion is
        // reported before the view hears that playback ended, and playing is cleared last. Unlike
        // completeAd, this override never calls the base finish.
        if (this.view != null) {
            this.view.reportAdProgress(Als.Type.VIDEO_COMPLETE);
            this.view.onPlaybackEnded();
            this.playing = false;
        }
    }

    /**
     * Reports VIDEO_COMPLETE once, then calls the base finish directly. This skips the override
     * above, so onPlaybackEnded is not fired.
     */
    public void completeAd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048593, this) != null) {
            return;
        }
        if (this.view != null) {
            this.view.reportAdProgress(Als.Type.VIDEO_COMPLETE);
        }
        // This call sits outside the null check, so the base finish runs even when no view is
        // bound.
        super.finish();
    }

    @Override
    public void startPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048594, this) != null) {
            return;
        }
        // Base playback starts before the view is notified.
        super.startPlayback();
        this.paused = true;
        this.view.startPlayback();
    }

    @Override
    public void pause2() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048596, this) != null) {
            return;
        }
        // The registry event is posted before the lock check, so it fires even when a locked pause
        // is ignored.
        ListenerRegistry.instance.get().notifyEvent(10, null);
        if (!this.playbackLocked) {
            super.pause2();
            this.view.reportAdProgress(Als.Type.VIDEO_PAUSE);
            this.view.onResumeVisible();
        }
    }

    @Override
    public void resume2() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048597, this) != null) {
            return;
        }
        // Unlike pause2, a locked resume posts no registry event and does nothing at all.
        if (!this.playbackLocked) {
            super.resume2();
            this.view.reportAdProgress(Als.Type.VIDEO_RESUME);
            this.view.onPauseVisible();
        }
    }

    @Override
    public void release2() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048599, this) != null) {
            return;
        }
        // The base player is released before the ad view, and event 10 is posted only after both
        // are torn down. Clearing paused makes isPaused read false after release.
        super.release2();
        this.paused = false;
        releaseAdPlayer();
        ListenerRegistry.instance.get().notifyEvent(10, null);
    }

    @Override
    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048598, this) != null) {
            return;
        }
        // Only delegates to the base, so paused and playbackLocked keep their values across a
        // reset.
        super.reset();
    }

    @Override
    public void onScreenModelChanged(int newMode) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048581, this, newMode) != null) {
            return;
        }
        // This and each forwarding callback below call the base first, then pass the same event to
        // the view only when one is bound.
        super.onScreenModelChanged(newMode);
        if (this.view != null) {
            this.view.onScreenModelChanged(newMode);
        }
    }

    @Override
    public void onVideoStart() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048589, this) != null) {
            return;
        }
        super.onVideoStart();
        if (this.view != null) {
            this.view.onVideoStart();
        }
    }

    @Override
    public void onProgress(long pos) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeJ(1048576, this, pos) != null) {
            return;
        }
        super.onProgress(pos);
        if (this.view != null) {
            this.view.onProgress(pos);
        }
    }

    @Override
    public void onBufferingUpdate(int step) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048585, this, step) != null) {
            return;
        }
        super.onBufferingUpdate(step);
        if (this.view != null) {
            this.view.onBufferingUpdate(step);
        }
    }

    @Override
    public void onSeekComplete() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048587, this) != null) {
            return;
        }
        super.onSeekComplete();
        if (this.view != null) {
            this.view.onSeekComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeII(1048586, this, what, extra) != null) {
            return;
        }
        // The view gets the real what and extra, but the InfoListener always gets the fixed pair.
        // For example, an error (1, -1004) reaches the listener as (-9876993, -12333753).
        super.onError(what, extra);
        if (this.view != null) {
            this.view.onError(what, extra);
        }
        if (this.infoListener != null) {
            this.infoListener.onInfo(adInfoWhat, adInfoExtra);
        }
    }

    @Override
    public void onVideoStateChanged(int newState, int oldState, boolean landscape) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048584, this, new Object[]{newState, oldState, landscape}) != null) {
            return;
        }
        super.onVideoStateChanged(newState, oldState, landscape);
        if (this.view != null) {
            this.view.onVideoStateChanged(newState, oldState, landscape);
        }
    }

    @Override
    public void onPlayStateChanged(int newState, int oldState, boolean landscape) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048580, this, new Object[]{newState, oldState, landscape}) != null) {
            return;
        }
        super.onPlayStateChanged(newState, oldState, landscape);
        // Here the InfoListener is told before the view. It receives the new and old states as
        // what and extra, and landscape is not passed on.
        if (this.infoListener != null) {
            this.infoListener.onInfo(newState, oldState);
        }
        if (this.view != null) {
            this.view.onPlayStateChanged(newState, oldState, landscape);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeII(1048588, this, width, height) != null) {
            return;
        }
        super.onVideoSizeChanged(width, height);
        if (this.view != null) {
            this.view.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048579, this, playing) != null) {
            return;
        }
        super.onPlayingChanged(playing);
        if (this.view != null) {
            this.view.onPlayingChanged(playing);
        }
    }

    @Override
    public void onVideoPause() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048590, this) != null) {
            return;
        }
        super.onVideoPause();
        if (this.view != null) {
            this.view.onVideoPause();
        }
    }

    @Override
    public void onAdStateChanged(int stage) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048582, this, stage) != null) {
            return;
        }
        super.onAdStateChanged(stage);
        if (this.view != null) {
            this.view.onAdStateChanged(stage);
        }
    }

    @Override
    public void onVideoCompletion() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048591, this) != null) {
            return;
        }
        super.onVideoCompletion();
        if (this.view != null) {
            this.view.onVideoCompletion();
        }
    }

    /**
     * Private helper called only from release2. It skips the release when no view is bound.
     */
    private void releaseAdPlayer() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65540, this) != null) {
            return;
        }
        if (this.view != null) {
            this.view.release();
        }
    }

    public boolean isPaused() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // An intercepting result supplies the boolean directly. Otherwise the stored field is
            // returned.
            InterceptResult result = interceptable.invokeV(1048601, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return this.paused;
    }

    /**
     * Only stores the flag and does not pause or resume the player. While the flag is true, later
     * pause2 and resume2 calls leave the player alone.
     */
    public void setPlaybackLocked(boolean locked) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048583, this, locked) != null) {
            return;
        }
        this.playbackLocked = locked;
    }

    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Receives (new, old) play-state pairs from onPlayStateChanged and the fixed
     * adInfoWhat/adInfoExtra pair from onError.
     */
    public interface InfoListener {
        void onInfo(int what, int extra);
    }
}
