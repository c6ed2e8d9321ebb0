/*
 * Handles the home bottom tab bar, keying every action on the tab's string tag. An accepted
 * selection records the tab in the activity and the red-dot manager, sends a click log and hides
 * the "mv" guide. It then switches to the tab, unless the "my" tab first goes through a login
 * prompt chosen by a stored mode. Leaving a tab clears its icon state and notifies the index page
 * if it is the tab being left. Tapping the current tab again refreshes the index directly, or asks
 * other tabs to refresh through a local broadcast.
 */
package com.baidu.haokan.app.activity;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.feature.home.HomeTabItem;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.live.SlideHintController;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.UrlUtils;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity$8 implements TabLayout.OnTabSelectedListener {
    /**
     * Owning activity; each callback reads and changes the activity's state, handler and fragments
     * through this reference.
     */
    public final HomeActivity activity;

    public HomeActivity$8(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // While a detail or ad detail page is on top, selection is ignored entirely: nothing is
        // logged and the content does not switch.
        if (!this.activity.isDetailShow() && !this.activity.isAdDetailShow()) {
            String str = (String) tab.getTag();
            this.activity.setVideoviewTabIndex(str);
            this.activity.mHomeRedDotManage.onTabSelected(str);
            HomeTabItem data = ((TabItemView) tab.getCustomView()).getData();
            // Built-in tabs log fixed titles; mini_video, live and any other tag take the title
            // and id from the tab's HomeTabItem, and mini_video and live also attach its logExt as
            // "ext".
            switch (str) {
                case "index":
                    KPILog.sendHomeBarClickLog("tab", UrlUtils.encodeUrl("推荐"), "index", "");
                    break;
                case "follow":
                    KPILog.sendHomeBarClickLog("tab", UrlUtils.encodeUrl("关注"), "follow", "");
                    break;
                case "mini_video": {
                    List logParams = new ArrayList();
                    logParams.add(new AbstractMap.SimpleEntry("ext", data.logExt));
                    KPILog.sendHomeBarClickLog("tab", UrlUtils.encodeUrl(data.titleOff), data.tabId, "", logParams);
                    Preference.setMiniVideoTabIsClick();
                    break;
                }
                case "my":
                    KPILog.sendHomeBarClickLog("tab", UrlUtils.encodeUrl("我的"), "my", "");
                    break;
                case "live": {
                    List logParams = new ArrayList();
                    logParams.add(new AbstractMap.SimpleEntry("ext", data.logExt));
                    logParams.add(new AbstractMap.SimpleEntry("videotype", "live"));
                    KPILog.sendHomeBarClickLog("tab", data.titleOff, data.tabId, "", logParams);
                    SlideHintController.getInstance().postCloseEvent();
                    break;
                }
                case "vlog":
                    KPILog.sendHomeBarClickLog("tab", "发布", "vlog_index", "");
                    break;
                case "dynamic":
                    KPILog.sendHomeBarClickLog("tab", "发现", "dynamic", "");
                    break;
                default:
                    KPILog.sendHomeBarClickLog("tab", UrlUtils.encodeUrl(data.titleOff), data.tabId, "");
                    break;
            }
            this.activity.hinddenHomeGuideForType("mv");
            // In big-screen immersive mode, opening the "my" tab dismisses the controller's guide;
            // the null check covers an activity without a controller.
            if ("my".equals(str) && IndexImmersiveMode.isBigScreenEnabled() && this.activity.mGuideController != null) {
                this.activity.mGuideController.dismissGuide();
            }
            // Only the "my" tab can be intercepted, and only when PopupManager asks for it; every
            // other path ends in toSetUpTab.
            if ("my".equals(str) && PopupManager.shouldInterceptLogin()) {
                // Login prompt mode for the "my" tab; 0 opens the tab without a prompt
                int myTabSwitchOn = Preference.getMyTabSwitchOn();
                if (myTabSwitchOn != 0) {
                    HomeActivity$8$1 loginCallback = new HomeActivity$8$1(this, myTabSwitchOn, str);
                    // Mode 1 shows the popup only while PopupManager allows it, counts it toward
                    // the day's showings and switches the tab at once; otherwise mode 1 falls to
                    // the final else.
                    if (myTabSwitchOn == 1 && PopupManager.getInstance().canShowMyTabPop()) {
                        String myPopLoginTitle = Preference.getMyPopLoginTitle();
                        Preference.addOnDayMyTabUnloginShowTimes();
                        LoginManager.openMainLoginPop(this.activity.mContext, myPopLoginTitle, loginCallback, 1000);
                        this.activity.toSetUpTab(str);
                        return;
                    } else if (myTabSwitchOn == 2) {
                        KPILog.sendShowPassTestLog("my_bar");
                        LoginManager.openSMSLogin(this.activity.mContext, loginCallback);
                        return;
                    } else if (myTabSwitchOn == 3) {
                        LoginManager.openMainLoginPop(this.activity.mContext, Preference.getMyPopLoginTitle(), loginCallback, 1000);
                        return;
                    } else {
                        this.activity.toSetUpTab(str);
                        return;
                    }
                } else {
                    this.activity.toSetUpTab(str);
                    return;
                }
            } else {
                this.activity.toSetUpTab(str);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TabItemView) tab.getCustomView()).clearIconState();
        String str = (String) tab.getTag();
        // Only the index tab needs extra work on leave; the checks skip a missing fragment or one
        // that is not an IndexAct.
        if ("index".equals(str)) {
            BaseAct fragment = this.activity.getFragment(str);
            if (fragment != null && (fragment instanceof IndexAct)) {
                ((IndexAct) fragment).onTabUnselected();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        String str = (String) tab.getTag();
        // The index tab refreshes even offline; other tabs need the network and otherwise only
        // show a toast.
        if (str.equals("index")) {
            this.activity.indexRefresh();
        } else if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
        } else {
            TabItemView tabItemView = (TabItemView) tab.getCustomView();
            // The follow tab skips the icon reset and timer but still gets the refresh broadcast.
            if (!"follow".equals(str)) {
                tabItemView.showNormalIcon();
                // Removing any pending 1003 message for this tag first makes repeated taps restart
                // the 3000 ms delay instead of queuing several messages.
                this.activity.getHandler().removeMessages(1003, str);
                this.activity.getHandler().sendMessageDelayed(this.activity.getHandler().obtainMessage(1003, str), 3000);
            }
            // Receivers pick the tab to refresh from the "tabId" extra.
            Application.get().sendHao123LocalBroadcast(new Intent("action_home_tab_refresh").putExtra("tabId", str));
        }
    }
}
