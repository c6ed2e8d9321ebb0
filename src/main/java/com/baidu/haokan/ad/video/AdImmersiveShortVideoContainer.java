/*
 * Builds and drives one ad item in an immersive short-video feed. The item has a video area sized
 * to a feed item, a tappable ad panel, an interaction column, and a transition ad view that
 * appears in either portrait or full-screen form. The host switches modes through
 * setFullScreenMode and fills the item through bindData. Player callbacks then move the card
 * through its phases: onStart and onSeekComplete lead into playback, and onCompletion leads to the
 * tail frame. Most methods check two pieces of shared state before acting: the isFullScreen field
 * and whether the tail frame is visible. Delayed work is posted on mHandler and is cleared in
 * onRecycled when the view is reused.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.animation.Animator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdImmersiveNormandyTransitionView;
import com.baidu.fc.sdk.AdVideoTailFrameView;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView;
import com.baidu.haokan.ad.AdActionListener;
import com.baidu.haokan.ad.button.AdButtonController;
import com.baidu.haokan.ad.immersive.AdImmersiveInterActionViewV4Plus;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.utils.WeakHandler;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button, the ad panel and the full-screen button. It also
 * acts as the WeakHandler target, but handleWeakMessage is empty, so mHandler only carries posted
 * runnables.
 */
public class AdImmersiveShortVideoContainer extends AdImmersiveBaseContainer implements View.OnClickListener, WeakHandler.IHandler {
    private RelativeLayout videoContentLayout;
    private AdImmersiveShortVideoController shortVideoController;
    private LottieAnimationView fullScreenButton;
    private AdImmersiveFeedPanelViewV4Plus feedPanelView;
    private AdImmersiveInterActionViewV4Plus interActionView;
    private FrameLayout portraitNormandyContent;
    private AdImmersiveNormandyTransitionView portraitTransitionView;
    private LottieAnimationView wipesAnimationView;
    private AdFullScreenNormandyTransitionView fullScreenTransitionView;
    private RelativeLayout fullScreenOperateContainer;
    private AdVideoTailFrameView tailFrameView;
    private AdImmersiveFeedNextCoverViewV4Plus nextCoverView;
    private AdActionListener scrollNextListener;
    private ImageView fullScreenBackButton;
    private FullScreenListener fullScreenListener;
    private TextView nextTipText;
    protected AdButtonController normandyHelper;
    /**
     * Posts the delayed wipes animation and the delayed ticking of the portrait transition view.
     * Its pending runnables are removed in onRecycled.
     */
    public Handler mHandler = new WeakHandler(this);
    /**
     * Set by setFullScreenMode and refreshed from OrientationManager in bindData. Every show/hide
     * decision for the transition views checks it first.
     */
    public boolean isFullScreen = false;

    public AdImmersiveShortVideoContainer(Context context) {
        super(context);
    }

