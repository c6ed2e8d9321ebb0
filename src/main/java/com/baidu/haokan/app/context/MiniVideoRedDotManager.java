/*
 * Decides when to badge the mini video bottom tab, and shows or hides badges on the follow, mini
 * video and my tabs. Tab views are registered by name in a map, and the show, clear and click
 * paths look them up there, so a tab that has not been added gets no badge. The constructor loads
 * the frequency config and may start a new counting session. updateRedDot then gates the mini
 * video badge with shouldShowMiniVideoRedDot, which reads show and click times and a show count
 * kept in Preference. Showing the badge writes its time and count back, and clicking that tab
 * records the click time.
 */
package com.baidu.haokan.app.context;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PreferenceUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MiniVideoRedDotManager {

    /**
     * Never null once the constructor has run, because an empty stored value or a null parse
     * result falls back to the defaults.
     */
    public MiniVideoRedDotConfig redDotConfig;

    /**
     * Keyed by the same tab names that setRedDot switches on, such as "follow", "mini_video" and
     * "my".
     */
    public Map<String, TabItemView> tabItemViews;

    public MiniVideoRedDotManager() {
        tabItemViews = new HashMap<>();
        loadRedDotConfig();
    }

    /**
     * Gson uses the no-arg constructor, so any field missing from the stored JSON keeps its
     * default of 3, 2 or 7.
     */
    private void loadRedDotConfig() {
        String redDotConfigStr = PreferenceUtils2.getString("mini_video_badge", "");
        if (!TextUtils.isEmpty(redDotConfigStr)) {
            redDotConfig = GsonUtil.fromJson(redDotConfigStr, MiniVideoRedDotConfig.class);
        }
        if (redDotConfig == null) {
            redDotConfig = new MiniVideoRedDotConfig();
        }
        long initTime = Preference.getMiniVideoRedDotInitSessionTime();
        long now = System.currentTimeMillis();
        // Starts a new session once more than sessionDay days have passed since the last session
        // start. With the default of 7 that limit is 604,800,000 ms, and resetting the count lets
        // the badge be shown up to showCount more times.
        if (now - initTime > redDotConfig.sessionDay * (24 * 60 * 60 * 1000L)) {
            Preference.recordMiniVideoRedDotInitSessionTime();
            Preference.resetMiniVideoRedDotShowCount();
        }
    }

    /**
     * Empty names and null views are ignored, and a second add under the same name replaces the
     * earlier view.
     */
    public void addTabView(String tabName, TabItemView view) {
        if (!TextUtils.isEmpty(tabName) && view != null) {
            tabItemViews.put(tabName, view);
        }
    }

    public TabItemView getTabView(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return null;
        }
        return tabItemViews.get(tabName);
    }

    /**
     * This is the only gated path, because setRedDot with "mini_video" shows the badge without any
     * of these checks.
     */
    public void updateRedDot() {
        if (shouldShowMiniVideoRedDot()) {
            String miniVideoTabTag = "mini_video";
            String redNum = "10+";
            setRedDot(miniVideoTabTag, redNum);
        }
    }

    public void setRedDot(String tabName, String redNum) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        // Index and task have no badge handling. Follow and my stay hidden in young mode, while
        // mini_video is always shown.
        switch (tabName) {
            case "index":
                break;
            case "follow":
                setMainTabRedDot(tabName, redNum, !YoungModeManager.getInstance().isYoungMode());
                break;
            case "mini_video":
                // The mini video badge text is always "10+", whatever redNum holds.
                showMiniVideoRedDot(tabName, redNum, true);
                break;
            case "my":
                setMyTabRedDot(tabName, redNum, !YoungModeManager.getInstance().isYoungMode());
                break;
            case "task":
                break;
        }
    }

    public void clearTabRedDot(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        // Every case passes false, so the badge is hidden. The follow tab's text is also reset to
        // empty.
        switch (tabName) {
            case "index":
                break;
            case "follow":
                setMainTabRedDot(tabName, "", false);
                break;
            case "mini_video":
                showMiniVideoRedDot(tabName, "", false);
                break;
            case "my":
                setMyTabRedDot(tabName, "", false);
                break;
            case "task":
                break;
        }
    }

    public void onTabClicked(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        switch (tabName) {
            case "index":
                break;
            case "follow":
                break;
            case "mini_video":
                // This click time feeds both the "today" check and the interval check in
                // shouldShowMiniVideoRedDot.
                Preference.recordMiniVideoTabClickTime();
                TabItemView miniVideoTabView = getTabView("mini_video");
                if (miniVideoTabView != null && miniVideoTabView instanceof TabMainItemView) {
                    TabMainItemView mainView = (TabMainItemView) miniVideoTabView;
                    // The log is sent before the badge is hidden, so it records whether the badge
                    // was visible at the moment of the click.
                    KPILog.sendMiniVideoClick("mini_video", mainView.getTabText(), mainView.isRedNumVisible());
                }
                showMiniVideoRedDot(tabName, "", false);
                break;
            case "my":
                break;
            case "task":
                break;
        }
    }

    private void setMainTabRedDot(String tabName, String redNum, boolean isShow) {
        TabItemView tabView = getTabView(tabName);
        if (tabView != null && tabView instanceof TabMainItemView) {
            TabMainItemView mainTabView = (TabMainItemView) tabView;
            mainTabView.setRedNumVisible(isShow);
            // A null count becomes an empty string before it reaches the view.
            mainTabView.setRedNum(redNum == null ? "" : redNum);
        }
    }

    private void setMyTabRedDot(String tabName, String redNum, boolean isShow) {
        TabItemView tabView = getTabView(tabName);
        if (tabView != null && tabView instanceof TabMyItemView) {
            TabMyItemView myTabView = (TabMyItemView) tabView;
            myTabView.setBubbleVisible(isShow);
            // Showing the my bubble also hides the mini video number, so the two badges do not
            // appear together.
            if (isShow) {
                TabItemView miniVideoTabView = getTabView("mini_video");
                if (miniVideoTabView != null && miniVideoTabView instanceof TabMainItemView) {
                    ((TabMainItemView) miniVideoTabView).setRedNumVisible(false);
                }
            }
        }
    }

    private void showMiniVideoRedDot(String tabName, String redNum, boolean isShow) {
        TabItemView tabView = getTabView(tabName);
        if (tabView != null && tabView instanceof TabMainItemView) {
            TabMainItemView mainTabView = (TabMainItemView) tabView;
            // Hiding changes neither the stored time nor the count, so only real shows count
            // toward the limit.
            if (!isShow) {
                mainTabView.setRedNumVisible(isShow);
                return;
            }
            // Recording here is what later stops a second show on the same day, and stops all
            // shows after showCount in a session.
            Preference.recordMiniVideoRedDotShowTime();
            Preference.addMiniVideoRedDotShowCount();
            mainTabView.setRedNumVisible(true);
            mainTabView.setRedNum("10+");
            KPILog.sendMiniVideoRedDotShow("mini_video", "");
        }
    }

    /**
     * The checks run in order and the first match decides. A visible red number on the my tab
     * blocks the badge, a first ever show is allowed, and a show or click today blocks it. It is
     * also blocked if fewer than intervalDay days have passed since the last click, and otherwise
     * allowed while the count is under the limit. Example with the defaults: a click 36 hours ago
     * gives 129,600,000 ms, which is under the 172,800,000 ms for 2 days, so the result is false.
     */
    private boolean shouldShowMiniVideoRedDot() {
        TabItemView myTabView = getTabView("my");
        if (myTabView != null && myTabView instanceof TabMyItemView && ((TabMyItemView)myTabView).isRedNumVisible()) {
            return false;
        }
        long showTime = Preference.getMiniVideoRedDotLastShowTime();
        // A show time of 0 returns true before the interval and count checks are reached.
        if (showTime == 0) { //说明是首次
            return true;
        }
        // If the tab was never clicked, this time is 0, so the interval check passes.
        long clickTime = Preference.getMiniVideoTabClickTime();
        long zeroTime = Preference.getOnDayZeroTimestamp();
        //上次显示或者点击是今天
        if ((zeroTime <= showTime && (zeroTime + 24 * 60 * 60 * 1000) > showTime)
                || (zeroTime <= clickTime && (zeroTime + 24 * 60 * 60 * 1000) > clickTime)) {
            return false;
        }
        long now = System.currentTimeMillis();
        //上次点击到现在未满间隔天数
        if (now - clickTime < redDotConfig.intervalDay * (24 * 60 * 60 * 1000L)) {
            return false;
        }
        int showCount = Preference.getMiniVideoRedDotShowCount();
        // With the default limit of 3, counts 0, 1 and 2 allow a show and 3 does not.
        return showCount < redDotConfig.showCount;
    }

    /**
     * Frequency limits parsed from JSON keys show_cnt, interval_day and session_day. The
     * constructor supplies the values used when no config is stored.
     */
    public static class MiniVideoRedDotConfig {
        @SerializedName("show_cnt")
        public int showCount; //display times
        @SerializedName("interval_day")
        public int intervalDay;
        @SerializedName("session_day")
        public int sessionDay; //init days

        public MiniVideoRedDotConfig() {
            showCount = 3;
            intervalDay = 2;
            sessionDay = 7;
        }
    }
}
