/*
 * Tracks app downloads for the whole process: it keeps an in-memory map of download records and
 * one task object per download id, and forwards each task's callbacks to registered
 * DownloadStateListener objects and to system notifications. The constructor fills the map from
 * DownloadDao on a background thread and registers a connectivity receiver. Public calls
 * (addDownload, resumeDownload, pauseDownload, removeDownloads, resumeNextTask) change states in
 * the map and start or pause tasks. Task callbacks write the new state to the map and the
 * database, then pass a numeric message code through routeMessage to dispatchToCallbacks, which
 * calls the matching listener method. Leaving Wi-Fi pauses every known task.
 */
package com.baidu.haokan.app.feature.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.downloadcenter.DownloadCenterActivity;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.PushNotificationHolder;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterDownloadActivity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.litepal.crud.DataSupport;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks may arrive on worker threads (the AsyncTask bodies below call routeMessage), so shared
 * state is kept in concurrent collections.
 */
public class DownloadTaskManager {
    /**
     * Every method starts by offering the call to this hook; when a hook is installed and returns
     * a non-null result, that result is used and the method body below it is skipped.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Set in the static block from DownloadManager2.TAG unless a hook takes over class setup;
     * stays null in that case.
     */
    public static String TAG;
    public Context mContext;
    /**
     * Download records keyed by download id; records in state 4 (the state set when a download
     * finishes) are left out when loading from the database.
     */
    public ConcurrentHashMap<String, DownLoadInfo> downloadInfos;
    /**
     * One task object per download id, reused on every later start; entries are added in
     * startDownloadTask and are not removed anywhere in this class.
     */
    public ConcurrentHashMap<String, DownloadTaskManager2> downloadTasks;
    /**
     * Shared, lazily built progress notification reused for every download's progress updates.
     */
    public PushNotificationHolder.ChannelNotification notificationBuilder;
    /**
     * Copy-on-write list with no removal and no duplicate check: a listener registered twice receives
     * every event twice.
     */
    public List<DownloadStateListener> mCallbacks;
    /**
     * Created once and registered in the constructor; onReceive runs on the main thread because no
     * handler is passed to registerReceiver.
     */
    public NetworkChangeReceiver networkReceiver;

