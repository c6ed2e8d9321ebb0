package com.baidu.haokan.ad.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.ProgressMessage;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.enhance.PopoverListener;
import com.baidu.fc.sdk.immersive.enhance.PopoverView;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.immersive.view.AdCriusPopView;
import com.baidu.fc.sdk.immersive.view.AdEnhanceButtonView;
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedPanelView;
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedTailFrameView;
import com.baidu.fc.sdk.immersive.view.PopViewHost;
import com.baidu.fc.sdk.immersive.view.PopViewListener;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.immersive.AdImmersiveBottomView;
import com.baidu.haokan.ad.topview.ui.TopViewImmersiveFeedContainer;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 沉浸式信息流视频广告容器
 */
public class AdImmersiveFeedContainer extends FrameLayout implements View.OnClickListener,
        AdViewHolder2, AdCriusPopView.CloseListener, AdImmersiveFeedTailFrameView.TailFrameListener,
        AdImmersiveFeedTailFrameView.TailViewListener, AdVideoController.OnChangeListener,
        AdVideoController.InfoListener, SerialSwitcher.SerialSwitchListener, PlayerViewProvider {

    public PopoverListener enhanceBtnListener = new PopoverListener() {
        @Override
        public void onVisibilityChanged(boolean show) {
            super.onVisibilityChanged(show);
            AdEventReporter adEventReporter = new AdEventReporter(adModel);
            adEventReporter.openOperatorChargeUrl();
            adEventReporter.jumpWithOperatorFallback(getContext());
            adEventReporter.reportAreaClick(Als.Area.TRANSITION_BAR, mPage);
            DownloadCacheStore.cacheCommonExtra(adModel);
        }

        @Override
        public void onClick() {
            super.onClick();
            // Only the top view subclass gets the extra click hook.
            if (AdImmersiveFeedContainer.this instanceof TopViewImmersiveFeedContainer) {
                onTopViewEvent();
            }
        }
    };

    public ImageView coverView;
    public PopViewHost<View> popView;
    public PopoverView<View> enhanceButtonView;
    /**
     * 底部视图
     */
    public AdImmersiveBottomView bottomView;
    public AdImmersiveFeedPanelView panelView;
    public AdImmersiveFeedTailFrameView tailFrameView;
    public FrameLayout verticalBgView;

    public AdVideoEntity videoEntity;
    public HkVideoView mVideoView;
    public AdImmersiveModel adModel;
    public Context mContext;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;
    /**
     * 判断是垂直布局还是水平布局
     * true 垂直
     * false 水平
     */
    public boolean isVerticalLayout = false;

    public PopViewListener popEventListener = new PopViewListener() {
        @Override
        public void onTipClick(String msg) {
            closePopView(msg);
        }

        @Override
        public void onDialogResult(String msg, String link, boolean isCommand) {
            // A tap on the edge is only reported; no jump happens.
            if (isEdgeTouched) {
                reportEdgeClick(Als.Page.CRIUS_POP.value);
                return;
            }
            if (adModel != null && adModel.adImmersivePopoverModel != null) {
                String url = adModel.adImmersivePopoverModel.cmdMap.get(msg);
                AdEventReporter adEventReporter = new AdEventReporter(adModel);
                adEventReporter.jumpToUrl(mContext, url);
                adEventReporter.openCommonChargeUrl();
                adEventReporter.reportClick(link, Als.Page.CRIUS_POP.value);
                DownloadCacheStore.cacheCommonExtra(adModel);
            }
        }

        @Override
        public void onDismiss() {
            onPopDismiss();
        }
    };
    /**
     * childView所属的page
     */
    public String mPage;
    /**
     * tab的id
     */
    public String mTabId;
    public boolean isAttachedToVideo = false;
    /**
     * 是否触摸到边缘
     */
    public boolean isEdgeTouched = false;
    /**
     * ListenerRegistry的监听器，通知事件
     */
    public ListenerRegistry.Listener sdkEventListener;
    public RecyclerView mRecyclerView;
    public AdCriusPopView.CloseListener popViewListener;
    public AdVideoController.InfoListener onInfoListener;
    public AdVideoController.OnChangeListener containerChangeListener;
    public AdImmersiveFeedTailFrameView.TailFrameListener tailFrameListener;

    public AdImmersiveFeedTailFrameView.TailViewListener tailViewListener;

    public AdImmersiveFeedContainer(Context context) {
        this(context, null);
    }

    public AdImmersiveFeedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated into this view. Subclasses that override getLayoutId must provide
        // every id looked up below.
        View view = inflater.inflate(getLayoutId(), this);
        coverView = view.findViewById(R.id.video_thumb);
        bottomView = view.findViewById(R.id.bottom_view);
        panelView = view.findViewById(R.id.panel_view);
        tailFrameView = view.findViewById(R.id.tail_view);
        popView = view.findViewById(R.id.ad_pop_view);
        verticalBgView = view.findViewById(R.id.ad_vertical_bg);
        ((AdCriusPopView) popView).setVisibility(GONE);
        enhanceButtonView = new AdEnhanceButtonView(mContext, view.findViewById(R.id.ad_transition_btn_view),
                view.findViewById(R.id.ad_video_btn_placeholder));
        popView.setPopViewListener(popEventListener);
        panelView.setOnClickListener(this);
        enhanceButtonView.setEnhanceBtnListener(enhanceBtnListener);
    }

    public int getLayoutId() {
        return R.layout.ad_feed_immersive_container;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(Object data, String page) {
        if (!(data instanceof AdImmersiveModel)) {
            return;
        }
        mPage = page;

        AdImmersiveModel model = (AdImmersiveModel) data;
        // The show is reported with the incoming model, and only while the view is on screen.
        // onAttachedToWindow reports again for the bound model.
        reportShow(model, page);
        // The entity is compared by reference. Rebinding the same model instance keeps its
        // existing entity.
        if (videoEntity == null || model != videoEntity.model) {
            videoEntity = new AdVideoEntity(model);
        }
        model.setDaPage(page);
        // A ckValue is created once per model, and only if the provider was set before bindData.
        if (clickInfoProvider != null && model.mTrueView.ckValue == null) {
            model.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, model);
        }
        // resetView also clears mRecyclerView, so it must run before the container is wired to a
        // list.
        resetView();
        adModel = model;
        panelView.bind(model.common());
        enhanceButtonView.bindModel(model);
        bottomView.bindData(model);
        bottomView.setTabid(mTabId);
        tailFrameView.setIAdTailViewListener(this);
        if (mContext instanceof HomeActivity) {
            mVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (mVideoView == null) {
                mVideoView = ((HomeActivity) mContext).createHkVideoView();
            }
        }
        popView.bindModel(model);
        // The video height is not touched here; attachVideoView applies it.
        updateCoverLayout(false);
    }

    /**
     * 上报展现
     */
    public void reportShow(AdImmersiveModel model, String page) {
        if (model == null) {
            return;
        }
        //上报展现
        if (getGlobalVisibleRect(new Rect())) {
            model.notifyShow(page);
            TabAdCache.getFeedInstance().showAdForItem(mTabId, model);
        }
    }

    public void updateCoverLayout(boolean updateHeight) {
        if (adModel == null) {
            return;
        }
        // An empty vertical poster means horizontal layout with a blurred landscape cover.
        if (TextUtils.isEmpty(adModel.verticalVideoPoster)) {
            isVerticalLayout = false;
            ImageLoader.instance.get().displayBlur(adModel.videoCover, coverView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) LandImageUtils.getScreenShortSide(getContext()), ViewUtils.getFeedItemHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Screens up to 680dp tall get a 56dp offset below the top bar, taller ones 147dp.
            if (DensityUtils.getScreenHeightDp(mContext) <= 680) {
                params.topMargin = DensityUtils.dip2px(mContext, 56) + mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
            } else {
                params.topMargin = DensityUtils.dip2px(mContext, 147) + mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
                if (IndexImmersiveMode.getImmersiveMode() == IndexImmersiveMode.modeTwo) {
                    // Mode two raises the cover by 5/96 of the screen's short side, using integer
                    // math. For example, 1080 px gives 5400/96 = 56 px.
                    params.topMargin -= (Math.min(ScreenManager.get().getScreenWidth(), ScreenManager.get().getScreenHeight())) * 5 / 96;
                }
            }
            coverView.setLayoutParams(params);
            setBackgroundResource(R.drawable.ad_gauss_icon);
            verticalBgView.setVisibility(GONE);
            isVerticalLayout = false;
        } else {
            // This returns before any change, so isVerticalLayout keeps its previous value.
            if (videoEntity == null) {
                return;
            }
            videoEntity.cover_src = adModel.verticalVideoPoster;
            ImageLoader.instance.get().displayBlur(adModel.verticalVideoPoster, coverView);
            RelativeLayout.LayoutParams params;
            // The vertical branch requires mContext to be a HomeActivity; any other context fails
            // the cast.
            int[] location = ((HomeActivity) mContext).getBottomLayoutLocation();
            // location[1] is the bottom bar's y. If it lies below the screen's long side, the
            // cover is full height. If the gap is smaller than the bar, only the bar height is
            // taken off. Otherwise the bar and 28dp are taken off. For example, with long side
            // 2340, bar 150 and 3x density: y=2200 gives 2190; y=2100 gives 2340-150-84=2106.
            if (location != null && (int) LandImageUtils.getScreenLongSide(getContext()) < location[1]) {
                //直接全屏
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) LandImageUtils.getScreenLongSide(getContext()));
            } else if (location != null && (int) LandImageUtils.getScreenLongSide(getContext()) - location[1] < ((HomeActivity) mContext).getBottomBarHeight()) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) LandImageUtils.getScreenLongSide(getContext()) - ((HomeActivity) mContext).getBottomBarHeight());
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) LandImageUtils.getScreenLongSide(getContext()) - ((HomeActivity) mContext).getBottomBarHeight() - DensityUtils.dip2px(mContext, 28));
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            coverView.setLayoutParams(params);
            verticalBgView.setVisibility(VISIBLE);
            setBackground(null);
            isVerticalLayout = true;
        }
        if (updateHeight) {
            updateVideoViewHeight();
        }
    }

    /**
     * 让视频高度与封面一致
     */
    public void updateVideoViewHeight() {
        // The vertical height comes from the layout params set in updateCoverLayout, so it holds
        // even before a layout pass. The horizontal height is the measured one, which is 0 until
        // the cover has been laid out. mVideoView must be non-null here.
        if (isVerticalLayout) {
            mVideoView.getLayoutParams().height = coverView.getLayoutParams().height;
        } else {
            mVideoView.getLayoutParams().height = coverView.getHeight();
        }
        mVideoView.requestLayout();
        AdVideoCallbacks mAdVideoCallbacks = mVideoView.getRealAdVideoViewManager();
        if (mAdVideoCallbacks != null) {
            mAdVideoCallbacks.setPadding(0);
        }
    }

    @Override
    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        clickInfoProvider = provider;
    }

    /**
     * 是否需要添加视频
     */
    public void attachVideoIfVisible() {
        if (adModel == null) return;
        // No attach while the tail frame is showing.
        if (mVideoView != null && !isTailFrameVisible()) {
            attachVideoView();
            mVideoView.setOnDoubleClickListener(bottomView.getDoubleClickListener());
        }
    }

    /**
     * 添加HkVideoView
     */
    public void attachVideoView() {
        int[] loc = new int[2];
        // The playback state must point at this entity before the player is attached to it.
        VideoPlaybackState.getInstance().setVideoAndPage(videoEntity, null);
        coverView.getLocationInWindow(loc);
        // The container key is the RecyclerView's hash when one is set, otherwise the parent's.
        // resetView clears mRecyclerView, so setRecyclerView must be called again after each
        // bindData, or the parent's key is used.
        mVideoView.startPlayback((mRecyclerView == null ? getParent() : mRecyclerView).hashCode(),
                videoEntity, loc, coverView.getDrawable(), this);
        mVideoView.setVisibility(VISIBLE);
        updateVideoViewHeight();
        // In vertical layout the video covers the cover image, so the cover is hidden. INVISIBLE
        // keeps its size, which updateVideoViewHeight reads.
        if (isVerticalLayout) {
            coverView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 获取封面的可见区域
     */
    public void getCoverVisibleRect(Rect rect) {
        coverView.getGlobalVisibleRect(rect);
    }

    public String getVid() {
        return videoEntity != null ? videoEntity.vid : "";
    }

    /**
     * 模板复用时这里需要把view还原到初始状态，只有在模板内部这样做
     * 不用每个view都在外面reset
     */
    public void resetView() {
        enhanceButtonView.getRealView().setVisibility(GONE);
        popView.getPopView().setVisibility(GONE);
        tailFrameView.reset();
        panelView.setVisibility(GONE);
        enhanceButtonView.reset();
        popView.dismissPopView();
        mRecyclerView = null;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        if (v != panelView) {
            return;
        }
        // Same edge rule as the pop dialog: report only, without opening the ad.
        if (isEdgeTouched) {
            reportEdgeClick(mPage);
            return;
        }
        AdEventReporter adEventReporter = new AdEventReporter(adModel);
        adEventReporter.jumpPreferOperatorUrl(mContext);
        adEventReporter.openCommonChargeUrl();
        adEventReporter.reportAreaClick(Als.Area.VIDEO_PANEL, mPage);
        DownloadCacheStore.cacheCommonExtra(adModel);
    }

    /**
     * 小尾巴view被点击
     */
    @Override
    public void onViewClicked(View view) {
        // Without a video view nothing, including the listener, is notified.
        if (mVideoView == null) {
            return;
        }
        if (tailViewListener != null) {
            tailViewListener.onViewClicked(view);
        }
        restoreAfterTail(view.getId());
    }

    /**
     * 小尾巴结束后视频恢复方法
     */
    public void restoreAfterTail(int id) {
        panelView.setVisibility(VISIBLE);
        enhanceButtonView.getRealView().setVisibility(VISIBLE);
        tailFrameView.reset();
        popView.dismissPopView();
        // The replay button shows and restarts the video. Other buttons hide the video only in
        // vertical layout; in horizontal layout prepareTailFrame has already hidden it.
        if (id == R.id.tail_frame_replay_btn) {
            mVideoView.setVisibility(VISIBLE);
            mVideoView.replay(false);
        } else if (isVerticalLayout) {
            mVideoView.setVisibility(GONE);
        }
    }

    @Override
    public void onCountDownFinished() {
        // While the bottom view is sharing, a finished count down replays instead of posting event
        // 14015 with the next position, itemPosition + 1.
        if (bottomView != null && AdImmersiveBottomView.sharing) {
            restoreAfterTail(R.id.tail_frame_replay_btn);
        } else {
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(14015)
                    .setObj(adModel.itemPosition + 1));
        }

    }

    @Override
    public void onTailDismiss() {
        tailFrameView.reset();
    }

    /**
     * 视频状态切换的监听
     */
    @Override
    public void onSerialChanged(SerialPlayable next) {
        if (next instanceof AdVideoController) {
            ((AdVideoController) next).setOnInfoListener(this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, extra);
        }
    }

    @Override
    public void onSerialStopped(SerialPlayable stopped) {

    }

    @Override
    public void setDisplayMode(int mDisplayMode) {

    }

    @Override
    public View get2AddPlayerView() {
        return this;
    }

    @Override
    public View getOriginView() {
        return this;
    }

    /**
     * 小尾巴状态变换
     */
    private void prepareTailFrame(int state) {
        // Nothing changes when no video view was obtained in bindData.
        if (mVideoView != null) {
            popView.showMessage("0");
            enhanceButtonView.getRealView().setVisibility(GONE);
            panelView.setVisibility(GONE);
            tailFrameView.bindModel(adModel, state);
            // In vertical layout the video stays visible behind the tail frame; in horizontal
            // layout it is hidden.
            if (!isVerticalLayout) {
                mVideoView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSdkListener();
        reportShow(adModel, mPage);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterSdkListener();
    }

    private void registerSdkListener() {
        // Unregistering first keeps repeated attaches from registering the same container twice.
        unregisterSdkListener();
        sdkEventListener = new ContainerEventForwarder(this);
        ListenerRegistry.instance.get().addListener(sdkEventListener);
    }

    private void unregisterSdkListener() {
        if (sdkEventListener != null) {
            ListenerRegistry.instance.get().removeListener(sdkEventListener);
        }
    }

    /**
     * 监听通知事件
     */
    private static class ContainerEventForwarder implements ListenerRegistry.Listener {

        /**
         * A weak reference, so the registry does not keep a detached container alive; events after
         * collection are dropped.
         */
        public Reference<AdImmersiveFeedContainer> containerRef;

        public ContainerEventForwarder(AdImmersiveFeedContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onEvent(int eventId, Object eventObj) {
            AdImmersiveFeedContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            // Event 21 prepares the tail frame with the message code; event 22 forwards progress.
            // All other ids are ignored.
            if (eventId == 21) {
                if (eventObj instanceof ProgressMessage) {
                    ProgressMessage msg = (ProgressMessage) eventObj;
                    if (msg != null) {
                        container.prepareTailFrame(msg.code);
                    } else {
                        container.prepareTailFrame(5);
                    }
                }
            } else if (eventId == 22) {
                if (eventObj instanceof ProgressMessage) {
                    ProgressMessage msg = (ProgressMessage) eventObj;
                    if (msg != null) {
                        container.handleProgressUpdate(msg.what, msg.progress);
                    }
                }
            }
        }
    }

    /**
     * 判断进度
     */
    private void handleProgressUpdate(int what, int progress) {
        // The top view subclass ignores progress updates.
        if (this instanceof TopViewImmersiveFeedContainer) {
            return;
        }
        if (what == 910) {
            //更新广告进度
            enhanceButtonView.update(progress);
            // In the compact layout only the enhance button shows progress.
            if (!isCompactLayout()) {
                popView.update(progress);
            }
        }
    }

    private boolean isCompactLayout() {
        // Compact means a screen up to 680dp tall, immersive mode two, and horizontal layout.
        return (DensityUtils.getScreenHeightDp(mContext)
                <= 680) && IndexImmersiveMode.getImmersiveMode() == IndexImmersiveMode.modeTwo && !isVerticalLayout;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }


    public boolean isTailFrameVisible() {
        return tailFrameView != null && tailFrameView.getVisibility() == VISIBLE;
    }

    /**
     * 设置监听器
     */
    public void setOnInfoListener(AdVideoController.InfoListener infoListener) {
        onInfoListener = infoListener;
    }

    public void setIAdTailViewListener(AdImmersiveFeedTailFrameView.TailViewListener listener) {
        tailViewListener = listener;
    }

    public void setIAdTailFrameViewListener(AdImmersiveFeedTailFrameView.TailFrameListener listener) {
        tailFrameListener = listener;
        tailFrameView.setIAdTailFrameViewListener(tailFrameListener);
    }

    public void setIsAttachedToVideo(boolean isAttachedToVideo) {
        this.isAttachedToVideo = isAttachedToVideo;
        tailFrameView.setIsAttachedToVideo(isAttachedToVideo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Masking drops the pointer index bits. Only the final finger lift matches ACTION_UP;
        // ACTION_POINTER_UP does not.
        int actionCode = action & MotionEvent.ACTION_MASK;
        // 抬起时记录是否点在边缘
        if (actionCode == MotionEvent.ACTION_UP) {
            // The flag keeps its value until the next up event. The panel click, the pop dialog
            // result and the edge report all read it.
            isEdgeTouched = ViewTouchUtils.isTouchInEdgeArea(this,
                    AdConfig.getInstance().getEdgeLeftPixels(),
                    AdConfig.getInstance().getEdgeRightPixels(),
                    ev);
            DownloadCacheStore.cacheCommonExtra(adModel);
        }
        // While attached to the video, children never receive touches and false is returned, so
        // the event is left to the parent. The edge flag above is set first, so click handlers run
        // from this same up event already see the new value.
        if (!isAttachedToVideo && (super.dispatchTouchEvent(ev))) {
            return true;
        }
        return false;
    }

    /**
     * report click on edge
     */
    private void reportEdgeClick(String page) {
        AdEventReporter adEventReporter = new AdEventReporter(adModel);
        double leftInPixels = AdConfig.getInstance().getEdgeLeftPixels();
        double rightInPixels = AdConfig.getInstance().getEdgeRightPixels();
        // A zero edge width is reported as an empty string rather than "0.0".
        String left = (leftInPixels != 0) ? Double.toString(leftInPixels) : "";
        String right = (rightInPixels != 0) ? Double.toString(rightInPixels) : "";
        adEventReporter.reportFreeAreaClickWithParams(Als.Area.EDGE, page, left, right);
    }

    public void setIAdPopViewListener(AdCriusPopView.CloseListener listener) {
        popViewListener = listener;
    }

    @Override
    public void close(String from) {
        closePopView(from);
    }

    private void closePopView(String from) {
        // While the tail frame shows, the panel and the button stay hidden.
        if (!isTailFrameVisible()) {
            enhanceButtonView.getRealView().setVisibility(VISIBLE);
            panelView.setVisibility(VISIBLE);
        }
        popView.getPopView().setVisibility(GONE);

        if (popViewListener != null) {
            popViewListener.close(from);
        }
        // The close listener is always notified, but the close log is skipped while attached to
        // the video.
        if (isAttachedToVideo) {
            return;
        }
        // adModel must be bound before the pop view can close.
        Als.sendClog(new Als.ClogEvent(Als.Type.NAVIDEO_POP_CLOSE)
                .setPage(Als.Page.CRIUS_POP)
                .setExtraParam(adModel.mCommon.extraParam).setExt1(from));
    }

    @Override
    public boolean canHandle(String vid) {
        // A missing or empty vid never matches, not even an empty argument.
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }

    public void setOnContainerChangeListener(AdVideoController.OnChangeListener listener) {
        containerChangeListener = listener;
    }

    @Override
    public void onChange() {
        if (containerChangeListener != null) {
            containerChangeListener.onChange();
        }
        // The subclass hook runs after the external listener.
        onChangeHook();
    }

    public void onChangeHook() {
    }

    /** true: the home player plays this ad on its own (an auto play), not from a tap. */
    public void setAutoPlay(boolean autoPlay) {
        if (videoEntity != null) {
            videoEntity.isManualPlay = !autoPlay;
        }
    }

    public boolean isAdVideoPlaying() {
        return mVideoView != null && mVideoView.getRealAdVideoViewManager() != null && mVideoView.getRealAdVideoViewManager().isPlaying();
    }

    public void setTabId(String tabId) {
        mTabId = tabId;
    }

    public String getTabId() {
        return mTabId;
    }

    public void onTopViewEvent() {
    }


    public void onPopDismiss() {
        enhanceButtonView.getRealView().setVisibility(GONE);
        panelView.setVisibility(GONE);
        // The show report is skipped while attached to the video, but the panel and the button are
        // still hidden.
        if (isAttachedToVideo) {
            return;
        }
        new AdEventReporter(adModel).reportFreeShow(Als.Page.CRIUS_POP.value);
    }

}
