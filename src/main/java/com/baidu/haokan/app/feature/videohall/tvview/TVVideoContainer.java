/*
 * Hosts the TV channel player as a FrameLayout that stacks the video view, cover image, control
 * bar, channel list and error view, and moves itself between its card and the activity root for
 * fullscreen. setChannel starts each load. loadChannel sets the title and then either blocks with
 * error 201 when autoplay is off on a non-Wi-Fi network, or preloads the thumbnail, whose listener
 * runs requestForbidCheck to decide whether playback starts. Volume and connectivity receivers are
 * registered in init and released in destroy. Static access methods let the listener classes reach
 * private members, and the AdHost overrides let the ad controller pause, resume and overlay views.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.baidu.haokan.Application;
import com.baidu.haokan.ad.videofall.AdFrontView;
import com.baidu.haokan.ad.videofall.AdHost;
import com.baidu.haokan.ad.videofall.AdPageCallback;
import com.baidu.haokan.ad.videofall.VideoFallAdController;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.selnofen.types.DChannel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TVVideoContainer extends FrameLayout implements AdHost {
    /**
     * Static hook checked at the start of most methods. When it is set and its invoke call returns
     * non-null, the method body is skipped, and any return value comes from the InterceptResult
     * instead.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Null until setmItvContainerCallback is called. Every use inside this class checks it for
     * null first.
     */
    public AdPageCallback adCallback;
    /**
     * The channel last passed to loadChannel. Error retry and progress rechecks reuse it.
     */
    public DChannel channel;
    public TVVideoAllChannelView allChannelView;
    public TVVideoControlView controlView;
    public ImageView coverView;
    public TVVideoErrorView errorView;
    /**
     * Assigned only in setChannel, when the current parent is a CardView. Until then, leaving
     * fullscreen has no target and updateFullScreenParent returns early.
     */
    public ViewGroup originalContainer;
    public TVVideoView videoView;
    public NetworkReceiver networkReceiver;
    public VolumeReceiver volumeReceiver;
    /**
     * Optional listener. Each caller checks it for null before use.
     */
    public TvVideoListener tvListener;

    public int containerWidth;
    public int containerHeight;

    public String mTab = "";
    public String mTag = "";
    /**
     * Set by pause and cleared by resume, including when the ad callback takes over the call.
     * resumeAd reads it so that a page paused by the user is not resumed.
     */
    public boolean isPause = false;
    /**
     * Created in init. It turns network-state messages 201 and 202 into showError calls.
     */
    public ContainerHandler handler;

    /**
     * Each static access method passes straight through to the matching member. This lets listener
     * classes such as TVVideoContainer$5 call the private loadChannel and requestForbidCheck.
     */
    public static TVVideoView accessVideoView(TVVideoContainer container) {
        return container.videoView;
    }

    public static void accessHandleNetworkState(TVVideoContainer container, int netType) {
        container.handleNetworkState(netType);
    }

    public static void accessLoadChannel(TVVideoContainer container, DChannel dChannel, int startPlay) {
        container.loadChannel(dChannel, startPlay);
    }

    public static void accessRequestForbidCheck(TVVideoContainer container, DChannel dChannel, boolean shouldLoad,
            boolean skipPageShow) {
        container.requestForbidCheck(dChannel, shouldLoad, skipPageShow);
    }

    public static void accessUpdateFullScreenParent(TVVideoContainer container, boolean isFull) {
        container.updateFullScreenParent(isFull);
    }

    public static ImageView accessCoverView(TVVideoContainer container) {
        return container.coverView;
    }

    public static void accessShowError(TVVideoContainer container, int errorType) {
        container.showError(errorType);
    }

    public static TVVideoControlView accessControlView(TVVideoContainer container) {
        return container.controlView;
    }

    public static TVVideoErrorView accessErrorView(TVVideoContainer container) {
        return container.errorView;
    }

    public static AdPageCallback accessAdCallback(TVVideoContainer container) {
        return container.adCallback;
    }

    public static TVVideoAllChannelView accessAllChannelView(TVVideoContainer container) {
        return container.allChannelView;
    }

    public static TvVideoListener accessTvListener(TVVideoContainer container) {
        return container.tvListener;
    }

    public static DChannel accessChannel(TVVideoContainer container) {
        return container.channel;
    }

    public TVVideoContainer(Context context) {
        this(context, null);
    }

    public TVVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Instance field initializers, including the five listener fields
     * declared near the end of the class, run after super returns and before init. The listeners
     * therefore exist when init and initView hand them out.
     */
    public TVVideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65558, this)) == null) {
            handler = new ContainerHandler(this);
            coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverView.setOnClickListener(new TVVideoContainer$1(this));
            videoView = new TVVideoView(getContext());
            controlView = new TVVideoControlView(getContext());
            allChannelView = new TVVideoAllChannelView(getContext());
            errorView = new TVVideoErrorView(getContext());

            // FrameLayout draws later children on top, so this order sets the layering: video at
            // the bottom, then cover, controls, channel list and error view.
            addView(videoView, new LayoutParams(-1, -1));
            addView(coverView, new LayoutParams(-1, -1));
            addView(controlView, new LayoutParams(-1, -1));
            addView(allChannelView);
            addView(errorView);

            // Binds this view as the ad host, so the ad controller works through the AdHost
            // overrides below.
            VideoFallAdController.create(getContext()).bindHost(this);

            initView();

            // volumeReceiver must be created after controlView. Its constructor calls synVolume,
            // which reaches controlView.setMute through volumeListener.
            volumeReceiver = new VolumeReceiver(volumeListener);
            IntentFilter volumeFilter = new IntentFilter();
            volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            getContext().registerReceiver(volumeReceiver, volumeFilter);

            networkReceiver = new NetworkReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // Several actions are registered, but NetworkReceiver acts only on CONNECTIVITY_CHANGE
            // broadcasts.
            intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
            intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            // Both receivers stay registered until destroy unregisters them.
            getContext().registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Connects the listener fields to each child view and sets the starting state: controls
     * visible, channel list and error view hidden.
     */
    private void initView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65559, this) == null) {
            videoView.setOnVideoListener(videoListener);
            controlView.setControlsVisible(true);
            controlView.setOnControlListener(controlListener);
            allChannelView.hide();
            allChannelView.setOnTvVideoChannelListener(allChannelListener);
            errorView.hide();
            errorView.setOnTVVideoErrorListener(errorListener);
        }
    }

    private void updateFullScreenParent(boolean isFull) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65551, this, isFull) == null) {
            ViewGroup p;
            // The existing layout params object is modified in place, so the container must
            // already be attached with layout params when this runs.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (isFull) {
                // Fullscreen moves the container into the first child of the activity's content
                // view and sizes it to MATCH_PARENT in both directions.
                p = getActivityRootView();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                p = originalContainer;
                int sWidth = ScreenManager.get().getScreenWidth();
                int sHeight = ScreenManager.get().getScreenHeight();
                // Width is the shorter screen side minus a 15 dp margin on each side, and height
                // is width × 0.5625. Example: 1080×2340 at density 3 gives 1080 − 45×2 = 990 wide
                // and (int) 556.875 = 556 high.
                params.width = (sWidth <= sHeight ? sWidth : sHeight) - DisplayUtils.dip2px(getContext(), 15.0F) * 2;
                params.height = (int) (params.width * 0.5625D);
            }
            // A null target, for example before setChannel has seen a CardView parent, returns
            // before detaching. The new sizes are then already written into the params but not
            // reapplied.
            if (p == null)
                return;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // The container is removed from its current parent first because a view can have
                // only one parent; adding it elsewhere while still attached throws
                // IllegalStateException.
                parent.removeView(this);
            }
            LogUtils.error("tv_container", "llc_qxl;parent:" + p + ",mOriginalContainer:" + originalContainer + ",width:" + params.width + ",height:" + params.height);
            p.addView(this);
            bringToFront();
            // setLayoutParams after addView applies the computed size inside the new parent and
            // requests a layout.
            setLayoutParams(params);
        }
    }

    public void setChannel(DChannel dChannel) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048576, this, dChannel) == null)) {
            ViewGroup p = (ViewGroup) getParent();
            // With no parent, nothing happens, not even the load.
            if (p == null) {
                return;
            }
            // Only a CardView parent is remembered as the place to return to. Other parents, such
            // as the activity root while fullscreen, leave originalContainer unchanged.
            if (p instanceof CardView) {
                originalContainer = p;
            }

            if (controlView.isFullscreen()) {
                //横屏播放
                updateFullScreenParent(controlView.isFullscreen());
            }

            videoView.restoreVideo();
            errorView.hide();
            LogUtils.error("tv_container", originalContainer + "width:" + containerWidth + ",height:" + containerHeight);
            // The transparent background lasts until onVideoStart in the video listener paints it
            // black.
            setBackgroundColor(Color.TRANSPARENT);
            if (adCallback != null) {
                adCallback.onRefresh();
            }
            loadChannel(dChannel, 0);
        }
    }

    private void loadChannel(DChannel dChannel, int startPlay) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLI(65544, this, dChannel, startPlay) == null)) {
            VideoHallChannelEntity entity = VideoHallManager.getInstance().getCurrentChannel();
            // Stored before any branch, so retry and progress rechecks see this channel even when
            // its load is blocked.
            channel = dChannel;
            LogUtils.error("tv_container", "id:" + channel.id + ",name:" + channel.name + ",livingShow:" + entity.livingShow + ",thumb:" + entity.thumb + ",type:" + channel.type + ",url_id:" + channel.url_id + ",url:" + channel.url);
            controlView.setTitle(dChannel.name + " " + entity.livingShow);
            errorView.hide();
            // Both conditions must hold. With autoplay off on mobile data, error 201 is shown and
            // the thumbnail and forbid check are skipped. On Wi-Fi the preload path runs whether
            // or not autoplay is on.
            if (!TvHallState.getInstance().isAutoPlay() && !NetworkMonitor.getInstance().isWifi(Application.get())) {
                errorView.show(201, controlView.isFullscreen());
                coverView.setVisibility(GONE);
                if (videoView != null) {
                    videoView.hide();
                    videoView.playChannel(dChannel, 0);
                }
                bringToFront();
                return;
            }
            //p判断播放地址是否有效
            ImageLoaderUtil.preload(getContext(), entity.thumb, new TVVideoContainer$2(this, dChannel));
        }
    }

    /**
     * Sends the channel id as a single "data" entry (id 42 becomes the value "id=42") and passes
     * the response to TVVideoContainer$3 with both flags. shouldLoad decides whether an allowed
     * result plays, and skipPageShow decides whether the ad callback sees onPageShow.
     */
    private void requestForbidCheck(final DChannel dChannel, final boolean shouldLoad, final boolean skipPageShow) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(65545, this, new Object[]{dChannel, Boolean.valueOf(shouldLoad), Boolean.valueOf(skipPageShow)}) == null)) {
            LogUtils.error("tv_container", "postVideoHallForbid");
            HashMap<String, String> map = new HashMap<>();
            map.put("data", "id=" + dChannel.id);
            HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_VIDEOHALL_FORBID), map,
                    new TVVideoContainer$3(this, shouldLoad, skipPageShow, dChannel));
        }
    }

    public void resume() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048583, this) == null)) {
            // When the ad callback consumes the resume by returning true from onBackPressed, only
            // the pause flag is cleared. The volume sync and video resume are skipped.
            if (adCallback != null && adCallback.onBackPressed()) {
                if (isPause) {
                    isPause = false;
                }
                return;
            }
            if (isPause) {
                isPause = false;
                // Coming back from a pause on a non-Wi-Fi network with autoplay off shows error
                // 201 again before the video resumes.
                if (!TvHallState.getInstance().isAutoPlay() && !NetworkMonitor.getInstance().isWifi(Application.get())) {
                    errorView.show(201, controlView.isFullscreen());
                }
                if (controlView.isFullscreen()) {
                    bringToFront();
                }
            }
            // Resyncs the volume so the control view's mute state matches the current stream
            // volume or player mute.
            volumeReceiver.synVolume();
            videoView.resume();
        }
    }

    public void pause() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048582, this) == null)) {
            // isPause is set in both branches. When onSwitch returns true, the ad callback handles
            // the pause and the video view keeps its state.
            if (adCallback != null && adCallback.onSwitch()) {
                isPause = true;
                return;
            }
            isPause = true;
            videoView.pause();
        }
    }

    public void stop() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048589, this) == null)) {
            // Nothing is hidden while an ad is showing. Otherwise the video and error views are
            // hidden but not released.
            if (adCallback != null && adCallback.isAdShowing()) {
                return;
            }
            videoView.hide();
            errorView.hide();
        }
    }

    public void destroy() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048577, this) == null)) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch lets the rest of destroy run, but if the first call throws,
            // the network receiver is not unregistered.
            try {
                getContext().unregisterReceiver(volumeReceiver);
                getContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.destroy();
            errorView.destroy();
            if (handler != null) {
                // Drops pending messages, so a delayed 202 cannot reach showError after destroy.
                handler.removeCallbacksAndMessages(null);
            }
            TvHallState.destroy();
        }
    }

    private ViewGroup getActivityRootView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65556, this)) == null) {
            // getContext must be an Activity or the cast throws ClassCastException. The result is
            // the first child of android.R.id.content.
            return (ViewGroup) ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).getChildAt(0);
        }
        return (ViewGroup) invokeV.objValue;
    }

    public void setOnTvVideoListener(TvVideoListener listener) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048585, this, listener) == null)) {
            this.tvListener = listener;
        }
    }

    /**
     * Only the video view is told. Reparenting happens separately in the video listener's
     * onFullScreenStateChanged.
     */
    public void setFullScreenStatus(boolean isFull) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeZ(1048584, this, isFull) == null)) {
            videoView.setFullScreenStatus(isFull);
        }
    }

    private void handleNetworkState(int netType) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(65554, this, netType) == null)) {
            // netType is a ConnectivityManager type (1 for Wi-Fi, 0 for mobile) or -1000, which
            // NetworkReceiver sends when no usable network exists. Any other type is ignored.
            switch (netType) {
                case 1:
                    LogUtils.info("llc_qxl", "wifi网络");
                    if (handler != null) {
                        // Wi-Fi cancels a pending 202 but, unlike mobile, posts nothing. An error
                        // already on screen stays until something else hides it.
                        handler.removeMessages(202);
                    }
                    break;
                case 0:
                    LogUtils.info("llc_qxl", "移动 网络");
                    if (handler != null) {
                        handler.removeMessages(202);
                        // Mobile data cancels any pending 202 and queues 201, so error 201 is
                        // shown on the next handler pass.
                        handler.sendEmptyMessage(201);
                    }
                    break;
                case -1000:
                    LogUtils.info("llc_qxl", "无网络");
                    if (handler != null) {
                        // 202 is delayed 2000 ms; a mobile or Wi-Fi network event within that time
                        // removes it.
                        handler.sendEmptyMessageDelayed(202, 2000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param tab 一级导航名字
     * @param tag 二级导航名字
     */
    public void setTabTag(String tab, String tag) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLL(1048587, this, tab, tag) == null)) {
            this.mTab = tab;
            this.mTag = tag;
            // The same tab and tag are kept here for getPageTab and getPageTag and passed down to
            // both child views.
            controlView.setTabTag(tab, tag);
            videoView.setTabTag(tab, tag);
        }
    }

    @Override
    public void setPlay(boolean isPlay) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeZ(1048586, this, isPlay) == null)) {
            videoView.setPlay(isPlay);
        }
    }

    @Override
    public void notifyAdChanged() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            videoView.play();
        }
    }

    @Override
    public boolean isFullscreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048581, this)) == null) ? controlView.isFullscreen() : invokeV.booleanValue;
    }

    @Override
    public void resumeAd() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048591, this) == null) && !isPause) {
            resume();
        }
    }

    @Override
    public String getPageTag() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? mTag : (String) invokeV.objValue;
    }

    @Override
    public String getPageTab() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? mTab : (String) invokeV.objValue;
    }

    @Override
    public void attachAdView(AdFrontView view) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048578, this, view) == null)) {
            addView(view);
        }
    }

    @Override
    public void pauseAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048592, this) == null) {
            pause();
        }
    }

    @Override
    public void setmItvContainerCallback(AdPageCallback callback) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048588, this, callback) == null)) {
            this.adCallback = callback;
        }
    }

    /**
     * Reached from ContainerHandler with the message code as the error type. Shows the error view
     * for the current fullscreen mode and hides the video view, checking each field for null.
     */
    private void showError(int errorType) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(65555, this, errorType) == null)) {
            if (errorView != null && controlView != null) {
                errorView.show(errorType, controlView.isFullscreen());
            }
            if (videoView != null) {
                videoView.hide();
            }
        }
    }

    /**
     * Callbacks to the owner, set through setOnTvVideoListener. Each call site checks for a null
     * listener, so registering one is optional.
     */
    public interface TvVideoListener {
        public void onFullScreenChanged(boolean isFull);

        public void onErrorRetry();

        public void onEpgEnded();

        public void onChannelChanged(VideoHallChannelEntity entity);
    }

    /**
     * Reports the music volume to its observer on creation, on each music-stream volume broadcast,
     * and on each synVolume call from resume.
     */
    static class VolumeReceiver extends BroadcastReceiver {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        /**
         * Held weakly. Once the observer is collected, synVolume does nothing.
         */
        public WeakReference<VolumeObserver> mObserverWeakReference;
        public AudioManager mAudioManager;

        public VolumeReceiver(VolumeObserver observer) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                Object[] objArr = {observer};
                newInitContext.initArgs = objArr;
                interceptable.invokeUnInit(65536, newInitContext);
                int flag = newInitContext.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            mObserverWeakReference = new WeakReference<>(observer);
            // The AudioManager comes from the application context, not from the context the
            // receiver is registered with.
            mAudioManager = (AudioManager) Application.get().getSystemService(Context.AUDIO_SERVICE);
            synVolume();
        }

        public interface VolumeObserver {
            void onVolumeChanged(int value);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if ((interceptable == null || interceptable.invokeLL(1048577, this, context, intent) == null)) {
                // Only volume broadcasts for STREAM_MUSIC trigger a sync. A missing stream-type
                // extra defaults to -1 and is ignored.
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                        && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    synVolume();
                }
            }
        }

        public void synVolume() {
            Interceptable interceptable = $ic;
            if ((interceptable == null || interceptable.invokeV(1048578, this) == null)) {
                VolumeObserver observer = mObserverWeakReference.get();
                if (observer != null) {
                    observer.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        }

        /**
         * Returns 0 while the player is muted, even if the stream volume is up; otherwise the
         * STREAM_MUSIC level; and -1 if no AudioManager was obtained. Example: stream level 7 with
         * player mute on gives 0, which the observer shows as muted.
         */
        public int getCurrentMusicVolume() {
            InterceptResult invokeV;
            Interceptable interceptable = $ic;
            if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
                return invokeV.intValue;
            }
            if (HkVideoManager.getInstance().isPlayerMute()) {
                return 0;
            }
            if (mAudioManager != null) {
                return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            return -1;
        }
    }

    /**
     * Converts connectivity broadcasts into handleNetworkState calls and holds the container only
     * weakly, so a registered receiver does not keep the view reachable.
     */
    private static class NetworkReceiver extends BroadcastReceiver {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<TVVideoContainer> containerRef;

        public NetworkReceiver(TVVideoContainer container) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                Object[] objArr = {container};
                newInitContext.initArgs = objArr;
                interceptable.invokeUnInit(65536, newInitContext);
                int flag = newInitContext.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if ((interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing or unavailable active network maps to -1000. Otherwise the network's
                // type, for example 1 for Wi-Fi, is passed on.
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    int netType = netInfo.getType();
                    // The weak reference may have been cleared, in which case the broadcast is
                    // dropped.
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().handleNetworkState(netType);
                    }
                } else {
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().handleNetworkState(-1000);
                    }
                }
            }
        }
    }

    /**
     * These listener fields are initialized before init runs and are attached to the child views
     * in initView.
     */
    public TVVideoControlView.ControlListener controlListener = new TVVideoContainer$4(this);

    public TVVideoAllChannelView.OnTvVideoChannelListener allChannelListener = new TVVideoContainer$5(this);

    public TVVideoErrorView.ErrorListener errorListener = new TVVideoContainer$6(this);

    public TVVideoView.VideoListener videoListener = new TVVideoContainer$7(this);

    /**
     * volumeListener must stay referenced here, because VolumeReceiver holds it only through a
     * WeakReference.
     */
    public VolumeReceiver.VolumeObserver volumeListener = new TVVideoContainer$8(this);

    /**
     * Created in init with the no-argument Handler constructor, so it uses the looper of the
     * thread that builds the container, and showError runs on that thread. It holds the container
     * weakly, so queued messages do not keep it reachable.
     */
    static class ContainerHandler extends Handler {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<TVVideoContainer> containerRef;

        public ContainerHandler(TVVideoContainer container) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                Object[] objArr = {container};
                newInitContext.initArgs = objArr;
                interceptable.invokeUnInit(65536, newInitContext);
                int flag = newInitContext.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            Interceptable interceptable = $ic;
            if ((interceptable == null || interceptable.invokeL(1048576, this, msg) == null)) {
                super.handleMessage(msg);
                // Codes 201 and 202 both become showError calls with the same code as the error
                // type. Other codes are ignored, and nothing happens once the container has been
                // collected.
                switch (msg.what) {
                    case 201:
                    case 202:
                        if (containerRef != null && containerRef.get() != null) {
                            containerRef.get().showError(msg.what);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
