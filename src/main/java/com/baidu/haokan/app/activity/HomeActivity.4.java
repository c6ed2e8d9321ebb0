package com.baidu.haokan.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.baidu.haokan.ActivityStack;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.ad.topview.TopViewStats;
import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexWebViewAct;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.vlog.view.UploadVLogView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiver;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.cache3.BarCacheHelper;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.publish.PublishSuccessEvent;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.plugin.capture.publish.PublishAliveManager;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ugc.UgcMessageEvents;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Home screen hosting the bottom tabs as acts inside the root GroupAct. It also hosts the video
 * and ad detail fragments and the top-view splash ad.
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    // Runtime patch hook: when set, it may take over a method call
    public static Interceptable $ic;
    public IndexAct indexFragment;
    public boolean isJumpOut;
    public boolean isStartFromOther;
    public AdVideoDetailFragment mAdVideoDetailFragment;
    public MyImageView mBottomBarBgIv;
    public Bundle mCmdBundle;
    public HomeGuideView mGuideController;
    public MiniVideoRedDotManager mHomeRedDotManage;
    public ArrayList<String> mPageTagList;
    public TabLayout mTabLayout;
    public VideoDetailFragment mVideoDetailFragment;
    public HkVideoView mVideoView;
    public TopViewCountDownView topViewCountDownView;
    /**
     * Tag of the bottom tab currently shown. showFragment uses it to pick which hidden act gets
     * paused.
     */
    public String lastTag;
    /**
     * Set once the top-view load has timed out. First-frame and play-error events then report
     * failure instead of showing the ad.
     */
    public volatile boolean showTopOutTime;
    public boolean hasShowFirstFrame;
    public Runnable topViewOutTimeRunnable;
    public TopViewAdManager.AdLoadCallback topViewLoadCallback;
    public Runnable mTabLayoutRunnable;

    public interface GuideCallback {
        void onGuideAction();
    }

    private void showFragment(Class<? extends BaseAct> baseActClz, String tabId, String[] lastTabId, Bundle bundle,
                              String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeLLLLL(65641, this, baseActClz, tabId, lastTabId, bundle, url) != null) {
            return;
        }
        // A non-empty url overrides baseActClz, so the tab is hosted by IndexWebViewAct, which
        // reads the address from "url_key". A null bundle is replaced by a new one so the url can
        // be carried.
        if (!TextUtils.isEmpty(url)) {
            baseActClz = IndexWebViewAct.class;
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("url_key", url);
            bundle.putString("tabId", tabId);
        }
        // With no class and no url nothing is shown, and lastTag and the theme keep their old
        // values.
        if (baseActClz == null) {
            return;
        }

        GroupAct groupAct = (GroupAct) getmActManager().getRootAct();
        // The target act is looked up before the hide loop. If tabId also appears in lastTabId, it
        // is hidden there and shown again below.
        BaseAct cur = (BaseAct) groupAct.findActByTag(tabId);

        FragmentState current = null;
        FragmentState old = null;
        // Every listed act is hidden, but only the one whose tag equals the previous lastTag is
        // paused and becomes "old". The others are hidden without a pause. A null or empty array
        // hides nothing.
        if (lastTabId != null && lastTabId.length > 0) {
            for (int i = 0; i < lastTabId.length; i++) {
                String tag = lastTabId[i];
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                BaseAct act = (BaseAct) groupAct.findActByTag(tag);
                if (act != null) {
                    groupAct.hideAct(act);

                    if (tag.equals(lastTag)) {
                        act.onPause();
                        old = (FragmentState) act;
                    }
                }
            }
        }

        // lastTag must change only after the loop. The loop compares against the previous tab, and
        // updating it earlier would mark the new tab as "old".
        this.lastTag = tabId;
        ThemeManager2.getInstance().setLastTag(this.lastTag);
        ThemeManager2.getInstance().notifyThemeChanged();

        // An act that already exists keeps its instance. It only gets the new bundle and is shown
        // and resumed. Otherwise a new one is built through its no-argument constructor.
        if (cur != null) {
            cur.setBundle(bundle);
            groupAct.showAct(cur);

            cur.onResume();
            current = (FragmentState) cur;
        } else {
            try {
                cur = baseActClz.newInstance();
                cur.setBundle(bundle);
                current = (FragmentState) cur;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Creation failures are only printed, so a toast is the only visible sign.
            if (cur == null) {
                showToastMessage("Fragment is null");
            }
            if (groupAct.getContentView() != null) {
                groupAct.addAct(getContentId(), cur, tabId);
            }
        }
        if (cur instanceof PageFromSetter) {
            ((PageFromSetter) cur).setPageFrom(mPageTab, mPageTag, mPageEntry);
        }
        // Inner index pages are told about the host change before the outer pause/resume
        // transition runs.
        handleBBQLifecycle((BaseAct) current, (BaseAct) old);

        performLifeState(old, current);
        // Entering the "my" tab re-enables hiding on the shared video view and hides it. The
        // overlay of the index tab is hidden, and the status bar style is applied again.
        if ("my".equals(lastTag)) {
            if (mVideoView != null) {
                mVideoView.hideDisabled = false;
                mVideoView.hideVideoView();
            }

            if (old instanceof IndexAct) {
                IndexAct ia = (IndexAct) old;
                if (ia.overlayView != null) {
                    ia.overlayView.setVisibility(View.GONE);
                }
                StatusBarUtils.applyStatusBarStyle(mContext, getWindow());
            }
        }

        // While the top-view ad is active, the content reaches the screen bottom only on the index
        // tab showing the ad's own sub-tab. Every other case keeps room for the bottom bar.
        if (!TopViewAdManager.getInstance().isDismissed()
                && TopViewAdManager.getInstance().shouldShow()) {
            if (TextUtils.equals("index", tabId)) {
                if (TextUtils.equals(IndexAct.sCurrentTabName, TopViewAdManager.getInstance().getTabName())) {
                    resetContentBottomMargin(0);
                } else {
                    resetContentBottomMargin(getBottomBarHeight());
                }
            } else {
                resetContentBottomMargin(getBottomBarHeight());
            }
        }
    }

    /**
     * Forwards the bottom-tab switch to the page currently shown inside the index fragment.
     * Leaving the index tab pauses it and entering resumes it. It acts only on pages that
     * implement LifecycleReceiver, and always uses the reason "from_bottom_tab".
     */
    private void handleBBQLifecycle(BaseAct cur, BaseAct old) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65602, this, cur, old) != null) {
            return;
        }
        if (old instanceof IndexAct) {
            IndexAct indexAct = getIndexFragment();
            if (indexAct != null) {
                IndexBaseAct indexBaseAct = indexAct.getCurrentAct();
                if (indexBaseAct instanceof LifecycleReceiver) {
                    ((LifecycleReceiver) indexBaseAct).onHostPause("from_bottom_tab");
                }
            }
        }
        if (cur instanceof IndexAct) {
            IndexAct indexAct = getIndexFragment();
            if (indexAct != null) {
                IndexBaseAct indexBaseAct = indexAct.getCurrentAct();
                if (indexBaseAct instanceof LifecycleReceiver) {
                    ((LifecycleReceiver) indexBaseAct).onHostResume("from_bottom_tab");
                }
            }
        }
    }

    /**
     * Switches to a bottom tab by tag and closes any open video or ad detail first.
     */
    private void showType(String tabId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65643, this, tabId) != null) {
            return;
        }
        if (isDetailShow()) {
            hideVideoDetailFragment();
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onClose2();
            }
        }

        if (mTabLayout != null) {
            // When the tab is not selected yet, selecting it lets the tab listener do the switch.
            // An unknown tag gives position -1 and no tab, so only lastTag is recorded.
            initTabLayout();

            int pos = mPageTagList.indexOf(tabId);
            if (mTabLayout.getSelectedTabPosition() != pos) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(pos);
                if (tabAt != null) {
                    tabAt.select();
                } else {
                    lastTag = tabId;
                }
            } else {
                // When the tab is already selected, no selection event will fire. Any pending
                // command bundle is therefore applied directly, and only once.
                if (mCmdBundle != null) {
                    setFragment(tabId, mCmdBundle);
                    mCmdBundle = null;
                }
            }
        } else {
            // Without a tab layout the tag is only remembered and the theme is notified, so the
            // tab can be shown later.
            lastTag = tabId;
            ThemeManager2.getInstance().setLastTag(lastTag);
            ThemeManager2.getInstance().notifyThemeChanged();
        }
    }

    /**
     * Runs only outside young mode, for a user with a uid whose bigdata.db exists and holds at
     * least one local draft. It also needs the capture plugin to be ready, and then acts after a
     * 10 second delay.
     */
    private void tryToShowUploadVLogView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65648, this) != null) {
            return;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        if (Application.get() != null) {
            String uid = "";
            if (UserEntity.get() != null && !TextUtils.isEmpty(UserEntity.get().uid)) {
                uid = UserEntity.get().uid;
            }

            String bigdataPath = Application.get().getDatabasePath("bigdata.db").getAbsolutePath();
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(bigdataPath)) {
                File file = new File(bigdataPath);
                if (file.exists()) {
                    int drafts = LocalDraftCounter.countLocalDrafts(uid, bigdataPath);
                    if (drafts > 0) {
                        if (!HkPluginLoader.get().isPluginReady("com.baidu.capture")) {
                            return;
                        }

                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 10000L);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublish(PublishProgressEntity progress) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048657, this, progress) != null) {
            return;
        }
        if (progress == null) {
            return;
        }

        HomeGuideView guideController = mGuideController;
        if (guideController != null) {
            UploadVLogView vlogView = guideController.getVlogUploadView(this);
            // Type 1 means start, 2 failed, 3 success and 4 progress. Other types, or no guide
            // controller, are ignored.
            if (progress.type == 1) {
                if (vlogView != null) {
                    vlogView.onUploadStart(progress);
                }
            } else if (progress.type == 2) {
                if (vlogView != null) {
                    vlogView.onUploadFailed(progress);
                }
            } else if (progress.type == 3) {
                if (vlogView != null) {
                    vlogView.onUploadSuccess();
                }
            } else if (progress.type == 4) {
                if (vlogView != null) {
                    vlogView.onPublishProgress(progress);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048648, this, msg) != null) {
            return;
        }
        if (msg == null) {
            return;
        }

        // Type 7 needs a JSONObject payload. When offline, only the error toast is shown and the
        // server is not notified.
        if (msg.intType == 7) {
            if (msg.obj == null || !(msg.obj instanceof JSONObject)) {
                return;
            }

            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                MToast.showToastMessage(this.getResources().getString(R.string.player_error));
                return;
            }

            JSONObject json = (JSONObject) msg.obj;
            PublishAliveManager.getInstance().notifyServerAlive(json);
        } else if (msg.intType == 8) {
            PublishAliveManager.getInstance().showRetryAliveAuthDialog(this);
        } else if (msg.intType == 10) {
            PublishAliveManager.getInstance().showAskAliveAuthDialog(this);
        }
    }

    /**
     * No thread mode is set, so EventBus delivers this on the posting thread. The handlers below
     * touch views, so posts are expected from the main thread.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048646, this, event) != null) {
            return;
        }
        if (event.type == 10015) {
            // Animation is used only when extraFirst is a Boolean true. A missing value or any
            // other type means no animation.
            boolean needShowAni = event.extraFirst != null && event.extraFirst instanceof Boolean ? ((Boolean) event
                    .extraFirst).booleanValue() : false;
            jumpToDetail(event, needShowAni);
            performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
        } else if (event.type == 10016) {
            try {
                // Unlike 10015, failures while opening the detail are swallowed. The lifecycle
                // transition to the detail still runs.
                jumpToDetail(event, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
        } else if (event.type == 11003) {
            if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000L);

                mVideoDetailFragment.onEntryAnimFinished();
            }
        } else if (event.type == 10017) {
            onDetailFragmentFinished(event);
        } else if (event.type == 13002) {
            boolean needShowAni = event.extraFirst != null && event.extraFirst instanceof Boolean ? ((Boolean) event
                    .extraFirst).booleanValue() : false;
            jumpToAdDetail(event, needShowAni);
            performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
        } else if (event.type == 13003) {
            try {
                jumpToAdDetail(event, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
        } else if (event.type == 13004) {
            onAdDetailFragmentFinished(event);
        } else if (event.type == 13007) {
            // Nothing to do for this event
        } else if (event.type == 10050) {
            new InvokeTask().invoke();
        } else if (event.type == 13012) {
            final HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.showLiveTips(HomeActivity.this);
            }
        } else if (event.type == 13013) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.hideLiveTips();
            }
        } else if (event.type == 13014) {
            // The red dot is not shown on "my" while that tab is already open.
            if (isInMyTab()) {
                return;
            }
            mHomeRedDotManage.showTabRedDot("my", "");

        } else if (event.type == 13015) {
            mHomeRedDotManage.clearTabRedDot("my");
        } else if (event.type == 15001) {
            HkVideoView.clearOverlays();
        } else if (event.type == 15040) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (event.type == 19002) {
            String floatingData = (String) event.obj;
            FloatingManager.getInstance().onFloatingEvent(floatingData);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (event.type == 15080) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.hideGuideTips();
            }
        } else if (event.type == 15041) {
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (event.type == 15095) {
            mTabLayout.postDelayed(mTabLayoutRunnable, 3000L);
        } else if (event.type == 15094 && (event.obj instanceof HomeActivity || !(event.obj instanceof Activity))) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                isJumpOut = true;
            }
        } else if (event.type == 13020) {
            VideoDetailFragment fragment = mVideoDetailFragment;
            if (fragment != null) {
                fragment.resetState();
            }
        } else if (event.type == 16006) {
            // Nothing to do for this event
        } else if (event.type == 10132) {
            setFeedTab();
        } else if (event.type == 25003) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (event.type == 25001) {
            doOnFeedFirstItemDrawn();
        } else if (event.type == 25002) {
            BarCacheHelper.hideView(mBottomBarBgIv, false);
        } else if (event.type == 10140) {
            // Acts only while HomeActivity is on top, the entity is present and no video detail is
            // showing. A connected DLNA device opens the detail; otherwise the search page opens.
            if (!(ActivityStack.getTopActivity() instanceof HomeActivity)) {
                return;
            }
            VideoEntity entity = (VideoEntity) event.obj;
            if (entity == null) {
                return;
            }
            if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
                return;
            }
            if (DlnaPlayer.getInstance().isConnected) {
                DlnaPlayer.openDetail(this, entity.vid, "dlna_open_from_float_view");
            } else {
                DlnaPlayer.getInstance().openSearchPage(entity.vid, "feed");
            }
        } else if (event.type == 10141) {
            // The game tips appear only until the "big_screen_tips" flag is stored in "sp_update".
            boolean bigScreenTipShown = PrefsCache.getBoolean3("sp_update", "big_screen_tips", false);
            String toastTips = (String) event.obj;
            if (mGuideController != null && !bigScreenTipShown) {
                mGuideController.showGameTips(this, mHomeRedDotManage, toastTips);
            }
        } else if (event.type == 10142) {
            // A null payload means immersive mode is on. The guide is shown only on first launch,
            // with big screen enabled and not started from another app. Any other case dismisses
            // it.
            boolean immersiveModeEnabled = event.obj == null;
            if (immersiveModeEnabled
                    && mGuideController != null
                    && IndexImmersiveMode.isBigScreenEnabled()
                    && !isStartFromOther
                    && HomeLaunchHelper.isFirstLaunch()) {
                mGuideController.showImmersiveGuide(this, new GuideCallback() {
                    @Override
                    public void onGuideAction() {
                    }
                });
            } else {
                if (mGuideController != null) {
                    mGuideController.dismissImmersiveGuide();
                }
            }
        } else if (event.type == 24003) {
            if (event.obj instanceof VideoDBEntity) {
                clickFullscreenRecommendCreateDetailFragment(((VideoDBEntity) event.obj).vEntity);
            }
        } else if (event.type == 10146) {
            // Only the first frame counts. If the timeout has already fired, the pending timeout
            // is cancelled and the ad load is reported as failed.
            if (hasShowFirstFrame) {
                return;
            }
            if (showTopOutTime) {
                getHandler().removeCallbacks(topViewOutTimeRunnable);
                topViewLoadCallback.onFailed("first frame come but time out~");
                return;
            }
            hasShowFirstFrame = true;
            TopViewStats.sendDisplay();
            getHandler().removeCallbacks(topViewOutTimeRunnable);

            TopViewAdManager.getInstance().recordShowTime();
            showTopOutTime = false;
            // obj1 must be a non-null Integer, because unboxing null would throw.
            int actual_show_time = (Integer) event.obj1;
            // Keep the countdown between 3 and 10 seconds
            if (actual_show_time < 3) {
                actual_show_time = 3;
            }
            if (actual_show_time > 10) {
                actual_show_time = 10;
            }
            if (topViewCountDownView != null) {
                topViewCountDownView.startCountDown(actual_show_time);
            }
            hideSplashBgView();
        } else if (event.type == 10147) {
            // A play error before the first frame cancels the timeout and reports failure. The
            // message tells whether the timeout had already passed.
            if (hasShowFirstFrame) {
                return;
            }
            if (showTopOutTime) {
                getHandler().removeCallbacks(topViewOutTimeRunnable);
                topViewLoadCallback.onFailed("play error and time out");
                return;
            }
            getHandler().removeCallbacks(topViewOutTimeRunnable);
            showTopOutTime = false;
            topViewLoadCallback.onFailed("play error");
        } else if (event.type == 15019) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccess(PublishSuccessEvent successEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048658, this, successEvent) != null) {
            return;
        }
        if (successEvent != null) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.showPublishSuccess(this, successEvent);
            }
        }
    }
}
