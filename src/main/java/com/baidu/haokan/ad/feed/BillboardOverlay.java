/*
 * Keeps per-tab feed exposure counters for debugging ad placement and shows them in a small
 * semi-transparent popup pinned near the top-left of an activity's window. Feed code reports
 * events through onAdShown, onEmptyOrderShown and onVideoShown. These update the tab's TabStats in
 * a shared static map, and each setter ends in refreshTab, which opens the popup if none exists
 * and redraws the text. Text is redrawn only for the tab last passed to setTab, so setTab must be
 * called for the visible tab. The popup, its views, the activity reference and the stats are
 * static state shared by all callers, and most entry points return at once unless isDebugEnabled
 * holds.
 */
package com.baidu.haokan.ad.feed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.debug.DebugFlags;
import com.baidu.haokan.framework.widget.MToast;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合页广告排查功能
 */
public class BillboardOverlay {

    /**
     * Counters for one tab. All start at zero when getStats creates the entry, and timeInterval
     * and currentExposure are zeroed again on each ad or empty-order exposure.
     */
    private static class TabStats {
        public int videoCount;           // 累计资讯曝光总数
        public long timeInterval;        // 当前时间间隔
        public int adCount;              // 累计广告曝光总数
        public int emptyOrderCount;      // 累计空订单曝光总数

        public int currentExposure;      // 当前新资讯曝光数

    }

    /**
     * Single popup shared across activities. While it is null, showOverlay builds it; destroy sets
     * it back to null.
     */
    public static PopupWindow popup;
    /**
     * Held weakly so the stored activity can still be collected; showForTab reads it to open the
     * popup later.
     */
    public static WeakReference<Activity> activityRef;

    public static LinearLayout panel;
    public static TextView topText;
    public static TextView bottomText;

    /**
     * Only this tab's report is drawn; updates for any other tab change its stats without touching
     * the screen.
     */
    public static String currentTab;
    public static Map<String, TabStats> statsByTab = new HashMap<>();

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Stores the activity even when the debug panel is off, so a later showForTab can use it. The
     * panel and popup are built only while popup is null; later calls reuse them, refresh the text
     * and show the popup 10 dp right and 80 dp down from the window's top-left.
     */
    public static void showOverlay(Activity activity, String tabId) {
        if (!isEnabled()) {
            return;
        }
        setActivity(activity);
        if (!isDebugEnabled()) {
            return;
        }
        View decor = null;
        if (activity != null && activity.getWindow() != null) {
            decor = activity.getWindow().getDecorView();
        }
        if (decor == null) {
            return;
        }

        if (popup == null) {
            // 子item垂直放置
            panel = new LinearLayout(activity);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.parseColor("#CC444444")); // #CC444444
            panel.setPadding(dipToPx(10), dipToPx(10), dipToPx(10), dipToPx(10)); // 设置边距

            topText = new TextView(activity);
            topText.setTextColor(Color.RED); // 字体颜色
            topText.setGravity(Gravity.LEFT); // 左对齐
            topText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11); // 字体大小
            panel.addView(topText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 添加样式
            bottomText = new TextView(activity);
            bottomText.setTextColor(Color.YELLOW); // 字体颜色
            bottomText.setGravity(Gravity.LEFT); // 左对齐
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11); // 字体大小
            panel.addView(bottomText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 添加样式

            // The decor view given here as content is replaced by the panel below, and the
            // MATCH_PARENT size is overridden by the fixed 200 by 275 dp.
            popup = new PopupWindow(decor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popup.setFocusable(true);
            popup.setOutsideTouchable(false);
            // Not touchable, so the popup itself takes no touch events.
            popup.setTouchable(false);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setWidth(dipToPx(200));
            popup.setHeight(dipToPx(275));
            popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC444444")));

            popup.setContentView(panel);
        }

        // 更新文本内容
        updateTexts(tabId);
        // 挂到顶层，显示在画面上
        popup.showAtLocation(decor, Gravity.LEFT | Gravity.TOP, dipToPx(10), dipToPx(80));
    }

