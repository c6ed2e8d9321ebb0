/*
 * Manages the overlay views laid over a home-screen container, plus one dialog. Most show methods
 * build their view on first use and attach it through addOverlayView, which records it in
 * addedViews so it is added only once. They then call bringVideoToFront, so a full-screen ad video
 * stays above the new overlay. Hide methods mostly change visibility or stop an animation. The
 * background, splash and collection views are removed and nulled, so the next show builds a fresh
 * one. The immersive guide caches a type read from MMKV, and the show and dismiss methods both
 * branch on it in the same way.
 */
package com.baidu.haokan.app.feature.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.AnimaCollectionView;
import com.baidu.haokan.app.feature.collection.ShowNextTips;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.subscribe.AnimaFeedSubscribeView;
import com.baidu.haokan.app.feature.vlog.view.UploadVLogView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.bean.FeedLoginGuideEntity;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeLivePopup;
import com.baidu.haokan.newhaokan.logic.live.SlideHintController;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.FeedAutoPlayGuideView;
import com.baidu.haokan.newhaokan.view.live.widget.LiveTipsView;
import com.baidu.haokan.newhaokan.view.widget.BottomGameTipsView;
import com.baidu.haokan.newhaokan.view.widget.BottomImageGuideView;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveGuideView;
import com.baidu.haokan.newhaokan.view.widget.loginguide.LoginGuideView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.dialog.authorrights.AuthorRightsDialog;
import com.baidu.haokan.widget.dialog.authorrights.AuthorRightsInfo;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PrefsCache;
import com.lorvidor.elvetor.R;
import com.tencent.mmkv.MMKV;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 首页的各种引导浮层与弹窗
 * 比如：播放器的引导、收藏、登录引导等
 */
public class HomeGuideView {

    /**
     * Each overlay field stays null until its show or get method first builds the view. Afterwards
     * the same instance is reused, except for the fields that hide methods or animation callbacks
     * set back to null.
     */
    public BottomImageGuideView bottomImageGuideView;
    public LoginGuideView loginGuideView;
    public FeedAutoPlayGuideView feedAutoPlayGuideView;
    public ShowNextTips nextTipsView;
    public NewRapView rapView;
    public AnimaCollectionView collectionView;
    public AnimaFeedSubscribeView feedSubscribeView;
    public LiveTipsView liveTipsView;
    public ImageView backgroundImageView;
    public AuthorRightsDialog popupDialog;
    public UploadVLogView vlogUploadView;
    public ImmersiveGuideView immersiveGuideView;
    public BottomGameTipsView gameTipsView;
    public View splashBgView;
    public String TAG = "HomeGuideView";
    /**
     * Every method that attaches or removes views returns early when this is null. A null
     * container turns those calls into no-ops instead of crashes.
     */
    public ViewGroup container;
    /**
     * Lists the views attached through addOverlayView, in the order they were added. It is used to
     * avoid adding a view twice and to restack the views in bringToFront; removeView takes entries
     * out again.
     */
    public List<View> addedViews;

    /**
     * -1 means the guide type has not been read from MMKV yet. 0 selects the in-app
     * ImmersiveGuideView path. Any positive value makes show and dismiss post EventBus events
     * instead.
     */
    public int immersiveGuideType = -1;
    /**
     * Set only when the positive-type path has posted its show event. dismissImmersiveGuide checks
     * it so that it posts the hide event only after a matching show.
     */
    public boolean immersiveGuideShown;

    public HomeGuideView(ViewGroup container) {
        this.container = container;
        addedViews = new ArrayList<>();
    }

    /**
     * Attaching a child that already has a parent makes Android's addView throw
     * IllegalStateException. The addedViews check stops a repeated show call from doing that. With
     * null params, the container's default layout params are used.
     */
    public void addOverlayView(View view, FrameLayout.LayoutParams params) {
        if (container == null) {
            return;
        }
        if (!addedViews.contains(view)) {
            addedViews.add(view);
            if (params != null) {
                container.addView(view, params);
            } else {
                container.addView(view);
            }
        }
    }

