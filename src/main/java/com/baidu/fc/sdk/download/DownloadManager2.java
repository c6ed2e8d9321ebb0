/*
 * Tracks each ad download by cache key: a DownloadTask2 holds its state code, last percent and
 * listeners, and an optional DownloadEventSource receives numbered events for it. Starting goes
 * through startDownload or startTask to the downloader from DownloadManagerProvider. The
 * downloader reports back to the task as an AdEventCallback, whose methods route into the
 * progress, pause, reset and finish paths here. Each path updates the AdDownloadCache in
 * DownloadCacheStore, sets the task state, notifies listeners and then the callback. Package
 * install and removal arrive through onPackageInstalled and onPackageRemoved, which find tasks by
 * package name.
 */
package com.baidu.fc.sdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdDownloadListener;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventCallback;
import com.baidu.fc.sdk.AdInstallTipsManager;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.DownloadManagerProvider;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.StopStatus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 下载
 * 
 * 下载的过程监听，包含开始/暂停/完成/安装/启动
 *
 */
public final class DownloadManager2 {

    public static final String TAG = DownloadManager2.class.getSimpleName();

    /**
     * One task per key. addListener, startTask and enqueueDownload create entries; clearTask,
     * reached through cancelDownload2, resetTask and onBatch, removes them. Task callbacks look
     * tasks up here, so a removed task stops forwarding progress.
     */
    public Map<DownloadCacheKey, DownloadTask2> downloadTasks = new HashMap<DownloadCacheKey, DownloadTask2>();

    /**
     * Per-key event receiver. Nothing here removes entries, so after clearTask a new task for the
     * same key reports to the same callback.
     */
    public Map<DownloadCacheKey, DownloadEventSource> downloadCallbacks =
        new HashMap<DownloadCacheKey, DownloadEventSource>();

    private DownloadManager2() {
    }

    /**
     * Holder
     */
    private static final class SingletonHolder {
        /**
         * Built on the first getInstance call by class initialization, which the JVM runs once.
         */
        public static final DownloadManager2 INSTANCE = new DownloadManager2();
    }