    /**
     * Opens the popup only when none exists and the stored activity is still alive. A popup that
     * hide dismissed but did not null is not shown again here.
     */
    public static void showForTab(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && popup == null) {
            showOverlay(activity, tabId);
        }
    }

    public static void hide() {
        if (!isDebugEnabled()) {
            return;
        }
        if (popup == null) return;
        popup.dismiss();
    }

    /**
     * Nulling popup makes the next showOverlay rebuild the panel and both text views from scratch.
     */
    public static void destroy() {
        if (!isDebugEnabled()) {
            return;
        }
        hide();
        popup = null;
    }

    /**
     * Called by every setter, so each counter change may open the popup and then redraws the
     * report.
     */
    public static void refreshTab(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        showForTab(tabId);
        updateTexts(tabId);
    }

    public static void updateTexts(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null tab id redraws only while
        // currentTab is also null.
        if (!TextUtils.equals(tabId, currentTab)) {
            return;
        }
        if (topText != null) {
            topText.setText(buildReport(tabId));
        }
        if (bottomText != null) {
            bottomText.setText(configSummary());
        }
    }

    /**
     * Each of the three steps calls refreshTab on its own, so one ad exposure redraws the report
     * three times. The final text shows exposure and interval at 0 and adCount one higher.
     */
    public static void onAdShown(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        resetCurrentExposure(tabId);
        resetTimeInterval(tabId);
        incrementAdCount(tabId);
    }

    public static void onEmptyOrderShown(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        resetCurrentExposure(tabId);
        resetTimeInterval(tabId);
        incrementEmptyOrderCount(tabId);
    }


    /**
     * Stores the caller's exposure value as given, then adds one to the tab's video total.
     */
    public static void onVideoShown(String tabId, int exposure) {
        if (!isDebugEnabled()) {
            return;
        }
        setCurrentExposure(tabId, exposure);
        incrementVideoCount(tabId);
    }

    public static void setVideoCount(String tabId, int videoCount) {
        if (!isDebugEnabled()) {
            return;
        }
        getStats(tabId).videoCount = videoCount;
        refreshTab(tabId);
    }

    public static void incrementVideoCount(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        TabStats s = getStats(tabId);
        // The pre-increment already writes the new value into the stats; setVideoCount stores the
        // same number again and redraws. From 4 the field becomes 5 and 5 is shown. The ad and
        // empty-order counters below work the same way.
        setVideoCount(tabId, ++s.videoCount);
    }

    public static void setAdCount(String tabId, int adCount) {
        if (!isDebugEnabled()) {
            return;
        }
        getStats(tabId).adCount = adCount;
        refreshTab(tabId);
    }

    public static void incrementAdCount(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        TabStats s = getStats(tabId);
        setAdCount(tabId, ++s.adCount);
    }

    public static void setEmptyOrderCount(String tabId, int emptyOrderCount) {
        if (!isDebugEnabled()) {
            return;
        }
        getStats(tabId).emptyOrderCount = emptyOrderCount;
        refreshTab(tabId);
    }


    public static void incrementEmptyOrderCount(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        TabStats s = getStats(tabId);
        setEmptyOrderCount(tabId, ++s.emptyOrderCount);
    }


    public static void setCurrentExposure(String tabId, int currentExposure) {
        if (!isDebugEnabled()) {
            return;
        }
        getStats(tabId).currentExposure = currentExposure;
        refreshTab(tabId);
    }

    public static void resetCurrentExposure(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        setCurrentExposure(tabId, 0);
    }

    public static void setTimeInterval(String tabId, long timeInterval) {
        if (!isDebugEnabled()) {
            return;
        }
        getStats(tabId).timeInterval = timeInterval;
        refreshTab(tabId);
    }

    public static void resetTimeInterval(String tabId) {
        if (!isDebugEnabled()) {
            return;
        }
        setTimeInterval(tabId, 0);
    }

    /**
     * Gated only by isEnabled, unlike the counter methods, so the current tab is tracked even when
     * the other switches keep the panel hidden.
     */
    public static void setTab(String tabId) {
        if (!isEnabled()) {
            return;
        }
        currentTab = tabId;
        updateTexts(tabId);
    }

    /**
     * Creates and stores a zeroed entry on first lookup, so building a report also registers the
     * tab. A null tab id is an allowed HashMap key.
     */
    public static TabStats getStats(String tabId) {
        TabStats s = statsByTab.get(tabId);
        if (s == null) {
            s = new TabStats();
            statsByTab.put(tabId, s);
        }
        return s;
    }

    public static String buildReport(String tabId) {
        TabStats s = getStats(tabId);
        String totalRatio = "-";
        // Example: 6 videos and 2 ads give a total of 8 and 2/8 = 0.25, which the percent format
        // shows as 25% in an English locale. With no exposures the ratio stays "-" rather than
        // dividing by zero. Empty orders are not part of the ratio.
        int total = s.videoCount + s.adCount;
        if (total > 0) {
            try {
                NumberFormat nf = NumberFormat.getPercentInstance();
                nf.setMaximumFractionDigits(2);
                // 计算文章里面的广告占比
                float percent = (float) s.adCount / (float) total;
                totalRatio = nf.format(percent);
            } catch (Exception ignored) {
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("----------tab=").append(tabId).append("------------\n");
        sb.append("----------状态------------\n");
        sb.append("当前新资讯曝光数:").append(s.currentExposure).append("\n");
        sb.append("当前时间间隔:").append(s.timeInterval).append("\n");
        sb.append("累计广告曝光总数:").append(s.adCount).append("\n");
        sb.append("累计空订单曝光总数:").append(s.emptyOrderCount).append("\n");
        sb.append("累计资讯曝光总数:").append(s.videoCount).append("\n");
        sb.append("adload=广告/(广告+资讯):").append(totalRatio).append("\n");
        sb.append("----------状态------------");
        return sb.toString();
    }


    // 获取广告的配置信息
    public static String configSummary() {
        // Values are read from ExpSwitch on each call, so the panel shows the current
        // configuration at redraw time.
        StringBuilder sb = new StringBuilder();
        sb.append("----------配置信息------------\n");
        sb.append("冷启首楼:").append(ExpSwitch.getColdStartFirstFloor()).append("\n");
        sb.append("下拉首楼:").append(ExpSwitch.getRefreshFirstFloor()).append("\n");
        sb.append("时间频控:").append(ExpSwitch.getTimeFrequency()).append("\n");
        sb.append("资讯最小阅读间隔:").append(ExpSwitch.getMinReadInterval()).append("\n");
        sb.append("资讯最大阅读间隔:").append(ExpSwitch.getMaxReadInterval()).append("\n");
        sb.append("请求最小资讯阅读数:").append(ExpSwitch.getMinReadCount()).append("\n");
        sb.append("----------配置信息------------\n");
        return sb.toString();
    }

    /**
     * All three must hold. isEnabled returns false as written, so every method gated here returns
     * at once.
     */
    public static boolean isDebugEnabled() {
        return isEnabled() && ExpSwitch.isNewAdStrategy() && DebugFlags.showNPanel;
    }

    /**
     * Uses the SDK context from AdEnvironment rather than the activity, so it works before any
     * activity is stored.
     */
    public static int dipToPx(int dip) {
        return DensityUtils.dip2px(AdEnvironment.instance.get().getContext(), dip);
    }

    // 弹出提示并打印日志
    public static void showToast(String tabId) {
        // The tab id itself is the message text.
        report(tabId, false);
    }

    public static void log(String tabId) {
        report(tabId, true);
    }

    /**
     * Always logs at error level under the tag Billboard; isLog true only skips the toast.
     */
    public static void report(String msg, boolean isLog) {
        if (!isDebugEnabled()) {
            return;
        }
        if (!isLog) {
            MToast.showToastMessage(msg);
        }
        Log.e("Billboard", msg);
    }

    public static boolean isEnabled() {
        return false;
    }
}
