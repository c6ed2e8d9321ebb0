/*
 * Decides whether a pinned top-of-feed video ad may appear, and coordinates its display state
 * across a process-wide singleton. shouldShow combines platform switches with settings kept in
 * MMKV under the "AD_TIME" group: a show switch, a timeout and a daily quota that is checked
 * against a JSON array of show timestamps. parseConfig writes those settings, and recordShowTime
 * adds to the timestamp log. Once shouldShow passes and the ad is not dismissed, the tab and
 * scroll handlers move the home screen's content bottom margin between 0 and the bottom bar
 * height, and mark the ad dismissed once the user leaves it. Progress, show and click listeners
 * are held through weak references, so registering does not keep their owners alive.
 */
package com.baidu.haokan.ad.topview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopViewAdManager {

    private static final Long DEFAULT_TIMEOUT_MS = 3000L;
    public static boolean sTopViewEnabled = false;

    /**
     * Cached result of the last evaluation in shouldShow; it is only meaningful while
     * conditionsChecked is true.
     */
    private boolean canShow;
    private boolean conditionsChecked;
    /**
     * Tab the top view belongs to; the tab and scroll handlers compare it with TextUtils.equals,
     * so a null tab name matches only a null stored name.
     */
    private String tabName;
    /**
     * Once true, the three margin handlers stop acting, so the content margin is no longer changed
     * for this ad.
     */
    private boolean dismissed;
    private Object lock;
    private boolean suspended;

    private ValueAnimator alphaAnimator;
    /**
     * Listeners are wrapped in WeakReference, so a collected listener leaves an entry whose get()
     * returns null; every loop skips those instead of removing them.
     */
    private HashSet<WeakReference<ValueListener>> progressListeners;
    private HashSet<WeakReference<FlagListener>> showListeners;
    private HashSet<WeakReference<View.OnClickListener>> clickListeners;
    private boolean isShowed;

    private static final class SingletonHolder {
        private static final TopViewAdManager INSTANCE = new TopViewAdManager();

        public static TopViewAdManager getInstance() {
            return INSTANCE;
        }
    }

    private TopViewAdManager() {
        canShow = false;
        conditionsChecked = false;
        tabName = "";
        dismissed = false;
        lock = new Object();
        suspended = false;
        progressListeners = new HashSet<>();
        showListeners = new HashSet<>();
        clickListeners = new HashSet<>();
        isShowed = false;
    }

    public static TopViewAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isSuspended() {
        return suspended;
    }

    public TopViewAdManager setSuspended(boolean suspended) {
        this.suspended = suspended;
        return this;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public TopViewAdManager setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
        return this;
    }

    public TopViewAdManager setConditionsChecked(boolean check) {
        synchronized (lock) {
            conditionsChecked = check;
        }
        return this;
    }

    public String getTabName() {
        return tabName;
    }

    public TopViewAdManager setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    /**
     * Immersive mode by default always wins: it returns false without touching the cache, so
     * conditionsChecked stays unchanged in that case.
     */
    public boolean shouldShow() {
        if (IndexImmersiveMode.isEnabledByDefault()) {
            return false;
        }
        // The conditions are evaluated once and cached until reset via setConditionsChecked
        if (!conditionsChecked) {
            conditionsChecked = true;
            // The chain short-circuits, so the quota check, which rewrites the stored record, runs
            // only when every earlier condition holds.
            canShow = IndexImmersiveMode.isBigScreenEnabled()
                    && !YoungModeManager.getInstance().isYoungMode()
                    && isShowSwitchOn()
                    && PrivacyManager.isClicked()
                    && hasShowQuota();
        }
        return canShow;
    }

    /**
     * 设置置顶广告超时时间
     */
    public void setTimeout(long ms) {
        // Zero and negative values fall back to the default, so an absent config key, which
        // optLong reads as 0, stores 3000 ms.
        if (ms <= 0) {
            ms = DEFAULT_TIMEOUT_MS;
        }
        MMKVHelper.getInstance().encode(
                "AD_TIME",
                "ad_topview_timeout",
                ms
        );
    }

    /**
     * 获取置顶广告超时时间
     */
    public Long getTimeout() {
        return MMKVHelper.getInstance().decodeLong(
                "AD_TIME",
                "ad_topview_timeout",
                DEFAULT_TIMEOUT_MS
        );
    }

    /**
     * 设置置顶广告展示开关
     */
    public void setShowSwitch(int open) {
        MMKVHelper.getInstance().encode(
                "AD_TIME",
                "ad_topview_show",
                open
        );
    }

    /**
     * 获取置顶广告展示开关.
     */
    public boolean isShowSwitchOn() {
        // The stored value defaults to 0, so the switch counts as on only when exactly 1 was
        // saved; 2 or -1 also mean off.
        Integer on = MMKVHelper.getInstance().decodeInt(
                "AD_TIME",
                "ad_topview_show",
                0
        );
        return on == 1;
    }

    private void saveTimesEachDay(int times) {
        MMKVHelper.getInstance().encode(
                "AD_TIME",
                "ad_times_each_day",
                times
        );
    }

    private int getTimesEachDay() {
        // Without a stored value the quota is 2 shows per rolling 24 hours; a config that omits
        // the key saves 0, which makes hasShowQuota always false.
        return MMKVHelper.getInstance().decodeInt(
                "AD_TIME",
                "ad_times_each_day",
                2
        );
    }

    // NOTE: format is [123456789, 234567891, ...]
    private void saveTimesRecord(String timesRecord) {
        MMKVHelper.getInstance().encode(
                "AD_TIME",
                "TIMES_IN_24_HOUR",
                timesRecord
        );
    }

    public void recordShowTime() {
        // Adds the current time to the stored array; if the stored text is not valid JSON, the
        // exception is caught and the record stays as it was.
        String record = getTimesRecord();
        try {
            JSONArray array;
            if (TextUtils.isEmpty(record)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(record);
            }
            array.put(System.currentTimeMillis());
            saveTimesRecord(array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTimesRecord() {
        return MMKVHelper.getInstance().decodeString(
                "AD_TIME",
                "TIMES_IN_24_HOUR",
                "");
    }

    private boolean hasShowQuota() {
        int total = countRecentShows();
        int quota = getTimesEachDay();
        // Strict comparison: with the default quota of 2 and two shows in the last 24 hours, 2 < 2
        // is false and the ad is blocked.
        return total < quota;
    }

    // Drops records older than 24 hours, stores the rest and returns their count
    private int countRecentShows() {
        String record = getTimesRecord();
        if (TextUtils.isEmpty(record)) {
            return 0;
        }
        try {
            long now = System.currentTimeMillis();
            JSONArray valid = new JSONArray();
            JSONArray array = new JSONArray(record);
            for (int i = 0; i < array.length(); ++i) {
                long ts = array.optLong(i);
                // The window is 86,400,000 ms; for example, entries from 1 hour and 25 hours ago
                // keep only the first. Timestamps in the future (negative age) are dropped too,
                // and non-numeric entries read as 0 and fall outside the window.
                if (now - ts < 24 * 3600 * 1000 && now - ts >= 0) {
                    valid.put(ts);
                }
            }
            // Writing the pruned array back keeps the stored record from growing without limit,
            // since recordShowTime only appends.
            saveTimesRecord(valid.toString());
            return valid.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the stored text fails to parse; the bad record is then left in place
        // and counts as zero shows.
        return 0;
    }

    /**
     * @param config json字符串
     */
    public void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // Missing keys read as 0, so a config without a field turns the switch off, resets the
            // timeout to its default and sets the quota to 0.
            int show = json.optInt("ad_topview_show");
            setShowSwitch(show);

            long timeout = json.optLong("ad_topview_timeout");
            setTimeout(timeout);

            int times = json.optInt("ad_times_each_day");
            saveTimesEachDay(times);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告
     */
    public void requestAd(String tabName, AdLoadCallback loadCB) {
        // The stat info carries the given tab name but takes the tab id from
        // IndexAct.currentTabId, which is also the id passed for the cache request; loadCB is
        // handed straight to the feed ad cache.
        VideoStatInfo statInfo = new VideoStatInfo();
        statInfo.source = "videolist";
        statInfo.mPid = "1605163391308";
        statInfo.mTabName = tabName;
        statInfo.mTabId = IndexAct.currentTabId;
        TabAdCache.getFeedInstance().requestAd(IndexAct.currentTabId, statInfo, loadCB);
    }

    public void applyBottomMargin(View bottomBar, int margin) {
        if (bottomBar != null) {
            // The cast requires the bar's parent to be a FrameLayout; any other layout params type
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
            layoutParams.bottomMargin = margin;
            bottomBar.setLayoutParams(layoutParams);
        }
    }

    public void notifyProgress(boolean hide) {
        // Hiding skips the animation: each live listener jumps to the final value 1.0 and the set
        // is emptied, so those listeners get no further updates.
        if (hide) {
            for (WeakReference<ValueListener> reference: progressListeners) {
                if (reference == null) {
                    continue;
                }
                ValueListener listener = reference.get();
                if (listener != null) {
                    listener.onValueChanged(1.0f);
                }
            }
            progressListeners.clear();
            return;
        }
        // A single animator is reused across calls; it runs 0.0 to 1.0 over 2000 ms.
        if (alphaAnimator == null) {
            alphaAnimator = new ValueAnimator();
            alphaAnimator.setDuration(2000);
        }
        alphaAnimator.setFloatValues(0.0f, 1.0f);
        // Cancel runs before the old listeners are removed, so on a running animation Android
        // still calls the old end listener, which pushes 1.0 to the current listeners before the
        // run restarts from 0.
        alphaAnimator.cancel();
        alphaAnimator.removeAllUpdateListeners();
        alphaAnimator.removeAllListeners();
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                for (WeakReference<ValueListener> reference: progressListeners) {
                    if (reference == null) {
                        continue;
                    }
                    ValueListener listener = reference.get();
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                }
                // The final frame empties the set, so listeners that were registered during this
                // run are dropped, and the end callback below then finds nothing left to notify.
                if (value == 1.0f) {
                    progressListeners.clear();
                }
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (WeakReference<ValueListener> reference: progressListeners) {
                    if (reference == null) {
                        continue;
                    }
                    ValueListener listener = reference.get();
                    if (listener != null) {
                        listener.onValueChanged(1.0f);
                    }
                }
            }
        });
        // Since cancel has just run above, the animator is stopped here, so this check lets start
        // go ahead.
        if (!alphaAnimator.isRunning()) {
            alphaAnimator.start();
        }
    }

    public void addProgressListener(ValueListener listener) {
        if (listener == null) {
            return;
        }
        progressListeners.add(new WeakReference<>(listener));
    }

    public void cancelAnimation() {
        // Clearing happens only when an animation was running; otherwise registered listeners stay
        // and will receive the next run.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
            progressListeners.clear();
        }
    }

    public void adjustBottomMarginForTab(Activity activity, String tabName) {
        if (!TopViewAdManager.getInstance().isDismissed()
                && TopViewAdManager.getInstance().shouldShow()
                && activity instanceof HomeActivity
                && !activity.isFinishing()) {
            HomeActivity homeAct = (HomeActivity) activity;
            // On another tab the content stops above the bottom bar (margin equals the bar
            // height); on the top view's tab the margin is 0, so the content extends under the
            // bar.
            if (!TextUtils.equals(tabName, TopViewAdManager.getInstance().getTabName())) {
                homeAct.resetContentBottomMargin(homeAct.getBottomBarHeight());
            } else {
                homeAct.resetContentBottomMargin(0);
            }
        }
    }

    public void dismissIfTabMatches(Activity activity, String tabName) {
        if (!TopViewAdManager.getInstance().isDismissed()
                && TopViewAdManager.getInstance().shouldShow()
                && activity instanceof HomeActivity
                && !activity.isFinishing()) {
            HomeActivity homeAct = (HomeActivity) activity;
            // Leaving the top view's tab restores the bar-height margin and marks the ad
            // dismissed, so later tab switches no longer touch the margin.
            if (TextUtils.equals(tabName, TopViewAdManager.getInstance().getTabName())) {
                homeAct.resetContentBottomMargin(homeAct.getBottomBarHeight());
                TopViewAdManager.getInstance().setDismissed(true);
            }
        }
    }

    /**
     * Acts only while the ad is live, the list belongs to the top view's tab and has visible
     * children; the first visible holder decides the margin.
     */
    public void onListScrolled(IndexLayoutManager layoutManager, RecyclerView recycler, String tabName, Activity activity, RecyclerView.Adapter adapter) {
        if (!TopViewAdManager.getInstance().isDismissed()
                && TopViewAdManager.getInstance().shouldShow()
                && layoutManager.findFirstVisibleItemPosition() >= 0
                && TextUtils.equals(TopViewAdManager.getInstance().getTabName(), tabName)
                && layoutManager.getChildCount() > 0) {
            RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
            if (first == null) {
                return;
            }
            int padding = 0;
            // Padding stays 0 only while the first visible item is a top-view ad holder; any other
            // item dismisses the ad and restores the bottom bar height as margin.
            if (first instanceof AdImmersiveViewHolder) {
                AdImmersiveViewHolder holder = (AdImmersiveViewHolder) first;
                if (!holder.isTopView()) {
                    TopViewAdManager.getInstance().setDismissed(true);
                    if (activity instanceof HomeActivity) {
                        HomeActivity homeAct = (HomeActivity) activity;
                        padding = homeAct.getBottomBarHeight();
                    }
                }
            } else {
                TopViewAdManager.getInstance().setDismissed(true);
                HomeActivity homeAct = (HomeActivity) activity;
                padding = homeAct.getBottomBarHeight();
            }
            // The margin is applied even when padding stays 0, which keeps the full-height layout
            // while the top view is still at the top.
            if (activity instanceof HomeActivity && !activity.isFinishing()) {
                HomeActivity homeAct = (HomeActivity) activity;
                homeAct.resetContentBottomMargin(padding);
            }
        }
    }

    public void addShowListener(FlagListener listener) {
        // Duplicates are detected by identity against the live references, so adding the same
        // listener twice registers it once.
        boolean found = false;
        for (WeakReference<FlagListener> reference: showListeners) {
            if (reference == null) {
                continue;
            }
            FlagListener existing = reference.get();
            if (existing == listener) {
                found = true;
                break;
            }
        }
        if (!found) {
            showListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * The flag is stored before notifying, so a listener that calls isShowing during the callback
     * sees the new value.
     */
    public void setShowed(boolean flag) {
        isShowed = flag;
        for (WeakReference<FlagListener> reference: showListeners) {
            if (reference == null) {
                continue;
            }
            FlagListener listener = reference.get();
            if (listener != null) {
                listener.onFlagChanged(flag);
            }
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // Only one click listener is held: each call replaces the previous one.
        clickListeners.clear();
        clickListeners.add(new WeakReference<>(listener));
    }

    public boolean isShowing() {
        return isShowed;
    }

    /**
     * Callback for requestAd; it is passed unchanged to the feed ad cache, which decides when each
     * method is called.
     */
    public interface AdLoadCallback {
        void onRawResponse(String response);
        void onAdLoaded(AdBaseModel ad);
        void onFailed(String reason);
    }
}