    /**
     * Gets the instance
     */
    public static DownloadManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Creates an idle task (state 0) when none exists, so listeners can attach before any download
     * starts.
     */
    public void addListener(final DownloadCacheKey key, final DownloadStateListener listener) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            task = new DownloadTask2(key);
            downloadTasks.put(key, task);
        }
        task.addListener(listener);
    }

    /**
     * Does nothing without a task; the task itself refuses removal while notification optimize is
     * on.
     */
    public void removeListener(final DownloadCacheKey key, final DownloadStateListener listener) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            return;
        }
        task.removeListener(listener);

    }

    /**
     * The task leaves the map even when clearListeners keeps its listeners under notification
     * optimize, so a new task for this key starts with an empty listener set.
     */
    public void clearTask(final DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            return;
        }
        task.clearListeners();
        downloadTasks.remove(key);
    }

    /**
     * Replaces any callback already registered for the key; registerCallbackIfAbsent keeps the
     * first one instead.
     */
    public void registerCallback(DownloadCacheKey key, DownloadEventSource callback) {
        downloadCallbacks.put(key, callback);
    }

    public void registerCallbackIfAbsent(DownloadCacheKey key, DownloadEventSource callback) {
        DownloadEventSource cb = downloadCallbacks.get(key);
        if (cb == null) {
            downloadCallbacks.put(key, callback);
        }
    }

    /**
     * Caches the download before starting, because startDownloading reads that cache to record the
     * download id and reset the percent. The extension map built here is handed to the downloader.
     */
    public String startDownload(final AdDownload dl, final DownloadStateListener listener) {
        final DownloadCacheKey key = DownloadCacheKey.fromAdDownload(dl);

        DownloadCacheStore.cacheIfAbsent(dl);

        HashMap<String, Object> ext = new HashMap<String, Object>();
        // Falls back to the URL when there is no file id; e.g. an empty adFileId with downloadUrl
        // U gives download_id U.
        if (TextUtils.isEmpty(dl.adFileId)) {
            ext.put("download_id", dl.downloadUrl);
        } else {
            ext.put("download_id", dl.adFileId);
        }
        ext.put("download_url", dl.downloadUrl);
        ext.put("download_app_name", dl.downloadApkLabel);
        ext.put("download_icon_url", dl.downloadApkIcon);
        ext.put("package_name", dl.packageName);
        // With notification optimize on, has_notify and has_start_toast both go out false; with it
        // off, both are true.
        boolean hasNotificationOptimize = AdConfig.getInstance().isNotificationOptimizeOn();
        // Default value should be reverse
        ext.put("has_notify", !hasNotificationOptimize);
        ext.put("has_start_toast", !hasNotificationOptimize);
        ext.put("is_install_at_once", false);

        return startTask(key, listener, ext);
    }

    /**
     * An invalid key stops at once: the listener gets PARAMETER_ERROR, no task is created and
     * nothing reaches the downloader, so listener must not be null in that case. Either way the
     * key's download URL is returned.
     */
    public String startTask(final DownloadCacheKey key, final DownloadStateListener listener,
        final HashMap<String, Object> extension) {
        if (!key.isValid()) {
            listener.onStopped(key, StopStatus.PARAMETER_ERROR);
            return key.mDownloadUrl;
        }

        DownloadTask2 task = getOrCreateTask(key);
        task.addListener(listener);

        // The downloader is called first, and startDownloading skips tasks already in state 1, so
        // restarting a running task does not repeat onStart or event 1.
        DownloadManagerProvider.instance.get().getDownloader().startDownload(task, extension);
        startDownloading(key);
        return key.mDownloadUrl;
    }

    /**
     * Attaches to a download the downloader already knows by key, binding the task as its callback
     * without starting anything. markDownloading keeps the cached percent and sends event 3,
     * whereas a fresh start resets the percent to 0 and sends event 1.
     */
    public void enqueueDownload(final DownloadCacheKey key, final DownloadStateListener listener) {
        DownloadTask2 task = getOrCreateTask(key);
        task.addListener(listener);

        DownloadManagerProvider.instance.get().getDownloader().bindListener(key.getKey(), task);
        markDownloading(key);
    }

    /**
     * No-op for unknown keys. Otherwise it cancels in the downloader, then clears the task, which
     * removes it from downloadTasks.
     */
    public void cancelDownload2(final DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            return;
        }
        DownloadManagerProvider.instance.get().getDownloader().cancelDownload(key.getKey());

        clearTaskState(key, task);
    }

    /**
     * Same clearing as cancelDownload2 without calling the downloader; onBatch uses it for the ids
     * the downloader reports.
     */
    public void resetTask(final DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            return;
        }
        clearTaskState(key, task);
    }

    /**
     * Pauses with the percent last stored on the task by its progress or result callbacks.
     * pauseTask ignores tasks in states 2, 3 and 4, which are set by pauseTask, onFileDownloaded
     * and onPackageInstalled.
     */
    public void pause(final DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            return;
        }
        DownloadManagerProvider.instance.get().getDownloader().pauseDownload(key.getKey());

        pauseTask(key, task.getPercent(), true);
    }

    /**
     * Skips a missing task or one already in state 1, so repeated binds notify once. Only the
     * cached status changes; the stored percent is kept.
     */
    private void markDownloading(DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null || DownloadTask2.getState(task) == 1) {
            return;
        }

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().setStatus(AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
        }

        DownloadTask2.setState(task, 1);

        // The live listener set is iterated, so a listener must not add or remove listeners on
        // this task from inside the callback.
        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onStart(key);
        }

        DownloadEventSource callback = downloadCallbacks.get(key);
        if (callback != null) {
            callback.handleEvent(new DownloadEventSource.DownloadEventInfo(3, key,
                null));
        }
    }

    /**
     * needEvent is false only from onStop, which sends event 9 through resetDownloadPercent
     * instead of event 2. Listeners get onStatusChange with the paused percent either way.
     */
    private void pauseTask(DownloadCacheKey key, final int percent, final boolean needEvent) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null || DownloadTask2.getState(task) == 2
            || DownloadTask2.getState(task) == 3
            || DownloadTask2.getState(task) == 4) {
            return;
        }

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().setPercentAndStatus(percent, AdDownloadExtra.STATUS.STATUS_PAUSED);
        }

        DownloadTask2.setState(task, 2);

        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onStatusChange(key, percent);
        }

        DownloadEventSource callback = downloadCallbacks.get(key);
        if (callback != null && needEvent) {
            callback.handleEvent(new DownloadEventSource.DownloadEventInfo(2, key, null));
        }
    }

    /**
     * Clears only the cached fake percent; the task state and real percent stay as pauseTask left
     * them.
     */
    private void resetDownloadPercent(DownloadCacheKey key) {

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().fakeDownloadPercent = 0;
        }
        DownloadEventSource callback = downloadCallbacks.get(key);
        if (callback != null) {
            callback.handleEvent(new DownloadEventSource.DownloadEventInfo(9, key, null));
        }
    }

    /**
     * Reads the old state before writing 0, because event 2 is sent only when the task was in
     * state 1; e.g. cancelling a task in state 2 sends no event. Listeners get onResume, then
     * clearTask drops the task. The callback map still holds the callback, so the lookup after
     * clearTask works.
     */
    private void clearTaskState(DownloadCacheKey key, DownloadTask2 task) {
        if (task == null) {
            return;
        }

        int oldState = DownloadTask2.getState(task);

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().setStatus(AdDownloadExtra.STATUS.STATUS_NONE);
        }

        // update task status
        DownloadTask2.setState(task, 0);

        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onResume(key);
        }

        clearTask(key);

        switch (oldState) {
            case 1:
                DownloadEventSource callback = downloadCallbacks.get(key);
                if (callback != null) {
                    callback.handleEvent(new DownloadEventSource.DownloadEventInfo(
                        2, key, null));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Unlike markDownloading, this records the key's URL as the cached download id and resets the
     * cached percent to 0 before setting state 1 and sending event 1.
     */
    private void startDownloading(DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null || DownloadTask2.getState(task) == 1) {
            return;
        }

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().downloadId = key.mDownloadUrl;
            cache.download().extra().setPercentAndStatus(0, AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
        }

        DownloadTask2.setState(task, 1);

        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onStart(key);
        }

        DownloadEventSource callback = downloadCallbacks.get(key);
        if (callback != null) {
            callback.handleEvent(new DownloadEventSource.DownloadEventInfo(1, key,
                null));
        }
    }

    /**
     * Called from the task's onProgress. Progress is dropped while the state is 2, so a paused
     * task is not flipped back; otherwise the state becomes 1 and total is stored as the cached
     * content length.
     */
    public void onProgress(DownloadCacheKey key, int percent, long total) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null || DownloadTask2.getState(task) == 2) {
            return;
        }

        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().setPercentAndStatus(percent, AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
            cache.download().extra().setContentLength(total);
        }

        DownloadTask2.setState(task, 1);

        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onProgress(key, percent);
        }
    }

    /**
     * A fake tick is posted from the controller's timer thread, so it can arrive after the download
     * finished or the app was installed; such a late tick is dropped, as a paused one is.
     */
    public void onFakeProgress(DownloadCacheKey key, int percent) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null || DownloadTask2.getState(task) == 2
            || DownloadTask2.getState(task) == 3
            || DownloadTask2.getState(task) == 4) {
            return;
        }

        // Writes the fake percent only, leaving the real percent and content length untouched.
        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            cache.download().extra().setStatus(AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
            cache.download().extra().setDownloadFakePercent(percent);
        }

        DownloadTask2.setState(task, 1);

        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onProgress(key, percent);
        }
    }

    /**
     * Runs when the downloader reports a finished file. The cache update, download2 notice and
     * install steps run before the task check, so they happen even for a missing task or one
     * already in state 3. Only the listener, event and record steps are skipped then.
     */
    private void onFileDownloaded(DownloadCacheKey key, String path) {
        LaunchController.instance.get().addDownload(key, path);
        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            // Reads the package name from the APK when the ad did not supply one, and copies it
            // into the key when the key has none.
            if (TextUtils.isEmpty(cache.download().packageName)) {
                cache.download().packageName =
                    ApkInstaller2.getArchivePackageName(AdEnvironment.instance.get().getContext(),
                        path);
            }
            if (TextUtils.isEmpty(key.mPackageName)) {
                key.mPackageName = cache.download().packageName;
            }

            cache.download().extra().setPercentAndStatus(100, AdDownloadExtra.STATUS.STATUS_SUCCESS);
            cache.download().extra().downloadFilePath = path;
        }

        // try show install tips when download success
        int adPosition = -1;
        String extParam = null;
        AdInstallTipsManager installManager = AdInstallTipsManager.getInstance();
        boolean isInstalledAtOnce = false;
        DownloadEventSource callback = downloadCallbacks.get(key);
        if (callback != null) {
            extParam = callback.getExtraParam();
            adPosition = callback.getAdPosition();
        }
        if (cache != null) {
            com.baidu.fc.sdk.download2.AdDownloadListener.instance.get().onDownloadStatus(cache.download(), adPosition, extParam);
        }

        // A shown install tip replaces the install attempt in the else branch.
        if (cache != null
                && installManager.showInstallTips(AppState.instance.get().getTopActivity(), key,
                        cache.download(), adPosition, extParam)) {

        } else {
            // no install tip shown: install now, or after a delay when notification optimize is on
            if (!AdConfig.getInstance().isNotificationOptimizeOn()) {
                isInstalledAtOnce = installApkFile(AdEnvironment.instance.get().getContext(), path);
            } else {
                // With the delay, isInstalledAtOnce only says that the APK parses; e.g. a valid
                // file gives true here even though the install starts 3000 ms later.
                isInstalledAtOnce = isValidApk(AdEnvironment.instance.get().getContext(), path);
                UiThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        installApkFile(AdEnvironment.instance.get().getContext(), path);
                    }
                }, 3000);
            }
        }

        DownloadTask2 task = downloadTasks.get(key);
        // A second finish report for a task already in state 3 stops here, so listeners and the
        // callback hear of it once.
        if (task == null || DownloadTask2.getState(task) == 3) {
            return;
        }

        // The task's key can still lack the package name, so it is filled from the cache.
        if (cache != null && DownloadTask2.getKey(task) != null && TextUtils.isEmpty(DownloadTask2.getKey(task).mPackageName)) {
            DownloadTask2.getKey(task).mPackageName = cache.download().packageName;
        }

        ListenerRegistry.instance.get().notifyEvent(
            14, null);

        // update task status
        DownloadTask2.setState(task, 3);

        // notify download listeners
        for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
            listener.onFinished(key, path, isInstalledAtOnce);
        }

        if (callback != null) {
            callback.handleEvent(new DownloadEventSource.DownloadEventInfo(5, key,
                null));
            // Reads the extra parameter again after event 5. The file is recorded only when both
            // the path and the resolved package name are non-empty.
            extParam = callback.getExtraParam();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            String pkg = ApkInstaller2.resolvePackageName(AdEnvironment.instance.get()
                    .getContext(), path);
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            DownloadRecordManager.getInstance()
                    .add(path, pkg, extParam);
        }
    }

    /**
     * Passes "0" as the log value carried by event 6.
     */
    public boolean installDownloadedFile(final Context context, final DownloadCacheKey key, String filepath) {
        return installApk(context, key, filepath, "0");
    }

    /**
     * Marks the cached download as successful at 100 percent and fills in the package name on the
     * cache, this key and the task's key wherever it is empty. Event 6, carrying insertAdLog, is
     * sent only when installApkFile returns true.
     */
    public boolean installApk(final Context context, final DownloadCacheKey key, final String filepath, final String insertAdLog) {
        // update cache
        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        if (cache != null) {
            if (TextUtils.isEmpty(cache.download().packageName)) {
                cache.download().packageName =
                        ApkInstaller2.getArchivePackageName(context, filepath);
            }
            if (TextUtils.isEmpty(key.mPackageName)) {
                key.mPackageName = cache.download().packageName;
            }

            DownloadTask2 downloadTask2 = downloadTasks.get(key);
            if (downloadTask2 != null && DownloadTask2.getKey(downloadTask2) != null) {
                if (TextUtils.isEmpty(DownloadTask2.getKey(downloadTask2).mPackageName)) {
                    DownloadTask2.getKey(downloadTask2).mPackageName = cache.download().packageName;
                }
            }

            cache.download().extra().setPercentAndStatus(100, AdDownloadExtra.STATUS.STATUS_SUCCESS);
            cache.download().extra().downloadFilePath = filepath;
        }
        boolean e = installApkFile(context, filepath);
        if (e) {
            // notify callback listener
            DownloadEventSource callback = downloadCallbacks.get(key);
            if (callback != null) {
                callback.handleEvent(new DownloadEventSource.DownloadEventInfo(6, key,
                        insertAdLog));
            }
        }
        return e;
    }

    /**
     * Handles a newly installed package. A stored link for the package is opened 100 ms later and
     * then removed, so it opens once. Every matching cache is marked installed. Each matching task
     * not yet in state 4 moves to 4, notifies onInstall and sends event 7, and its callback's
     * extra parameter goes to LaunchController. Event 13 and the record update follow, and
     * LaunchController launches the package when lazy launch is on.
     */
    public void onPackageInstalled(final Context context, final String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        final String lpurl = DownloadHelper.getPath(pkg);
        if (!TextUtils.isEmpty(lpurl)) {
            UiThreadUtils.postDelayed(new Runnable() {
                public void run() {
                    DownloadHelper.openDeepLink(context, lpurl, pkg);
                    DownloadHelper.removePath(pkg);
                }
            }, 100);
        }
        Map<DownloadCacheKey, AdDownloadCache> caches =
            DownloadCacheStore.findCachesMatching(pkg);
        for (Map.Entry<DownloadCacheKey, AdDownloadCache> entry : caches.entrySet()) {
            AdDownloadCache cache = entry.getValue();
            if (cache != null) {
                cache.download().extra.setStatus(AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS);
            }
        }

        Set<DownloadTask2> mLaunchTasks =
            findTasksByPackage(pkg);
        Iterator<DownloadTask2> it = mLaunchTasks.iterator();
        while (it.hasNext()) {
            DownloadTask2 task = it.next();
            // Skipping state 4 keeps a repeated install notice from notifying again.
            if (task == null || DownloadTask2.getState(task) == 4) {
                continue;
            }
            // update task state
            DownloadTask2.setState(task, 4);

            // notify download listeners
            for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
                listener.onInstall(DownloadTask2.getKey(task));
            }
            DownloadEventSource callback = downloadCallbacks.get(DownloadTask2.getKey(task));
            if (callback != null) {
                callback.handleEvent(new DownloadEventSource.DownloadEventInfo(7,
                        DownloadTask2.getKey(task), null));
                String insertAdLog = callback.getExtraParam();
                LaunchController.instance.get().putExtraParam(pkg,
                    insertAdLog);
            }
        }

        ListenerRegistry.instance.get().notifyEvent(
            13, null);

        com.baidu.fc.sdk.download2.AdDownloadListener.instance.get().remove(pkg);
        DownloadRecordManager.getInstance().updateState(pkg);
        if (LaunchController.instance.get().isLazyLaunchEnabled()) {
            LaunchController.instance.get().launch(pkg);
        }

    }

    /**
     * Prefers the cached deferred jump URL, opened pinned to the cached package name; otherwise it
     * opens the app from path. Event 8 is sent only on success.
     */
    public boolean launchApp(final Context context, final DownloadCacheKey key, final String path) {
        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        boolean e = false;
        if (hasDeferredJump(cache)) {
            e = DownloadHelper.openDeepLink(context,
                cache.download().deferredJumpUrl, cache.download().packageName);
        } else {
            e = ApkInstaller2.openApp(context, path);
        }
        if (e) {
            // notify callback listener
            DownloadEventSource callback = downloadCallbacks.get(key);
            if (callback != null) {
                callback.handleEvent(new DownloadEventSource.DownloadEventInfo(8,
                        key, null));
            }
        }
        return e;
    }

    /**
     * False for a missing cache, a missing download or an empty URL.
     */
    private boolean hasDeferredJump(AdDownloadCache cache) {
        return cache != null && cache.download() != null
            && !TextUtils.isEmpty(cache.download().deferredJumpUrl);
    }

    /**
     * Event 15 goes out first, even if no cache or task matches. Matching caches return to
     * STATUS_NONE. Matching tasks not already in state 0 drop to 0, notify onResume and send event
     * 0. Unlike clearTaskState, this leaves the tasks in downloadTasks.
     */
    public void onPackageRemoved(final Context context, final String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }

        ListenerRegistry.instance.get().notifyEvent(
            15, null);
        Map<DownloadCacheKey, AdDownloadCache> caches =
            DownloadCacheStore.findCachesMatching(pkg);
        for (Map.Entry<DownloadCacheKey, AdDownloadCache> entry : caches.entrySet()) {
            AdDownloadCache cache = entry.getValue();
            if (cache != null) {
                cache.download().extra.setStatus(AdDownloadExtra.STATUS.STATUS_NONE);
            }
        }
        // update the ad that has uninstalled
        Set<DownloadTask2> mInstallTasks =
            findTasksByPackage(pkg);

        Iterator<DownloadTask2> it = mInstallTasks.iterator();
        while (it.hasNext()) {
            DownloadTask2 task = it.next();
            if (task == null || DownloadTask2.getState(task) == 0) {
                continue;
            }
            DownloadCacheKey key = DownloadTask2.getKey(task);

            // update task status
            DownloadTask2.setState(task, 0);

            for (DownloadStateListener listener : (HashSet<DownloadStateListener>) DownloadTask2.getListeners(task)) {
                listener.onResume(key);
            }

            DownloadEventSource callback = downloadCallbacks.get(key);
            if (callback != null) {
                callback.handleEvent(new DownloadEventSource.DownloadEventInfo(0,
                        key, null));
            }
        }
    }

    /**
     * Reuses the existing task, so listeners and state carry over between starts for the same key.
     */
    private DownloadTask2 getOrCreateTask(final DownloadCacheKey key) {
        DownloadTask2 task = downloadTasks.get(key);
        if (task == null) {
            task = new DownloadTask2(key);
            downloadTasks.put(key, task);
        }
        return task;
    }

    /**
     * Collects into a new set, so callers can change task state while iterating it; an empty
     * package name yields an empty set.
     */
    private Set<DownloadTask2> findTasksByPackage(
            String pkg) {
        Set<DownloadTask2> results =
                new HashSet<DownloadTask2>(downloadTasks.size());
        if (TextUtils.isEmpty(pkg)) {
            return results;
        }
        for (Map.Entry<DownloadCacheKey, DownloadTask2> entry : downloadTasks.entrySet()) {
            DownloadCacheKey key = entry.getKey();
            if (key != null && key.matchesPackage(pkg)) { // match package
                results.add(entry.getValue());
            }
        }
        return results;
    }

    /**
     * Per-key progress holder and downloader callback. Every callback method except onBatch first
     * checks key.matchesId, so a task ignores reports for other ids, then routes into the manager
     * singleton.
     */
    public static class DownloadTask2 implements AdEventCallback {

        /**
         * Last real percent, set only by onProgress and onResult; pause reads it.
         */
        public int mPercent = 0;

        /**
         * Written by the manager: 0 after a clear or removal, 1 on start or progress, 2 on pause,
         * 3 on finish and 4 on install.
         */
        public int mState = 0;

        public HashSet<DownloadStateListener> listeners = new HashSet<DownloadStateListener>();

        // Gets the mState
        public static int getState(DownloadTask2 task) {
            return task.mState;
        }

        // Sets the mState
        public static int setState(DownloadTask2 task, int state) {
            // Returns the value just written.
            return task.mState = state;
        }

        // Gets the listeners
        public static HashSet getListeners(DownloadTask2 task) {
            return task.listeners;
        }

        // Gets the key
        public static DownloadCacheKey getKey(DownloadTask2 task) {
            return task.key;
        }

        public final DownloadCacheKey key;

        public DownloadTask2(final DownloadCacheKey key) {
            this.key = key;
        }

        public int getPercent() {
            return mPercent;
        }

        /**
         * Two AdDownloadListener instances wrapping the same AdDownload object, compared by
         * identity, count as duplicates, and the new one is rejected with false. Any other
         * listener goes through HashSet equality. Example: two listener objects for one AdDownload
         * are added once.
         */
        public synchronized boolean addListener(final DownloadStateListener listener) {
            // prevent redundant listener
            boolean res = true;
            Iterator<DownloadStateListener> it = listeners.iterator();
            while (it.hasNext()) {
                DownloadStateListener l = it.next();
                if (l instanceof AdDownloadListener && listener instanceof AdDownloadListener) {
                    AdDownload ld = ((AdDownloadListener) l).getAdDownload();
                    AdDownload rd = ((AdDownloadListener) listener).getAdDownload();
                    if (ld == rd) {
                        res = false;
                        break;
                    }
                }
            }
            return res && listeners.add(listener);
        }

        /**
         * Returns false without removing anything while notification optimize is on.
         */
        public synchronized boolean removeListener(final DownloadStateListener listener) {
            // listeners are kept while notification optimize is on
            if (AdConfig.getInstance().isNotificationOptimizeOn()) {
                return false;
            }
            return listeners.remove(listener);
        }

        public synchronized void clearListeners() {
            // listeners are kept while notification optimize is on
            if (!AdConfig.getInstance().isNotificationOptimizeOn()) {
                listeners.clear();
            }
        }

        /**
         * Looks up the manager's task for this key, so a task cleared from the map stops
         * reporting. Reports with a zero or negative total are dropped. The state moves to 1
         * unless it is 2, and the percent is stored before the manager repeats its own checks.
         */
        @Override
        public final void onProgress(String adId, int percent, long total) {
            DownloadTask2 task = DownloadManager2.getInstance().downloadTasks.get(key);
            if (key == null || task == null) {
                return;
            }
            if (!key.matchesId(adId) || total <= 0) {
                return;
            }
            if (task.mState != 2) {
                task.mState = 1;
            }
            mPercent = percent;
            DownloadManager2.getInstance().onProgress(key, percent, total);
        }

        /**
         * Pauses with the last stored percent without sending event 2, then clears the fake
         * percent, which sends event 9.
         */
        @Override
        public void onStop(StopStatus status, String id) {
            if (key == null || !key.matchesId(id)) {
                return;
            }
            DownloadManager2.getInstance().pauseTask(key, mPercent, false);// stop change to paused
            DownloadManager2.getInstance().resetDownloadPercent(key);
        }

        /**
         * A cancel report is treated as a pause, which also tells the downloader to pause this
         * key.
         */
        @Override
        public void onCancel(String id) {
            if (key == null || !key.matchesId(id)) {
                return;
            }
            DownloadManager2.getInstance().pause(key);
        }

        /**
         * Stores the reported percent, then pauses and sends event 2.
         */
        @Override
        public final void onResult(final String adId, final int progress) {
            if (key == null || !key.matchesId(adId)) {
                return;
            }
            mPercent = progress;
            DownloadManager2.getInstance().pauseTask(key, progress, true);
        }

        /**
         * Does not use this task's own key. It resets every task whose key matches any non-empty
         * id and drops the download record for that key's package name.
         */
        @Override
        public void onBatch(String[] ids) {
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // copy, since resetTask removes entries from downloadTasks
                Set<DownloadCacheKey> keys =
                    new HashSet<DownloadCacheKey>(DownloadManager2.getInstance().downloadTasks.keySet());
                for (DownloadCacheKey key : keys) {
                    if (key.matchesId(id)) {
                        DownloadManager2.getInstance().resetTask(key);
                        //remove download experience cache
                        DownloadRecordManager.getInstance().remove(key.mPackageName);
                    }
                }
            }
        }

        /**
         * A finished-file report with its path goes to onFileDownloaded.
         */
        @Override
        public void onEvent(String id, String path) {
            if (key == null || !key.matchesId(id)) {
                return;
            }
            DownloadManager2.getInstance().onFileDownloaded(key, path);
        }

    }

    /**
     * Returns false without installing when the file does not parse as an APK. The install is
     * flagged as a deep-link install when LaunchController has a pending download for this path or
     * a link is stored for the archive's package name.
     */
    public static boolean installApkFile(final Context context, final String filepath) {

        if (!isValidApk(context, filepath)) {
            return false;
        }

        File packageLocalFile = new File(filepath);

        // The package name is read with the environment context, while the install uses the passed
        // context.
        String deepLink =
            DownloadHelper.getPath(
                ApkInstaller2.getArchivePackageName(AdEnvironment.instance.get().getContext(),
                    packageLocalFile.getPath()));
        boolean isDeepLink = LaunchController.instance.get().hasPendingDownload(filepath) || !TextUtils.isEmpty(deepLink);
        return ApkInstaller2.install(context, packageLocalFile, isDeepLink);
    }

    /**
     * True only when PackageManager can parse the archive; a null context, an empty path or a null
     * PackageManager gives false.
     */
    public static boolean isValidApk(final Context context, final String filepath) {
        boolean b = false;
        if (context == null || TextUtils.isEmpty(filepath)) {
            return b;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm == null ? null : pm.getPackageArchiveInfo(filepath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            b = true;
        }
        return b;
    }

    public static boolean isInstalled(final Context context, final String pkg) {
        return ApkInstaller2.isAppInstalled(context, pkg);
    }
}
