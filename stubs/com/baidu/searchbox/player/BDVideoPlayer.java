// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.kernel.CyberVideoKernel;
import com.baidu.searchbox.player.layer.AbsLayer;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.model.VideoTask;
import com.baidu.searchbox.player.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The player: a kernel layer under the view layers, in one container view. Positions given in
 * seconds unless a name ends in Ms. Player, control and layer events go to every layer and plugin
 * that subscribes to their type.
 */
public class BDVideoPlayer implements CyberVideoKernel.KernelListener {

    /** Posts the playing position to the layers every second while the video plays. */
    public class ProgressHelper implements Runnable {
        private boolean mRunning;

        public void start() {
            if (!mRunning) {
                mRunning = true;
                mMainHandler.post(this);
            }
        }

        public void cancel() {
            mRunning = false;
            mMainHandler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            VideoEvent event = VideoEvent.obtain("control_event_sync_progress", VideoEvent.TYPE_CONTROL);
            event.putExtra(1, getPosition());
            event.putExtra(2, getDuration());
            event.putExtra(3, getBufferingPosition());
            dispatch(event, null);
            getPlayerCallbackManager().onUpdateProgress(getPosition(), getBufferingPosition(), getDuration());
            mMainHandler.postDelayed(this, 1000);
        }
    }

    /** Where the layers' control events start from. */
    public class ControlEventTrigger {
        public void setDataSource() {
            dispatch(VideoEvent.obtain("player_event_set_data", VideoEvent.TYPE_PLAYER), null);
        }
    }

    public class VideoSession {
        private final ControlEventTrigger mTrigger = new ControlEventTrigger();

        public ControlEventTrigger getControlEventTrigger() {
            return mTrigger;
        }
    }

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public Context mContext;
    public BaseKernelLayer mKernelLayer;
    /** Plays left after the first: a completed video starts again while above 0; -1 loops always. */
    public int mVideoLoopCount;
    public boolean mMute;
    public int mVideoScalingMode;
    public VideoTask mVideoTask = new VideoTask();
    public ProgressHelper mProgressHelper = new ProgressHelper();
    public VideoSession mVideoSession = new VideoSession();
    public final FrameLayout mContainer;
    public final List<AbsLayer> mLayers = new ArrayList<>();
    public final List<AbsPlugin> mPlugins = new ArrayList<>();
    public UniversalPlayerCallbackManager mCallbackManager = new UniversalPlayerCallbackManager();
    public PlayerStatus mStatus = PlayerStatus.IDLE;
    public boolean mFullMode;
    public boolean mForeground = true;
    public String mScheme;
    public int mStageType;
    public String mStageFrom;
    public String mStagePage;
    public String mStageAppId;

    public BDVideoPlayer(Context context) {
        this(context, new BaseKernelLayer("CyberVideoKernel"), null);
    }

    public BDVideoPlayer(Context context, BaseKernelLayer kernelLayer) {
        this(context, kernelLayer, null);
    }

    public BDVideoPlayer(Context context, BaseKernelLayer kernelLayer, String scheme) {
        mContext = context;
        mScheme = scheme;
        mContainer = new FrameLayout(context);
        mKernelLayer = kernelLayer;
        if (kernelLayer != null) {
            kernelLayer.createKernel(context);
            kernelLayer.getVideoKernel().setKernelListener(this);
            addLayer(kernelLayer);
        }
        initCallBackManager();
        if (getPlayerCallbackManager() != null) {
            mCallbackManager = getPlayerCallbackManager();
        }
        setupLayers(context);
        setupPlugin(context);
    }

    /** Subclasses make their callback manager here, before the layers. */
    public void initCallBackManager() {
    }

    /** Subclasses add their view layers here, over the kernel layer. */
    public void setupLayers(Context context) {
    }

    /** Mutes or unmutes this player's sound. */
    public void setMuteMode(boolean mute) {
        mMute = mute;
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            kernel.mute(mute);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /** Plays the video over and over (restarting at each end), or once. */
    public void setLooping(boolean looping) {
        mVideoLoopCount = looping ? -1 : 0;
    }

    /** Kernel options by name (tuning of the maker's kernel; Android's player has none to apply). */
    public final java.util.Map<String, String> mOptions = new java.util.HashMap<>();

    public void setOption(String key, String value) {
        mOptions.put(key, value);
    }

    /** The scaling mode the video is shown with (kept for the layers; the render view fits the video). */
    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
    }