    public AdImmersiveShortVideoContainer(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public int getLayoutId() {
        // The white layout is used only while IndexImmersiveMode reports mode B. bindData passes
        // the same flag to portraitTransitionView.bind.
        return IndexImmersiveMode.isModeBActive() ? R.layout.ad_immersive_short_video_container_v4plus_white :
                R.layout.ad_immersive_short_video_container_v4plus;
    }

    @Override
    public void initViews() {
        // The super call runs first because videoView and the other inherited views are used
        // below. Every findViewById cast here assumes the chosen layout contains these ids with
        // these types; a mismatch throws ClassCastException.
        super.initViews();
        videoContentLayout = (RelativeLayout)findViewById(R.id.video_content);
        shortVideoController = (AdImmersiveShortVideoController) findViewById(R.id.short_video_media_controller);
        fullScreenButton =  (LottieAnimationView) findViewById(R.id.lottie_fullscreen_btn);
        feedPanelView = (AdImmersiveFeedPanelViewV4Plus) findViewById(R.id.panel_view);
        interActionView = (AdImmersiveInterActionViewV4Plus) findViewById(R.id.top_view);
        portraitNormandyContent = (FrameLayout) findViewById(R.id.portrait_normandy_content);
        portraitTransitionView = (AdImmersiveNormandyTransitionView) findViewById(R.id.portrait_normandy_transition_view);
        wipesAnimationView = (LottieAnimationView) findViewById(R.id.wipes_lottie_animation_view);
        nextCoverView = (AdImmersiveFeedNextCoverViewV4Plus) findViewById(R.id.cover_view);
        fullScreenTransitionView = (AdFullScreenNormandyTransitionView) findViewById(R.id.fullscreen_normandy_transition_view);
        fullScreenOperateContainer = (RelativeLayout) findViewById(R.id.full_screen_operate_container);
        tailFrameView = (AdVideoTailFrameView) findViewById(R.id.ad_tail_frame);
        nextTipText = (TextView) findViewById(R.id.video_next_tip_text);

        fullScreenBackButton = (ImageView)findViewById(R.id.full_screen_video_back_btn);
        fullScreenBackButton.setOnClickListener(this);
        // Player callbacks such as onStart, onCompletion and onSeekComplete reach this container
        // through this listener.
        videoView.setVideoCallbackListener(this);
        feedPanelView.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        normandyHelper = new AdButtonController();

        // Must run after videoContentLayout is found, since it resizes that view.
        initLayoutParams();
    }

    private void initLayoutParams() {
        // The container fills its parent, while the video area gets a fixed feed-item height. That
        // difference leaves room below the video for the panel and the transition views.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams lp = videoContentLayout.getLayoutParams();
        lp.height = ViewUtils.getFeedItemHeight();
        lp.width = LayoutParams.MATCH_PARENT;
        videoContentLayout.setLayoutParams(lp);
    }

    /**
     * Entering full screen hides the portrait-only views and stretches the video area. Leaving
     * restores them, shrinks the video back to feed-item height and restarts the portrait
     * transition. The field is written before either branch runs.
     */
    public void setFullScreenMode(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            // Rebinding here makes sure the close callback and the layer listener are attached
            // even when bindData ran while still in portrait.
            bindFullScreenCallbacks();
            feedPanelView.setVisibility(View.GONE);
            interActionView.setVisibility(GONE);
            portraitNormandyContent.setVisibility(GONE);
            nextCoverView.setVisibility(GONE);
            ViewGroup.LayoutParams lp = videoContentLayout.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = LayoutParams.MATCH_PARENT;
            videoContentLayout.setLayoutParams(lp);

            // When the player is in the ERROR state, the full-screen transition ad is not shown.
            if (videoView.getPlayerStatus() != PlayStatus.ERROR) {
                showFullScreenTransition();
            }
        } else {
            feedPanelView.setVisibility(View.VISIBLE);
            interActionView.setVisibility(VISIBLE);
            portraitNormandyContent.setVisibility(VISIBLE);
            // The parameter shadows the field isFullScreen. showFullScreenTransition and
            // showPortraitTransition read the field, which is copied from this argument above.
            nextCoverView.setVisibility(VISIBLE);
            // fullScreenTransitionView is hidden together with the operate container, so no
            // full-screen ad stays on screen over the portrait layout.
            fullScreenTransitionView.hide();
            fullScreenOperateContainer.setVisibility(GONE);
            ViewGroup.LayoutParams lp = videoContentLayout.getLayoutParams();
            lp.height = ViewUtils.getFeedItemHeight();
            lp.width = LayoutParams.MATCH_PARENT;
            videoContentLayout.setLayoutParams(lp);

            // This runs only after the field has been set to false; otherwise
            // showPortraitTransition would return at once.
            showPortraitTransition();
        }

    }

