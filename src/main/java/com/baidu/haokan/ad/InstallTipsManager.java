/*
 * Queues downloaded ad APKs that are not yet installed and shows an install reminder over the top
 * activity, keeping the queue and daily counters in MMKV. Downloads enter through enqueueDownload
 * and leave through remove, a second showing, or failing validation. A page resume runs
 * canShowTips, which checks foreground, portrait, the day counter and a two hour gap. It then runs
 * show, which checks blocking UI and the daily limit before showNextTips builds the view. The
 * listener sends button taps back to the singleton, which shares currentEntry between the shown
 * tip and its actions.
 */
package com.baidu.haokan.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.DownloadStatReporter;
import com.baidu.fc.sdk.Observable2;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.baidu.fc.sdk.download2.InjectField;
import com.baidu.fc.sdk.toast.ToastHelper;
import com.baidu.fc.sdk.view.AdInstallTipsView;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.ad.web.AdWebViewActivity;
import com.baidu.haokan.app.activity.splash.AdSplashActivity;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

public class InstallTipsManager {

    /**
     * Holder idiom: the instance is created when the holder class is first loaded, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        public static final InstallTipsManager instance = new InstallTipsManager();

        public static InstallTipsManager getInstance() {
            return instance;
        }
    }

    private static class InstallTipsActionListener implements AdInstallTipsView.InstallTipsCallback {

        @Override
        public void onCancel() {
        }

        @Override
        public void onAction(Als.Area area, boolean needToLog, long showId, long clickId) {
            // The later button dismisses the tip and the now button attempts installation; any
            // other area only reaches the logging step.
            if (area == Als.Area.INSTALL_LATER_BUTTON) {
                getInstance().dismissTips();
            } else if (area == Als.Area.INSTALL_NOW_BUTTON) {
                getInstance().onInstallAreaClicked(AdEnvironment.instance.get().getContext(), area);
            }

            // Logging uses currentEntry, the entry showNextTips last displayed, even if that entry
            // has since been dropped from the queue.
            if (needToLog) {
                getInstance().logTipsAction(getInstance().currentEntry, area, showId, clickId);
            }
        }
    }

    public static InstallTipsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public AdInstallTipsView installTipsView;
    /**
     * Entry of the tip shown last, set by showNextTips and read by the button handlers.
     */
    public DownloadStatReporter currentEntry;
    public boolean enabled;
    /**
     * Wall clock time in ms of the last markShowTime call; it stays zero until then.
     */
    public long lastShowTime;
    /**
     * Pending entries, newest first and at most three; null until first loaded from storage.
     */
    public LinkedList<DownloadStatReporter> entries;
    /**
     * Tips shown today; -1 means the value has not yet been read from storage.
     */
    public int showTimes;
    /**
     * Day of year the show counter belongs to; -1 means not yet read.
     */
    public int showDay;
    /**
     * Set by canShowTips when an earlier show time exists, and cleared by the next isShowAllowed
     * call that sees it.
     */
    public boolean needsRecheck;
    /**
     * Posted with a one second delay while showing is blocked, and cancelled by markShowTime.
     */
    public Runnable mRunnable;

    public Gson gson;

