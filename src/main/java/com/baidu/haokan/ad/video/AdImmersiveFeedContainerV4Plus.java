/*
 * Shows one immersive video ad in a feed and drives its playback, transition animation and click
 * reporting. bindData stores the ad model and fills the top interaction view, the transition view,
 * the panel and the blurred thumbnail, and reports exposure when the container is on screen.
 * Playback borrows the shared HkVideoView from HomeActivity, and attachVideoView starts it at the
 * thumbnail's window position and matches its height, so bindData must run first.
 * dispatchTouchEvent turns certain edge-area taps into edge-click reports and consumes them. A
 * weakly held registry listener, registered on attach, starts or stops the transition ticking and
 * unregisters itself once the item leaves the reported position range.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdImmersiveNormandyTransitionView;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.immersive.AdImmersiveInterActionViewV4Plus;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * adModel and videoEntity hold the ad from the latest bindData. The public fields are also read by
 * the nested listener, which reaches transitionView and calls back into this container.
 */
public class AdImmersiveFeedContainerV4Plus extends FrameLayout implements View.OnClickListener, AdViewHolder2, AdVideoController.InfoListener, SerialSwitcher.SerialSwitchListener, PlayerViewProvider {
    public Context mContext;
    public ImageView thumbView;
    public AdImmersiveInterActionViewV4Plus topView;
    public FrameLayout normandyContent;
    public AdImmersiveFeedPanelViewV4Plus panelView;
    public AdImmersiveFeedNextCoverViewV4Plus coverView;
    public AdImmersiveModel adModel;
    public AdVideoEntity videoEntity;
    public RecyclerView mRecyclerView;
    public HkVideoView mVideoView;
    public String mPage, mTabId;
    /**
     * Recomputed on every ACTION_UP in dispatchTouchEvent and read straight after by
     * isTouchOutsideAd, so it only reflects the latest tap.
     */
    public boolean isTapInside = false;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;
    public ListenerRegistry.Listener eventListener;
    public AdImmersiveNormandyTransitionView transitionView;
    public LottieAnimationView wipesAnimView;

    /**
     * Only initViews calls this, so the layout is fixed when the view is built; a later
     * immersive-mode change does not swap it.
     */
    public int getLayoutId() {
        if (IndexImmersiveMode.isModeBActive()) {
            return R.layout.ad_feed_immersive_container_v4plus_white;
        }
        return R.layout.ad_feed_immersive_container_v4plus;
    }

    public AdImmersiveFeedContainerV4Plus(Context context) {
        this(context, null);
    }

    public AdImmersiveFeedContainerV4Plus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout to the container and returns the container
     * itself, so view.findViewById and findViewById find the same children.
     */
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(getLayoutId(), this);
        thumbView = view.findViewById(R.id.video_thumb);
        topView = view.findViewById(R.id.top_view);
        normandyContent = findViewById(R.id.portrait_normandy_content);

        transitionView = view.findViewById(R.id.normandy_transition_root_view);
        wipesAnimView = view.findViewById(R.id.wipes_lottie_animation_view);

