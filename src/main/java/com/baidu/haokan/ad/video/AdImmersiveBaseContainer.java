/*
 * Base frame layout for an immersive video ad item. It inflates a layout chosen by the subclass,
 * binds an AdImmersiveModel, passes player callbacks to an optional media controller, and reports
 * clicks and play events. bindData must run first, because adModel, adEntity and mPage feed every
 * report. Player status changes become play, pause, resume or complete events. pausedByScroll, set
 * by a scroll-driven lifecycle pause, turns the next pause into a completion report, and startTime
 * and endTime hold positions in seconds across pauses.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;
import com.lorvidor.elvetor.R;

public abstract class AdImmersiveBaseContainer extends FrameLayout implements AdViewHolder2, PlayerEventListener {
    public AdVideoEntity adEntity;
    public AdImmersiveModel adModel;

    public int endTime;
    public boolean manualPaused;
    public Context mContext;
    public View mRootView;
    public ImmersiveVideoView videoView;
    public ImageView thumbView;
    public String mPage;
    public String mTabId;
    public int startTime;

    public AdViewHolder2.ClickInfoProvider clickInfoProvider;

    public boolean pausedByScroll;
    public boolean touchedAd;

    public AdImmersiveBaseContainer(Context context) {
        this(context, null);
    }

    public AdImmersiveBaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startTime = 0;
        this.endTime = 0;
        this.manualPaused = false;
        this.pausedByScroll = false;
        this.touchedAd = false;
        this.mContext = context;
        // With a non-null root, inflate attaches the layout to this container and returns the
        // container itself, so mRootView is this view and initViews finds it non-null.
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
    }

    /**
     * Return true to consume the ACTION_UP; the container then reports an edge click and does not
     * pass the event on to its children.
     */
    public abstract boolean onTouchUp(MotionEvent event);

    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public void initViews() {
        if (mRootView != null) {
            // If the subclass layout lacks these ids, findViewById returns null, and play events
            // are then skipped because videoView is null.
            videoView = findViewById(R.id.video_view);
            thumbView = findViewById(R.id.video_thumb);
        }
    }

    /**
     * The default is null, so every forwarding callback below does nothing unless a subclass
     * supplies a controller.
     */
    public BaseVideoMediaController getAdVideoMediaController() {
        return null;
    }

    @Override
    public void bindData(Object model, String tab) {
        if (!(model instanceof AdImmersiveModel)) {
            return;
        }
        this.mPage = tab;
        this.adModel = (AdImmersiveModel) model;
        this.adModel.setDaPage(mPage);
        // The check compares instances, so an entity is rebuilt only when a different model object
        // is bound.
        if (adEntity == null || adModel != adEntity.model) {
            adEntity = new AdVideoEntity(adModel);   // 数据未变，就不重新创建
        }

        // The ckValue is created once per model, and only if a provider was set before binding; a
        // provider set later takes effect at the next bindData.
        if (clickInfoProvider != null && adModel.mTrueView.ckValue == null) {
            adModel.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, adModel);
        }
    }

    @Override
    public View getOriginView() {
        return this;
    }

    @Override
    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        clickInfoProvider = provider;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The mask strips the pointer-index bits, so only a full ACTION_UP is handled here; every
        // other action goes straight to the superclass.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // Records whether the release point fell inside the left or right edge band configured
            // in AdConfig.
            touchedAd = ViewTouchUtils.isTouchInEdgeArea(this, AdConfig.getInstance().getEdgeLeftPixels(), AdConfig.getInstance().getEdgeRightPixels(), event);
            DownloadCacheStore.cacheCommonExtra(adModel);
            if (onTouchUp(event)) {
                reportClick(mPage);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public void onStatusChanged(PlayStatus previous, PlayStatus current) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onPlayStatusChanged(previous, current);
        }

        // Counts both the first start after preparing and a replay after completion as a play.
        if ((previous == PlayStatus.PREPARED || previous == PlayStatus.COMPLETE) && current == PlayStatus.PLAYING) {
            reportPlayEvent(Als.Type.VIDEO_PLAY);
        }
        if (previous == PlayStatus.PLAYING && current == PlayStatus.PAUSE) {
            // A pause caused by scrolling away is reported as a completion at the current position
            // rather than as a pause.
            if (pausedByScroll) {
                reportPlayEvent(Als.Type.VIDEO_COMPLETE);
            } else {
                reportPlayEvent(Als.Type.VIDEO_PAUSE);
            }
        }
        if (previous == PlayStatus.PAUSE && current == PlayStatus.PLAYING) {
            reportPlayEvent(Als.Type.VIDEO_RESUME);
        }
    }

    @Override
    public void onProgress(int curr, int total, boolean update) {

    }

    @Override
    public void onPrepared() {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onPrepared();
        }
    }

    @Override
    public void onStart() {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onStart();
        }
    }

    @Override
    public void onPause() {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onPause();
        }
    }

    @Override
    public void onSeek(long progress) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onProgressUpdate(progress);
        }
    }

    @Override
    public void onCompletion() {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onCompletion();
        }
        // Completion is reported from this callback, whatever status change preceded it.
        reportPlayEvent(Als.Type.VIDEO_COMPLETE);
    }

    @Override
    public boolean onError(int error, int errorCode) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onError(error, errorCode);
        }
        return false;
    }

    @Override
    public boolean onInfo(int type, int message) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onInfo(type, message);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSeekComplete() {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onSeekComplete();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onBufferingUpdate(percent);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (getAdVideoMediaController() != null) {
            getAdVideoMediaController().onVisibilityChanged(visible);
        }
    }

    public void onRecycled() {
    }

    /**
     * Counters are cleared before the show notice, so each showing of the item starts its time
     * segments from zero.
     */
    public void resetAndNotifyShow() {
        initState();
        notifyModelShown();
    }

    public void initState() {
        this.startTime = 0;
        this.endTime = 0;
        this.manualPaused = false;
        this.pausedByScroll = false;
    }

    private void notifyModelShown() {
        if (this.adModel == null) {
            return;
        }
        adModel.notifyShow(this.mPage);
    }

    public void markManualPause() {
        this.manualPaused = true;
    }

    public AdVideoEntity getAdVideoEntity() {
        return adEntity;
    }

    public ImmersiveVideoView getVideoView() {
        return videoView;
    }

    public void setPageLifeCycleStateChange(Lifecycle.Event event, String message) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            // Only this exact message marks a scroll pause; other ON_PAUSE events leave the flag
            // unchanged.
            if (TextUtils.equals(message, "from_recycler_scroll")) {
                pausedByScroll = true;
            }
        }
    }

    public void reportClick(String from) {
        AdEventReporter mReporter = new AdEventReporter(adModel);
        double edgeLeftPixels = AdConfig.getInstance().getEdgeLeftPixels();
        double edgeRightPixels = AdConfig.getInstance().getEdgeRightPixels();
        // A zero edge width is sent as an empty string; for example, 24 becomes "24.0".
        String edgeLeftPixelsValue = edgeLeftPixels == 0 ? "" : Double.toString(edgeLeftPixels);
        String edgeRightPixelsValue = edgeRightPixels == 0 ? "" : Double.toString(edgeRightPixels);
        mReporter.reportFreeAreaClickWithParams(Als.Area.EDGE, from, edgeLeftPixelsValue, edgeRightPixelsValue);
    }

    private void reportPlayEvent(Als.Type eventType) {
        // Each guard below silently drops the event when the view, entity, video model or page is
        // missing.
        if (videoView == null) {
            return;
        }
        if (adEntity == null) {
            return;
        }
        AdFeedVideoModel video = adEntity.model;
        if (video == null) {
            return;
        }
        if (TextUtils.isEmpty(mPage)) {
            return;
        }
        int duration = (int) video.duration();
        // Converts milliseconds to rounded seconds; for example, 12600 ms gives 12.6, which rounds
        // to 13.
        endTime = Math.round((float) videoView.getCurrentPosition() / 1000);
        AdEventReporter mReporter = new AdEventReporter(video);

        String manualPlay = "";
        String mute = null;
        boolean doReport = false;
        if (eventType == Als.Type.VIDEO_PLAY) {
            // Only the initial play reads whether the entity was started manually.
            manualPlay = adEntity.isManualPlay ? "1" : "0";
            doReport = true;
        } else if (eventType == Als.Type.VIDEO_RESUME) {
            // A resume is always counted as manual, and it clears any pending manual-pause mark.
            manualPlay = "1";
            manualPaused = false;
            // Resume and pause are reported only when isVisibleToUser is false; the base version
            // returns false, so both are reported unless a subclass overrides it.
            doReport = !isVisibleToUser();
        } else if (eventType == Als.Type.VIDEO_PAUSE) {
            manualPlay = manualPaused ? "1" : "0";
            // The mute field carries the same manual-pause flag and is sent only on pause events;
            // the other events pass null.
            mute = manualPaused ? "1" : "0";
            manualPaused = false;
            doReport = !isVisibleToUser();
        } else if (eventType == Als.Type.VIDEO_COMPLETE) {
            if (!pausedByScroll) {
                // A natural completion reports the full duration as endTime, while a scroll
                // completion keeps the real position; both then clear the flag.
                endTime = duration;
            }
            pausedByScroll = false;
            doReport = true;
        }
        if (doReport) {
            mReporter.reportTypedEventFull(eventType, manualPlay, String.valueOf(endTime), String.valueOf(duration),
                    String.valueOf(startTime), mPage, mute);
        }
        if (eventType == Als.Type.VIDEO_PAUSE) {
            // The next segment starts where this pause ended, even when the pause itself was not
            // reported.
            startTime = endTime;
        }
    }

    /**
     * Subclasses override this to suppress resume and pause reports while the item is visible.
     */
    public boolean isVisibleToUser() {
        return false;
    }

}
