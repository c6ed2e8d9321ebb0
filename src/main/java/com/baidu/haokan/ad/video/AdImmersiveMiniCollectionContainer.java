/*
 * Shows one immersive mini-collection video ad card and places a shared player over its cover.
 * bindData resets the overlays and binds the AdImmersiveModel to the top, panel, enhance-button,
 * bottom, pop and tail views. It then lays out the cover as either a blurred landscape thumbnail
 * or a full-height vertical poster. onVideoReady, which needs bindData to have run first, starts
 * playback over that cover. While the card is attached to a window, a weakly held registry
 * listener receives events that show the tail frame or push progress to the enhance button and pop
 * view. Clicks on the panel, the pop view and the enhance button are turned into jumps and
 * reports, or into an edge-click report when the last touch-up landed in a configured edge band.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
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
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedTailFrameView;
import com.baidu.fc.sdk.immersive.view.AdImmersiveMiniCollectionPanelView;
import com.baidu.fc.sdk.immersive.view.PopViewHost;
import com.baidu.fc.sdk.immersive.view.PopViewListener;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.immersive.AdImmersiveBottomView;
import com.baidu.haokan.ad.immersive.AdImmersiveMiniCollectionBottomView;
import com.baidu.haokan.ad.immersive.AdImmersiveMiniCollectionTopView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.spswitch.utils.UIUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * The class is its own tail-view listener, pop close listener, serial-switch listener and player
 * view provider, so the player and the tail view call back into it directly.
 */
public class AdImmersiveMiniCollectionContainer extends FrameLayout implements View.OnClickListener, AdViewHolder2, AdCriusPopView.CloseListener, AdImmersiveFeedTailFrameView.TailFrameListener, AdImmersiveFeedTailFrameView.TailViewListener, AdVideoController.InfoListener, SerialSwitcher.SerialSwitchListener, PlayerViewProvider {
    public Context mContext;
    public AdImmersiveMiniCollectionTopView topView;
    public ImageView videoThumb;
    public AdImmersiveFeedTailFrameView tailFrameView;
    public AdImmersiveMiniCollectionPanelView panelView;
    public PopViewHost<View> criusPopView;
    public AdImmersiveMiniCollectionBottomView bottomView;
    public PopoverView<View> enhanceButton;

    /**
     * Set in bindData only when the context is a VideoDetailImmersiveActivity, so it stays null
     * elsewhere, and the methods that use it check for null first.
     */
    public HkVideoView mVideoView;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;
    public AdImmersiveFeedTailFrameView.TailFrameListener tailFrameListener;
    public AdImmersiveFeedTailFrameView.TailViewListener tailViewListener;
    public AdCriusPopView.CloseListener popListener;
    /**
     * True only when the model has a vertical poster. It decides where the player height comes
     * from, whether the thumbnail is hidden under the player, and which case hides the player
     * around the tail frame.
     */
    public boolean coverFullScreen = false;
    public AdVideoController.InfoListener infoListener;
    /**
     * When true, dispatchTouchEvent consumes nothing, and pop show and close logging is skipped.
     */
    public boolean isAttachedToVideo = false;
    /**
     * Recomputed on every ACTION_UP before the children see the event, so onClick and the pop
     * listener read the value for the same gesture.
     */
    public boolean isEdgeTouched = false;

    /**
     * Cleared by resetView on every bind, so the host must call setRecyclerView again after
     * bindData for its hash to key playback.
     */
    public RecyclerView mRecyclerView;

    public FrameLayout verticalBg;

