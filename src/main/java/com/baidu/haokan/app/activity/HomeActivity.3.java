package com.baidu.haokan.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.FragmentManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.home.HomeTabItem;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexWebViewAct;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.minivideo.index.ui.fragment.MiniVideoAct;
import com.baidu.haokan.app.feature.vlog.VlogHomeAct;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.feature.youngmode.widget.YoungModeBaseAct;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.cache3.BarCacheHelper;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectAct;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveAct;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.PersonalCenterAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicHomeAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：一个Activity加多个Fragment（Act）的结构，底部Tab切换显示对应页面。
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    public static Interceptable $ic;

    public FragmentManager mFragmentManager;
    public TabLayout mTabLayout;
    public ArrayList<String> mPageTagList;
    public MyImageView mBottomBarBgIv;
    public FrameLayout mContentLayout;
    public FrameLayout mContainer;
    public long changeFragmentTime;
    public FrameLayout mTopBarContainer;
    public ImageView mTopBarBg;
    public IndexAct indexFragment;

    public boolean isFullScreenAdPlaying;
    public boolean mIsSplashAdShowing;

    public String lastTag;
    public Bundle mCmdBundle;

    public TabMainItemView mTabIndex;
    public TabMainItemView mTabFollow;
    public MiniVideoRedDotManager mHomeRedDotManage;

    private void setUpTab() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65635, this) == null) {
            // The container tag records that the status bar height was already added to the top
            // padding (API 19 and up). Without it, every call would add it again: a top padding of
            // 10 with a status bar of 60 must become 70 once, not 130 after two calls.
            if (this.mContainer.getTag() == null && Build.VERSION.SDK_INT >= 19) {
                int statusBarHeight = ScreenManager.get().getStatusBarHeight();
                FrameLayout frameLayout = this.mContainer;
                frameLayout.setPadding(frameLayout.getPaddingLeft(), this.mContainer.getPaddingTop() + statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                this.mContainer.setTag(true);
            }
            // The page is shown before the bottom bar is built. The pending command bundle goes
            // only to this first page and is then cleared, so later tab switches do not receive it
            // again.
            setFragment(this.lastTag, this.mCmdBundle);
            initBottomBar();
            this.mCmdBundle = null;
        }
    }

    private void initBottomBar() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65611, this) != null) {
            return;
        }
        // On first launch with no splash ad and a cached bar image, only the cached image is shown
        // and the tab layout is not built here. In that case initTabLayout must be called
        // separately later.
        if (HomeLaunchHelper.isFirstLaunch() && !this.mIsSplashAdShowing && BarCacheHelper.checkCachedImage(false)) {
            this.mBottomBarBgIv.setVisibility(0);
            BarCacheHelper.loadCachedImage(this.mBottomBarBgIv, false);
            return;
        }
        BarCacheHelper.resetCacheFlag(false);
        initTabLayout();
    }

    public void initTabLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048620, this) == null) {
            // The tag marks the layout as bound, so tabs are bound and the selection listener is
            // added at most once.
            if (this.mTabLayout.getTag() != null) {
                return;
            }
            this.mTabLayout.setTag("inited");
            BottomBarManager.getInstance().bindTabs(this, this.mTabLayout, this.lastTag, this.mHomeRedDotManage);
            setupTabAttr();
            this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each tab's tag must be a String page tag, and it must be one of
                    // mPageTagList.
                    HomeActivity.this.toSetUpTab((String) tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Selecting the index tab again, while it is already selected, refreshes the
                    // feed instead of switching pages.
                    if ("index".equals(tab.getTag())) {
                        HomeActivity.this.indexRefresh();
                    }
                }
            });
            focusView(this.lastTag);
            changeTheme(true, false);
        }
    }

    final void toSetUpTab(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65647, this, str) == null) {
            // Every known tag is visited: the matching one is focused and shown, and all others
            // are unfocused. If the tag is not in the list, all tabs are unfocused and no page
            // changes.
            Iterator<String> it = this.mPageTagList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (TextUtils.equals(str, next)) {
                    focusView(next);
                    setFragment(next, this.mCmdBundle);
                    this.mCmdBundle = null;
                } else {
                    unfocusView(next);
                }
            }
            // The tag must not be null here, even though the loop above tolerates null.
            if (str.equals("index")) {
                TabMainItemView tabMainItemView = this.mTabIndex;
                if (tabMainItemView != null) {
                    // The refresh broadcast is sent only when the red number was showing. Message
                    // 1002 is removed before it is re-sent, so at most one is pending, 3000 ms
                    // out.
                    if (tabMainItemView.isRedNumVisible()) {
                        this.mTabIndex.showNormalIcon();
                        getHandler().removeMessages(1002);
                        getHandler().sendEmptyMessageDelayed(1002, 3000L);
                        Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
                    }
                    this.mTabIndex.setRedNumVisible(false);
                }
                // Message 1001 is re-armed on every index selection, with the delay taken from
                // CommonConfig's active time.
                getHandler().removeMessages(1001);
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());
            }
            if (str.equals("follow")) {
                TabMainItemView tabMainItemView2 = this.mTabFollow;
                if (tabMainItemView2 != null && tabMainItemView2.isRedNumVisible()) {
                    this.mTabFollow.showNormalIcon();
                    Application.get().sendHao123LocalBroadcast(new Intent("action_home_tab_refresh").putExtra("tabId", str));
                }
            }
        }
    }

    private boolean resetToIndexTab() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        boolean z = false;
        if (interceptable != null && (invokeV = interceptable.invokeV(65631, this)) != null) {
            return invokeV.booleanValue;
        }
        // This only succeeds when the first tab is tagged "index". Otherwise nothing is selected
        // and false is returned.
        TabLayout.Tab tabAt = this.mTabLayout.getTabAt(0);
        if (tabAt != null && "index".equals((String) tabAt.getTag())) {
            tabAt.select();
            z = true;
        }
        return z;
    }

    final void indexRefresh() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65610, this) == null) {
            // Without a network only a toast is shown. A video view with refreshDisabled also
            // blocks the refresh.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
                return;
            }
            HkVideoView hkVideoView = getHkVideoView();
            if (hkVideoView != null && hkVideoView.refreshDisabled) {
                return;
            }
            BaseAct fragment = getFragment("index");
            // Red number, timers and broadcast are reset only when the index page itself reports
            // that it can refresh.
            if (fragment != null && (fragment instanceof IndexAct) && ((IndexAct) fragment).canRefresh()) {
                TabMainItemView tabMainItemView = this.mTabIndex;
                if (tabMainItemView != null) {
                    tabMainItemView.showNormalIcon();
                    this.mTabIndex.setRedNumVisible(false);
                }
                getHandler().removeMessages(1002);
                getHandler().sendEmptyMessageDelayed(1002, 3000L);
                getHandler().removeMessages(1001);
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());
                Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
            }
        }
    }

    private void focusView(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65599, this, str) == null) {
            // Tab positions must match positions in mPageTagList. An unknown tag gives -1,
            // getTabAt returns null, and nothing changes.
            int indexOf = this.mPageTagList.indexOf(str);
            TabLayout.Tab tabAt = this.mTabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                String str2 = (String) tabAt.getTag();
                TabItemView tabItemView = (TabItemView) tabAt.getCustomView();
                if (tabItemView != null) {
                    tabItemView.updateSelected(true);
                }
                MiniVideoRedDotManager miniVideoRedDotManager = this.mHomeRedDotManage;
                if (miniVideoRedDotManager != null) {
                    // The red dot manager receives the tab's own tag, not the argument.
                    miniVideoRedDotManager.onTabClicked(str2);
                }
            }
        }
    }

    private void unfocusView(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65649, this, str) == null) {
            int indexOf = this.mPageTagList.indexOf(str);
            TabLayout.Tab tabAt = this.mTabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                TabItemView tabItemView = (TabItemView) tabAt.getCustomView();
                if (tabItemView != null) {
                    tabItemView.updateSelected(false);
                }
            }
        }
    }

    public long getChangeFragmentTime() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048592, this)) != null) {
            return invokeV.longValue;
        }
        return this.changeFragmentTime;
    }

    // 切换到指定Tab对应的页面，并调整容器边距、顶部栏与状态栏样式
    private void setFragment(String str, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65633, this, str, bundle) == null) {
            // A null, empty or unlisted tag falls back to "index", so "foo" shows the index page.
            String str2 = this.mPageTagList.contains(str) ? str : null;
            if (TextUtils.isEmpty(str2)) {
                str2 = "index";
            }
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            String[] tabIdsExcept = BottomBarManager.getInstance().getTabIdsExcept(str2);
            HomeTabItem tab = BottomBarManager.getInstance().getTab(str2);
            String str3 = tab != null ? tab.url : null;
            // Leaving the index tab notifies its search header. Switching to index itself does
            // not.
            if (!TextUtils.equals("index", str2)) {
                IndexAct indexFragment = getIndexFragment();
                if (indexFragment != null) {
                    SearchHeaderLayout searchHeaderLayout = indexFragment.getSearchHeaderLayout();
                    if (searchHeaderLayout != null) {
                        searchHeaderLayout.onLeaveTab();
                    }
                }
            }
            // The static flag makes this event post only on the first switch to a non-index tab
            // while the flag stays false.
            if (!IndexImmersiveMode.bigScreenGuideShown && !TextUtils.equals(str2, "index")) {
                IndexImmersiveMode.bigScreenGuideShown = true;
                EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
            }
            switch (str2) {
                case "index":
                    showFragment(IndexAct.class, "index", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout = this.mContainer;
                        // Each case sets the top padding to an absolute value, either the status
                        // bar height or 0, replacing the amount added in setUpTab.
                        frameLayout.setPadding(frameLayout.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    if (isImmersiveStyle()) {
                        IndexAct indexFragment2 = getIndexFragment();
                        if (indexFragment2 != null) {
                            IndexBaseAct currentAct = indexFragment2.getCurrentAct();
                            // In immersive style, when the current index sub-page is an
                            // IndexSelectAct, the status bar colour is left as it is.
                            if (currentAct != null && (currentAct instanceof IndexSelectAct)) {
                                break;
                            }
                        }
                        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
                        break;
                    }
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    // The feed status bar type is not applied while a full-screen ad is playing.
                    if (!isFullScreenAdPlaying()) {
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow() && !YoungModeManager.getInstance().isYoungMode());
                    }
                    break;
                case "follow": {
                    // A missing bundle is created. A passed bundle, such as the pending command
                    // bundle, is changed in place.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_BOTTOM_TAB");
                    Class<? extends BaseAct> actClass;
                    if (YoungModeManager.getInstance().isYoungMode()) {
                        actClass = YoungModeBaseAct.class;
                        bundle.putString("title", "关注");
                        // In young mode, an empty url is passed instead of the tab's url.
                        str3 = "";
                    } else {
                        actClass = SubscribeChannelAct.class;
                    }
                    showFragment(actClass, "follow", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout2 = this.mContainer;
                        frameLayout2.setPadding(frameLayout2.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                }
                case "mini_video":
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("entry", "haokan_minibar");
                    // With no tab entry from BottomBarManager, subTabId and logExt are simply not
                    // added.
                    if (tab != null) {
                        bundle.putString("subTabId", tab.subTabId);
                        bundle.putString("logExt", tab.logExt);
                    }
                    showFragment(MiniVideoAct.class, "mini_video", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout3 = this.mContainer;
                        frameLayout3.setPadding(frameLayout3.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg2), false);
                    break;
                case "my":
                    showFragment(PersonalCenterAct.class, "my", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout4 = this.mContainer;
                        // The personal centre page gets no top padding, so its content starts at
                        // the top edge of the container.
                        frameLayout4.setPadding(frameLayout4.getPaddingLeft(), 0, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg38), false);
                    break;
                case "live":
                    showFragment(LiveAct.class, "live", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout5 = this.mContainer;
                        frameLayout5.setPadding(frameLayout5.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case "vlog":
                    if (YoungModeManager.getInstance().isYoungMode()) {
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("title", "发布");
                        bundle.putString("entry", "vlog_index");
                        showFragment(YoungModeBaseAct.class, "vlog", tabIdsExcept, bundle, "");
                        if (Build.VERSION.SDK_INT >= 19) {
                            FrameLayout frameLayout6 = this.mContainer;
                            frameLayout6.setPadding(frameLayout6.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                        }
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    } else {
                        showFragment(VlogHomeAct.class, "vlog", tabIdsExcept, bundle, str3);
                        if (Build.VERSION.SDK_INT >= 19) {
                            FrameLayout frameLayout7 = this.mContainer;
                            // Outside young mode, the vlog page also gets zero top padding.
                            frameLayout7.setPadding(frameLayout7.getPaddingLeft(), 0, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                        }
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
                    }
                    setTopBarVisibility(8);
                    break;
                case "dynamic":
                    showFragment(DynamicHomeAct.class, "dynamic", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout8 = this.mContainer;
                        frameLayout8.setPadding(frameLayout8.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case "game":
                    // The game tab passes no page class, only its tag and url.
                    showFragment(null, "game", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout9 = this.mContainer;
                        frameLayout9.setPadding(frameLayout9.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    break;
                case "task":
                    showFragment(IndexWebViewAct.class, "task", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout10 = this.mContainer;
                        frameLayout10.setPadding(frameLayout10.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    break;
                case "long_video":
                    showFragment(LongVideoAct.class, "long_video", tabIdsExcept, bundle, str3);
                    if (Build.VERSION.SDK_INT >= 19) {
                        FrameLayout frameLayout11 = this.mContainer;
                        frameLayout11.setPadding(frameLayout11.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
                    break;
                // A listed tag with no case here shows no page, only hiding the top bar and
                // setting the status bar type.
                default:
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    setTopBarVisibility(8);
                    break;
            }
            // The switch time is recorded after every call, including the default case, and read
            // through getChangeFragmentTime.
            this.changeFragmentTime = System.currentTimeMillis();
            // The video view is kept while a full-screen ad plays. The next-tips view and the
            // content layout are always hidden.
            if (!isFullScreenAdPlaying()) {
                hideVideoView();
            }
            hideNextTips();
            this.mContentLayout.setVisibility(8);
        }
    }

    private void setTopBarVisibility(int i) {
        Interceptable interceptable = $ic;
        // When $ic is set and returns a result, the body below is skipped.
        if (interceptable == null || interceptable.invokeI(65634, this, i) == null) {
            this.mTopBarContainer.setVisibility(i);
            ImageView imageView = this.mTopBarBg;
            // The container follows the argument, but its background image is shown only in the
            // index or long video tab. In any other tab it is GONE (8) even when the container is
            // VISIBLE (0).
            if (!isInIndexTab() && !isInLongVideoTab()) {
                i = 8;
            }
            imageView.setVisibility(i);
        }
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048604, this)) != null) {
            return (FragmentManager) invokeV.objValue;
        }
        FragmentManager fragmentManager = this.mFragmentManager;
        // With no manager assigned, the default support fragment manager is returned.
        return fragmentManager == null ? super.getSupportFragmentManager() : fragmentManager;
    }

    public BaseAct getFragment(String str) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048595, this, str)) != null) {
            return (BaseAct) invokeL.objValue;
        }
        // The root act must be a GroupAct. The method returns null when no act has this tag.
        BaseAct act = (BaseAct) ((GroupAct) getmActManager().getRootAct()).findAct(str);
        if (act != null) {
            return act;
        }
        return null;
    }
}