    private InstallTipsManager() {
        enabled = true;
        showTimes = -1;
        showDay = -1;
        needsRecheck = false;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                show();
            }
        };

        // Serialization skips fields marked with InjectField, and the creator registered for
        // Observable2.Subscriber2 returns null instead of building an instance.
        gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(InjectField.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapter(Observable2.Subscriber2.class, new InstanceCreator() {
                    @Override
                    public Object createInstance(Type type) {
                        return null;
                    }
                })
                .create();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enqueueDownload(AdDownload ad, int taskStatus, String extra) {
        if (entries == null) {
            loadEntries();
        }

        // Invalid entries, such as one whose APK file no longer passes isValidApk, are not queued.
        DownloadStatReporter entry = DownloadStatReporter.create(ad, extra, taskStatus);
        if (!isEntryValid(entry)) {
            return;
        }

        // Keep at most three pending entries, newest first
        if (entries.size() == 3) {
            entries.removeLast();
        }

        // Example: with [C, B, A] queued, adding D drops A and gives [D, C, B]. The whole list is
        // rewritten to storage each time.
        entries.addFirst(entry);

        saveEntries(gson.toJson(entries));
    }

    public void remove(final String packageName) {
        if (entries == null) {
            loadEntries();
        }

        if (entries.size() < 1) {
            return;
        }

        Iterator<DownloadStatReporter> it = entries.iterator();
        while (it.hasNext()) {
            DownloadStatReporter entry = it.next();
            // Every entry for the package is removed, not just the first, and TextUtils.equals
            // treats two nulls as equal.
            if (TextUtils.equals(entry.mAdDownload.packageName, packageName)) {
                it.remove();
            }
        }

        saveEntries(gson.toJson(entries));
    }

    private void showNextTips() {
        if (entries == null) {
            loadEntries();
        }

        // The newest entry is shown first; peekFirst returns null on an empty queue.
        currentEntry = entries.peekFirst();
        if (currentEntry == null || currentEntry.mAdDownload == null) {
            return;
        }

        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // An entry is dropped from the queue on its second showing
        int count = currentEntry.showCount + 1;
        // Example: showCount 0 becomes 1 here and the entry stays. On the next showing count
        // reaches 2 and it is removed, though currentEntry still holds it for the view and reports
        // below.
        if (count == 2) {
            entries.remove(currentEntry);
        } else {
            currentEntry.showCount = count;
        }

        // Any tip still on screen is closed before the new view replaces installTipsView.
        dismissTips();

        installTipsView = new AdInstallTipsView(activity);
        long interval = AdConfig.getInstance().getInstallTipDuration();
        boolean showCountdown = AdConfig.getInstance().isInstallTipDisplayed();
        installTipsView.bindData(currentEntry.mAdDownload.downloadApkIcon, currentEntry.mAdDownload.downloadApkLabel, interval, showCountdown);
        installTipsView.setAction(new InstallTipsActionListener());
        // When the countdown is hidden the duration passed is -1. The sizes are given in dp and
        // converted to pixels for this activity.
        ToastHelper.showInActivity(activity, installTipsView, showCountdown ? interval : -1, DensityUtils.dip2px(activity, 338.0f), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(activity, 70.0f), DensityUtils.dip2px(activity, 10.0f), DensityUtils.dip2px(activity, 10.0f), Gravity.NO_GRAVITY);

        notifyTipsShown(currentEntry);

        // The daily counter is raised and stored before the queue is saved, since that entry was
        // updated or removed above.
        ++showTimes;
        saveShowTimes(showTimes);

        saveEntries(gson.toJson(entries));
    }

    /**
     * Reads the JSON queue, importing it from SharedPreferences on first use. Empty text, a parse
     * error or a null result all leave an empty list rather than null, so callers can use entries
     * directly.
     */
    private void loadEntries() {
        String json = loadCachedEntries();
        if (TextUtils.isEmpty(json)) {
            entries = new LinkedList<>();
            return;
        }

        try {
            entries = gson.fromJson(json, new TypeToken<LinkedList<DownloadStatReporter>>() {
            }.getType());
        } catch (Exception e) {
            entries = new LinkedList<>();
            return;
        }

        if (entries == null) {
            entries = new LinkedList<>();
            return;
        }

        // Entries whose APK became invalid after they were saved are pruned, and storage is
        // rewritten only if something was removed.
        boolean modified = false;
        for (Iterator<DownloadStatReporter> iterator = entries.iterator(); iterator.hasNext(); ) {
            DownloadStatReporter entry = iterator.next();
            if (!isEntryValid(entry)) {
                iterator.remove();
                modified = true;
            }
        }

        if (modified) {
            saveEntries(gson.toJson(entries));
        }
    }

    /**
     * An entry is usable only with a download, its extra data, and an APK at the download path
     * that DownloadManager2 accepts.
     */
    private boolean isEntryValid(DownloadStatReporter entry) {
        return entry != null && entry.mAdDownload != null && entry.mAdDownload.extra != null && DownloadManager2.isValidApk(AdEnvironment.instance.get().getContext(), entry.mAdDownload.extra.downloadFilePath);
    }

    private void notifyTipsShown(DownloadStatReporter entry) {
        if (entry != null) {
            entry.reportClick(Als.Page.AD_START_INSTALL_TIPS, null);
        }
    }

    private void logTipsAction(DownloadStatReporter entry, Als.Area area, long showId, long clickId) {
        if (entry != null) {
            entry.reportProgress(Als.Page.AD_START_INSTALL_TIPS, area, showId, clickId);
        }
    }

    /**
     * Records now as the last show time, which holds off canShowTips for two hours. It also
     * cancels any pending retry and closes a visible tip.
     */
    public void markShowTime() {
        lastShowTime = System.currentTimeMillis();

        UiThreadUtils.removeCallbacks(mRunnable);
        dismissTips();
    }

    public void onPageResumed() {
        if (canShowTips()) {
            show();
        }
    }

    private boolean canShowTips() {
        if (AppState.instance.get().isBackground()) {
            return false;
        }

        if (!ScreenManager.get().isScreenPortrait()) {
            return false;
        }

        if (showDay == -1) {
            showDay = loadShowDay();
        }

        // The show counter is reset on a new day
        Calendar calendar = Calendar.getInstance();
        // Day of year in the default time zone. Since only this number is compared, the same day
        // number in another year counts as the same day.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // On a new day the stored date is updated and the show counter goes back to zero, both in
        // memory and in storage.
        if (day != showDay) {
            int date = day;
            MMKVHelper.getInstance().encode("launch", "start_install_scene_date", date);
            showDay = day;
            showTimes = 0;
            saveShowTimes(0);
        }

        // Two hours is 7,200,000 ms. While lastShowTime is still zero the difference is the whole
        // current time, so the check passes at once.
        if (System.currentTimeMillis() - lastShowTime >= (2 * 60 * 60 * 1000)) {
            // needsRecheck is set only after a real earlier show time, and it makes the next
            // isShowAllowed call return false and clear it.
            if (lastShowTime != 0) {
                needsRecheck = true;
            }
            return true;
        }

        return false;
    }

    /**
     * Migrates the stored date from SharedPreferences when MMKV lacks it, using 0 as the import
     * default.
     */
    private int loadShowDay() {
        boolean hasKey = MMKVHelper.getInstance().hasKey("launch", "start_install_scene_date");
        if (!hasKey) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("launch", "start_install_scene_date", 0);
        }
        return MMKVHelper.getInstance().decodeInt("launch", "start_install_scene_date");
    }

    private String loadCachedEntries() {
        boolean hasKey = MMKVHelper.getInstance().hasKey("launch", "start_install_scene_cache");
        if (!hasKey) {
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("launch", "start_install_scene_cache", "");
        }
        return MMKVHelper.getInstance().decodeString("launch", "start_install_scene_cache", "");
    }

    private void saveEntries(String json) {
        MMKVHelper.getInstance().encode("launch", "start_install_scene_cache", json);
    }

    private void saveShowTimes(int times) {
        MMKVHelper.getInstance().encode("launch", "start_install_show_times", times);
    }

    /**
     * Same migration as loadShowDay, for the daily show counter.
     */
    private int loadShowTimes() {
        boolean hasKey = MMKVHelper.getInstance().hasKey("launch", "start_install_show_times");
        if (!hasKey) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("launch", "start_install_show_times", 0);
        }
        return MMKVHelper.getInstance().decodeInt("launch", "start_install_show_times");
    }

    private void show() {
        if (isShowAllowed()) {
            // The counter is read lazily; canShowTips may already have set it to 0 on a new day.
            if (showTimes == -1) {
                showTimes = loadShowTimes();
            }

            // Example: with a limit of 2 from AdConfig, counters 0 and 1 allow a tip, while 2
            // stops further tips until the day changes.
            if (showTimes < AdConfig.getInstance().getInstallTipTimes()) {
                showNextTips();
            }
        } else {
            // Retry once the blocking state is over
            UiThreadUtils.postDelayed(mRunnable, 1000);
        }
    }

    private boolean isShowAllowed() {
        Activity activity = ActivityTracker.getTopActivity();
        boolean shouldSkip = enabled || needsRecheck
                || DialogManager.isDialogShowing() || SplashTopViewManager.getInstance().isShowing()
                || activity instanceof AdSplashActivity || activity instanceof AdWebViewActivity
                || YoungModeManager.getInstance().isNewDay();
        if (shouldSkip) {
            // Clearing needsRecheck here means that flag blocks a single check only.
            needsRecheck = false;
            return false;
        }
        return true;
    }

    private void onInstallAreaClicked(Context context, Als.Area area) {
        if (currentEntry == null) {
            return;
        }

        // A null path is passed when the entry has no download, and the event is reported only if
        // installApkFile returns true.
        boolean invoked = DownloadManager2.installApkFile(context, currentEntry.mAdDownload != null ? currentEntry.mAdDownload.extra().downloadFilePath : null);
        if (invoked) {
            currentEntry.reportDownloadEvent(currentEntry.mAdDownload.packageName, Als.Page.AD_INSTALL_TIPS, area, "3");
        }
    }

    public void dismissTips() {
        if (installTipsView != null) {
            installTipsView.dismiss();
        }
        // ToastHelper is dismissed even when installTipsView is null.
        ToastHelper.dismiss(true);
    }
}