        panelView = view.findViewById(R.id.panel_view);
        coverView = view.findViewById(R.id.cover_view);
        panelView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object data, String page) {
        if (!(data instanceof AdImmersiveModel)) {
            return;
        }

        mPage = page;

        AdImmersiveModel model = (AdImmersiveModel) data;
        reportExposure(model, page);
        if (videoEntity == null || model != videoEntity.model) {
            videoEntity = new AdVideoEntity(model);
        }

        model.setDaPage(page);

        if (clickInfoProvider != null && model.mTrueView.ckValue == null) {
            model.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, model);
        }

        resetView();

        adModel = model;
        topView.bindModel(model);
        topView.setTabid(mTabId);

        playWipesAnimOnce(model);

        transitionView.bind(model, IndexImmersiveMode.isModeBActive());
        // mVideoView is read when this runs one second later, after it is assigned further down.
        // Ticking is skipped while the player is still loading, but only when that experiment
        // switch is on.
        transitionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null && mVideoView.isLoading() && ExpSwitch.isTransitionHiddenWhileLoading()) {
                    return;
                }
                transitionView.startTicking(true);
            }
        }, 1000);

        panelView.bind(model.common());

        // Only a HomeActivity context supplies a player. In any other context mVideoView keeps its
        // earlier value, null on first bind, so attachVideoView does nothing.
        if (mContext instanceof HomeActivity) {
            mVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (mVideoView == null) {
                mVideoView = ((HomeActivity) mContext).createHkVideoView();
            }
        }

        // No height sync here, because the thumbnail's new layout params take effect only after
        // the next layout pass.
        bindThumb(false);

        if (mVideoView != null) {
            AdVideoCallbacks realPlayer = mVideoView.getRealAdVideoViewManager();
            if (realPlayer != null) {
                realPlayer.setItemPosition(model.itemPosition);
            }
        }

    }

    /**
     * Counts as an exposure only when some part of the container is visible on screen. It is
     * called from both bindData and onAttachedToWindow.
     */
    public void reportExposure(AdImmersiveModel model, String page) {
        if (model == null) {
            return;
        }
        if (getGlobalVisibleRect(new Rect())) {
            // 上报曝光
            model.notifyShow(page);
            TabAdCache.getFeedInstance().showAdForItem(mTabId, model);
        }
    }

    /**
     * The played flag lives on the model, so a recycled view bound to the same model never
     * replays. Existing listeners are removed first so a listener from an earlier bind cannot fire
     * too.
     */
    private void playWipesAnimOnce(AdImmersiveModel model) {
        if (model == null || model.hasPerformNormandyWipesAnim) {
            return;
        }

        model.hasPerformNormandyWipesAnim = true;
        wipesAnimView.removeAllAnimatorListeners();
        wipesAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wipesAnimView.setVisibility(View.GONE);
                wipesAnimView.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Starts two seconds after binding. cancelAnimation stops any run in progress before the
        // file is set and played from the start. The end listener hides the view again.
        wipesAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                wipesAnimView.setVisibility(View.VISIBLE);
                wipesAnimView.cancelAnimation();
                wipesAnimView.setAnimation("lottie/ad_lp_normandy_transition_wipes.json");
                wipesAnimView.loop(false);
                wipesAnimView.playAnimation();
            }
        }, 2000);
    }

    /**
     * Sizes the thumbnail to the screen's short side by the feed item height. The container
     * background depends on the immersive mode. With sync true, the player height is copied from
     * the thumbnail.
     */
    public void bindThumb(boolean sync) {
        if (adModel == null) {
            return;
        }

        if (ExpSwitch.isCoverCenterInside()) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            BlurCache.getInstance(mContext).setCoverBackground(thumbView, adModel.videoCover);
        }
        ImageLoader.instance.get().displayBlur(adModel.videoCover, thumbView);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams((int) LandImageUtils.getScreenShortSide(getContext()), ViewUtils.getFeedItemHeight());
        thumbView.setLayoutParams(lp);

        if (IndexImmersiveMode.isModeBActive()) {
            setBackground(null);
        } else {
            setBackgroundResource(R.drawable.ad_gauss_icon);
        }

        if (sync) {
            syncVideoViewHeight();
        }
    }

    /**
     * Precondition: mVideoView is set. attachVideoView checks this before showVideoViewAtThumb
     * reaches here, and bindThumb(true) callers must ensure it.
     */
    private void syncVideoViewHeight() {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.height = thumbView.getHeight();
        mVideoView.requestLayout();
    }

    @Override
    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider clickInfoProvider) {
        this.clickInfoProvider = clickInfoProvider;
    }

    /**
     * No-op when nothing is bound, no player exists, or the ad is already playing, so a running
     * playback is not restarted.
     */
    public void attachVideoView() {
        if (adModel == null || mVideoView == null || isAdVideoPlaying()) {
            return;
        }
        showVideoViewAtThumb();
        mVideoView.setOnDoubleClickListener(topView.getDoubleClickListener());
    }

    public void bindNextCover(Object data, int position) {
        coverView.bind(data, position);
    }

    /**
     * Fades the next-item cover as the container scrolls above the status bar. Example: screen
     * height 1800, status bar 60, top at y=-240 gives offset -300 over 600, so alpha is 0.5; at
     * -540 alpha clamps to 0. At or below the status bar, alpha is left unchanged.
     */
    public void updateCoverAlpha(int firstPos, int followPos) {
        float alpha = 0;
        if (mContext == null || PlayerScreenUtils.getScreenHeight(mContext) == 0 || coverView == null) {
            return;
        }

        int[] position = new int[2];
        getLocationInWindow(position);
        int topPos = DeviceUtils.getStatusBarHeight(mContext);

        if (position[1] - topPos < 0) {
            alpha = 1 - Math.abs(1.0f * (position[1] - topPos) / (PlayerScreenUtils.getScreenHeight(mContext) / 3));
            alpha = Math.max(Math.min(alpha, 1.0f), 0f);
            coverView.setAlpha(alpha);
        }
    }

    /**
     * The entity is made the current playback state before starting. The player is keyed by the
     * recycler view's hash, or the parent's if none is set, placed at the thumbnail's window
     * position, and shows the thumbnail drawable meanwhile.
     */
    private void showVideoViewAtThumb() {
        int[] pos = new int[2];
        VideoPlaybackState.getInstance().setVideoAndPage(videoEntity, null);

        thumbView.getLocationInWindow(pos);
        mVideoView.startPlayback(Integer.valueOf((mRecyclerView != null ? mRecyclerView : getParent()).hashCode()), videoEntity, pos, thumbView.getDrawable(), this);

        mVideoView.setVisibility(View.VISIBLE);
        syncVideoViewHeight();
    }

    /**
     * Fills the caller's rect with the thumbnail's on-screen bounds; it is left as the call leaves
     * it when the thumbnail is not visible.
     */
    public void getThumbVisibleRect(Rect visibleRect) {
        thumbView.getGlobalVisibleRect(visibleRect);
    }

    /**
     * Returns an empty string while nothing is bound.
     */
    public String getVid() {
        return videoEntity != null ? videoEntity.vid : "";
    }

    /**
     * bindData calls this, so setRecyclerView has to be called after bindData for playback to be
     * keyed by the recycler view.
     */
    public void resetView() {
        panelView.setVisibility(View.GONE);
        coverView.unBind();
        mRecyclerView = null;
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    /**
     * Only the panel registers this listener. A panel tap opens the preferred URL, calls the
     * charge URL, reports a panel-area click for the current page and caches the shared extras.
     */
    @Override
    public void onClick(View v) {
        if (v == panelView) {
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.jumpPreferOperatorUrl(mContext);
            reporter.openCommonChargeUrl();
            reporter.reportAreaClick(Als.Area.VIDEO_PANEL, mPage);
            DownloadCacheStore.cacheCommonExtra(adModel);
        }
    }

    /**
     * Only AdVideoController playables get this container as their info listener.
     */
    @Override
    public void onSerialChanged(SerialPlayable playable) {
        if (playable instanceof AdVideoController) {
            ((AdVideoController) playable).setOnInfoListener(this);
        }
    }

    @Override
    public void onSerialStopped(SerialPlayable playable) {

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public boolean isAdVideoPlaying() {
        return mVideoView != null && mVideoView.getRealAdVideoViewManager() != null && mVideoView.getRealAdVideoViewManager().isPlaying();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so every final lift counts, whatever pointer it
        // was.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            isTapInside = ViewTouchUtils.isTouchInEdgeArea(this, AdConfig.getInstance().getEdgeLeftPixels(), AdConfig.getInstance().getEdgeRightPixels(), ev);
            // 缓存参数
            DownloadCacheStore.cacheCommonExtra(adModel);
            // Returning true keeps the UP from reaching children, so their click handlers do not
            // fire for an edge tap.
            if (isTouchOutsideAd(ev)) {
                reportEdgeClick(mPage);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the tap is in the configured edge area, inside the panel or normandy content,
     * and outside the operator holder's content view. The same list is reused for the second
     * check.
     */
    public boolean isTouchOutsideAd(MotionEvent ev) {
        if (!isTapInside) {
            return false;
        }
        List<View> list = new ArrayList<>();
        list.add(panelView);
        list.add(normandyContent);
        if (!ViewTouchUtils.isTouchInViews(list, ev)) {
            return false;
        }

        list.clear();

        BaseHolder holder = null;

        if (transitionView != null) {
            holder = transitionView.getOperatorViewHolder();
        }

        if (holder != null) {
            list.add(holder.getContentView());
        }

        return !ViewTouchUtils.isTouchInViews(list, ev);
    }

    /**
     * A zero edge width is sent as an empty string. For example, left 0 and right 24 give "" and
     * "24.0".
     */
    private void reportEdgeClick(String page) {
        AdEventReporter reporter = new AdEventReporter(adModel);
        double rawPixelsLeft = AdConfig.getInstance().getEdgeLeftPixels();
        double rawPixelsRight = AdConfig.getInstance().getEdgeRightPixels();
        String leftPixelsStr = rawPixelsLeft == 0 ? "" : Double.toString(rawPixelsLeft);
        String rightPixelsStr = rawPixelsRight == 0 ? "" : Double.toString(rawPixelsRight);
        reporter.reportFreeAreaClickWithParams(Als.Area.EDGE, page, leftPixelsStr, rightPixelsStr);
    }

    @Override
    public boolean canHandle(String vid) {
        // An unbound entity or an empty vid never matches, even for an empty argument.
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListener();
        reportExposure(adModel, mPage);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Holds the container weakly so the registry does not keep the view alive. After collection,
     * events are ignored.
     */
    private static class ContainerEventListener implements ListenerRegistry.Listener {
        public Reference<AdImmersiveFeedContainerV4Plus> containerRef;

        public ContainerEventListener(AdImmersiveFeedContainerV4Plus view) {
            containerRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int type, Object data) {
            AdImmersiveFeedContainerV4Plus container = containerRef.get();
            if (container == null) {
                return;
            }

            // Event 4 carries an Offset. When this item is outside it, ticking stops and the
            // listener removes itself. Event 12 stops ticking and closes the animation. Events 11
            // and 18 restart ticking.
            if (type == 4 && data instanceof Offset) {
                if (!container.isCurrentItemInRange((Offset) data)) {
                    if (container.transitionView != null) {
                        container.transitionView.stopTicking();
                    }
                    container.unregisterListener();
                }
            } else if (type == 12) {
                if (container.transitionView != null) {
                    container.transitionView.stopTicking();
                    container.transitionView.setAnimationOpen(false);
                }
            } else if (type == 11 || type == 18) {
                if (container.transitionView != null) {
                    container.transitionView.startTicking(true);
                }
            }
        }
    }

    /**
     * Removes any earlier listener first, so repeated attaches do not stack registrations.
     */
    private void registerListener() {
        unregisterListener();
        eventListener = new ContainerEventListener(this);
        ListenerRegistry.instance.get().addListener(eventListener);
    }

    private void unregisterListener() {
        if (eventListener != null) {
            ListenerRegistry.instance.get().removeListener(eventListener);
        }
    }

    /**
     * The range is inclusive: offset 3..5 keeps itemPosition 4 and drops 6. When nothing is bound,
     * index -1 falls outside any range that starts at zero or above.
     */
    private boolean isCurrentItemInRange(Offset offset) {
        int index = adModel != null ? adModel.itemPosition : -1;
        return offset.offsetX <= index && index <= offset.offsetY;
    }

    /** true: the home player plays this ad on its own (an auto play), not from a tap. */
    public void setAutoPlay(boolean autoPlay) {
        // Does nothing before the first bind. The flag is stored inverted, so setAutoPlay(true)
        // sets isManualPlay to false.
        if (videoEntity != null) {
            videoEntity.isManualPlay = !autoPlay;
        }
    }

    public void setTabId(String tabId) {
        mTabId = tabId;
    }

    public String getTabId() {
        return mTabId;
    }

    @Override
    public void setDisplayMode(int display_mode) {
    }

    /**
     * The container is both the view the player is added to and the origin view it reports.
     */
    @Override
    public View get2AddPlayerView() {
        return this;
    }

    @Override
    public View getOriginView() {
        return this;
    }
}
