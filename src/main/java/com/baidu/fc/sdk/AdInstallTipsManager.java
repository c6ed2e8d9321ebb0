/*
 * Decides whether an install prompt may appear for a finished download, shows it as a view inside
 * the activity, and acts on the user's choice. showInstallTips records a stat reporter for each
 * accepted download in pendingDownloads, and pendingDownload marks the one whose view is on
 * screen. InstallTipsListener reads that shared singleton state back to install, report the tapped
 * area and dismiss. purge installs every download still pending while the app is in the
 * foreground, then clears all of it. The config count-down switch picks the style: 0 default, 2
 * overlay (record only, no view), other values a non-default view.
 */
package com.baidu.fc.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.baidu.fc.sdk.toast.ToastHelper;
import com.baidu.fc.sdk.view.AdInstallTipsView;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdInstallTipsManager {

    /**
     * The instance is created once, when this holder class is first initialized, which the JVM
     * does lazily on first access.
     */
    private static class InstanceHolder {

        public static final AdInstallTipsManager INSTANCE = new AdInstallTipsManager();

        public static AdInstallTipsManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdInstallTipsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * True only from a successful show until dismissTips; dismissTips uses it to skip the toast
     * dismissal when nothing was shown.
     */
    public boolean tipsShowing = false;
    public AdInstallTipsView installTipsView;
    /**
     * Key of the download whose view is currently shown; the click callback reads it at tap time
     * rather than capturing it.
     */
    public DownloadCacheKey pendingDownload;
    /**
     * LinkedHashMap keeps insertion order, so purge installs downloads in the order they were
     * offered; offering the same key again replaces its reporter.
     */
    public Map<DownloadCacheKey, DownloadStatReporter> pendingDownloads = new LinkedHashMap<>();

    private AdInstallTipsManager() {
    }

    /**
     * Checks run in order: live activity, config gate, model present, then file path, icon and
     * label all non-empty. Returns true in overlay style after only recording the download,
     * without creating any view.
     */
    public boolean showInstallTips(Activity activity, DownloadCacheKey cacheKey,
                                   AdDownload downloadModel, int hostCode, String host) {
        if (null == activity || activity.isFinishing()) {
            return false;
        }
        // canShowTips rejects durations of zero or less, so tipsTime is positive past that check.
        long tipsTime = getTipsDuration();
        if (!canShowTips()) {
            return false;
        }
        if (null == downloadModel) {
            return false;
        }
        if (TextUtils.isEmpty(downloadModel.extra().downloadFilePath)
                || TextUtils.isEmpty(downloadModel.downloadApkIcon)
                || TextUtils.isEmpty(downloadModel.downloadApkLabel)) {
            return false;
        }
        // Recorded before the style branch so overlay-style downloads can still be installed later
        // by purge.
        pendingDownloads.put(cacheKey, DownloadStatReporter.create(downloadModel, host, hostCode));
        if (isOverlayStyle()) {
            return true;
        }
        // 一个时间点内不能有两个场景化安装
        dismissTips();
        pendingDownload = cacheKey;
        installTipsView = new AdInstallTipsView(activity);
        installTipsView.bindData(downloadModel.downloadApkIcon, downloadModel.downloadApkLabel, tipsTime, isDefaultStyle());
        installTipsView.setAction(new InstallTipsListener());
        // Size and margins are given in dp and converted to pixels for the activity's display
        // density before being passed.
        ToastHelper.showInActivity(activity, installTipsView, tipsTime, DensityUtils.dip2px(activity, 338.0f), -2,
                DensityUtils.dip2px(activity, 70.0f), DensityUtils.dip2px(activity, 10.0f),
                DensityUtils.dip2px(activity, 10.0f), 0);
        reportShowEvent(cacheKey);
        tipsShowing = true;
        return true;
    }

    /**
     * Reports through reportClick with a null area, which marks the prompt as shown rather than a
     * tap on it.
     */
    private void reportShowEvent(DownloadCacheKey cacheKey) {
        DownloadStatReporter reporter = pendingDownloads.get(cacheKey);
        if (null != reporter) {
            reporter.reportClick(Als.Page.AD_INSTALL_TIPS, null);
        }
    }

    private void reportAreaEvent(DownloadCacheKey cacheKey, Als.Area area, long time, long duration) {
        DownloadStatReporter reporter = pendingDownloads.get(cacheKey);
        if (null != reporter) {
            reporter.reportProgress(Als.Page.AD_INSTALL_TIPS, area, time, duration);
        }
    }

    /**
     * Without a reporter the path stays null and the result depends only on what installApkFile
     * returns for it. On success the install is reported with "1" for an active user action and
     * "3" otherwise; purge always passes false, so it reports "3".
     */
    private boolean launchInstall(Context context, DownloadCacheKey cacheKey, Als.Area area, boolean actived) {
        DownloadStatReporter reporter = pendingDownloads.get(cacheKey);
        String installFilePath = null;
        if (null != reporter && null != reporter.mAdDownload) {
            installFilePath = reporter.mAdDownload.extra().downloadFilePath;
        }
        if (DownloadManager2.installApkFile(context, installFilePath)) {
            if (null != reporter) {
                reporter.reportInstalled(cacheKey, Als.Page.AD_INSTALL_TIPS, area, actived ? "1" : "3");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The view is dismissed even when tipsShowing is false, but the installTipsView reference is
     * kept.
     */
    public void dismissTips() {
        if (null != installTipsView) {
            installTipsView.dismiss();
        }
        if (!tipsShowing) {
            return;
        }
        ToastHelper.dismiss(true);
        tipsShowing = false;
    }

    /**
     * All four conditions must hold: scene install on in config, positive duration, an AppState
     * present, and portrait orientation.
     */
    public boolean canShowTips() {
        long tipsTime = getTipsDuration();
        if (!AdConfig.getInstance().isAdSceneInstallOn()) {
            return false;
        }
        if (tipsTime <= 0) {
            return false;
        }
        AppState appState = AppState.instance.get();
        if (null == appState) {
            return false;
        }
        if (appState.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing while the app is in the background, leaving the pending map intact for a later
     * call. The result of each install attempt is ignored, and the map is cleared afterwards
     * whether or not the installs succeeded.
     */
    public void purge() {
        if (AppState.instance.get().isBackground()) {
            return;
        }
        for (Map.Entry<DownloadCacheKey, DownloadStatReporter> entry : pendingDownloads.entrySet()) {
            if (null == entry.getKey()) {
                continue;
            }
            launchInstall(AdEnvironment.instance.get().getContext(),
                    entry.getKey(), Als.Area.INSTALL_SCENE_PURGE, false);
        }
        dismissTips();
        pendingDownload = null;
        pendingDownloads.clear();
    }

    /**
     * Removes only the download shown on screen; other offered downloads stay pending for purge.
     */
    private void removePendingDownload() {
        if (null != pendingDownload) {
            pendingDownloads.remove(pendingDownload);
            pendingDownload = null;
        }
    }

    private long getTipsDuration() {
        return AdConfig.getInstance().getAdSceneTipsCountDownTime();
    }

    private boolean isDefaultStyle() {
        return AdConfig.getInstance().getAdSceneTipsCountDownSwitch() == 0;
    }

    private boolean isOverlayStyle() {
        return AdConfig.getInstance().getAdSceneTipsCountDownSwitch() == 2;
    }

    /**
     * Static and always goes through the singleton, so it acts on whichever download is current
     * when the tap happens.
     */
    private static class InstallTipsListener implements AdInstallTipsView.InstallTipsCallback {

        @Override
        public void onAction(Als.Area area, boolean actived, long time, long duration) {
            // 场景化处理
            int adSceneSwitch = AdConfig.getInstance().getAdSceneTipsClickSwitch();
            // Example: with click switch 0, an active tap outside both buttons neither installs
            // nor dismisses; with switch 2 it does both; with any other non-zero value it only
            // dismisses.
            boolean dismissOnClick = false;
            boolean launchInstall = false;
            if (area == Als.Area.INSTALL_LATER_BUTTON) { // 按钮直接关闭
                dismissOnClick = true;
            } else if (area == Als.Area.INSTALL_NOW_BUTTON) {
                launchInstall = true;
                dismissOnClick = true;
            } else if (adSceneSwitch == 2) { // 点外关闭并且安装
                dismissOnClick = true;
                launchInstall = true;
            } else if (adSceneSwitch != 0) { // 点外关闭
                dismissOnClick = true;
            }
            // An inactive action always dismisses, whatever the area and switch.
            if (!dismissOnClick && !actived) {
                dismissOnClick = true;
            }
            DownloadCacheKey cacheKey = AdInstallTipsManager.getInstance().pendingDownload;
            // Install and area report come before removePendingDownload because both look up the
            // reporter in pendingDownloads; removing first would drop their reports.
            if (launchInstall && null != cacheKey) {
                AdInstallTipsManager.getInstance().launchInstall(AdEnvironment.instance.get().getContext(),
                        cacheKey, area, actived);
            }
            if (actived && null != cacheKey) { // 上报点击行为
                AdInstallTipsManager.getInstance().reportAreaEvent(cacheKey, area, time, duration);
            }
            if (launchInstall && null != cacheKey) {
                AdInstallTipsManager.getInstance().removePendingDownload();
            }
            if (dismissOnClick) {
                AdInstallTipsManager.getInstance().dismissTips();
            }
        }

        /**
         * Cancellation is ignored; nothing is dismissed or removed here.
         */
        @Override
        public void onCancel() {
        }
    }
}