    @Override
    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        this.clickInfoProvider = provider;
    }

    public AdImmersiveMiniCollectionContainer(Context context) {
        this(context, null);

    }

    public AdImmersiveMiniCollectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The field initializers for enhanceBtnListener and popViewListener run right after
        // super(), so both are already non-null when initViews registers them.
        initViews();
    }

    /**
     * 初始化View
     */
    public void initViews() {
        // Inflating with this as root attaches the children straight to the container, so view and
        // this are the same object.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        topView = view.findViewById(R.id.ad_author_view);
        videoThumb = view.findViewById(R.id.video_thumb);
        bottomView = view.findViewById(R.id.bottom_view);
        panelView = view.findViewById(R.id.panel_view);
        tailFrameView = view.findViewById(R.id.tail_view);
        criusPopView = view.findViewById(R.id.ad_pop_view);
        verticalBg = view.findViewById(R.id.ad_vertical_bg);


        ((AdCriusPopView) criusPopView).setVisibility(View.GONE);
        // The button view is built from a holder layout and a placeholder view, so it is created
        // here rather than looked up by id.
        enhanceButton = new AdEnhanceButtonView(mContext, (FrameLayout) view.findViewById(R.id.ad_transition_btn_view), view.findViewById(R.id.ad_video_btn_placeholder));


        // Listeners are set once here; later binds only replace the data.
        criusPopView.setPopViewListener(popViewListener);
        panelView.setOnClickListener(this);
        enhanceButton.setEnhanceBtnListener(enhanceBtnListener);
    }


    @Override
    public void bindData(Object data, String from) {
        // Any other data type is ignored, and the previous binding stays on screen.
        if (!(data instanceof AdImmersiveModel)) {
            return;
        }
        mPage = from;
        AdImmersiveModel model = (AdImmersiveModel) data;
        // The impression is reported with the incoming model, before this.model is replaced.
        reportImpression(model, mPage);

        // The entity is rebuilt only when the model instance changes, so rebinding the same model
        // keeps its vid and cover_src.
        if (videoEntity == null || model != videoEntity.model) {
            videoEntity = new AdVideoEntity(model);
        }

        model.setDaPage(from);
        // A click value is created only once per model and only when a provider was supplied.
        if (clickInfoProvider != null && model.mTrueView.ckValue == null) {
            model.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, model);
        }
        // Runs before the new binding so that overlays left by a tail frame or pop do not carry
        // over; this also drops mRecyclerView.
        resetView();
        this.model = model;
        topView.bindModel(model);

        panelView.bind(model.common());
        enhanceButton.bindModel(model);
        bottomView.bindModel(model);
        bottomView.setTabid(mTabId);
        tailFrameView.setIAdTailViewListener(this);

        // 优先复用页面已有的播放器，没有则创建
        if (mContext instanceof VideoDetailImmersiveActivity) {
            mVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
            // When the activity has no player yet, one is created so that onVideoReady has a view
            // to start.
            if (mVideoView == null) {
                mVideoView = ((VideoDetailImmersiveActivity) mContext).createHkVideoView();
            }
        }

        criusPopView.bindModel(model);
        // False because no player is attached yet, so there is no player height to sync.
        updateCoverLayout(false);

    }

    /**
     * 数据绑定上报
     */
    private void reportImpression(AdImmersiveModel model, String page) {
        if (model == null) {
            return;
        }
        Rect clipRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the card is on screen, so an
        // off-screen bind reports nothing. onAttachedToWindow calls this method again.
        if (getGlobalVisibleRect(clipRect)) {
            model.notifyShow(page);
            TabAdCache.getDetailInstance().showAdForItem(mTabId, model);
        }
    }

    /**
     * 根据是否有竖版海报布局封面，可选同步播放器高度
     */
    public void updateCoverLayout(boolean updatePlayerView) {
        if (model == null) {
            return;
        }
        // An empty poster selects the landscape branch: a blurred thumbnail of feed-item height
        // and a blurred background drawable.
        if (TextUtils.isEmpty(model.verticalVideoPoster)) {//为false 横屏---高斯模糊效果
            coverFullScreen = false;
            ImageLoader.instance.get().displayBlur(model.videoCover, videoThumb);
            //设定宽高
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) LandImageUtils.getScreenShortSide(getContext()), ViewUtils.getFeedItemHeight());
            ll.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Screens 680dp tall or less use a 56dp offset below the top bar, and taller screens
            // use 147dp.
            if (DensityUtils.getScreenHeightDp(mContext) <= 680) {
                ll.topMargin = DensityUtils.dip2px(mContext, 56) + mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
            } else {
                ll.topMargin = DensityUtils.dip2px(mContext, 147) + mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
                if (IndexImmersiveMode.getImmersiveMode() == IndexImmersiveMode.modeTwo) {
                    int screenHeight = Math.min(ScreenManager.get().getScreenWidth(), ScreenManager.get().getScreenHeight());
                    // The offset is raised by 5/96 of the shorter screen side; with a 1080 px
                    // side, 1080 * 5 / 96 = 56 px after integer division.
                    ll.topMargin = ll.topMargin - screenHeight * 5 / 96;
                }
            }
            videoThumb.setLayoutParams(ll);
            setBackgroundResource(R.drawable.ad_gauss_icon);
            verticalBg.setVisibility(GONE);
        } else {
            // The vertical branch must write cover_src into the entity, so without one it returns
            // before any player height sync.
            if (videoEntity == null) {
                return;
            }
            // The status bar height is added when a notch is reported, or on Android P and later
            // when the activity window insets report a display cutout.
            int statusHeight = 0;
            if (!NotchUtils.hasNotchInScreen(getContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (mContext instanceof VideoDetailImmersiveActivity && ((VideoDetailImmersiveActivity) mContext).getWindow() != null && ((VideoDetailImmersiveActivity) mContext).getWindow().getDecorView().getRootWindowInsets() != null && ((VideoDetailImmersiveActivity) mContext).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                        statusHeight = UIUtils.getStatusBarHeight(getContext());
                    }
                }
            } else {
                statusHeight = UIUtils.getStatusBarHeight(getContext());
            }
            if (!isAttachedToVideo) {
                // The blurred poster background is applied only while the card is not attached to
                // the video.
                BlurCache.getInstance(mContext).setCoverBackground(this, model.verticalVideoPoster);
            }
            // The height is the screen height minus 44dp plus the status height, aligned to the
            // bottom. For example, 2340 px - 132 px (44dp at density 3) + 80 px = 2288 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (ScreenManager.get().getScreenHeight() - UIUtils.dp2px(getContext(), 44)) + statusHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.rl_container).setLayoutParams(params);

            // Playback will use the vertical poster as its cover.
            videoEntity.cover_src = model.verticalVideoPoster;
            ImageLoader.instance.get().displayBlur(model.verticalVideoPoster, videoThumb);
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (ScreenManager.get().getScreenHeight() - UIUtils.dp2px(getContext(), 44)) + statusHeight);
            ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            videoThumb.setLayoutParams(ll);
            verticalBg.setVisibility(VISIBLE);
            coverFullScreen = true;
        }
        if (updatePlayerView) {
            updateVideoHeight();
        }
    }


    private void updateVideoHeight() {
        // The full-screen case copies the explicit height just set in the layout params. The
        // landscape case reads the laid-out height, which is correct only after layout has run.
        // mVideoView must be non-null here.
        if (coverFullScreen) {
            mVideoView.getLayoutParams().height = videoThumb.getLayoutParams().height;
        } else {
            mVideoView.getLayoutParams().height = videoThumb.getHeight();
        }
        mVideoView.requestLayout();
    }


    public void onVideoReady() {

        if (model != null && mVideoView != null) {
            // While a tail frame is showing, the player is not attached.
            if (!isTailFrameVisible()) {
                attachVideoToCover();
                mVideoView.setOnDoubleClickListener(bottomView.getDoubleClickListener());
            }
        }
    }

    private void attachVideoToCover() {
        int[] location = new int[2];
        // The playback state is set before startPlayback.
        VideoPlaybackState.getInstance().setVideoAndPage(videoEntity, null);
        // The thumbnail position in the window is passed so that the player is placed over the
        // cover.
        videoThumb.getLocationInWindow(location);
        // The hash of the RecyclerView, or of the direct parent when none was set, serves as the
        // playback key.
        mVideoView.startPlayback((mRecyclerView == null ? getParent() : mRecyclerView).hashCode(), videoEntity, location, videoThumb.getDrawable(), this);
        mVideoView.setVisibility(VISIBLE);
        updateVideoHeight();
        // In the landscape case the thumbnail stays visible around the shorter player.
        if (coverFullScreen) {
            videoThumb.setVisibility(INVISIBLE);
        }
    }


    public void getCoverRect(Rect rect) {
        videoThumb.getGlobalVisibleRect(rect);
    }

    public void setRecyclerView(RecyclerView parent) {
        mRecyclerView = parent;
    }

    public String getVid() {
        if (videoEntity != null) {
            return videoEntity.vid;
        }
        // Returns an empty string, never null, when nothing has been bound yet.
        return "";
    }

    public void resetView() {
        enhanceButton.getRealView().setVisibility(GONE);
        criusPopView.getPopView().setVisibility(GONE);
        topView.setVisibility(View.GONE);
        panelView.setVisibility(GONE);
        tailFrameView.reset();
        panelView.setVisibility(View.GONE);
        enhanceButton.reset();
        criusPopView.dismissPopView();
        // Clearing this here is why setRecyclerView has to follow each bind.
        mRecyclerView = null;
    }

    public boolean isTailFrameVisible() {
        return tailFrameView != null && tailFrameView.getVisibility() == VISIBLE;
    }

    public void setOnInfoListener(AdVideoController.InfoListener listener) {
        infoListener = listener;
    }

    public void setIAdTailViewListener(AdImmersiveFeedTailFrameView.TailViewListener listener) {
        tailViewListener = listener;
    }

    /**
     * Also forwarded to the tail view. The tail-view listener is kept only here, because bindData
     * registers this container with the tail view.
     */
    public void setIAdTailFrameViewListener(AdImmersiveFeedTailFrameView.TailFrameListener listener) {
        tailFrameListener = listener;
        tailFrameView.setIAdTailFrameViewListener(listener);
    }

    public void setIsAttachedToVideo(boolean attachedToVideo) {
        isAttachedToVideo = attachedToVideo;
        tailFrameView.setIsAttachedToVideo(attachedToVideo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            isEdgeTouched = ViewTouchUtils.isTouchInEdgeArea(this, AdConfig.getInstance().getEdgeLeftPixels(), AdConfig.getInstance().getEdgeRightPixels(), ev);
            DownloadCacheStore.cacheCommonExtra(model);
        }
        // While the card is attached to the video, the event is neither passed to the children nor
        // consumed; the edge flag is still updated first.
        return !isAttachedToVideo && super.dispatchTouchEvent(ev);
    }

    // ====================================== VIEW ENDS ======================================

    // ====================================== TAIL VIEW ======================================
    @Override
    public void onClick(View view) {
        if (view == panelView) {
            // An edge touch only reports the edge area; it does not jump or charge.
            if (isEdgeTouched) {
                reportEdgeClickInternal(mPage);
            } else {
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.jumpPreferOperatorUrl(mContext);
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(Als.Area.VIDEO_PANEL, mPage);
                DownloadCacheStore.cacheCommonExtra(model);
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        // Without a player nothing happens, and the outer listener is not told either.
        if (mVideoView == null) {
            return;
        }
        if (tailViewListener != null) {
            tailViewListener.onViewClicked(view);
        }
        restoreAfterTail(view.getId());
    }

    /**
     * Brings the overlays back and clears the tail and pop. The replay button restarts the video.
     * Any other id hides the player only in the full-screen case; in the landscape case the player
     * visibility is left as it was.
     */
    private void restoreAfterTail(int id) {
        panelView.setVisibility(VISIBLE);
        enhanceButton.getRealView().setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        tailFrameView.reset();
        criusPopView.dismissPopView();
        if (id == R.id.tail_frame_replay_btn) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.replay(false);
        } else if (coverFullScreen) {
            mVideoView.setVisibility(GONE);
        }
    }


    /**
     * 尾帧倒计时完毕
     */
    @Override
    public void onCountDownFinished() {
        // While the shared sharing flag is set, the countdown acts like replay. Otherwise an event
        // is posted with the next position, so itemPosition 3 posts 4.
        if (bottomView != null && AdImmersiveBottomView.sharing) {
            restoreAfterTail(R.id.tail_frame_replay_btn);
        } else {
            EventBus.getDefault().post(new TabParamBuilder().setType(14016).setObj(model.itemPosition + 1));
        }
    }

    // ====================================== VIDEO DELEGATE ======================================
    @Override
    public void onSerialChanged(SerialPlayable player) {
        // Each new AdVideoController player routes its info callbacks through this container to
        // infoListener.
        if (player instanceof AdVideoController) {
            ((AdVideoController) player).setOnInfoListener(this);
        }
    }

    @Override
    public void onSerialStopped(SerialPlayable player) {
    }

    @Override
    public void onInfo(int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
    }

    // ============================================= PROGRESS =============================================

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the attach state, so progress and tail-frame events reach only an
        // attached card.
        registerListener();   // 注册消息通知，用于界面更新。
        reportImpression(model, mPage);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    public ListenerRegistry.Listener playerListener;

    private void registerListener() {
        // Unregistering first means repeated attaches never leave two listeners in the registry.
        unregisterListener();
        playerListener = new WeakContainerListener(this);
        ListenerRegistry.instance.get().addListener(playerListener);
    }

    private void unregisterListener() {
        if (playerListener != null) {
            // The old reference is kept, but the next registerListener replaces it.
            ListenerRegistry.instance.get().removeListener(playerListener);
        }
    }

    @Override
    public void onTailDismiss() {
        tailFrameView.reset();
    }

    /**
     * Holds the container weakly so the global registry does not keep a detached card alive;
     * events are dropped once the container has been collected.
     */
    private static class WeakContainerListener implements ListenerRegistry.Listener {
        public Reference<AdImmersiveMiniCollectionContainer> containerRef;

        public WeakContainerListener(AdImmersiveMiniCollectionContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onEvent(int code, Object data) {
            AdImmersiveMiniCollectionContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            // 21: 展示尾帧；22: 播放进度更新
            if (code == 21) {
                if (data instanceof ProgressMessage) {
                    ProgressMessage message = (ProgressMessage) data;
                    if (message != null) {
                        container.showTailFrameInternal(message.code);
                    } else {
                        container.showTailFrameInternal(5);
                    }
                }
            } else if (code == 22) {
                if (data instanceof ProgressMessage) {
                    ProgressMessage message = (ProgressMessage) data;
                    if (message != null) {
                        container.updateProgressInternal(message.what, message.progress);
                    }
                }
            }
        }
    }

    private void updateProgressInternal(int what, int progress) {
        // Only this progress type updates the views, and the pop view is skipped in the compact
        // layout.
        if (what == 910) {
            enhanceButton.update(progress);
            if (!isCompactLayout()) {
                criusPopView.update(progress);
            }
        }
    }

    private void showTailFrameInternal(int completionType) {
        if (mVideoView != null) {
            // Hides the enhance button, panel and author view before the tail frame is bound with
            // the completion type. A landscape card hides its player, while a full-screen card
            // keeps it.
            criusPopView.showMessage("0");
            enhanceButton.getRealView().setVisibility(View.GONE);
            panelView.setVisibility(GONE);
            topView.setVisibility(GONE);
            tailFrameView.bindModel(model, completionType);
            if (!coverFullScreen) {
                mVideoView.setVisibility(View.GONE);
            }
        }
    }

    public void setIAdPopViewListener(AdCriusPopView.CloseListener listener) {
        popListener = listener;
    }

    @Override
    public void close(String tip) {
        closeCriusPopInternal(tip);
    }

    private void closeCriusPopInternal(String tip) {
        // The button and panel are restored only when no tail frame is showing, so closing the pop
        // never uncovers them over a tail.
        if (!isTailFrameVisible()) {
            enhanceButton.getRealView().setVisibility(View.VISIBLE);
            panelView.setVisibility(View.VISIBLE);
        }
        criusPopView.getPopView().setVisibility(View.GONE);
        if (popListener != null) {
            popListener.close(tip);
        }
        // The close is still forwarded to popListener before the log is skipped for a card
        // attached to the video.
        if (isAttachedToVideo) {
            return;
        }
        Als.sendClog(new Als.ClogEvent(Als.Type.NAVIDEO_POP_CLOSE).setPage(Als.Page.CRIUS_POP).setExtraParam(model.common().extraParam).setExt1(tip));
    }

    @Override
    public View get2AddPlayerView() {
        return this;
    }

    @Override
    public boolean canHandle(String vid) {
        // Returns false for a missing entity or an empty vid, even when the vid passed in is also
        // empty.
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }

    public AdImmersiveModel model;
    public AdVideoEntity videoEntity;
    public String mPage;



    /**
     * Compact means all three hold: a screen 680dp tall or less, immersive mode two, and a
     * landscape cover.
     */
    private boolean isCompactLayout() {
        return DensityUtils.getScreenHeightDp(mContext) <= 680 && IndexImmersiveMode.getImmersiveMode() == IndexImmersiveMode.modeTwo && !coverFullScreen;

    }

    /**
     * The inflated layout must provide every id that initViews looks up.
     */
    public int getLayoutId() {
        return R.layout.ad_immersive_mini_collection_container;
    }


    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }

    public String getTabId() {
        return mTabId;
    }

    @Override
    public void setDisplayMode(int mode) {

    }

    @Override
    public View getOriginView() {
        return this;
    }

    public String mTabId;

    public PopoverListener enhanceBtnListener = new PopoverListener() {
        @Override
        public void onVisibilityChanged(boolean animate) {
            super.onVisibilityChanged(animate);
            AdEventReporter reporter = new AdEventReporter(model);
            reporter.openOperatorChargeUrl();
            reporter.jumpWithOperatorFallback(getContext());
            reporter.reportAreaClick(Als.Area.TRANSITION_BAR, mPage);
            DownloadCacheStore.cacheCommonExtra(model);
        }
    };

    public PopViewListener popViewListener = new PopViewListener() {
        @Override
        public void onDialogResult(String command, String areaName, boolean isNegative) {
            // An edge touch reports the edge click against the pop page and skips the command
            // jump.
            if (isEdgeTouched) {
                reportEdgeClickInternal(Als.Page.CRIUS_POP.value);
                return;
            }
            if (model != null && model.adImmersivePopoverModel != null) {
                // The command string is looked up in the popover command map to get the jump URL.
                String opZuUrl = model.adImmersivePopoverModel.cmdMap.get(command);
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.jumpToUrl(mContext, opZuUrl);
                reporter.openCommonChargeUrl();
                Als.sendClog(new Als.ClogEvent(Als.Type.CLICK).setPage(Als.Page.CRIUS_POP).setAreaName(areaName).setExtraParam(model.common().extraParam));
                DownloadCacheStore.cacheCommonExtra(model);
            }
        }

        @Override
        public void onDismiss() {
            // Hides the enhance button and panel, and logs a free show unless the card is attached
            // to the video.
            showCriusPopInternal();
        }

        @Override
        public void onTipClick(String tip) {
            closeCriusPopInternal(tip);
        }
    };

    private void showCriusPopInternal() {
        enhanceButton.getRealView().setVisibility(View.GONE);
        panelView.setVisibility(GONE);
        if (isAttachedToVideo) {
            return;
        }
        Als.sendClog(new Als.ClogEvent(Als.Type.FREE_SHOW).setPage(Als.Page.CRIUS_POP).setExtraParam(model.common().extraParam));
    }

    private void reportEdgeClickInternal(String page) {
        AdEventReporter reporter = new AdEventReporter(model);
        double left = AdConfig.getInstance().getEdgeLeftPixels();
        double right = AdConfig.getInstance().getEdgeRightPixels();
        // A zero edge width is sent as an empty string instead of "0.0".
        String leftStr = left != 0 ? Double.toString(left) : "";
        String rightStr = right != 0 ? Double.toString(right) : "";
        reporter.reportFreeAreaClickWithParams(Als.Area.EDGE, page, leftStr, rightStr);
    }
}
