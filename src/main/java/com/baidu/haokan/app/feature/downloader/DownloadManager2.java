/*
 * Coordinates video and APK downloads. Requests pass network, storage-permission and login checks,
 * then become a DownLoadInfo record that is saved with LitePal, trimmed to 50 rows, mirrored into
 * an in-memory cache and handed to DownloadTaskManager. The task manager reports back through one
 * DownloadStateListener, which wraps each report in a DownloadEvent and posts it to a main-looper
 * handler. From there it reaches DownloadCallback2 listeners and, for APK records, AdEventCallback
 * listeners. The video path keeps its item, source and start callback in fields, so
 * saveDownloadParams must run before startDownloadWithLogin reads them.
 */
package com.baidu.haokan.app.feature.downloader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdEventCallback;
import com.baidu.fc.sdk.StopStatus;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.toast.DownloadToast;
import com.baidu.haokan.app.feature.downloadcenter.DownloadCenterActivity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.fragment.BaseFragmentActivity;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.widget.likebutton.NoWifiDialog;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.PrefsCache;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 全局下载管理类
 */

public class DownloadManager2 implements com.baidu.fc.sdk.DownloadManager2 {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DownloadManager2 instance2;
    public static String TAG = "DownLoadManager1";
    /**
     * 是否需要二次确认是否继续下载，仅影响当前app生命周期内，网络切换后下载
     */
    public boolean confirmBeforeDownload;
    /**
     * 是否自动续传
     */
    public boolean resumeOnStart;
    /**
     * Created in the constructor. Every add, pause, resume and remove goes through it, each
     * wrapped in a try/catch so a failure there is only logged.
     */
    public DownloadTaskManager taskManager;
    /**
     * videoEntity, source and startCallback are one shared slot. A second download request
     * overwrites them, and a pending login callback then acts on the newer values.
     */
    public StartCallback startCallback;
    public VideoEntity videoEntity;
    public String source;

    /**
     * Returns the size text shown in the no-wifi dialog: the sd size divided by 1024, rounded
     * half-up (mode 4) to one decimal. For example, "2560" gives 2.5, and "1000" gives 0.9765625,
     * which rounds to 1.0. An empty size gives "".
     */
    private String formatSize(VideoEntity item) {
        String downloadSize;
        float sd_size;
        if (TextUtils.isEmpty(item.getSdSize())) {
            downloadSize = "";
        } else {
            sd_size = Float.parseFloat(item.getSdSize()) / 1024.0F;
            downloadSize = String.valueOf(new BigDecimal(String.valueOf(sd_size)).setScale(1, 4).doubleValue());
        }
        return downloadSize;
    }