    @Override
    public void bindData(Object itemData, String tabId) {
        super.bindData(itemData, tabId);
        // Items that are not AdImmersiveModel leave every view as it was after super.bindData.
        if (itemData instanceof AdImmersiveModel == false) {
            return;
        }
        // Reset runs before isFullScreen is refreshed, so resetView still sees the tail-frame
        // state of the previously bound item.
        resetView();
        //记录当前是否处于全屏状态
        isFullScreen = OrientationManager.getInstance().isFullScreen();
        feedPanelView.bind(adModel.common());
        interActionView.bindModel(adModel);
        // The tab id handed to the interaction view comes from the current scroll page key when
        // one exists. Otherwise it falls back to whatever mTabId already holds.
        ScrollPositionCache.PageKey currentKey=ScrollPositionCache.getInstance().getCurrentKey();
        if(currentKey!=null){
            mTabId=currentKey.name;
        }
        interActionView.setTabid(mTabId);
        portraitTransitionView.bind(adModel,IndexImmersiveMode.isModeBActive());
        fullScreenTransitionView.bindModel(adModel,mPage);
        // Gives the tail frame a black overlay at alpha 0x80, about half opacity.
        tailFrameView.setBackgroundColor(Color.parseColor("#80000000"));
        // Both updates below depend on the tail-frame visibility and the isFullScreen value set
        // just above.
        updateFullScreenButton();
        updatePortraitNormandyContent();
        //bind full screen close callback and play layer visibility listener
        if (isFullScreen) {
            bindFullScreenCallbacks();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back button and the full-screen button both call the same listener method, and
        // neither does anything until setFullscreenListener has been called.
        if (viewId == R.id.full_screen_video_back_btn) {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenBackClick();
            }
        } else if (viewId == R.id.panel_view) {
            // A panel tap first jumps to the operator URL and then opens the charge URL. It then
            // reports an area click for VIDEO_PANEL on mPage and caches the model's extra data for
            // downloads.
            AdEventReporter adEventReporter = new AdEventReporter(adModel);
            adEventReporter.jumpPreferOperatorUrl(mContext);
            adEventReporter.openCommonChargeUrl();
            adEventReporter.reportAreaClick(Als.Area.VIDEO_PANEL, mPage);
            DownloadCacheStore.cacheCommonExtra(adModel);
        } else if(viewId==R.id.lottie_fullscreen_btn){
            if(fullScreenListener!=null){
                fullScreenListener.onFullScreenBackClick();
            }
        }
    }


    @Override
    public boolean onTouchUp(MotionEvent event) {
        //only handled when the ad is touched outside full screen
        if (touchedAd && !isFullScreen) {
            // Returns true only when a portrait touch on the ad lands inside the feed panel or the
            // normandy content, and not inside the transition view's operator content. That
            // operator content handles its own taps. For example, a tap on the panel returns true,
            // while a tap on the operator button inside the normandy content returns false.
            List<View> testViews = new ArrayList<>();
            testViews.add(feedPanelView);
            testViews.add(portraitNormandyContent);
            boolean touchAdContent = ViewTouchUtils.isTouchInViews(testViews, event);
            if (!touchAdContent) {
                //触点不在广告内容内
                return false;
            }

            testViews.clear();
            // Without an operator holder the second list stays empty. isTouchInViews is then
            // expected to report false, so the method returns true.
            BaseHolder operatorHolder = null;
            if (portraitTransitionView != null) {
                operatorHolder = portraitTransitionView.getOperatorViewHolder();
            }
            if (operatorHolder != null) {
                testViews.add(operatorHolder.getContentView());
            }
            return !ViewTouchUtils.isTouchInViews(testViews, event);
        }
        return false;
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        //seek进度完成，隐藏封面图
        hideVideoCover();
    }

    @Override
    public void onStart() {
        super.onStart();
        //播放开始后，隐藏视频尾帧
        tailFrameView.cancelTimer();
        tailFrameView.setVisibility(GONE);
        // Runs after the tail frame is hidden, because updateFullScreenButton only shows the
        // button while the tail frame is gone.
        updateFullScreenButton();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        //展示视频尾帧
        showTailFrame();
        // The countdown callback is set after showTailFrame has already started the timer.
        bindTailFrameCallback();
    }

    @Override
    public void resetAndNotifyShow() {
        super.resetAndNotifyShow();
        //show blurred video cover
        showVideoCover();
        //update normandy transition view!
        updateTransitionView();
    }

    @Override
    public void onRecycled() {
        //被复用时，调用parent的重置方法
        super.resetAndNotifyShow();
        if (mHandler != null) {
            // Passing null removes every pending runnable, which keeps a delayed wipes animation
            // or ticking start from reaching a view that now shows another ad.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (!isFullScreen && portraitTransitionView != null) {
            portraitTransitionView.stopTicking();
        }
        if (isFullScreen) {
            if (fullScreenTransitionView != null) {
                fullScreenTransitionView.reset();
                fullScreenTransitionView.hide();
            }
            if (fullScreenOperateContainer != null) {
                fullScreenOperateContainer.setVisibility(GONE);
            }
        }
        tailFrameView.setVisibility(GONE);
        fullScreenBackButton.setVisibility(GONE);
        nextTipText.setVisibility(GONE);
    }