    public void addView(View view) {
        addOverlayView(view, null);
    }

    /**
     * The view is dropped from both the container and addedViews, so a later addOverlayView call
     * can attach it again.
     */
    public void removeView(View view) {
        if (container == null) {
            return;
        }
        container.removeView(view);
        addedViews.remove(view);
    }

    /**
     * ViewGroup.bringToFront moves a child to the end of its parent's drawing order. Walking the
     * list in insertion order therefore leaves the view added last on top of the others.
     */
    public void bringToFront() {
        if (addedViews == null || addedViews.isEmpty()) {
            return;
        }
        for (View view : addedViews) {
            view.bringToFront();
        }
    }

    /**
     * 全屏广告时把视频播放View置于顶层
     */
    public void bringVideoToFront(HomeActivity activity, View view) {
        if (activity != null && activity.mVideoView != null) {
            if (activity.mVideoView.isFullScreenAd()) {
                activity.mVideoView.bringToFront();
            }
        }
    }

    /**
     * 新建一个标准Layout对象
     */
    public FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        // Callers pass -1 for MATCH_PARENT and -2 for WRAP_CONTENT, the values of Android's
        // ViewGroup.LayoutParams constants.
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * 新建一个带有Gravity的Layout对象
     */
    private FrameLayout.LayoutParams createGravityLayoutParams(int width, int height, int gravity) {
        FrameLayout.LayoutParams params = createLayoutParams(width, height);
        params.gravity = gravity;
        return params;
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels. Callers use the result as a
     * bottom margin so overlays sit just above the tab bar.
     */
    private int getTabBarHeight(HomeActivity activity) {
        return activity.getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
    }

    /**
     * The status bar height is added to the top-bar dimension because the top bar starts below the
     * status bar. The sum is the top margin for content placed under both.
     */
    private int getTopBarHeight(HomeActivity activity) {
        return ScreenManager.get().getStatusBarHeight()
                + activity.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
    }

    /**
     * 显示活动浮层
     */
    public void showRap(HomeActivity activity, int rapType, String rapData, String rapExtra, String rapOther) {
        if (activity == null) {
            return;
        }
        if (container == null) {
            return;
        }
        // On first use the view is built full width, 44 dp tall and pinned to the bottom centre.
        // Later calls reuse it without changing its layout.
        if (rapView == null) {
            rapView = new NewRapView(activity);
            FrameLayout.LayoutParams params = createGravityLayoutParams(-1, DisplayUtils.dip2pix(activity, 44),
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            addOverlayView(rapView, params);
        }
        // The view, the tab bar height and the raw strings are all handed to RapTaskManager. This
        // method itself never sets the view's content or visibility.
        int tabBarHeight = getTabBarHeight(activity);
        bringVideoToFront(activity, rapView);
        RapTaskManager.getInstance().reportIfTaskMatches(rapType, tabBarHeight, rapView, rapData, rapExtra, rapOther);
    }

    /**
     * 显示手动切换下一条视频按钮
     */
    public void showNextTips(HomeActivity activity) {
        if (activity == null) {
            return;
        }
        if (container == null) {
            return;
        }
        HkVideoView videoView = activity.getHkVideoView();
        if (videoView == null) {
            return;
        }
        // When isAutoPlayAllowed2 is false the method returns before the tips view is even built.
        if (!videoView.isAutoPlayAllowed2()) {
            return;
        }
        if (nextTipsView == null) {
            nextTipsView = new ShowNextTips(activity);
            FrameLayout.LayoutParams params = createLayoutParams(-2, -2);
            addOverlayView(nextTipsView, params);
        }

        // The toast log is sent only when show() returns true and the video has an entity, because
        // contentTag is read from that entity.
        if (nextTipsView.show()) {
            if (videoView.getVideoEntity() != null) {
                bringVideoToFront(activity, nextTipsView);
                PlaybackPolicy.sendToastLog(false, videoView.getVideoEntity().contentTag);
            }
        }
    }

    public void hideNextTips() {
        if (nextTipsView != null) {
            nextTipsView.hide();
        }
    }

    /**
     * 显示关注引导
     */
    public AnimaFeedSubscribeView showFeedSubscribe(HomeActivity activity) {
        // There is no null check on activity or container here. With a null container the view is
        // still built and returned, but addOverlayView leaves it unattached.
        if (feedSubscribeView == null) {
            feedSubscribeView = new AnimaFeedSubscribeView(activity);
            FrameLayout.LayoutParams params = createLayoutParams(-2, -2);
            addOverlayView(feedSubscribeView, params);
        }
        bringVideoToFront(activity, feedSubscribeView);
        return feedSubscribeView;
    }

    public PlaybackNotifier.PlaybackListener videoStateListener;

    /**
     * Each listener is removed only while its settings flag is on and the field is non-null. A
     * listener whose flag is off is left registered with PlaybackNotifier.
     */
    public void removeVideoListeners() {
        if (SettingsManager.getInstance().isGoldAddEnabled() && videoStateListener != null) {
            PlaybackNotifier.getInstance().removeListener(videoStateListener);
        }
        if (SettingsManager.getInstance().isSecondaryEnabled() && videoSettingListener != null) {
            PlaybackNotifier.getInstance().removeListener(videoSettingListener);
        }
    }

    public PlaybackNotifier.PlaybackListener videoSettingListener;

    /**
     * The popup detaches itself when its animation finishes and clears collectionView. Because of
     * that, the next showCollection builds and attaches a fresh view instead of replaying a
     * finished one.
     */
    private class CollectionPopupExitListener extends AnimaCollectionView {

        public CollectionPopupExitListener(Context context) {
            super(context);
        }

        @Override
        public void onAnimationComplete() {
            removeView(collectionView);
            collectionView = null;
        }
    }

    /**
     * 显示收藏视频弹窗
     */
    public void showCollection(HomeActivity activity, String url) {
        if (activity == null) {
            return;
        }
        if (container == null) {
            return;
        }

        if (collectionView == null) {
            collectionView = new CollectionPopupExitListener(activity);
            FrameLayout.LayoutParams params = createLayoutParams(-2, -2);
            addOverlayView(collectionView, params);
        }
        bringVideoToFront(activity, collectionView);
        // The image URL is set before the animation starts, so the popup already holds the image
        // when it becomes visible.
        collectionView.setImageUrl(url);
        collectionView.startAnimation(400, 600);
    }

    /**
     * 启动直播提示控件
     */
    public void showLiveTips(HomeActivity activity) {
        if (activity == null) {
            return;
        }

        if (container == null) {
            return;
        }
        final SubscribeLivePopup livePopup = SlideHintController.getInstance().getHintItem();
        // Nothing is built when the controller reports the hint as already shown or has no hint
        // item.
        if (SlideHintController.getInstance().isShowed() || livePopup == null) {
            return;
        }
        if (liveTipsView == null) {
            liveTipsView = new LiveTipsView(activity);
            // The right margin is 10 dp and the bottom margin is the tab bar height plus 10 dp.
            // For example, with a 150 px tab bar and 10 dp equal to 30 px, bottomMargin is 180 px.
            int margin = DisplayUtils.dip2pix(activity, 10);
            int bottomMargin = getTabBarHeight(activity);
            FrameLayout.LayoutParams params = createGravityLayoutParams(-2, -2, Gravity.RIGHT | Gravity.BOTTOM);
            params.rightMargin = margin;
            params.bottomMargin = bottomMargin + margin;
            addOverlayView(liveTipsView, params);
        }
        bringVideoToFront(activity, liveTipsView);
        liveTipsView.bindData(livePopup);
        liveTipsView.show();
    }

    /**
     * 隐藏视频直播提示
     */
    public void hideLiveTips() {
        if (liveTipsView != null) {
            liveTipsView.hide();
        }
    }

    /**
     * 显示VLOG视频上传
     */
    public UploadVLogView getVlogUploadView(HomeActivity activity) {
        // The view is built only when the activity and container are non-null and no view exists
        // yet. Otherwise the current field is returned, which is null if the view was never built.
        if (activity != null && container != null && vlogUploadView == null) {
            vlogUploadView = new UploadVLogView(activity);
            FrameLayout.LayoutParams params;
            // 大屏模式下，VLOG 上传浮层显示在顶栏下方
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                vlogUploadView.setBackground(R.color.color_black_30);
                vlogUploadView.setVlogTipsColor(com.baidu.ufosdk.R.color.white);
                params = createGravityLayoutParams(-1, -2, Gravity.TOP);
                params.topMargin = getTopBarHeight(activity);
            } else {
                // Outside big-screen mode the view spans the full width at the bottom, lifted
                // above the tab bar by the bottom margin.
                params = createGravityLayoutParams(-1, -2, Gravity.BOTTOM);
                params.bottomMargin = getTabBarHeight(activity);
            }
            addOverlayView(vlogUploadView, params);
        }
        bringVideoToFront(activity, vlogUploadView);
        return vlogUploadView;
    }

    /**
     * 检查并显示登录提示引导
     */
    public void checkLoginGuide(HomeActivity activity) {
        // Nothing is shown unless CommonUtil reports the activity as running.
        if (!CommonUtil.checkActivityIsRun(activity)) {
            return;
        }
        if (LoginGuideManager.getInstance().shouldShow(0)) {
            FeedLoginGuideEntity bean = LoginGuideManager.getInstance().getGuideEntity();
            // A null entity goes straight to the text guide, which then shows the default tip
            // string from resources.
            if (bean == null) {
                showLoginGuide(activity, bean);
                return;
            }
            // The one-key image is chosen only when the one-key preference is enabled, oneKeyImg
            // is non-empty and oneKeySwitch is exactly "1". Otherwise a non-empty imgUrl gives a
            // plain image guide, and with neither the text guide is shown.
            if (OneKeyLoginPrefs.getOneKeyLoginEnable()
                    && !TextUtils.isEmpty(bean.oneKeyImg)
                    && "1".equals(bean.oneKeySwitch)) {
                showBottomImageGuide(activity, bean, true);
            } else if (!TextUtils.isEmpty(bean.imgUrl)) {
                showBottomImageGuide(activity, bean, false);
            } else {
                showLoginGuide(activity, bean);
            }

        }
    }

    /**
     * 隐藏登录引导
     */
    public void hideGuides() {
        // Both views are only set to GONE. They stay attached and listed, so the next show call
        // just makes them visible again.
        if (loginGuideView != null) {
            loginGuideView.setVisibility(View.GONE);
        }

        if (bottomImageGuideView != null) {
            bottomImageGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * 登录引导可见时适配深色模式
     */
    public void fixDarkMode() {
        // The dark-mode adjustment is applied only while the guide is visible.
        if (loginGuideView != null) {
            if (loginGuideView.getVisibility() == View.VISIBLE) {
                loginGuideView.fixDarkMode();
            }
        }
    }

    private void showLoginGuide(HomeActivity activity, FeedLoginGuideEntity bean) {
        if (activity == null) {
            return;
        }

        if (container == null) {
            return;
        }

        // On first use the guide is wrap-content wide, 40 dp tall, and anchored bottom-right just
        // above the tab bar.
        if (loginGuideView == null) {
            loginGuideView = new LoginGuideView(activity);
            FrameLayout.LayoutParams params = createGravityLayoutParams(-2, DisplayUtils.dip2pix(activity, 40), Gravity.RIGHT | Gravity.BOTTOM);
            params.bottomMargin = getTabBarHeight(activity);
            addOverlayView(loginGuideView, params);
        }
        if (loginGuideView == null) {
            return;
        }
        bringVideoToFront(activity, loginGuideView);
        loginGuideView.setVisibility(View.VISIBLE);

        // An empty or missing content string falls back to the default login tip resource.
        if (bean != null && !TextUtils.isEmpty(bean.content)) {
            loginGuideView.setLoginTip(bean.content);
        } else {
            loginGuideView.setLoginTip(activity.getResources().getString(R.string.login_guide_default_tips));
        }

        // The listener is replaced on every call. Closing and a successful login both only hide
        // the view and leave it attached.
        loginGuideView.setILoginGuideListener(new LoginGuideView.LoginGuideListener() {

            @Override
            public void onClose() {
                loginGuideView.setVisibility(View.GONE);
            }

            @Override
            public void onLoginSuccess() {
                loginGuideView.setVisibility(View.GONE);
            }

        });
        // The guide is marked as dismissed right after it is shown, and before the display log is
        // sent.
        LoginGuideManager.getInstance().setDismissed(true);

        List<AbstractMap.SimpleEntry<String, String>> eventList = new ArrayList<>();
        eventList.add(new AbstractMap.SimpleEntry<>("style", "common"));
        KPILog.sendCommonPackLog("display", "bar_login", "index", "recommend",
                eventList);
    }

    private void showBottomImageGuide(
            HomeActivity activity, final FeedLoginGuideEntity bean, boolean oneKeyLogin) {
        if (activity == null) {
            return;
        }

        if (container == null) {
            return;
        }

        // On first use the view is built 290 by 80 dp and centred at the bottom. Its bottom margin
        // is the tab bar height plus 15 dp.
        if (bottomImageGuideView == null) {
            bottomImageGuideView = new BottomImageGuideView(activity);
            FrameLayout.LayoutParams params = createGravityLayoutParams(DisplayUtils.dip2pix(activity, 290), DisplayUtils.dip2pix(activity, 80), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            params.bottomMargin = getTabBarHeight(activity) + DisplayUtils.dip2pix(activity, 15);
            addOverlayView(bottomImageGuideView, params);
        }

        // A null bean still builds and attaches the view but shows nothing. checkLoginGuide never
        // passes null here, because it handles a null bean earlier.
        if (bottomImageGuideView == null || bean == null) {
            return;
        }

        bringVideoToFront(activity, bottomImageGuideView);

        String imgUrl;
        if (oneKeyLogin) {
            // In one-key mode the value from getOneKeyLoginSign is passed to the view and the
            // oneKeyImg URL is loaded. Otherwise imgUrl is used.
            String phone = OneKeyLoginPrefs.getOneKeyLoginSign();
            bottomImageGuideView.setOneKeyLogin(true, phone);
            imgUrl = bean.oneKeyImg;
        } else {
            imgUrl = bean.imgUrl;
        }
        bottomImageGuideView.setVisibility(View.VISIBLE);
        // If the image loads, the guide is marked dismissed. If it fails, the image view is hidden
        // and the text guide is shown with the same bean, so a failed image still leaves a login
        // prompt on screen.
        bottomImageGuideView.setImageBack(imgUrl, new BottomImageGuideView.ImageBackCallback() {
            @Override
            public void onImageResult(boolean success) {
                if (success) {
                    LoginGuideManager.getInstance().setDismissed(true);
                } else {
                    bottomImageGuideView.setVisibility(View.GONE);
                    showLoginGuide(activity, bean);
                }
            }

            @Override
            public void onDismiss() {
                bottomImageGuideView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示自动播放引导
     */
    public void showAutoPlayGuide(HomeActivity act) {
        if (act == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (feedAutoPlayGuideView == null) {
            feedAutoPlayGuideView = new FeedAutoPlayGuideView(act);
            feedAutoPlayGuideView.setBackgroundResource(R.drawable.feed_auto_play_mute_dialog_bg);
            // On first use the guide is full width, 67 dp tall, bottom-aligned, with 30 dp margins
            // on all four sides.
            int guideHeight = DisplayUtils.dip2pix(act, 67);
            int guideMargin = DisplayUtils.dip2pix(act, 30);
            FrameLayout.LayoutParams params = createGravityLayoutParams(-1, guideHeight, Gravity.BOTTOM);
            params.leftMargin = params.rightMargin = params.bottomMargin = params.topMargin = guideMargin;
            addOverlayView(feedAutoPlayGuideView, params);
        }
        int height = act.getResources().getDisplayMetrics().heightPixels;
        // The maximum Y is the screen height minus the tab bar minus 15 dp. For example, 2400 −
        // 150 − 45 gives 2205 px.
        int controlViewMaxY = height - getTabBarHeight(act) - DisplayUtils.dip2pix(act, 15);

        bringVideoToFront(act, feedAutoPlayGuideView);
        feedAutoPlayGuideView.show(height, controlViewMaxY);
    }

    public void showSplashBgView(HomeActivity act) {
        if (act == null) {
            return;
        }
        if (container == null) {
            return;
        }

        // The splash layer fills the container and is built only once. It stays until
        // hideSplashBgView removes it.
        if (splashBgView == null) {
            splashBgView = new View(act);
            splashBgView.setBackgroundResource(R.drawable.splash_layer);
            FrameLayout.LayoutParams params = createLayoutParams(-1, -1);
            addOverlayView(splashBgView, params);
        }

    }

    /**
     * 显示背景图
     */
    public void showBackgroundImage(HomeActivity act, String url) {
        if (act == null) {
            return;
        }

        if (container == null) {
            return;
        }

        // Any previous background is removed first, and a new ImageView is built on every call.
        // This keeps at most one background image attached.
        hideBackgroundImage();
        backgroundImageView = new ImageView(act);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // With an empty URL the new ImageView is stored in the field but never attached to the
        // container.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.displayImageWithoutHolder(act, url, backgroundImageView);


            FrameLayout.LayoutParams params = createLayoutParams(-1, -1);
            addOverlayView(backgroundImageView, params);
        }
    }

    /**
     * 隐藏背景图
     */
    public void hideBackgroundImage() {
        if (container == null) {
            return;
        }

        // The view is hidden, then detached, then nulled, so a later show builds a new one.
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(View.GONE);

            removeView(backgroundImageView);
            backgroundImageView = null;
        }
    }

    /**
     * 隐藏闪屏图
     */
    public void hideSplashBgView() {
        if (container == null) {
            return;
        }

        if (splashBgView != null) {
            splashBgView.setVisibility(View.GONE);

            removeView(splashBgView);
            splashBgView = null;
        }
    }

    /**
     * 首页弹窗
     */
    public void showPopupDialog(final Activity activity, AuthorRightsInfo info) {
        if (activity == null) {
            return;
        }
        if (info == null) {
            return;
        }
        // The dialog is built once, with the first activity passed in. Later calls reuse it and
        // only replace its info before showing it again.
        if (popupDialog == null) {
            popupDialog = new AuthorRightsDialog(activity);
        }
        popupDialog.setInfo(info);
        popupDialog.show();
    }

    /**
     * 首页弹窗
     */
    public void dismissPopupDialog() {
        if (popupDialog == null) {
            return;
        }
        // dismiss is called only while the dialog is showing, so calling this twice does nothing
        // the second time.
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * 显示底部游戏提示
     */
    public void showGameTips(final HomeActivity activity, MiniVideoRedDotManager manager, String tips) {
        // An empty tips string returns before the big-screen flag is written. Any non-empty string
        // writes the flag, even when no view gets built.
        if (TextUtils.isEmpty(tips)) {
            return;
        }

        // 标记大屏提示已经弹出过
        PrefsCache.putBoolean3("sp_update", "big_screen_tips", true);

        if (activity != null && container != null && gameTipsView == null) {
            int centerMarginEnd = 0;
            // The tab named "my" is looked up so the tip can point at it. If it is missing,
            // centerMarginEnd stays 0.
            TabItemView iv = manager.getTabView("my");
            if (iv != null) {
                int[] location = new int[2];
                iv.getLocationOnScreen(location);
                // This is the distance from the window's right edge to the tab's centre. Example:
                // width 1080, tab left 864, tab width 216 gives 1080 − 864 − 108 = 108.
                // Subtracting 23 dp (69 px at density 3) then gives a rightMargin of 39.
                centerMarginEnd = ViewUtils.getRealWindowWidth(activity) - location[0] - ((iv.getRight() - iv.getLeft()) / 2);
            }
            gameTipsView = new BottomGameTipsView(activity, tips);
            FrameLayout.LayoutParams params = createGravityLayoutParams(-1, -2, Gravity.BOTTOM);
            params.rightMargin = centerMarginEnd - DisplayUtils.dip2px(activity, 23.0F);
            addOverlayView(gameTipsView, params);
        }
        bringVideoToFront(activity, gameTipsView);
    }

    /**
     * 隐藏底部游戏提示
     */
    public void hideGameTips() {
        if (gameTipsView != null) {
            gameTipsView.stopTipsAnimation();
        }
    }

    /**
     * 显示沉浸式引导
     */
    public void showImmersiveGuide(HomeActivity activity, ImmersiveGuideView.ImmersiveGuideListener listener) {
        // Nothing happens once the big-screen guide has been shown.
        if (IndexImmersiveMode.bigScreenGuideShown) {
            return;
        }
        // The type is read from MMKV only on the first call, defaulting to 0, and is cached in the
        // field afterwards.
        if (immersiveGuideType < 0) {
            immersiveGuideType = MMKV.defaultMMKV().getInt("vertical_guide_type", 0);
        }
        // For positive types no view is built. A TabParamBuilder event of type 10143 is posted and
        // the shown flag is set for the dismiss path.
        if (immersiveGuideType > 0) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10143));
            immersiveGuideShown = true;
            return;
        }
        // The in-app guide is built only while the activity is on the index tab, and only once.
        if (activity != null && container != null && immersiveGuideView == null && activity.isInIndexTab()) {
            immersiveGuideView = new ImmersiveGuideView(activity, false);
            // In group 2, any touch dismisses the guide. Returning false leaves the event
            // unconsumed, so the guide's own touch handling still receives it.
            if (IndexImmersiveMode.getRandomGroup() == 2) {
                // 点击方案下，触摸即关闭引导
                immersiveGuideView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dismissImmersiveGuide();
                        return false;
                    }
                });
            }
            immersiveGuideView.setScrollListener(listener);
            FrameLayout.LayoutParams params = createLayoutParams(-1, -1);
            addOverlayView(immersiveGuideView, params);
            // 每次显示引导的时候，上报
            JSONObject jsonObject = new JSONObject();
            String type = getImmersiveGuideTypeName();
            // Groups other than 1 or 2 give an empty name, so the display log is sent without a
            // type key.
            if (!TextUtils.isEmpty(type)) {
                try {
                    jsonObject.put("type", type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            KPILog.sendDisplayLog("glide_guide", "", "", jsonObject);
        }
        bringVideoToFront(activity, immersiveGuideView);
    }

    /**
     * Maps the random group to a log name: 2 is "click", 1 is "slide", and any other value is an
     * empty string.
     */
    private String getImmersiveGuideTypeName() {
        int randomGroup = IndexImmersiveMode.getRandomGroup();
        if (randomGroup == 2) {
            return "click";
        } else if (randomGroup == 1) {
            return "slide";
        }
        return "";
    }

    /**
     * 隐藏沉浸式引导
     */
    public void dismissImmersiveGuide() {
        // -1 means showImmersiveGuide has not read the type yet, so there is nothing to dismiss.
        if (immersiveGuideType < 0) {
            return;
        }
        // For positive types, the hide event of type 10144 is posted only if the show path posted
        // its event earlier.
        if (immersiveGuideType > 0) {
            if (immersiveGuideShown) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10144));
            }
            return;
        }
        // Only a visible guide is dismissed. The view stays attached and stays in the field.
        if (immersiveGuideView != null && immersiveGuideView.getVisibility() == View.VISIBLE) {
            immersiveGuideView.dismissGuide();
        }
    }

    /** A publish finished: the upload progress view has done its work and goes away. */
    public void showPublishSuccess(HomeActivity activity, com.baidu.haokan.widget.dialog.publish.PublishSuccessEvent event) {
        // The view is only hidden, not removed, so getVlogUploadView later returns this same
        // instance.
        if (vlogUploadView != null) {
            vlogUploadView.setVisibility(View.GONE);
        }
    }
}