    /** Puts the player's view into parent (out of any earlier parent). */
    public void attachToContainer(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        ViewGroup old = (ViewGroup) mContainer.getParent();
        if (old != null) {
            old.removeView(mContainer);
        }
        parent.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isAttachToContainer() {
        return mContainer.getParent() != null;
    }

    /** Takes the player's view out of the container it was put in. */
    public void detachFromContainer() {
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) {
            parent.removeView(mContainer);
        }
    }

    /** Asks the system for the music audio focus before playing. */
    public void requestAudioFocus() {
        android.media.AudioManager audio = (android.media.AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public boolean canChangeOrientation() {
        return true;
    }

    public Context getAppContext() {
        return mContext != null ? mContext.getApplicationContext() : null;
    }

    public void setupPlugin(Context pluginsContext) {
    }

    public void addPlugin(AbsPlugin plugin) {
        if (plugin != null && !mPlugins.contains(plugin)) {
            plugin.attachToPlayer(this);
            mPlugins.add(plugin);
        }
    }

    public void addLayer(AbsLayer layer) {
        if (layer == null || mLayers.contains(layer)) {
            return;
        }
        layer.attachToPlayer(this);
        layer.initLayer();
        mLayers.add(layer);
        View view = layer.getContentView();
        if (view != null && view.getParent() == null) {
            mContainer.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeLayer(AbsLayer layer) {
        if (mLayers.remove(layer)) {
            View view = layer.getContentView();
            if (view != null) {
                mContainer.removeView(view);
            }
            layer.onLayerRelease();
        }
    }

    /** The view that holds the kernel and the layers; the page adds it where the video shows. */
    public ViewGroup getAttachedContainer() {
        return mContainer;
    }

    public BaseKernelLayer getPlayerKernelLayer() {
        return mKernelLayer;
    }

    public UniversalPlayerCallbackManager getPlayerCallbackManager() {
        return mCallbackManager;
    }

    public void setPlayerCallbackManager(UniversalPlayerCallbackManager manager) {
        mCallbackManager = manager != null ? manager : new UniversalPlayerCallbackManager();
    }

    public VideoTask getVideoTask() {
        return mVideoTask;
    }

    public void setVideoUniqueKey(String key) {
        mVideoTask.videoUniqueKey = key;
    }

    public void setStageInfo(String from, String pageUrl, String appid) {
        mStageFrom = from;
        mStagePage = pageUrl;
        mStageAppId = appid;
    }

    public int getPlayerStageType() {
        return mStageType;
    }

    public void setVideoUrl(String url) {
        setVideoUrl(url, true);
    }

    public void setVideoUrl(String url, boolean canResume) {
        mVideoTask.videoUrl = url;
        if (!canResume) {
            mVideoTask.position = 0;
        }
    }

    private CyberVideoKernel kernel() {
        return mKernelLayer != null ? mKernelLayer.getVideoKernel() : null;
    }

    private void setStatus(PlayerStatus status) {
        PlayerStatus old = mStatus;
        mStatus = status;
        if (old != status) {
            for (AbsLayer layer : new ArrayList<>(mLayers)) {
                layer.onPlayerStatusChanged(status, old);
            }
        }
    }

    /** The page's own callback hears the player's events (through the callback manager). */
    public void setPlayerListener(com.baidu.searchbox.player.callback.IVideoPlayerCallback listener) {
        getPlayerCallbackManager().setVideoPlayerCallback(listener);
    }

    /** Hands the task's url to the kernel so it prepares; playback begins with start(). */
    public void prepare() {
        CyberVideoKernel kernel = kernel();
        if (kernel == null) {
            return;
        }
        if (mStatus == PlayerStatus.IDLE || mStatus == PlayerStatus.STOP || mStatus == PlayerStatus.ERROR
                || !android.text.TextUtils.equals(mVideoTask.videoUrl, kernel.getVideoUrl())) {
            setStatus(PlayerStatus.PREPARING);
            kernel.setVideoUrl(mVideoTask.videoUrl);
        }
    }

    public void start() {
        CyberVideoKernel kernel = kernel();
        if (kernel == null) {
            return;
        }
        if (mStatus == PlayerStatus.IDLE || mStatus == PlayerStatus.STOP || mStatus == PlayerStatus.ERROR
                || !android.text.TextUtils.equals(mVideoTask.videoUrl, kernel.getVideoUrl())) {
            setStatus(PlayerStatus.PREPARING);
            kernel.setVideoUrl(mVideoTask.videoUrl);
        }
        kernel.start();
        dispatch(VideoEvent.obtain("control_event_start", VideoEvent.TYPE_CONTROL), null);
        if (kernel.isPrepared()) {
            setStatus(PlayerStatus.PLAYING);
        }
        mCallbackManager.onStart();
    }

    public void pause() {
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            kernel.pause();
        }
        setStatus(PlayerStatus.PAUSE);
        dispatch(VideoEvent.obtain("control_event_pause", VideoEvent.TYPE_CONTROL), null);
        mCallbackManager.onPause();
    }

    public void resume() {
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            kernel.start();
        }
        if (kernel != null && kernel.isPrepared()) {
            setStatus(PlayerStatus.PLAYING);
        }
        dispatch(VideoEvent.obtain("control_event_resume", VideoEvent.TYPE_CONTROL), null);
        mCallbackManager.onResume();
    }

    /** Plays again from where the task stands: from the start when restart is true. */
    public void resumePlayer(boolean restart) {
        if (restart) {
            mVideoTask.position = 0;
        }
        setStatus(PlayerStatus.IDLE);
        start();
    }

    public void resumeFromError() {
        resumePlayer(false);
    }

    public void stop() {
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            mVideoTask.position = kernel.getPosition() / 1000;
            kernel.stop();
        }
        setStatus(PlayerStatus.STOP);
        dispatch(VideoEvent.obtain("control_event_stop", VideoEvent.TYPE_CONTROL), null);
    }

    public void release() {
        mProgressHelper.cancel();
        for (AbsLayer layer : new ArrayList<>(mLayers)) {
            layer.onContainerDetach();
            layer.onLayerRelease();
        }
        for (AbsPlugin plugin : new ArrayList<>(mPlugins)) {
            plugin.onPluginRelease();
        }
        mLayers.clear();
        mPlugins.clear();
        mContainer.removeAllViews();
        mCallbackManager.release();
        setStatus(PlayerStatus.IDLE);
    }

    public void goBackOrForeground(boolean isBackground) {
        mForeground = !isBackground;
        mCallbackManager.goBackOrForeground(isBackground);
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void disableOrientationEventHelper() {
    }

    public void switchToFull() {
        if (!mFullMode) {
            mFullMode = true;
            dispatch(VideoEvent.obtain("layer_event_switch_full", VideoEvent.TYPE_LAYER), null);
        }
    }

    public void switchToHalf() {
        if (mFullMode) {
            mFullMode = false;
            dispatch(VideoEvent.obtain("layer_event_switch_half", VideoEvent.TYPE_LAYER), null);
        }
    }

    public boolean isFullMode() {
        return mFullMode;
    }

    public boolean isPlaying() {
        CyberVideoKernel kernel = kernel();
        return kernel != null && kernel.isPlaying();
    }

    public boolean isPause() {
        return mStatus == PlayerStatus.PAUSE;
    }

    public boolean isComplete() {
        return mStatus == PlayerStatus.COMPLETE;
    }

    public boolean isError() {
        return mStatus == PlayerStatus.ERROR;
    }

    public PlayerStatus getStatus() {
        return mStatus;
    }

    /** Seeks to the second given. */
    public void seekTo(int seconds) {
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            kernel.seekTo(seconds * 1000);
        }
    }

    public void setSpeed(float speed) {
        CyberVideoKernel kernel = kernel();
        if (kernel != null) {
            kernel.setSpeed(speed);
        }
    }

    public int getPosition() {
        return getPositionMs() / 1000;
    }

    public int getPositionMs() {
        CyberVideoKernel kernel = kernel();
        return kernel != null ? kernel.getPosition() : 0;
    }

    public int getSyncPositionMs() {
        return getPositionMs();
    }

    public int getDuration() {
        return getDurationMs() / 1000;
    }

    public int getDurationMs() {
        CyberVideoKernel kernel = kernel();
        return kernel != null ? kernel.getDuration() : 0;
    }

    public int getBufferingPosition() {
        CyberVideoKernel kernel = kernel();
        return kernel != null ? kernel.getBufferingPosition() / 1000 : 0;
    }

    public int getVideoWidth() {
        return mKernelLayer != null ? mKernelLayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mKernelLayer != null ? mKernelLayer.getVideoHeight() : 0;
    }

    /** A layer's event: goes to the other layers and the plugins. */
    public void sendEvent(VideoEvent event) {
        dispatch(event, null);
    }

    public void sendEvent(VideoEvent event, AbsLayer from) {
        dispatch(event, from);
    }

    protected void dispatch(VideoEvent event, AbsLayer from) {
        if (event == null) {
            return;
        }
        for (AbsLayer layer : new ArrayList<>(mLayers)) {
            if (layer != from && subscribes(layer.getSubscribeEvent(), event.getType())) {
                switch (event.getType()) {
                    case VideoEvent.TYPE_PLAYER:
                        layer.onPlayerEventNotify(event);
                        break;
                    case VideoEvent.TYPE_SYSTEM:
                        layer.onSystemEventNotify(event);
                        break;
                    case VideoEvent.TYPE_CONTROL:
                        layer.onControlEventNotify(event);
                        break;
                    default:
                        layer.onLayerEventNotify(event);
                        break;
                }
            }
        }
        for (AbsPlugin plugin : new ArrayList<>(mPlugins)) {
            if (subscribes(plugin.getSubscribeEvent(), event.getType())) {
                switch (event.getType()) {
                    case VideoEvent.TYPE_PLAYER:
                        plugin.onPlayerEventNotify(event);
                        break;
                    case VideoEvent.TYPE_CONTROL:
                        plugin.onControlEventNotify(event);
                        break;
                    default:
                        plugin.onVideoEventNotify(event);
                        break;
                }
            }
        }
    }

    private static boolean subscribes(int[] types, int type) {
        if (types == null) {
            return false;
        }
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPrepared() {
        setStatus(PlayerStatus.PREPARED);
        if (mVideoTask.position > 0) {
            seekTo(mVideoTask.position);
        }
        dispatch(VideoEvent.obtain("player_event_on_prepared", VideoEvent.TYPE_PLAYER), null);
        mCallbackManager.onPrepared();
        CyberVideoKernel kernel = kernel();
        if (kernel != null && kernel.isPlaying()) {
            setStatus(PlayerStatus.PLAYING);
        }
    }

    @Override
    public void onCompletion() {
        setStatus(PlayerStatus.COMPLETE);
        mVideoTask.position = 0;
        dispatch(VideoEvent.obtain("player_event_on_complete", VideoEvent.TYPE_PLAYER), null);
        mCallbackManager.onEnd(0);
        if (mVideoLoopCount != 0) {
            if (mVideoLoopCount > 0) {
                mVideoLoopCount--;
            }
            start();
        }
    }

    @Override
    public void onError(int what, int extra) {
        setStatus(PlayerStatus.ERROR);
        dispatch(VideoEvent.obtain("player_event_on_error", VideoEvent.TYPE_PLAYER).putExtra(1, what)
                .putExtra(2, extra), null);
        mCallbackManager.onError(what, extra, null);
    }

    @Override
    public void onInfo(int what, int extra) {
        dispatch(VideoEvent.obtain("player_event_on_info", VideoEvent.TYPE_PLAYER).putExtra(1, what)
                .putExtra(2, extra), null);
        if (what == 701) {
            mCallbackManager.onBufferStart();
        } else if (what == 702) {
            mCallbackManager.onBufferEnd();
        }
        mCallbackManager.onInfo(what, extra);
    }

    @Override
    public void onSeekComplete() {
        dispatch(VideoEvent.obtain("player_event_seek_complete", VideoEvent.TYPE_PLAYER), null);
        mCallbackManager.onSeekEnd();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        dispatch(VideoEvent.obtain("player_event_video_size_changed", VideoEvent.TYPE_PLAYER)
                .putExtra(1, width).putExtra(2, height), null);
        mCallbackManager.onVideoSizeChanged(width, height);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }
}