    public void resetView() {
        feedPanelView.setVisibility(View.GONE);
        // isVisibleToUser is true only while the tail frame is showing. In that case the frame is
        // kept and only the tip and back button are cleared; otherwise the timer is stopped and
        // the frame hidden.
        if (isVisibleToUser()) {
            hideNextTip();
            fullScreenBackButton.setVisibility(INVISIBLE);
        } else {
            tailFrameView.cancelTimer();
            //隐藏末帧
            tailFrameView.setVisibility(GONE);
        }
        //reset next video cover view
        nextCoverView.unBind();
    }

    private void updateFullScreenButton() {
        // Shows the button only when the tail frame is hidden, the item is in portrait and the
        // experiment switch is on. For example, after completion in portrait the tail frame is
        // visible, so the button is GONE.
        if (!isVisibleToUser() && !isFullScreen  && ExpSwitch.isFullScreenBtnEnabled()) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    private void updatePortraitNormandyContent() {
        // With no normandy model, or a model whose isNoTransition is true, the portrait transition
        // area takes no space.
        if (adModel.mAdNormandyModel == null ||
                adModel.mAdNormandyModel.isNoTransition()) {
            portraitNormandyContent.setVisibility(GONE);
        } else {
            portraitNormandyContent.setVisibility(VISIBLE);
        }
    }

    private void showVideoCover() {
        // Both the model and thumbView come from the base class and may be null before binding;
        // the cover is then skipped.
        if (adModel != null && thumbView != null) {
            ImageLoader.instance.get().displayBlur(adModel.videoCover, thumbView);
            thumbView.setVisibility(View.VISIBLE);
        }

    }

    private void hideVideoCover() {
        if (thumbView != null) {
            thumbView.setVisibility(View.GONE);
        }
    }

    private void startWipesAnimation(final AdImmersiveModel model) {
        // Runs only in portrait with a model present, at most once per model object. The flag is
        // stored on the model, so a recycled view showing the same model again does not replay it.
        if (isFullScreen) {
            return;
        }
        if (model == null) {
            return;
        }
        //play wipes animation only once per ad card
        if (!model.hasPerformNormandyWipesAnim && wipesAnimationView != null) {
            // The flag is set before the delayed post. A second call within the two-second wait
            // therefore does not queue a second animation.
            model.hasPerformNormandyWipesAnim = true;
            // Clearing old listeners keeps end callbacks from earlier plays from stacking on this
            // view.
            wipesAnimationView.removeAllAnimatorListeners();
            wipesAnimationView.addAnimatorListener(new Animator.AnimatorListener(){

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view hides itself when the single, non-looping play ends.
                    wipesAnimationView.setVisibility(View.GONE);
                    wipesAnimationView.removeAllAnimatorListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wipesAnimationView.setVisibility(View.VISIBLE);
                    // Any running animation is cancelled before the asset is swapped and played
                    // from its start.
                    wipesAnimationView.cancelAnimation();
                    wipesAnimationView.setAnimation("lottie/ad_lp_normandy_transition_wipes.json");
                    wipesAnimationView.loop(false);
                    wipesAnimationView.playAnimation();
                }
            }, 2000);
        }
    }

    private void updateTransitionView() {
        if (isFullScreen) {
            showFullScreenTransition();
        } else {
            showPortraitTransition();
        }
    }

