package com.baidu.haokan.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.ad.device.OrientationManager;
import com.baidu.haokan.ad.popupwindow.DownloadPopupManager;
import com.baidu.haokan.ad.popupwindow.PopupRegistry;
import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.MyAppState;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.home.HomeAct;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.setting.message.MessageCounter;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.widget.dialog.AutoDismissDialog;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口页。此页面以fragment的形式加载返回主页，视频，和直播等页面内容。
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    public static boolean shouldHideSplashBg = false;
    public ViewGroup mRootView;
    public HomeGuideView mGuideController;
    public AdVideoDetailFragment mAdVideoDetailFragment;
    public VideoDetailFragment mVideoDetailFragment;
    public ArrayList<String> mPageTagList;
    public String lastTag;
    public MiniVideoRedDotManager mHomeRedDotManage;
    public boolean isFirstResume;
    public long onStopTime = -1L;
    public boolean mIsSplashAdShowing;

    public HkVideoView mVideoView;
    public boolean isJumpOut;
    public TopViewCountDownView topViewCountDownView;
    public IndexAct indexFragment;
    public TabMainItemView mTabIndex;
    public TabLayout mTabLayout;
    public boolean isResume;
    public VideoEntity pipVideoEntity;
    public boolean isFullScreenAdPlaying;
    public Bundle mCmdBundle;
    public boolean onNewIntentStart;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Event 13020 is posted before the immersive-mode event and 10108 last; any orientation
        // other than landscape is recorded as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new TabParamBuilder().setType(13020));
            PopupRegistry.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            PopupRegistry.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        if (IndexImmersiveMode.isModeAActive) {
            EventBus.getDefault().post(new TabParamBuilder().setType(13021).setObj(newConfig));
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10108));
        }
    }

    public static void startDetail(VideoEntity videoEntity, boolean extraFirst) {
        // The detail event carries a fresh zero-filled two-element int array.
        EventBus.getDefault().post(
                new TabParamBuilder().setType(10015).setObj(videoEntity).setObj1(new int[2]).setExtraFirst(extraFirst));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set only for the duration of onHandleIntent so handleIntent can tell a new intent from
        // the dispatch made by onResume.
        onNewIntentStart = true;
        if (!isResume) {
            MyAppState.get().resume(this);
        }
        onHandleIntent(intent, false);
        onNewIntentStart = false;
        PopupDialogHelper.handleActivityExt(mContext, intent);
    }

    public boolean handleIntent(Intent intent) {
        // Cleared on every call so a command from an earlier intent never carries over; a null
        // intent or an unmatched type leaves it null.
        mCmdBundle = null;
        if (intent == null) {
            return false;
        }
        //解析出startpage
        String type = intent.getStringExtra("type");
        // While the floating source id is 1, the "type" extra is ignored and the long video tab is
        // always chosen.
        if (FloatingManager.getInstance().getSourceId() == 1) {
            type = "long_video";
        }
        String targetTab = null;
        // The portrait restore below runs only during onNewIntent, because onNewIntentStart is
        // true only there.
        if (!TextUtils.isEmpty(type)) {

            // 如果收到home页signal, 且在全面屏播放, 则返回竖屏
            if (onNewIntentStart && ScreenOrientationUtils.requestPortrait(this)) {
                HkVideoView videoView = getHkVideoView();
                if (videoView != null && videoView.isFullscreen()) {
                    videoView.exitFullscreen();
                    videoView.hideVideoView();
                }
            }

            if ("index".equals(type)) {// 首页feed流 关联处理
                String fCName = intent.getStringExtra("channel");
                String vid = intent.getStringExtra("vid");
                String tab = intent.getStringExtra("tab");
                String source = intent.getStringExtra("source");
                // Feed extras are recorded only when a channel is given; the play event is
                // reported and the index tab chosen either way.
                if (fCName != null) {
                    int playIndex = intent.getIntExtra("play_index", -1);
                    String extJson = intent.getStringExtra("ext_json");
                    String extCotentJson = intent.getStringExtra("ext_content_json");
                    String externalFrom = intent.getStringExtra("external_from");
                    boolean hasExt = intent.hasExtra("activity_ext");
                    String activityExt = null;
                    if (hasExt) {
                        activityExt = intent.getStringExtra("activity_ext");
                    }

                    // The suffix is added at most once, e.g. "recommend" becomes "recommend_young"
                    // while "recommend_young" stays as is.
                    if (YoungModeManager.getInstance().isYoungMode() && !fCName.endsWith("_young")) {
                        fCName += "_young";
                    }

                    mCmdBundle = new Bundle();
                    mCmdBundle.putString("action_back_index_feed_tab", fCName);
                    mCmdBundle.putString("action_back_index_feed_tab_vid", vid);
                    mCmdBundle.putInt("action_back_index_feed_tab_index", playIndex);
                    mCmdBundle.putString("action_back_index_feed_tab_ext_json", extJson);
                    mCmdBundle.putString("action_back_index_feed_tab_ext_content_json", extCotentJson);
                    mCmdBundle.putString("action_back_index_feed_tab_scheme_from", externalFrom);
                    if (hasExt) {
                        mCmdBundle.putString("activity_ext", activityExt);
                    }

                    PageTag pageTag = new PageTag();
                    pageTag.setPageFrom(null, null, tab);
                    pageTag.setSource(source);
                    mCmdBundle.putSerializable("action_back_index_feed_tab_page_tag", pageTag);

                    // Registered under the final channel name, after any young-mode suffix.
                    CommonConfig.getInstance().putBundle(fCName, mCmdBundle);
                    IndexChannelManager.getInstance(Application.get()).setLoaded(true);
                }

                VideoSchemeTracker.reportPlayEvent("feed_show", vid, tab, source);
                targetTab = "index";
            } else if ("video".equals(type)) {
                targetTab = "follow";
            } else if ("minivideo".equals(type)) {
                targetTab = "mini_video";
            } else if ("my".equals(type)) {
                targetTab = "my";
            } else if ("vlog".equals(type)) {
                mCmdBundle = new Bundle();
                String source = intent.getStringExtra("source");
                boolean hasExt = intent.hasExtra("activity_ext");
                String activityExt = null;
                // activity_ext and source are stored only together; a source without activity_ext
                // is dropped.
                if (hasExt) {
                    activityExt = intent.getStringExtra("activity_ext");
                    mCmdBundle.putString("activity_ext", activityExt);
                    mCmdBundle.putString("source", source);
                }
                targetTab = "vlog";
            } else if ("long_video".equals(type)) {
                mCmdBundle = new Bundle();
                String fCName = intent.getStringExtra("channel");
                String source = intent.getStringExtra("source");
                boolean hasExt = intent.hasExtra("activity_ext");
                String activityExt = null;
                if (hasExt) {
                    activityExt = intent.getStringExtra("activity_ext");
                    mCmdBundle.putString("activity_ext", activityExt);
                    mCmdBundle.putString("source", source);
                }
                // A non-empty floating activity_ext replaces any activity_ext taken from the
                // intent.
                if (FloatingManager.getInstance().getSourceId() == 1) {
                    String floatActivityExt = FloatingManager.getInstance().getActivityExt();
                    if (!TextUtils.isEmpty(floatActivityExt)) {
                        mCmdBundle.putString("activity_ext", floatActivityExt);
                    }
                }
                if (fCName != null) {
                    mCmdBundle.putString("action_back_index_feed_tab", fCName);
                }

                targetTab = "long_video";
            } else if ("trends".equals(type)) {
                targetTab = "dynamic";
            } else if ("live".equals(type)) {
                mCmdBundle = new Bundle();

                String tab = intent.getStringExtra("tab"); //二级tab
                String tag = intent.getStringExtra("tag"); //点击后需要滚动到的"指定标签卡"
                String source = intent.getStringExtra("source"); //点击来源
                String extra = intent.getStringExtra("extra");
                // Defaults to "" so openLiveScheme never receives a null extra.
                if (extra == null) {
                    extra = "";
                }
                String roomId = intent.getStringExtra("room_id");
                String liveId = intent.getStringExtra("live_id");
                String gameType = intent.getStringExtra("live_game_type");
                String liveFrom = intent.getStringExtra("live_from");
                String liveMixType = intent.getStringExtra("live_mix_type");
                String liveScheme = intent.getStringExtra("live_scheme");
                String channel = intent.getStringExtra("channel");
                if (!TextUtils.isEmpty(channel)) {
                    mCmdBundle.putString("action_back_index_feed_tab", channel);
                }

                mCmdBundle.putString("tab", tab);
                mCmdBundle.putString("tag", tag);
                mCmdBundle.putString("source", source);
                mCmdBundle.putString("room_id", roomId);
                mCmdBundle.putString("live_id", liveId);
                mCmdBundle.putString("live_game_type", gameType);
                mCmdBundle.putString("live_from", liveFrom);
                mCmdBundle.putString("live_id", liveId);
                mCmdBundle.putString("live_mix_type", liveMixType);
                mCmdBundle.putString("live_scheme", liveScheme);

                // A malformed live_scheme throws JSONException and no live page opens, but the
                // live tab is still selected. With no scheme and no room_id nothing opens either.
                try {
                    //如果传入scheme 那么使用此scheme
                    if (!TextUtils.isEmpty(liveScheme)) {
                        JSONObject jsonObject = new JSONObject(liveScheme);
                        String params = jsonObject.optString("params");
                        LiveSchemeHelper.openLiveScheme(this, tab, tag, source, extra, params);
                    } else {
                        // live_mix_type "0" selects the mixlive scheme; any other value, including
                        // null, selects the plain live scheme.
                        if (!TextUtils.isEmpty(roomId)) {
                            LiveSchemeHelper.openLiveScheme(
                                    this, tab, tag, source, extra,
                                    "0".equals(liveMixType) ? "baiduhaokan://video/mixlive?room_id=" + roomId : "baiduhaokan://video/live?room_id=" + roomId);
                        }
                    }
                } catch (JSONException e) {
                    // 无效的直播scheme，不打开直播页
                }
                targetTab = "live";
            } else {
                // Types not matched above are accepted only when they appear in mPageTagList;
                // otherwise targetTab stays null and the method returns false. mPageTagList must
                // be set before such an intent arrives, or indexOf throws.
                if (mPageTagList.indexOf(type) != -1) {
                    mCmdBundle = new Bundle();
                    String fCName = intent.getStringExtra("channel");
                    if (!TextUtils.isEmpty(fCName)) {
                        mCmdBundle.putString("action_back_index_feed_tab", fCName);
                    }
                    targetTab = type;
                }
            }

            // The cold phase begins only when a tab is about to be shown.
            if (!TextUtils.isEmpty(targetTab)) {
                StartTimeTracker.beginColdPhase();
                showType(targetTab);
            }
        }

        return !TextUtils.isEmpty(targetTab);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        mGuideController = new HomeGuideView(mRootView);
        // Requires the root Act to be a HomeAct, as getMainAct returns.
        mTabLayout = ((HomeAct) getmActManager().getRootAct()).getTabLayout();
    }

    @Override
    public Act getMainAct() {
        return new HomeAct();
    }

    /**
     * GONE rather than INVISIBLE, so the bar also gives up its layout space. mTabLayout is set in
     * onFindView and must not be used before it.
     */
    public void setBottomTabVisible(boolean visible) {
        if (visible) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    private void setupTabAttr() {
        // selectableItemBackgroundBorderless is only resolved from API 21.
        if (Build.VERSION.SDK_INT < 21) return;

        TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // 控制波纹背景的范围, 设置波纹背景在TabView的父容器, 避免宽度填充不满
            if (tab != null && tab.getCustomView() != null && tab.getCustomView().getParent() != null) {
                Drawable ripple = typedArray.getDrawable(0);
                if (ripple != null) {
                    ((View) tab.getCustomView().getParent()).setBackgroundDrawable(ripple);
                }
            }
        }
        // Recycled once after the loop; typedArray must not be read after this.
        typedArray.recycle();
    }

    /**
     * False when the fragment has not been created.
     */
    public boolean isDetailShow() {
        if (mVideoDetailFragment != null) {
            return mVideoDetailFragment.isShowing();
        }

        return false;
    }

    public boolean isAdDetailShow() {
        if (mAdVideoDetailFragment != null) {
            return mAdVideoDetailFragment.isShowing();
        }

        return false;
    }

    /**
     * Falls back to the position of "index" when lastTag is null or not listed, so isInIndexTab is
     * true in that case; returns -1 if "index" is not listed either.
     */
    private int getCurrentTabIndex() {
        int index = mPageTagList.indexOf(lastTag);
        if (index == -1) {
            return mPageTagList.indexOf("index");
        }
        return index;
    }

    public String getCurrentTab() {
        return lastTag;
    }

    public boolean isInIndexTab() {
        // The null check must come first, since getCurrentTabIndex dereferences mPageTagList.
        return mPageTagList != null && mPageTagList.indexOf("index") == getCurrentTabIndex();
    }

    public boolean isInDynamicTab() {
        return mPageTagList != null && mPageTagList.indexOf("dynamic") == getCurrentTabIndex();
    }

    public boolean isInSubscribeTab() {
        return mPageTagList != null && mPageTagList.indexOf("follow") == getCurrentTabIndex();
    }

    public boolean isInMyTab() {
        return mPageTagList != null && mPageTagList.indexOf("my") == getCurrentTabIndex();
    }

    public boolean isInLongVideoTab() {
        return mPageTagList != null && mPageTagList.indexOf("long_video") == getCurrentTabIndex();
    }

    public boolean isResume() {
        return isResume;
    }

    @Override
    public void onResume() {
        super.onResume();

        isJumpOut = false;

        if (!isFirstResume && mGuideController != null && shouldHideSplashBg) {
            mGuideController.hideSplashBgView();
        }

        DownloadPopupManager.getInstance().init(this);

        isResume = true;
        // onStopTime of -1 means no stop has been recorded, so the full active time is waited.
        // Otherwise, if the absence exceeded the active time, the red number shows at once, unless
        // it is empty or "0"; if not, message 1001 is scheduled for the remainder, e.g. active
        // time 60000 ms and 20000 ms away gives a 40000 ms delay.
        if (onStopTime != -1) {
            long time = System.currentTimeMillis() - onStopTime;
            if (time > CommonConfig.getInstance().getActiveTime()) {
                String activeNum = CommonConfig.getInstance().getActiveNum();
                if (mTabIndex != null) {
                    if (!TextUtils.isEmpty(activeNum) && !activeNum.equals("0")) {
                        mTabIndex.setRedNumVisible(true);
                        mTabIndex.setRedNum(activeNum);
                    }
                }
            } else {
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime() - time);
            }
        } else {
            getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());

        }
        // Only one target is resumed: the video detail, else the ad detail, else the tab fragment.
        if (isDetailShow()) {
            if (mVideoDetailFragment != null) {
                mVideoDetailFragment.onFragmentResume();
            }
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onFragmentResume();
            }
        } else {
            if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE && mVideoView.getUiType() == 1) {
                hideVideoView();
            }
            // 根据标志量，调用页面的方法
            if (getFragment(lastTag) != null && !isFirstResume) {
                ((FragmentState) getFragment(lastTag)).onFragmentResume();
            }
            if (isFirstResume && getFragment("index") != null) {
                ((FragmentState) getFragment("index")).onFragmentResume();
            }
        }

        handleResumeVideoView();

        mHomeRedDotManage.updateRedDot();

        if (!isFirstResume && LaunchPrefs.isNeedMessageNumFirstLaunch()) {
            LaunchPrefs.setNeedMessageNumFirstLaunch(false);
            MessageCounter.fetchMsgNum(mContext, null);
        }

        // The resume that follows a splash ad skips intent handling; the flag is cleared so later
        // resumes handle intents again.
        if (!mIsSplashAdShowing) {
            onHandleIntent(null, true);
        }
        mIsSplashAdShowing = false;

        // 如果视频播放为全屏，不更新statusBar
        if (!isVideoFullScreen()
                && !isInMyTab()
                && !isFullScreenAdPlaying) {
            updateStatusBar();
        }


        //恢复时，注册当前Activity
        registerActivity();

        com.baidu.haokan.debugtools.fpswatcher.util.FpsSwitch.isSwitchOn();

        if (LoginController.isLogin()) {
            if (mGuideController != null) {
                mGuideController.hideGuides();
            }
        }

        Dialog dialog = null;
        if (DialogManager.getCurrentModel() != null && DialogManager.getCurrentModel().getId() == 47510) {
            dialog = DialogManager.getCurrentDialog();
            if (dialog != null && dialog instanceof AutoDismissDialog && dialog.isShowing()) {
                ((AutoDismissDialog) dialog).startAutoDismiss();
            }
        }

        resetItemPositionBackFromPip();
        OrientationManager.getInstance().bind(getApplicationContext());
        com.baidu.haokan.widget.dialog.event.PendingDialogManager.getInstance().showPendingAdDialog(this);
        // Cleared only here so every check above still sees the first-resume state.
        isFirstResume = false;
        // The countdown view is detached and its reference dropped before the timeout callback, so
        // it is handled once.
        if (topViewCountDownView != null && topViewCountDownView.getVisibility() == View.VISIBLE) {
            mRootView.removeView(topViewCountDownView);
            topViewCountDownView = null;
            adGDTopViewTimeOut(true);
        }
    }

    private void resetItemPositionBackFromPip() {
        // The flag is cleared first so the rebind happens once per return; pipVideoEntity is
        // dropped even when no index view exists to take it.
        if (PictureInPictureUtils.isBackFromPip) {//从pip返回
            PictureInPictureUtils.isBackFromPip = false;
            IndexAct indexFragment = this.getIndexFragment();
            if (indexFragment != null) {
                IndexView indexView = indexFragment.getIndexView();
                if (indexView != null) {
                    indexView.bindVideo(pipVideoEntity);
                }
            }
            pipVideoEntity = null;
        }
    }
}