    static {
        // Class setup can be taken over by the hook storage; TAG is assigned only when no hook
        // result reports bit 1 of its flags.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        InterceptResult result = null;
        if (interceptable != null) {
            result = interceptable.invokeClinit(-1481997523, "Lcom/baidu/haokan/app/feature/downloader/b;");
            if (result != null && result.interceptor != null) {
                $ic = result.interceptor;
            }
        }
        if (result != null && (result.flags & 1) != 0) {
            interceptable.invokePostClinit(-1481997523, "Lcom/baidu/haokan/app/feature/downloader/b;");
        } else {
            TAG = DownloadManager2.TAG;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * If a hook reports flag bit 1, its init body replaces the constructor and none of the fields
     * below are set.
     */
    public DownloadTaskManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // Collections must exist before loadDownloadInfos starts, because its background thread
        // clears and fills downloadInfos right away.
        mCallbacks = new CopyOnWriteArrayList<>();
        downloadInfos = new ConcurrentHashMap<>();
        downloadTasks = new ConcurrentHashMap<>();
        mContext = Application.get();
        // The load is asynchronous, so until it finishes the map is empty and calls such as
        // resumeDownload or pauseDownload find no record for an id.
        loadDownloadInfos();
        registReceiver();
        // Clears any error and progress notifications still shown by an earlier run.
        cancelNotifications();
    }

    private void log(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65564, this, msg) != null) {
            return;
        }
        LogUtils.info(TAG, "----------" + msg + "----------");
    }

    /**
     * Each call registers the receiver again with the context; only the constructor calls it here.
     */
    private void registReceiver() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65565, this) != null) {
            return;
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter);
    }

    /**
     * Event payload passed from task callbacks to listeners; fields an event does not use are
     * filled with "NA" or -1.
     */
    class StatusMessage {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String downloadType;
        public String id;
        public int data;
        public String path;
        public long progress;
        public long total;

        public StatusMessage(String id, String path, int data, long progress, long total, String type) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                context.initArgs = new Object[]{DownloadTaskManager.this, id, path, data, progress, total, type};
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            this.id = id;
            this.data = data;
            this.path = path;
            this.progress = progress;
            this.total = total;
            this.downloadType = type;
        }
    }

    /**
     * Listener codes: 200 success, 201 failure (data is the error code), 202 status change (data
     * is the new state), 203 progress, 204 pause-all. Other codes are ignored here.
     */
    private void dispatchToCallbacks(int flag, StatusMessage msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65543, this, flag, msg) != null) {
            return;
        }
        // The copy-on-write list lets listeners be registered while this loop runs; the loop sees
        // the list as it was when iteration began.
        for (DownloadStateListener listener : mCallbacks) {
            try {
                switch (flag) {
                    case 200:
                        listener.onSuccess(msg.id, msg.path, msg.downloadType);
                        break;
                    case 201:
                        listener.onFailed(msg.id, msg.data, msg.progress, msg.total, msg.downloadType);
                        LogUtils.info(TAG, "downLoad fail= " + msg.id + " data = " + msg.data);
                        break;
                    case 202:
                        LogUtils.info(TAG, "status change id= " + msg.id + " status = " + msg.data);
                        listener.onStatusChanged(msg.id, msg.data, msg.downloadType);
                        break;
                    case 203:
                        LogUtils.info(TAG, "PROGRESS = " + msg.id + " PROGRESS" + msg.progress);
                        listener.onProgress(msg.id, msg.progress, msg.total, msg.downloadType);
                        break;
                    case 204:
                        LogUtils.info(TAG, "pauseAll= ");
                        listener.onPauseAll();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // a failing listener does not stop the remaining ones
            }
        }
    }

    /**
     * Front door for all events: 200 to 204 go to listeners on the calling thread, and 206
     * restarts the waiting tasks instead of notifying anyone.
     */
    private void routeMessage(int what, StatusMessage message) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65557, this, what, message) != null) {
            return;
        }
        switch (what) {
            case 200:
                dispatchToCallbacks(200, message);
                break;
            case 201:
                dispatchToCallbacks(201, message);
                break;
            case 202:
                dispatchToCallbacks(202, message);
                break;
            case 203:
                dispatchToCallbacks(203, message);
                break;
            case 204:
                // onPauseAll takes no arguments, so the message is not passed on and may be built
                // with placeholder values.
                dispatchToCallbacks(204, null);
                break;
            // No listener is told about 206; it only triggers resumeWaitingTasks.
            case 206:
                LogUtils.info("SFWWW", "change fail and pause to watting,and run watting task");
                resumeWaitingTasks();
                break;
            default:
                break;
        }
    }

    /**
     * A null info is ignored. The immediate flag is true only from resumeDownload.
     */
    private void executeTask(DownLoadInfo info, boolean immediate) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLZ(65545, this, info, immediate) != null) {
            return;
        }
        if (info != null) {
            LogUtils.info(TAG, "executeTask...." + info.getTitle());
            // When ImageUtils2.isCompatDevice is true, an immediate request does nothing; queued
            // starts (immediate false) from addDownload and resumeNextTask still run.
            if (ImageUtils2.isCompatDevice(mContext) && immediate) {
                return;
            }
            startDownloadTask(info);
        }
    }

    /**
     * Builds the task on first use for an id and calls startDownload on it each time, whether new
     * or reused.
     */
    private void startDownloadTask(DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65562, this, downloadInfo) != null) {
            return;
        }
        DownloadTaskManager2 task;
        // For an id that already has a task, the existing task and the DownLoadInfo its callback
        // captured are reused; the downloadInfo passed now is not attached to that task.
        if (downloadTasks.containsKey(downloadInfo.getDownLoadId())) {
            task = downloadTasks.get(downloadInfo.getDownLoadId());
        } else {
            // Each callback below updates the captured downloadInfo, saves it to the map and
            // database, and then routes the matching event code.
            task = new DownloadTaskManager2(mContext, downloadInfo, new DownloadCallback2() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onListLoaded(List arrayList) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null) {
                        interceptable.invokeL(1048581, this, arrayList);
                    }
                }

                // Stores the new state in the record, the map (only if the id is still tracked)
                // and the database, and tells listeners with code 202.
                @Override
                public void onDownloadStatusChanged(String id, int state, String type) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null && interceptable.invokeLIL(1048578, this, id, state, type) != null) {
                        return;
                    }
                    downloadInfo.setDownLoadState(state);
                    updateDownloadInfo(downloadInfo);
                    LogUtils.info("SFWWW", "ADD STATUS INTO DB--onStatusChange=" + state);
                    DownloadDao.updateDownloadInfo(mContext, id, "", state, downloadInfo.getmDownLoadType());
                    routeMessage(202, new StatusMessage(id, "NA", state, -1, -1, type));
                    // State 3 is the state the pause paths set; a pause notification is shown only
                    // for records that ask for notifications.
                    if (state == 3) {
                        DownLoadInfo optInfo = downloadInfos.get(id);
                        if (downloadInfos.containsKey(id) && optInfo != null && optInfo.isHasNotify()) {
                            showErrorNotification(id, downloadInfo.getTitle(), -1,
                                    mContext.getResources().getString(R.string.download_manager_pause), type);
                        }
                    }
                }

                // Failure path: listeners get code 201 with the error code in data, and an error
                // notification follows when the record asks for one.
                @Override
                public void onDownloadUpdate(String id, int code, long ap, long total, String type) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null
                            && interceptable.invokeCommon(1048576, this, new Object[]{id, Integer.valueOf(code), ap, total, type}) != null) {
                        return;
                    }
                    updateDownloadInfo(downloadInfo);
                    LogUtils.info(getTag(), "----------------onFailed" + code);
                    routeMessage(201, new StatusMessage(id, "NA", code, ap, total, type));
                    DownLoadInfo optInfo = downloadInfos.get(id);
                    if (downloadInfos.containsKey(id) && optInfo != null && optInfo.isHasNotify()) {
                        showErrorNotification(id, downloadInfo.getTitle(), code,
                                mContext.getResources().getString(R.string.download_manager_error), type);
                    }
                    // Only error code 12 with a non-empty default channel posts a change to the UI
                    // thread; any other code skips it.
                    if (12 == code && !ImageUtils2.getDefaultChannel(mContext).equals("")) {
                        UiUtils.post(new Runnable() {
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            @Override
                            public void run() {
                                Interceptable interceptable = $ic;
                                if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
                                    return;
                                }
                                if (null != downloadInfos) {
                                    notifyDownloadChanged(mContext, downloadInfos.get(id));
                                }
                            }
                        });
                    }

                    // A failed new video download shows a toast, logs the failure with result "0",
                    // and deletes its database row so it is no longer listed; errors while
                    // deleting are ignored.
                    if (TextUtils.equals(type, "download_video_type") && downloadInfo.ismNewDownload()) {
                        MToast.showToastMessage("下载失败，请稍候重试");
                        KPILog.sendVideoDownloadNoticeLog(DownloadManager2.getInstance().source, "download_to_album", downloadInfo.getKpiVid(), "0", code + "", downloadInfo.getDownloadStyle(), downloadInfo.getDownloadType());
                        try {
                            DataSupport.deleteAll(DownLoadInfo.class, "mDownLoadId = ?", id);
                            DownloadManager2.getInstance().refreshCache();
                        } catch (Exception e) {

                        }
                    }
                }

                // Progress for ids no longer in the map (for example after removeDownloads) is
                // dropped. The notification percent comes from DownloadDao.calcPercent(ap, total).
                @Override
                public void onDownloadProgress(String id, long ap, long total, String type) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null
                            && interceptable.invokeCommon(1048577, this, new Object[]{id, Long.valueOf(ap), Long.valueOf(total), type}) != null) {
                        return;
                    }
                    if (downloadInfos.containsKey(id)) {
                        routeMessage(203, new StatusMessage(id, "NA", -1, ap, total, type));
                        LogUtils.info("SFWWW", " sendMessage onProgress = " + id + " PROGRESS" + ap);
                        DownLoadInfo optInfo = downloadInfos.get(id);
                        if (optInfo != null && optInfo.isHasNotify()) {
                            showProgressNotification(id, downloadInfo.getTitle(), DownloadDao.calcPercent(ap, total), type);
                        }
                    }
                }

                // Listeners are told only after the map and database show state 4, so a listener
                // that reloads records sees the download as finished.
                @Override
                public void onDownloadFinished(String id, String path, String type, String downid, String inczone) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null
                            && interceptable.invokeLLLLL(1048579, this, id, path, type, downid, inczone) != null) {
                        return;
                    }
                    // Click logging, the video hook and the success toast run only when inczone is
                    // non-null; the state updates below run either way.
                    if (inczone != null) {
                        List<AbstractMap.SimpleEntry<String, String>> parms = new ArrayList<>();
                        if (VideoDetailLauncher.isDetailPage(downid)) {
                            parms.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
                        }
                        if (PopupManager.getInstance().getPopConfig() != null && PopupManager.getInstance().getPopConfig().getDownloadType() == 2) {
                            KPILog.sendClickLog("vcache", "已下载", downid, "", "inc_zone", inczone, null, parms);
                        }

                        if (TextUtils.equals(type, "download_video_type")) {
                            DownloadHelper.onVideoDownloaded(path);
                        }
                        if (downloadInfo.ismNewDownload()) {
                            MToast.showToastMessage(R.string.download_success_look_photo_album);
                            KPILog.sendVideoDownloadNoticeLog(DownloadManager2.getInstance().source, "download_to_album", downloadInfo.getKpiVid(), "1", null, downloadInfo.getDownloadStyle(), downloadInfo.getDownloadType());
                        }
                    }
                    // Marks the map's record as finished (state 4) after any completion
                    // notification, which may also start an APK install.
                    updateDownloadInfo(downloadInfo);
                    DownLoadInfo optInfo = downloadInfos.get(id);
                    if (optInfo != null) {
                        if (optInfo.isHasNotify()) {
                            showCompleteNotification(id, type, downloadInfo);
                        }
                        optInfo.setDownLoadState(4);
                    }
                    DownloadDao.updateDownloadInfo(mContext, id, "download_state",
                            4L, downloadInfo.getmDownLoadType());
                    // The success event carries the local file path; progress and total are -1
                    // because they are not used.
                    routeMessage(200, new StatusMessage(id, path, -1, -1, -1, type));

                }

                @Override
                public void onPauseAll() {
                    Interceptable interceptable = $ic;
                    if (interceptable != null) {
                        interceptable.invokeV(1048580, this);
                    }
                }
            });
            downloadTasks.put(downloadInfo.getDownLoadId(), task);
        }
        task.startDownload();
    }

    /**
     * On a worker thread, moves every state 0 record to state 2 and announces each change with
     * code 202; then, back on the main thread, starts the queued work.
     */
    private void resumeWaitingTasks() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65539, this) != null) {
            return;
        }
        // The thread pool executor lets this run alongside the load and pause tasks instead of
        // waiting behind them in the serial queue.
        new AsyncTask<Object, Object, Object>() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public Object doInBackground(Object... params) {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeL = interceptable.invokeL(1048576, this, params);
                    if (invokeL != null) {
                        return invokeL.objValue;
                    }
                }
                int waittingSize = 0;
                if (null != downloadInfos) {
                    for (Map.Entry<String, DownLoadInfo> entry : downloadInfos.entrySet()) {
                        DownLoadInfo runInfo = entry.getValue();
                        // Only state 0 changes in memory; each change is sent to listeners on this
                        // worker thread.
                        if (runInfo.getDownLoadState() == 0) {
                            runInfo.setDownLoadState(2);
                            downloadInfos.put(runInfo.getDownLoadId(), runInfo);
                            StatusMessage smessage =
                                    new StatusMessage(runInfo.getDownLoadId(), "NA", 2, -1, -1, runInfo.getmDownLoadType());
                            routeMessage(202, smessage);
                        }
                    }
                    waittingSize = downloadInfos.size();
                }
                log("task size is " + waittingSize);

                // The database update is wider than the loop above: rows in state 0 or 3 are both
                // set to 2.
                ContentValues values = new ContentValues();
                values.put("download_state", Integer.valueOf(2));
                DownloadDao.updateValues(mContext, values, "download_state in (0,3)", null);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                Interceptable interceptable = $ic;
                if (interceptable != null && interceptable.invokeL(1048577, this, object) != null) {
                    return;
                }
                // resumeNextTask(null) starts every record in state 1 or 2, whatever its type.
                super.onPostExecute(object);
                resumeNextTask(null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Marks every record in state 1 or 2 as 3 in memory only, then raises one pause-all event on
     * the main thread. The network receiver calls this once per task, so three tasks give three
     * onPauseAll calls.
     */
    private void pauseAllAsync(final DownLoadInfo runInfo, final boolean isDelete) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLZ(65558, this, runInfo, isDelete) != null) {
            return;
        }
        new AsyncTask<Object, Object, Object>() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public Object doInBackground(Object... params) {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeL = interceptable.invokeL(1048576, this, params);
                    if (invokeL != null) {
                        return invokeL.objValue;
                    }
                }

                if (null != downloadInfos) {
                    for (Map.Entry<String, DownLoadInfo> entry : downloadInfos.entrySet()) {
                        DownLoadInfo runInfo = entry.getValue();
                        int state = runInfo.getDownLoadState();
                        // States 1 and 2 are the ones resumeNextTask would start, so this stops
                        // them from being picked up again; other states are left as they are.
                        if ((state == 1) || (state == 2)) {
                            runInfo.setDownLoadState(3);
                            downloadInfos.put(runInfo.getDownLoadId(), runInfo);
                        }
                    }
                }
                DownloadDao.countDownloadInfo(mContext);

                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                Interceptable interceptable = $ic;
                if (interceptable != null && interceptable.invokeL(1048577, this, object) != null) {
                    return;
                }
                super.onPostExecute(object);
                LogUtils.info("SFWWW", "pauseAll onPostExecute");
                // routeMessage drops this message for code 204, so runInfo only needs to be
                // non-null here.
                routeMessage(204, new StatusMessage(runInfo.getDownLoadId(), null, 0, 0, 0, runInfo.getmDownLoadType()));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null when the id is unknown, including before the initial load has finished.
     */
    private DownLoadInfo getDownloadInfo(String downloadId) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65561, this, downloadId);
            if (invokeL != null) {
                return (DownLoadInfo) invokeL.objValue;
            }
        }
        if (downloadInfos != null) {
            return downloadInfos.get(downloadId);
        }
        return null;
    }

    /**
     * Updates only ids already in the map and never adds a new one; a removed id stays removed
     * even if its task reports in later.
     */
    private void updateDownloadInfo(DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65563, this, downloadInfo) != null) {
            return;
        }
        if (downloadInfos != null && downloadInfos.containsKey(downloadInfo.getDownLoadId())) {
            downloadInfos.put(downloadInfo.getDownLoadId(), downloadInfo);

        }
    }

    /**
     * Replaces the map contents with the database rows on a worker thread; any exception is
     * printed and leaves the map partly filled or empty.
     */
    private void loadDownloadInfos() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65540, this) != null) {
            return;
        }
        new AsyncTask<Object, Object, Object>() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public Object doInBackground(Object... params) {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeL = interceptable.invokeL(1048576, this, params);
                    if (invokeL != null) {
                        return invokeL.objValue;
                    }
                }

                try {
                    // The map is cleared only after the query returns, so a query that throws
                    // leaves the current entries in place.
                    List<DownLoadInfo> list = DownloadDao.getAllDownloadInfo(mContext);
                    downloadInfos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        DownLoadInfo downloadInfo = list.get(i);
                        // Null rows and finished rows (state 4) are skipped; a later row with the
                        // same id replaces an earlier one.
                        if (downloadInfo != null && (downloadInfo.getDownLoadState() != 4)) {
                            downloadInfos.put(downloadInfo.getDownLoadId(), downloadInfo);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns a new list, possibly empty, built from a weakly consistent pass over the concurrent
     * map; changes made during the pass may or may not appear.
     */
    private List<DownLoadInfo> getDownloadInfosByState(int state) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(65560, this, state);
            if (invokeI != null) {
                return (List<DownLoadInfo>) invokeI.objValue;
            }
        }
        List<DownLoadInfo> tempList = new ArrayList<DownLoadInfo>();
        if (downloadInfos != null) {
            for (Map.Entry<String, DownLoadInfo> entry : downloadInfos.entrySet()) {
                DownLoadInfo downloadInfo = entry.getValue();
                if (downloadInfo.getDownLoadState() == state) {
                    tempList.add(downloadInfo);
                }
            }
        }
        return tempList;
    }

    /**
     * Uses the download id's hashCode as the notification id, so each download has its own
     * completion notification and a repeated finish replaces it.
     */
    private void showCompleteNotification(String id, String type, DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65555, this, id, type, downloadInfo) != null) {
            return;
        }
        try {
            String title = downloadInfo.getTitle();
            // 转到下载管理界面
            Intent in = null;
            // APK downloads open the download center, while all other types open the
            // personal-center download list.
            if ("download_apk_type".equals(type)) {
                in = new Intent(mContext, DownloadCenterActivity.class);
            } else {
                in = new Intent(mContext, PersonalCenterDownloadActivity.class);
            }
            PendingIntent pi = PendingIntent.getActivity(mContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
            String msg = mContext.getResources().getString(R.string.download_manager_end);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The shared error and progress notifications are cleared before the completion one is
            // posted.
            cancelNotifications();

            PushNotificationHolder.ChannelNotification builder = new PushNotificationHolder.ChannelNotification(mContext);
            builder.setTicker(mContext.getResources().getString(R.string.download_manager_end));
            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setContentIntent(pi);
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            Notification mNotification = builder.build();

            notificationManager.notify(id.hashCode(), mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Install runs even if building the notification failed, but only for APK records marked
        // install-at-once whose file the package manager can parse.
        if ("download_apk_type".equals(type) && downloadInfo.isInstallAtOnce()) {
            if (isValidApkFile(mContext, downloadInfo.getLocalPath())) {
                DownloadHelper.installApk(mContext, downloadInfo.getLocalPath());

            }
        }
    }

    /**
     * True only when the package manager can read package info from the archive at apkPath; a null
     * context, an empty path or an unreadable file gives false.
     */
    public static boolean isValidApkFile(Context context, String apkPath) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65538, null, context, apkPath);
            if (invokeLL != null) {
                return invokeLL.booleanValue;
            }
        }
        boolean isValid = false;
        if (context != null && !TextUtils.isEmpty(apkPath)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager == null ? null
                    : packageManager.getPackageArchiveInfo(apkPath,
                            PackageManager.GET_ACTIVITIES);
            isValid = packageInfo != null;
        }
        return isValid;
    }

    /**
     * All error and pause notices share one fixed notification id, so only the latest is shown.
     */
    private void showErrorNotification(String id, String title, int data, String msg, String type) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65559, this, new Object[]{id, title, Integer.valueOf(data), msg, type}) != null) {
            return;
        }
        try {
            // 转到下载管理界面
            Intent in = new Intent(mContext, PersonalCenterDownloadActivity.class);
            PendingIntent pi = PendingIntent.getActivity(mContext, 0, in, PendingIntent.FLAG_ONE_SHOT);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            cancelNotifications();

            // Error code 10 replaces the passed message with its own string resource; any other
            // code keeps msg.
            if (data == 10) {
                msg = mContext.getResources().getString(R.string.download_error_code_10);
            }

            PushNotificationHolder.ChannelNotification builder = new PushNotificationHolder.ChannelNotification(mContext);
            builder.setTicker(title + msg);
            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setContentIntent(pi);
            builder.setAutoCancel(true);

            Notification mNotification = builder.build();
            // Same id that showProgressNotification cancels, so progress updates and error notices
            // replace each other.
            notificationManager.notify(2050707355, mNotification);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * All downloads share one progress notification id, so with several downloads the last
     * caller's title and percent are shown.
     */
    private void showProgressNotification(String id, String title, int progress, String type) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLIL(65554, this, id, title, progress, type) != null) {
            return;
        }
        try {
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes any error notice so it does not stay beside the progress bar.
            notificationManager.cancel(2050707355);
            // The first build uses DEFAULT_ALL (sound, vibration, lights); later updates switch to
            // DEFAULT_LIGHTS, so only the first progress notification makes sound or vibrates.
            if (notificationBuilder == null) {
                notificationBuilder = new PushNotificationHolder.ChannelNotification(mContext);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setTicker(mContext.getResources().getString(com.baidu.spswitch.R.string.downloading) + "：" + title);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(mContext.getResources().getString(com.baidu.spswitch.R.string.downloading));
                Intent in = new Intent(mContext, PersonalCenterDownloadActivity.class);
                PendingIntent pi = PendingIntent.getActivity(mContext, 0, in, PendingIntent.FLAG_ONE_SHOT);
                notificationBuilder.setContentIntent(pi);
            } else {
                notificationBuilder.setTicker(mContext.getResources().getString(com.baidu.spswitch.R.string.downloading) + "：" + title);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            // Max is 100, so progress must be a percent; for example 50 of 200 bytes should arrive
            // here as 50.
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(855851777,
                    notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the two fixed-id notifications; per-download completion notifications stay. Any
     * error from the notification service is ignored.
     */
    public void cancelNotifications() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        try {
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            notificationManager.cancel(2050707355);
            notificationManager.cancel(855851777);
        } catch (Throwable e) {

        }
    }

    /**
     * Does nothing for records not in the map, because the state change and start both depend on
     * the tracked record.
     */
    public boolean resumeDownload(DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048580, this, downloadInfo);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (downloadInfo != null) {
            DownLoadInfo optInfo = getDownloadInfo(downloadInfo.getDownLoadId());
            if (optInfo != null) {
                // Listeners see state 2 before the start request, and executeTask may still skip
                // the start on a compat device.
                optInfo.setDownLoadState(2);
                updateDownloadInfo(optInfo);
                routeMessage(202, new StatusMessage(downloadInfo.getDownLoadId(), "NA", 2, -1, -1, optInfo.getmDownLoadType()));
                executeTask(optInfo, true);
            }
        }
        return false;
    }

    /**
     * A running task is paused through the task; a queued record (state 1 or 2) is paused here
     * directly and written to the database.
     */
    public boolean pauseDownload(DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048581, this, downloadInfo);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (downloadInfo != null) {
            DownloadTaskManager2 task = downloadTasks.get(downloadInfo.getDownLoadId());
            // Takes the task path only when the task reports it is downloading and the map does
            // not already show state 3.
            if (task != null && task.isDownloading(downloadInfo.getDownLoadId())
                    && downloadInfos.get(downloadInfo.getDownLoadId()).getDownLoadState() != 3) {
                LogUtils.info("SFWWW", "pauseDownload: this task is running, paused!!!");
                DownLoadInfo optInfo = task.pause(true, 3, false);
                updateDownloadInfo(optInfo);
            } else {
                // Covers ids with no task or an idle one; records in any other state are left
                // unchanged.
                DownLoadInfo optInfo = getDownloadInfo(downloadInfo.getDownLoadId());
                if (optInfo != null && (optInfo.getDownLoadState() == 2
                        || optInfo.getDownLoadState() == 1)) {
                    LogUtils.info("SFWWW", "pauseDownload: this task is watting, paused!!!");
                    optInfo.setDownLoadState(3);
                    updateDownloadInfo(optInfo);
                    DownloadDao.updateDownloadInfo(mContext, downloadInfo.getDownLoadId(),
                            "download_state", 3L, downloadInfo.getmDownLoadType());
                    routeMessage(202, new StatusMessage(downloadInfo.getDownLoadId(), "NA", 3, -1, -1, downloadInfo.getmDownLoadType()));
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when 100 or more records are tracked: with 99 tracked, 99 + 1 > 100 is
     * false and the add goes ahead; with 100 it is refused.
     */
    public boolean addDownload(DownLoadInfo downloadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048582, this, downloadInfo);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (downloadInfos != null) {
            int sizeNet = downloadInfos.size();
            if (sizeNet + 1 > 100) {
                return false;
            }
        }

        // A record already in state 2 starts at once; otherwise state 0 records are promoted and
        // all queued work resumes.
        if (downloadInfo != null && downloadInfo.getDownLoadState() == 2) {
            executeTask(downloadInfo, false);
        } else {
            resumeWaitingTasks();
        }

        // The record is put in the map after the start request has been made.
        if (downloadInfos != null && downloadInfo != null) {
            downloadInfos.put(downloadInfo.getDownLoadId(), downloadInfo);
        }

        return true;
    }

    /**
     * Removes each listed id from the map and pauses its task if it is downloading; ids that are
     * not tracked are skipped.
     */
    public boolean removeDownloads(String[] fileIds) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048579, this, fileIds);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (downloadInfos != null && fileIds != null) {
            int length = fileIds.length;
            for (int i = 0; i < length; i++) {
                String deleteId = fileIds[i];
                if (downloadInfos.containsKey(deleteId)) {
                    downloadInfos.remove(deleteId);
                    DownloadTaskManager2 task = downloadTasks.get(deleteId);
                    // The id is already gone from the map, so updateDownloadInfo leaves the map
                    // unchanged for this result.
                    if (task != null && task.isDownloading(deleteId)) {
                        updateDownloadInfo(task.pause(true, 3, true));
                    }
                    cancelNotifications();
                }
            }
        }
        // Runs even when nothing matched, so the shared notifications are always cleared.
        cancelNotifications();
        return false;
    }

    /**
     * Starts records in state 1 and then those in state 2, all of them when downloadType is null
     * or empty, or only those whose type matches exactly.
     */
    public void resumeNextTask(String downloadType) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, downloadType) != null) {
            return;
        }
        LogUtils.info("SFWWW", "run next waitting task");
        List<DownLoadInfo> running = getDownloadInfosByState(1);
        List<DownLoadInfo> waiting = getDownloadInfosByState(2);
        // This local list hides the field of the same name inside this method.
        List<DownLoadInfo> downloadInfos = new ArrayList<DownLoadInfo>();
        downloadInfos.addAll(running);
        downloadInfos.addAll(waiting);
        for (DownLoadInfo downloadInfo : downloadInfos) {
            if (TextUtils.isEmpty(downloadType)) {
                executeTask(downloadInfo, false);
            } else {
                if (downloadType.equals(downloadInfo.getmDownLoadType())) {
                    executeTask(downloadInfo, false);
                }
            }
        }
    }

    /**
     * 注册callback
     *
     * @param callback 回调
     */
    public void registerCallback(DownloadStateListener callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, callback) != null) {
            return;
        }
        // Null is ignored; the same listener added twice is called twice for each event.
        if (callback != null) {
            boolean isAdded = mCallbacks.add(callback);
            LogUtils.info("SFWWW", " service registerCallback..." + isAdded);
        }
    }

    private void notifyDownloadChanged(Context context, DownLoadInfo downLoadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(65544, this, context, downLoadInfo);
        }
    }

    /*
     * 网络监听
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Hook fields for this receiver, used the same way as in the outer class.
         */
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        /**
         * With a hook that reports flag bit 1, the hook runs the constructor body for this
         * receiver.
         */
        private NetworkChangeReceiver() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                context.initArgs = new Object[]{DownloadTaskManager.this};
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if (interceptable != null && interceptable.invokeLL(1048576, this, context, intent) != null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 非wifi网络切换时，下载内容暂停
                if (NetworkMonitor.getInstance().getNetType() != NetType.Wifi) {
                    // Pauses every task known to the manager, including idle ones, saves each
                    // result, and queues one pause-all pass per task.
                    for (DownloadTaskManager2 manager2 : downloadTasks.values()) {
                        DownLoadInfo updateInfo =
                                manager2.pause(true, 3, false);
                        updateDownloadInfo(updateInfo);
                        pauseAllAsync(updateInfo, false);
                    }
                }
            }
        }

    }

}