    /**
     * Does nothing in full screen. Otherwise it arms the one-time wipes animation and starts
     * ticking the transition view one second later.
     */
    private void showPortraitTransition() {
        if (isFullScreen) {
            return;
        }
        if (portraitTransitionView != null) {

            //check whether performing wipes animation
            startWipesAnimation(adModel);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //show normandy transition view
                    portraitTransitionView.startTicking(true);
                }
            }, 1000);

        }
    }

    private void showFullScreenTransition() {
        // Shows the full-screen transition only in full screen, only while the tail frame is
        // hidden, and only when the operate container is present but not yet visible.
        if (!isFullScreen) {
            return;
        }
        if (isVisibleToUser()) {
            return;
        }
        if (fullScreenTransitionView != null) {
            if (fullScreenOperateContainer != null) {
                // A visible operate container means the close callback has already shown the ad
                // there, so the transition view is not shown again on top of it.
                if (fullScreenOperateContainer.getVisibility() == VISIBLE) {
                    return;
                }
                fullScreenTransitionView.show(true);
                fullScreenOperateContainer.setVisibility(GONE);
            }

        }
    }

    /**
     * bind full screen view close listener
     */
    private void bindFullScreenCallbacks() {
        // Closing the full-screen transition view hands the ad to normandyHelper, which shows it
        // inside fullScreenOperateContainer. This is how the container becomes visible.
        fullScreenTransitionView.setCloseTransitionViewCallback(new AdFullScreenNormandyTransitionView.CloseTransitionViewCallback() {
            @Override
            public void close() {
                if (normandyHelper != null && adEntity != null) {
                    normandyHelper.showAd(adEntity.model, fullScreenOperateContainer);
                }
            }
        });
        // The layer listener is attached only when the controller has a full-screen controller at
        // this point.
        if (shortVideoController.fullscreenController != null) {
            //播放层显示时上移 normandy 视图，隐藏时复位
            shortVideoController.fullscreenController.setLayerVisibilityChangeListener(new AdShortVideoFullscreenController.VisibilityChangeListener() {
                @Override
                public void onVisibilityChange(boolean isShown) {
                    if (isShown) {
                        // Both views shift up by 74 dp while the player layer is shown, so they
                        // sit above it. For example, at a density of 3 the shift is -222 px.
                        translateViewY(fullScreenTransitionView, -DisplayUtils.dip2px(mContext,74));
                        translateViewY(fullScreenOperateContainer, -DisplayUtils.dip2px(mContext,74));
                    } else {
                        resetViewTranslation(fullScreenTransitionView);
                        resetViewTranslation(fullScreenOperateContainer);
                    }
                }
            });
        }

    }


    public void translateViewY(View v, int y) {
        if (v == null) {
            return;
        }
        // The tag records that the view has already been shifted. Repeated show events leave the
        // offset as it is, and no new offset is applied until resetViewTranslation clears the tag.
        if (v.getTag(R.id.ad_tag_temp_location) != null) {
            //已上移，不再重复移动
            return;
        }
        v.clearAnimation();
        v.setTranslationY(y);
        // The tag stores the applied offset, and only a non-null tag matters to either method.
        v.setTag(R.id.ad_tag_temp_location,y);
    }

    /**
     * 若最后一次是向上移动，则resetView
     */
    public void resetViewTranslation(View v) {
        if (v == null) {
            return;
        }
        // Views that were never shifted keep their current translation. Only an offset applied by
        // translateViewY is undone.
        if (v.getTag(R.id.ad_tag_temp_location) != null) {
            //最后一次是向上移动,进行resetView
            v.setTag(R.id.ad_tag_temp_location,null);
            v.setTranslationY(0);
        }
    }

    /**
     * when video play complete ,this function
     * will be performed to show end frame of
     * ad video
     */
    private void showTailFrame() {
        // Binding and reporting happen only when the entity and its model exist, but the frame is
        // shown and the full-screen views hidden in every case.
        if (adEntity != null && adEntity.model != null) {
            tailFrameView.bindModelToPage(adEntity.model, mPage);
            //report when ad end frame displayed;
            tailFrameView.reportPage();
            // If the user clicked to block autoplay on a feed video model, the frame stays up with
            // no countdown. onCountdownFinished then never fires, so the player neither replays
            // nor moves on by itself.
            if (adEntity.model instanceof AdFeedVideoModel &&
            //点击过阻止自动播放时，隐藏计时和提示
                    adEntity.model.hasClickToBlockAutoPlay) {
                tailFrameView.setTimeVisible(false);
                hideNextTip();
            } else {
                tailFrameView.startTimer();
                // Full screen is read again from OrientationManager here rather than from the
                // isFullScreen field.
                if (OrientationManager.getInstance().isFullScreen()) {
                    showNoAdNextTip();
                    fullScreenBackButton.setVisibility(VISIBLE);
                } else {
                    hideNextTip();
                    fullScreenBackButton.setVisibility(INVISIBLE);
                    fullScreenButton.setVisibility(GONE);
                }
            }
        }
        // From this point isVisibleToUser returns true, which blocks the full-screen button and
        // the full-screen transition until onStart hides the frame.
        shortVideoController.hide();
        tailFrameView.setVisibility(VISIBLE);
        //隐藏全屏转场视图和操作区
        fullScreenTransitionView.hide();
        fullScreenOperateContainer.setVisibility(GONE);
    }

    private void bindTailFrameCallback() {
        tailFrameView.setTailFrameCallBack(new AdVideoTailFrameView.TailFrameCallback() {
            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the video replays if the static sharing flag is set.
                // Otherwise, if a listener is present, the feed is asked to refresh. The tail
                // frame is hidden either way.
                if (interActionView != null && AdImmersiveInterActionViewV4Plus.sharing) {
                    //if user is sharing , we skip refresh logic
                    videoView.play(true);
                } else if (scrollNextListener != null) {
                    scrollNextListener.onAdRefresh();
                }
                tailFrameView.setVisibility(GONE);
            }
        });
    }
    
    private void showNoAdNextTip() {
        // Uses the stored tip text if there is one, with the bundled string resource as the
        // default.
        String tips = Preference.getNoAdNextTip(mContext.getString(R.string.video_no_ad_next_tip));
        nextTipText.setText(tips);
        nextTipText.setVisibility(VISIBLE);
        // Pins the tip to the bottom-left with a 30 dp left margin and a 10 dp bottom margin. The
        // padding is 12 dp horizontal and 10 dp vertical.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2pix(mContext, 30);
        params.bottomMargin = DisplayUtils.dip2pix(mContext, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextTipText.setPadding(DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 10),
                DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 10));
        nextTipText.setLayoutParams(params);

        // The tip hides itself after 3000 ms. This runnable is posted on the view, not on
        // mHandler, so onRecycled does not remove it; onRecycled hides the tip directly instead.
        nextTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNextTip();
            }
        }, 3 * 1000);
    }

    private void hideNextTip() {
        nextTipText.setVisibility(GONE);
    }

    /**
     * Pause and resume forward to the tail frame's countdown, letting the host freeze it while the
     * page is not in front.
     */
    public void pauseTailFrame() {
        tailFrameView.pauseTimer();
    }

    public void resumeTailFrame() {
        tailFrameView.resumeTimer();
    }

    @Override
    public boolean isVisibleToUser() {
        // Returns true only when the tail frame exists and is VISIBLE, not when the whole
        // container is on screen. Several show/hide checks in this class depend on this meaning.
        return tailFrameView != null && tailFrameView.getVisibility() == VISIBLE;
    }

    @Override
    public BaseVideoMediaController getAdVideoMediaController() {
        return shortVideoController;
    }

    public AdImmersiveShortVideoController getShortVideoController() {
        return shortVideoController;
    }

    /**
     * Returns null when the interaction view is missing from the layout.
     */
    public LikeButton getLikeBtn() {
        if (interActionView != null) {
            return interActionView.getLikeBtn();
        }
        return null;
    }

    public TextView getTvLikeCount() {
        if (interActionView != null) {
            return interActionView.getLikeCount();
        }
        return null;
    }

    public void bindNextCover(Object itemData, int startDownVideoPos) {
        nextCoverView.bind(itemData, startDownVideoPos);
    }

    public void setScrollNextListener(AdActionListener listener) {
        // One listener is shared: the next-cover view uses it to scroll on, and the tail-frame
        // countdown uses it to call onAdRefresh.
        nextCoverView.setScrollNextListener(listener);
        this.scrollNextListener = listener;
    }

    public void setFullscreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }


    /**
     * Implemented by the host to leave full screen. Both the back button and the full-screen
     * button call it.
     */
    public interface FullScreenListener {
        void onFullScreenBackClick();
    }


    @Override
    public void handleWeakMessage(Message msg) {

    }
}