    /**
     * 检查网络后进入下载流程
     */
    public void download(VideoEntity item, String source, final Context context, StartCallback startCallback) {
        // Offline requests stop here with a toast, before any parameters are saved or permission
        // is asked.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(Application.get())) {
            MToast.showToastMessage("网络不可用");
            return;
        }
        checkPermissionThenDownload(item, source, context, startCallback);
    }

    /**
     * Wifi or an active save-flow status starts at once. On other networks a NoWifiDialog carrying
     * the formatted size is built while confirmBeforeDownload is true, and cancelling it adds no
     * task. When the flag is false, the download starts without the dialog.
     */
    private void downloadWithPrompt(VideoEntity item, String source, final Context context, StartCallback startCallback) {
        if (NetworkMonitor.getInstance().getNetType().equals(NetType.Wifi)
                || SaveFlowManager.getInstance().getSaveFlowStatus(context)) {
            startDownload(item, source, startCallback);
        } else if (confirmBeforeDownload) {
            new NoWifiDialog(context, formatSize(item), true, new NoWifiDialog.DialogCallback() {
                @Override
                public void onConfirm(boolean easyTnx) {
                    // Confirming with easyTnx false clears the flag, so later calls in this
                    // process skip the dialog until setConfirmBeforeDownload(true) is called.
                    if (!easyTnx) {
                        confirmBeforeDownload = false;
                    }
                    startDownload(item, source, startCallback);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            startDownload(item, source, startCallback);
        }
    }

    /**
     * A null item is ignored before beforeStart runs, so the callback fires only when a task will
     * actually be added. Sources other than "feed" and "full_screen" get the toast and log but
     * post no EventBus event.
     */
    private void startDownload(VideoEntity item, String source, StartCallback startCallback) {
        if (item == null) {
            return;
        }
        if (startCallback != null) {
            startCallback.beforeStart();
        }
        addVideoTask(item);
        MToast.showToastMessage(R.string.download_add);

        KPILog.sendVideoDownloadNoticeLog(source, "start_download", item.vid, null, null, item.download_style, item.download_type + "");

        // The empty check comes first because source.equals would throw on null.
        if (!TextUtils.isEmpty(source) && source.equals("feed")) {
            FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
            feedVideoInfo.setUrl(item.url);
            feedVideoInfo.setVid(item.vid);
            feedVideoInfo.setTitle("feed");
            feedVideoInfo.setType(10);
            // Event type 10012 carries url, vid and the title "feed". The full-screen branch posts
            // 16010 with only the vid.
            EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
        } else if ("full_screen".equals(source)) {
            FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
            feedVideoInfo.setVid(item.vid);
            feedVideoInfo.setType(10);
            EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(16010));
        }
    }

    /**
     * 添加新的视频下载任务
     */
    public void addVideoTask(VideoEntity item) {
        addVideoTask(item, false);
    }


    /**
     * Builds a video record keyed by the item's url, not by the media address, and saves it.
     * reDownload ends up as the record's hasNotify flag.
     */
    public void addVideoTask(VideoEntity item, boolean reDownload) {
        if (item == null) {
            return;
        }

        DownLoadInfo downLoadInfo = new DownLoadInfo();
        downLoadInfo.setRead(false);
        downLoadInfo.setDownLoadId(item.url);
        downLoadInfo.setDownLoadState(2);
        //根据网络类型选择下载地址
        String videoSrc = item.video_src;
        // Media address choice: start with video_src. On wifi or save-flow, a non-empty VideoSrcSc
        // replaces it. A non-empty download_url then overrides both on any network. For example,
        // on wifi with VideoSrcSc "a" and download_url "b", the record gets "b".
        if ((NetworkMonitor.getInstance().getNetType().equals(NetType.Wifi)
                || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get()))
                && !TextUtils.isEmpty(item.getVideoSrcSc())) {
            videoSrc = item.getVideoSrcSc();
        }
        if (!TextUtils.isEmpty(item.download_url)) {
            videoSrc = item.download_url;
        }
        downLoadInfo.setDownLoadUrl(videoSrc);
        downLoadInfo.setTitle(item.title);
        downLoadInfo.setmDownLoadType("download_video_type");
        downLoadInfo.setmIconLoadUrl(item.cover_src);
        downLoadInfo.setCompleteSize(0L);
        downLoadInfo.setAuthor(item.author);
        downLoadInfo.setTitle(item.title);
        downLoadInfo.setReadnum(item.read_num);
        downLoadInfo.setDuration(item.duration);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setHasNotify(reDownload);
        // videoStatisticsEntity is dereferenced directly, so the item must carry one.
        downLoadInfo.setKpiTab(item.videoStatisticsEntity.tab);
        downLoadInfo.setKpiVid(item.videoStatisticsEntity.vid);
        downLoadInfo.setDownloadStyle(item.download_style);
        downLoadInfo.setDownloadType(item.download_type + "");

        try {
            // The size is parsed as a whole number. A value such as "12.5", which formatSize
            // accepts, fails Long.valueOf here, and the record is saved with its total size unset.
            long totalsize = !TextUtils.isEmpty(item.getSdSize()) ? Long.valueOf(item.getSdSize()) : 0L;
            downLoadInfo.setTotalSize(totalsize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveDownloadInfo(downLoadInfo);
    }

    /**
     * Registers an APK download under its own id with a separate url, type, package and source.
     */
    public void addApkTaskWithPackage(String id, String url, String appName, String type, String logoUrl, String packageName, String source, boolean reDownload, boolean isInstallAtOnce) {
        DownLoadInfo info = findDownloadInfo(id);
        // A stored record in state 4 is deleted and the cache is reloaded before the new record is
        // built. saveDownloadInfo refuses to save over a record whose state reads 4.
        if (info != null && info.getmDownLoadState() == 4) {
            DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", id);
            refreshCache();
        }

        DownLoadInfo downLoadInfo = new DownLoadInfo();
        downLoadInfo.setRead(false);
        downLoadInfo.setDownLoadId(id);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setDownLoadUrl(url);
        downLoadInfo.setmIconLoadUrl(logoUrl);

        downLoadInfo.setTitle(appName);
        downLoadInfo.setmDownLoadType(type);
        downLoadInfo.setCompleteSize(0L);
        downLoadInfo.setHasNotify(reDownload);
        downLoadInfo.setInstallAtOnce(isInstallAtOnce);
        downLoadInfo.setPackageName(packageName);
        downLoadInfo.setSource(source);

        saveDownloadInfo(downLoadInfo);
    }

    /**
     * @param id         unique id, will be used in handle progress/result, use url instead here
     * @param appName    target file name
     * @param type       target file type
     * @param reDownload like restart when exception occurs
     */
    public void addUrlTask(String id, String appName, String type, boolean reDownload, boolean isInstallAtOnce) {
        DownLoadInfo info = findDownloadInfo(id);
        if (info != null && info.getmDownLoadState() == 4) {
            DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", id);
            refreshCache();
        }

        DownLoadInfo downLoadInfo = new DownLoadInfo();
        downLoadInfo.setRead(false);
        downLoadInfo.setDownLoadId(id);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setDownLoadUrl(id);
        downLoadInfo.setTitle(appName);
        downLoadInfo.setmDownLoadType(type);

        downLoadInfo.setCompleteSize(0L);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setHasNotify(reDownload);
        downLoadInfo.setInstallAtOnce(isInstallAtOnce);

        saveDownloadInfo(downLoadInfo);
    }

    /**
     * The id doubles as the URL. The source is "app" and the start toast is always requested.
     */
    public void addApkTask(String id, String appName, String logoUrl, String packageName, boolean reDownload, boolean installAtOnce) {
        addTask(id, id, appName, logoUrl, packageName, "app", reDownload, installAtOnce, true);
    }

    /**
     * Persists the APK task, then raises the download red dot. The start toast appears only when
     * isShowToast is set, and showToast adds its own conditions.
     */
    public void addTask(String id, String url, String appName, String logoUrl, String packageName, String source, boolean reDownload, boolean installAtOnce, boolean isShowToast) {
        addApkTaskWithPackage(id, url, appName, "download_apk_type", logoUrl, packageName, source, reDownload, installAtOnce);
        showDownloadRedDot();
        if (isShowToast) {
            showToast(true, R.string.download_toast_start, 0);
        }
    }

    /**
     * The URL is both id and download address, and the title is taken from the URL's file name.
     * hasNotify is always true here, and fileId and additionalInfo are copied through.
     */
    public void addApkFromUrl(String url, String fileId, boolean installAtOnce, String additionalInfo) {
        DownLoadInfo info = findDownloadInfo(url);
        if (info != null && info.getmDownLoadState() == 4) {
            DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", url);
            refreshCache();
        }

        DownLoadInfo downLoadInfo = new DownLoadInfo();
        downLoadInfo.setRead(false);
        downLoadInfo.setDownLoadId(url);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setDownLoadUrl(url);
        downLoadInfo.setTitle(ImageUtils2.getFileNameFromUrl(url));
        downLoadInfo.setmDownLoadType("download_apk_type");

        downLoadInfo.setCompleteSize(0L);
        downLoadInfo.setDownLoadState(2);
        downLoadInfo.setHasNotify(true);
        downLoadInfo.setmFileId(fileId);
        downLoadInfo.setAdditionalInfo(additionalInfo);
        downLoadInfo.setInstallAtOnce(installAtOnce);

        saveDownloadInfo(downLoadInfo);
    }

    /**
     * 保存下载任务
     */
    public void saveDownloadInfo(DownLoadInfo downLoadInfo) {
        // A null record or an empty id is dropped silently. The id is the key every lookup, delete
        // and callback uses.
        if (downLoadInfo == null || TextUtils.isEmpty(downLoadInfo.getDownLoadId())) {
            return;
        }
        LogUtils.info(TAG, "  add download --  " + downLoadInfo.getDownLoadId());
        DownLoadInfo dbDown = findDownloadInfo(downLoadInfo.getDownLoadId());
        // An id whose stored record is in state 4 is left untouched and is not queued again.
        if (dbDown != null && dbDown.getDownLoadState() == 4) {
            return;
        }
        //更新时间戳保证管理页排序
        downLoadInfo.setLasttime(System.currentTimeMillis());
        // Every save stamps the current time and marks the record new. isNewDownload reports that
        // flag until something else changes it.
        downLoadInfo.setmDownloadUpdateTime(System.currentTimeMillis());
        downLoadInfo.setmNewDownload(true);
        //保存下载列表
        downLoadInfo.save();
        LogUtils.info(TAG, "  save download entry  " + downLoadInfo.getDownLoadId());
        //数据库内超过50条历史数据的话，删除多出的条目
        ArrayList<DownLoadInfo> list = loadAllFromDb();
        if (list != null) {
            while (list.size() > 50) {
                DownLoadInfo info = list.get(50);
                list.remove(50);
                deleteTaskAsync(info.getmDownLoadType(), info.getDownLoadId(), info.getLocalPath(), null);
            }
        }

        refreshCache();
        // The task is queued only after the row is saved and the cache reloaded, so lookups by id
        // already find it.
        addDownloadTask(downLoadInfo);
    }

    /**
     * 查询是否在数据库中存在（已下载）
     */
    public boolean isDownloaded(String id) {
        DownLoadInfo info = findCachedInfo(id, true);
        if (info == null) {
            return false;
        }

        if (!TextUtils.isEmpty(info.getLocalPath())) {
            try {
                if (new File(info.getLocalPath()).exists()) {
                    DownloadHelper.checkFile(info.getLocalPath());
                    return true;
                } else {
                    // File deleted, make db clean
                    DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", id);
                }
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * 是否是新下载的（未阅读消息）
     */
    public boolean isNewDownload(String id) {
        // Reads the cached record. A missing id yields false.
        DownLoadInfo info = findDownloadInfo(id);
        if (info == null) {
            return false;
        }
        return info.ismNewDownload();
    }

    /**
     * 阅读消息
     */
    public void markRead(String id) {
        // Sets only the read flag and saves the cached instance. The new-download flag is left as
        // it was.
        DownLoadInfo info = findDownloadInfo(id);
        if (info != null) {
            info.setRead(true);
            info.save();
        }
    }

    /**
     * Scans the cache, loading it on first use, and returns the first match. Since the cache is
     * ordered by lasttime desc, that is the most recently stamped row with this id. An empty id
     * yields null.
     */
    public DownLoadInfo findDownloadInfo(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<DownLoadInfo> list = getDownloadList(false);
        for (DownLoadInfo item : list) {
            if (item != null && id.equals(item.getDownLoadId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as findDownloadInfo, but a true dbQuery reloads the cache from the database first.
     */
    public DownLoadInfo findCachedInfo(String id, boolean dbQuery) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<DownLoadInfo> list = getDownloadList(dbQuery);
        for (DownLoadInfo downLoadInfo : list) {
            if (downLoadInfo != null && id.equals(downLoadInfo.getDownLoadId())) {
                return downLoadInfo;
            }
        }
        return null;
    }

    /**
     * Bypasses the cache and queries rows by id. The id check on each row repeats the query's
     * filter.
     */
    public DownLoadInfo findInDatabase(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<DownLoadInfo> list = queryDbByDownloadId(id);
        for (DownLoadInfo item : list) {
            if (item != null && id.equals(item.getDownLoadId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the downloadCache list itself, so a later refreshCache gives new callers a new list
     * while earlier callers keep the old one.
     */
    public ArrayList<DownLoadInfo> getDownloadList(boolean forceRefresh) {
        if (!cacheLoaded || forceRefresh) {
            refreshCache();
        }
        return downloadCache;
    }

    /**
     * False until the first refreshCache. It is never reset, so after the first load the cache is
     * reloaded only on request.
     */
    public boolean cacheLoaded;

    /**
     * Replaces the cached list wholesale. It is called from the main thread, from AsyncTask
     * workers and from ThreadManager runnables.
     */
    public void refreshCache() {
        downloadCache = loadAllFromDb();
        LogUtils.info(TAG, "  cache size :  " + downloadCache.size());
        cacheLoaded = true;
    }

    /**
     * Never returns null. A query error or a null result gives an empty list, so callers can
     * iterate without checks.
     */
    private ArrayList<DownLoadInfo> loadAllFromDb() {
        ArrayList<DownLoadInfo> dbList = null;
        try {
            dbList = (ArrayList<DownLoadInfo>) DataSupport.order("lasttime desc").find(DownLoadInfo.class);
            if (dbList == null) {
                dbList = new ArrayList<>();
            }
            LogUtils.info(TAG, "  db data size :  " + dbList.size());
        } catch (Exception e) {
            e.printStackTrace();
            dbList = new ArrayList<>();
        }
        return dbList;
    }

    public ArrayList<DownLoadInfo> queryDbByDownloadId(String id) {
        ArrayList<DownLoadInfo> dbList = null;
        try {
            // Exact match on the mDownLoadId column. Errors give an empty list, as in
            // loadAllFromDb.
            dbList = (ArrayList<DownLoadInfo>) DataSupport.where("mDownLoadId = ?", id).find(DownLoadInfo.class);
            if (dbList == null) {
                dbList = new ArrayList<>();
            }
            LogUtils.info(TAG, "  db data size :  " + dbList.size());
        } catch (Exception e) {
            e.printStackTrace();
            dbList = new ArrayList<>();
        }
        return dbList;
    }

    /**
     * Writes packageName on every row with this id and returns the number of rows changed. Empty
     * arguments or an exception give 0. The cache is not reloaded, so cached records keep the old
     * value until the next refresh.
     */
    public int updatePackageName(String id, String packageName) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(packageName)) {
            return 0;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("packageName", packageName);
            int rows = DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ?", id);
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Carries one task-manager report through Message.obj to the main thread. data holds a status
     * code, and -1 or "NA" fill fields the report lacks. The constructor always replaces the
     * default type.
     */
    class DownloadEvent {
        public String id;
        public int data;
        public String path;
        public long completeSize;
        public long totalSize;
        public String type = "download_video_type";

        public DownloadEvent(String id, String path, int data, long completeSize, long totalSize, String type) {
            this.id = id;
            this.data = data;
            this.path = path;
            this.completeSize = completeSize;
            this.totalSize = totalSize;
            this.type = type;
        }
    }

    /**
     * The handler switches on these message codes. 200 to 204 come from the task-manager listener
     * and 206/207 from the install notifications. 110 and 111 re-queue a record or start the next
     * waiting task.
     */
    private static final int CALL_BACK_SUCCESS = 200;
    private static final int CALL_BACK_FAIL = 201;
    private static final int CALL_BACK_STATUS_CHANGE = 202;
    private static final int CALL_BACK_PROGRESS = 203;
    private static final int CALL_BACK_PAUSE_ALL = 204;
    private static final int APK_TYPE_INSTALL_SUCCESS = 206;
    private static final int APK_TYPE_INSTALL_FAILED = 207;
    private static final int UPDATE_DOWNLOAD_TASK = 110;
    private static final int ADD_WAITING_TASK = 111;

    /**
     * Posts to a handler bound to the main looper, so listeners run on the main thread whichever
     * thread reported.
     */
    private void sendResult(int event, DownloadEvent item) {
        Message msg = new Message();
        msg.what = event;
        msg.obj = item;

        handler.sendMessage(msg);
    }

    private void registerCallback(DownloadStateListener listener) {
        try {
            LogUtils.info(TAG, "manager registerCallback...");
            taskManager.registerCallback(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HashSets, so registering the same callback twice has no extra effect. Both sets are iterated
     * on the main thread during dispatch.
     */
    public HashSet<DownloadCallback2> listeners;
    public HashSet<AdEventCallback> taskListeners;

    public void addListener(DownloadCallback2 listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadCallback2 listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void addTaskListener(AdEventCallback listener) {
        if (taskListeners != null) {
            taskListeners.add(listener);
        }
    }

    /**
     * Maps each code to DownloadCallback2 methods. Success and both install outcomes all arrive as
     * onDownloadFinished. A failure arrives as onDownloadUpdate with its status. Pause-all carries
     * a null event and reaches only these listeners.
     */
    private void notifyListeners(int message, DownloadEvent event) {
        for (DownloadCallback2 listener : listeners) {
            switch (message) {
                case CALL_BACK_SUCCESS:
                case APK_TYPE_INSTALL_SUCCESS:
                case APK_TYPE_INSTALL_FAILED:
                    if (event != null) {
                        LogUtils.info(TAG, "DownLoad Success " + event.path);
                        listener.onDownloadFinished(event.id, event.path, event.type, null, null);
                    }
                    break;
                case CALL_BACK_FAIL:
                    if (event != null) {
                        LogUtils.info(TAG, "DownLoad Failed " + event.data);
                        listener.onDownloadUpdate(event.id, event.data, event.completeSize, event.totalSize, event.type);
                    }
                    break;
                case CALL_BACK_STATUS_CHANGE:
                    if (event != null) {
                        LogUtils.info(TAG, "DownLoad Status " + event.data);
                        listener.onDownloadStatusChanged(event.id, event.data, event.type);
                    }
                    break;
                case CALL_BACK_PROGRESS:
                    if (event != null) {
                        listener.onDownloadProgress(event.id, event.completeSize, event.totalSize, event.type);
                    }
                    break;
                case CALL_BACK_PAUSE_ALL:
                    listener.onPauseAll();
                    break;
                default:
                    break;
            }
        }

        // Only APK records reach the AdEventCallback listeners and the extra handling below. Video
        // events stop after the first loop.
        if (event != null && "download_apk_type".equals(event.type)) {
            notifyTaskListeners(message, event);
        }

        if (event != null && "download_apk_type".equals(event.type)) {
            switch (message) {
                case CALL_BACK_SUCCESS:
                    // On success the package name is read from the downloaded file and stored,
                    // which lets install notifications match records by package later.
                    String packageName = ApkUtils.getApkPackageName(event.path);
                    updatePackageName(event.id, packageName);
                    break;
                case CALL_BACK_FAIL:
                    // Percent uses integer division before the Double wrap. 30 of 120 bytes gives
                    // 3000 / 120 = 25, and an unknown total of 0 or less gives -1.
                    showToast(false, R.string.download_toast_error, event.totalSize > 0 ? Double.valueOf(event.completeSize * 100 / event.totalSize).intValue() : -1);
                    break;
                case APK_TYPE_INSTALL_SUCCESS:
                    // The APK file is deleted after a successful install only when the
                    // "apk_package_remove" setting equals exactly 1.
                    long deleteFile = PrefsCache.getLong("download", "apk_package_remove", 0L);
                    if (deleteFile == 1) {
                        deleteApkFileAsync(event.path);
                    }
                    break;
            }

        }
    }

    /**
     * Translates codes to AdEventCallback calls. A status change reaches them only when the status
     * is 3, as onCancel. Install codes fall to default and reach no one here.
     */
    private void notifyTaskListeners(int message, DownloadEvent event) {
        for (AdEventCallback listener : taskListeners) {
            switch (message) {
                case CALL_BACK_SUCCESS:
                    LogUtils.info(TAG, "DownLoad Success " + event.path);
                    listener.onEvent(event.id, event.path);
                    break;
                case CALL_BACK_FAIL:
                    LogUtils.info(TAG, "DownLoad Failed " + event.data);
                    listener.onStop(StopStatus.UNKNOW_ERROR, event.id);
                    break;
                case CALL_BACK_STATUS_CHANGE:
                    LogUtils.info(TAG, "DownLoad Status " + event.data);
                    if (3 == event.data) {
                        listener.onCancel(event.id);
                    }
                    break;
                case CALL_BACK_PROGRESS:
                    // Skipped when the total is 0, which avoids dividing by zero. 512 of 2048
                    // reports 25.
                    if (event.totalSize != 0) {
                        int progress = Double.valueOf(event.completeSize * 100 / event.totalSize).intValue();
                        listener.onProgress(event.id, progress, event.totalSize);
                    }
                    break;
                case CALL_BACK_PAUSE_ALL:
                    listener.onResult(event.id, (int) event.completeSize);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callers include deleteTasks running on an AsyncTask worker, so off-main calls re-post
     * themselves and the listener sets are only touched on the main thread. Both listener kinds
     * receive the same id array.
     */
    private void notifyDeleted(final String[] ids) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDeleted(ids);
                }
            });
            return;
        }
        for (DownloadCallback2 listener : listeners) {
            listener.onListLoaded(Arrays.asList(ids));
        }

        for (AdEventCallback listener : taskListeners) {
            listener.onBatch(ids);
        }
    }

    public ManagerHandler handler;
    public ArrayList<DownLoadInfo> downloadCache;
    public DownloadStateListener downloadCallback;

    /**
     * The handler and the callback are created before registerCallback, so the first report from
     * the task manager already has a main-thread handler to post to. confirmBeforeDownload starts
     * true for each new process.
     */
    private DownloadManager2(Context context) {
        listeners = new HashSet<>();
        taskListeners = new HashSet<>();
        confirmBeforeDownload = true;
        resumeOnStart = true;
        downloadCache = new ArrayList<>();
        cacheLoaded = false;
        handler = new ManagerHandler(this);
        // Each method only wraps its arguments and posts them, so this listener does no work on
        // the reporting thread. The -1 and "NA" values mark fields the report does not carry.
        downloadCallback = new DownloadStateListener() {
            @Override
            public void onSuccess(String id, String path, String type) {
                sendResult(CALL_BACK_SUCCESS, new DownloadEvent(id, path, -1, -1, -1, type));
            }

            @Override
            public void onFailed(String id, int status, long completeSize, long totalSize, String type) {
                sendResult(CALL_BACK_FAIL, new DownloadEvent(id, "NA", status, completeSize, totalSize, type));
            }

            @Override
            public void onProgress(String id, long completeSize, long totalSize, String type) {
                sendResult(CALL_BACK_PROGRESS, new DownloadEvent(id, "NA", -1, completeSize, totalSize, type));
            }

            @Override
            public void onStatusChanged(String id, int status, String type) {
                sendResult(CALL_BACK_STATUS_CHANGE, new DownloadEvent(id, "NA", status, -1, -1, type));
            }

            @Override
            public void onPauseAll() {
                sendResult(CALL_BACK_PAUSE_ALL, null);
            }
        };
        taskManager = new DownloadTaskManager();
        registerCallback(downloadCallback);
    }

    /**
     * Lazily builds the single instance from the application context under a class lock, checking
     * again inside the lock so concurrent first calls create only one.
     */
    public static DownloadManager2 getInstance() {
        if (instance2 == null) {
            synchronized (DownloadManager2.class) {
                if (instance2 == null) {
                    instance2 = new DownloadManager2(Application.get());
                }
            }
        }
        return instance2;
    }

    /**
     * 将单个任务添加到跑队列中
     */
    public void addDownloadTask(DownLoadInfo info) {
        try {
            LogUtils.info(TAG, "addDownloadTask -----");
            taskManager.addDownload(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运行单个任务
     */
    public void runWaitingTask(String id) {
        try {
            LogUtils.info(TAG, "runWaittingTask -----");
            taskManager.resumeNextTask(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中断下载任务
     */
    @Override
    public void cancelDownload(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                taskManager.removeDownloads(new String[] {id});
                notifyDeleted(new String[] {id});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 中断多个下载任务
     */
    public void cancelTasks(String[] id) {
        // A null or empty array is ignored.
        if (id != null && id.length != 0) {
            try {
                taskManager.removeDownloads(id);
                notifyDeleted(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 删除下载任务
     */
    public void deleteTasks(String[] ids) {
        // Unlike cancelTasks, the array is passed on without a null or empty check.
        try {
            taskManager.removeDownloads(ids);
            notifyDeleted(ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停下载任务
     */
    public void pauseTask(DownLoadInfo info) {
        // findDownloadInfo can hand this a null record. Whatever the task manager throws is caught
        // and logged.
        try {
            taskManager.pauseDownload(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动(暂停/下载失败后重启)下载任务
     */
    public void installTask(DownLoadInfo info) {
        // Resumes the given record through resumeDownload, covering both paused and failed tasks.
        try {
            taskManager.resumeDownload(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish runs from onPostExecute, on the main thread, once the background deletion is done.
     */
    public interface FinishCallback {
        void finish();
    }

    public interface StartCallback {
        void beforeStart();
    }

    /**
     * 删除数据库和文件系统中的下载资源
     */
    public void deleteTaskAsync(final String type, final String id, final String path, final FinishCallback callback) {
        AsyncTask<Void, Void, Void> deleteThread = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //删除数据库
                if (!TextUtils.isEmpty(id)) {
                    DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", id);
                    deleteTasks(new String[] {id});
                    refreshCache();
                    if (downloadCache.size() == 0) {
                        deleteByTypeAsync(type, null);
                    }
                }

                //删除文件系统中的资源
                if (!TextUtils.isEmpty(path)) {
                    File localFile = new File(path);
                    if (!TextUtils.equals(type, "download_video_type")) {
                        if (localFile.exists()) {
                            deleteRecursively(localFile);
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback != null) {
                    callback.finish();
                }
            }
        };
        deleteThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes all rows of the type, then the type's download directory from DownloadPaths. The
     * directory is removed even if the database delete threw, since that exception is caught
     * first.
     */
    public void deleteByTypeAsync(final String type, final FinishCallback callback) {
        AsyncTask<Void, Void, Void> deleteThread = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadType = ? ", type);
                    refreshCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteRecursively(new File(DownloadPaths.getDownloadDir(type)));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback != null) {
                    callback.finish();
                }
            }
        };
        deleteThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 删除文件系统中的资源
     */
    private void deleteApkFileAsync(final String path) {
        AsyncTask<Void, Void, Void> deleteThread = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (!TextUtils.isEmpty(path)) {
                    File localFile = new File(path);
                    if (localFile.exists()) {
                        deleteRecursively(localFile);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        deleteThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * listFiles returns null on an I/O error, so that case just tries the directory. delete
     * results are ignored, and a path that does not exist is skipped.
     */
    private void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Resumes the record stored under this id, which may be null when none is found, then
     * registers the callback for its progress.
     */
    @Override
    public void bindListener(String id, AdEventCallback callback) {
        //启动apk在后台的下载并注册进度回调
        DownLoadInfo info = findDownloadInfo(id);
        installTask(info);
        addTaskListener(callback);
    }


    /**
     * 通知包名匹配的下载任务已安装成功
     */
    public void notifyInstallDone(final String pkgName) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                ArrayList<DownLoadInfo> list = getDownloadList(true);
                if (list != null && list.size() > 0) {
                    for (DownLoadInfo info : list) {
                        if (ApkUtils.getApkPackageName(info.getLocalPath()).equals(pkgName)) {
                            sendResult(APK_TYPE_INSTALL_SUCCESS, new DownloadEvent(info.getDownLoadId(), info.getLocalPath()
                                    , 0, 100, info.getTotalSize(), info.getmDownLoadType()));

                        }
                    }
                }
            }
        });
    }

    /**
     * 通知包名匹配的下载任务安装失败
     */
    public void notifyInstallFailed(final String pkgName) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                ArrayList<DownLoadInfo> list = getDownloadList(true);
                if (list != null && list.size() > 0) {
                    for (DownLoadInfo info : list) {
                        if (ApkUtils.getApkPackageName(info.getLocalPath()).equals(pkgName)) {
                            sendResult(APK_TYPE_INSTALL_FAILED, new DownloadEvent(info.getDownLoadId(), info.getLocalPath()
                                    , 0, 100, info.getTotalSize(), info.getmDownLoadType()));

                        }
                    }
                }
            }
        });
    }

    /**
     * 暂停多个任务
     */
    public void pauseTasks(String[] ids) {
        // Each id is looked up in the cache. Ids with no record pass null to pauseTask.
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                pauseTask(findDownloadInfo(id));
            }
        }
    }

    /**
     * The three flags are unboxed straight from the map, so has_notify, has_start_toast and
     * is_install_at_once must be present. download_id becomes the record id, download_url the
     * address that is returned, and the source is "ad".
     */
    @Override
    public String startDownload(AdEventCallback callback, HashMap<String, Object> paramMap) {
        String url = (String) paramMap.get("download_id");
        String path = (String) paramMap.get("download_url");
        String appName = (String) paramMap.get("download_app_name");
        String iconPath = (String) paramMap.get("download_icon_url");
        String packageName = (String) paramMap.get("package_name");
        boolean hasNotify = (Boolean) paramMap.get("has_notify");
        boolean hasStartToast = (Boolean) paramMap.get("has_start_toast");
        boolean isInstallAtOnce = (Boolean) paramMap.get("is_install_at_once");

        addTask(url, path, appName, iconPath, packageName, "ad", hasNotify, isInstallAtOnce, hasStartToast);
        addTaskListener(callback);
        return path;
    }

    @Override
    public void pauseDownload(String downloadId) {
        pauseTask(findDownloadInfo(downloadId));
    }

    /**
     * Confirm before download, should be true when app is starting, and should be set to
     * false after first confirmation when not on wifi and user select to start
     * 判断是否需要wifi确认
     */
    public boolean isConfirmBeforeDownload() {
        return confirmBeforeDownload;
    }

    /**
     * set confirm before download
     */
    public void setConfirmBeforeDownload(boolean confirmBeforeDownload) {
        this.confirmBeforeDownload = confirmBeforeDownload;
    }

    /**
     * 恢复第一个已暂停的apk下载任务
     */
    public void installFirstPending() {
        // Reloads from the database, then resumes only the first APK record in state 3. Because of
        // the lasttime desc order, that is the most recently stamped one.
        ArrayList<DownLoadInfo> list = getDownloadList(true);
        for (DownLoadInfo info : list) {
            if (info.getDownLoadState() == 3 && info.getmDownLoadType().equals("download_apk_type")) {
                installTask(info);
                break;
            }
        }
    }

    /**
     * Skipped when no activity is tracked or the download center is on top, compared by simple
     * class name. Otherwise it stores the red-dot flag and posts event 19004 carrying
     * "application" and true.
     */
    private void showDownloadRedDot() {
        final Activity topActivity = ActivityTracker.getTopActivity();
        if (topActivity != null && !DownloadCenterActivity.class.getSimpleName().equals(topActivity.getClass().getSimpleName())) {
            PrefsCache.putBoolean("download", "download_red", true);
            EventBus.getDefault().post(new TabParamBuilder().setType(19004).setObj("application").setObj1(true));
        }
    }

    /**
     * Shows nothing without a tracked activity, with the APK download setting off, or while the
     * download center is on top. requesting chooses the log element name, and percent is logged
     * only for failures.
     */
    private void showToast(final boolean requesting, final int messageRes, final int percent) {
        final Activity topActivity = ActivityTracker.getTopActivity();

        if (topActivity != null && Preference.isDownloadApkOn()
                && !DownloadCenterActivity.class.getSimpleName().equals(topActivity.getClass().getSimpleName())) {
            String elementName = requesting ? "added_my_download_toast" : "download_fail_toast";
            String tab = null;

            // The page tab is read only from the two base activity types. Other activities log and
            // toast with a null tab.
            if (topActivity instanceof BaseActivity) {
                tab = ((BaseActivity) topActivity).mPageTab;
            } else if (topActivity instanceof BaseFragmentActivity) {
                tab = ((BaseFragmentActivity) topActivity).mPageTab;
            }

            JSONObject statObj = new JSONObject();
            if (!requesting) {
                try {
                    statObj.put("percent", percent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            KPILog.sendDisplayLog(elementName, tab, null, statObj);
            DownloadToast.makeToast(topActivity, messageRes, tab, elementName).show();
        }
    }

    /**
     * Parameters are saved first because startDownloadWithLogin reads only fields. When the
     * context is not an Activity the permission cannot be requested, so the flow continues without
     * it. Otherwise the system request uses code 100 and a display log is sent.
     */
    private void checkPermissionThenDownload(VideoEntity item, String source, Context context, StartCallback startCallback) {
        saveDownloadParams(item, source, context, startCallback);
        PictureInPictureUtils.handlePermissionRationale(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") || !(context instanceof Activity)) {
            startDownloadWithLogin(context);
        } else {
            PermissionUtils.requestPermissions((Activity) context, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            KPILog.sendDownloadPermissionsLog("display", "system_storage_permission_pop", null);
        }
    }

    /**
     * The stored vid feeds the login popup, and an empty vid is sent as "". A fast double click,
     * or no login interception, goes straight to the network prompt.
     */
    public void startDownloadWithLogin(final Context context) {
        String vid = "";
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid)) {
            vid = videoEntity.vid;
        }
        if (ImageUtils2.isFastDoubleClick() || !PopupManager.shouldInterceptLogin()) {
            downloadWithPrompt(videoEntity, source, context, startCallback);
            return;
        }
        // Switch values: 0 downloads at once. 1 shows the download login and downloads at once. 2
        // opens SMS login and downloads only after it succeeds. 3 shows the login with an empty
        // vid and downloads at once unless it returns 1, then waits for success. 4 opens SMS login
        // and downloads at once. Any other value does nothing.
        final int downLoadSwitchOn = Preference.getDownLoadSwitchOn();
        if (downLoadSwitchOn != 0) {
            ILoginListener loginListener = new ILoginListener() {
                @Override
                public void onSuccess() {
                    if (downLoadSwitchOn == 2 || downLoadSwitchOn == 4) {
                        KPILog.sendPassLoninSucLog("download");
                    }

                    // Only switches 2 and 3 wait for login success before downloading. Switches 2
                    // and 4 also log the login result.
                    if ((downLoadSwitchOn == 2 || downLoadSwitchOn == 3) && null != context) {
                        downloadWithPrompt(videoEntity, source, context, startCallback);
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            if (downLoadSwitchOn == 1) {
                PopupManager.getInstance().tryDownloadLogin(context, vid, loginListener);
            } else if (downLoadSwitchOn == 2) {
                KPILog.sendShowPassTestLog("download");
                LoginManager.openSMSLogin(context, loginListener);
            } else if (downLoadSwitchOn == 3) {
                int resultCode = PopupManager.getInstance().tryDownloadLogin(context, "", loginListener);
                if (resultCode != 1) {
                    downloadWithPrompt(videoEntity, source, context, startCallback);
                }
            } else if (downLoadSwitchOn == 4) {
                KPILog.sendShowPassTestLog("download");
                LoginManager.openSMSLogin(context, loginListener);
            }
        }

        // These values download without waiting for login, so a later login success does not start
        // a second download for them.
        if (downLoadSwitchOn == 0 || downLoadSwitchOn == 1 || downLoadSwitchOn == 4) {
            downloadWithPrompt(videoEntity, source, context, startCallback);
        }
    }

    /**
     * The context is not stored. startDownloadWithLogin takes it as an argument.
     */
    private void saveDownloadParams(VideoEntity item, String source, Context context, StartCallback startCallback) {
        this.videoEntity = item;
        this.source = source;
        this.startCallback = startCallback;
    }

    /**
     * Looks the id up in the task manager's downloadTasks map. It is true only when a task exists
     * and reports itself running.
     */
    public boolean isDownloading(String id) {
        if (taskManager.downloadTasks == null || TextUtils.isEmpty(id)) {
            return false;
        } else {
            DownloadTaskManager2 task = taskManager.downloadTasks.get(id);
            if (task == null) {
                return false;
            } else {
                return task.isDownloadRunning();
            }
        }
    }

    /**
     * Static, holding the manager only through a weak reference. If the manager has been
     * collected, queued messages are dropped.
     */
    private static class ManagerHandler extends Handler {
        public WeakReference<DownloadManager2> managerRef;

        public ManagerHandler(DownloadManager2 manager) {
            super(Looper.getMainLooper());
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadManager2 manager = managerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case CALL_BACK_SUCCESS:
                        manager.notifyListeners(CALL_BACK_SUCCESS, (DownloadEvent) msg.obj);
                        LogUtils.info(TAG, "---DownLoadManager1-->handler->DownLoadManager1.CALL_BACK_SUCCESS");
                        break;

                    case CALL_BACK_FAIL:
                        manager.notifyListeners(CALL_BACK_FAIL, (DownloadEvent) msg.obj);
                        LogUtils.info(TAG, "---DownLoadManager1-->handler->DownLoadManager1.CALL_BACK_FAIL");
                        break;

                    case CALL_BACK_STATUS_CHANGE:
                        manager.notifyListeners(CALL_BACK_STATUS_CHANGE, (DownloadEvent) msg.obj);
                        LogUtils.info(TAG, "---DownLoadManager1-->handler->DownLoadManager1.CALL_BACK_STATUS_CHANGE");
                        break;

                    case CALL_BACK_PROGRESS:
                        manager.notifyListeners(CALL_BACK_PROGRESS, (DownloadEvent) msg.obj);
                        LogUtils.info(TAG, "---DownLoadManager1-->handler->DownLoadManager1.CALL_BACK_PROGRESS");
                        break;

                    case CALL_BACK_PAUSE_ALL:
                        manager.notifyListeners(CALL_BACK_PAUSE_ALL, null);
                        LogUtils.info(TAG, "---DownLoadManager1-->pauseAll");
                        break;

                    case APK_TYPE_INSTALL_SUCCESS:
                        manager.notifyListeners(APK_TYPE_INSTALL_SUCCESS, (DownloadEvent) msg.obj);
                        break;

                    case APK_TYPE_INSTALL_FAILED:
                        manager.notifyListeners(APK_TYPE_INSTALL_FAILED, (DownloadEvent) msg.obj);
                        break;

                    // The message object must be a DownLoadInfo, which is re-queued with the task
                    // manager.
                    case UPDATE_DOWNLOAD_TASK:
                        manager.addDownloadTask((DownLoadInfo) msg.obj);
                        break;

                    case ADD_WAITING_TASK:
                        //运行下一个等待中的任务
                        manager.runWaitingTask(null);
                        break;
                }
            }
        }
    }
}
