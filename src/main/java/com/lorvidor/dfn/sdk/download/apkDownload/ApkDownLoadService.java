/*
 * Runs APK downloads for ad tasks as a started service, driven by intents whose "status" extra is
 * "begin", "pause" or "gone". A begin intent builds an AdEventData task. It then either installs
 * an already downloaded file, or starts an ApkDownloadTask and posts a custom progress
 * notification whose buttons send pause and gone intents back to this service. Three static maps
 * keyed by package name hold each active task, its notification and its downloader. The
 * downloadListener callbacks look entries up there to refresh the notification, report events and
 * finally call removeTask. An install receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.lorvidor.dfn.sdk.download.apkDownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lorvidor.dfn.sdk.R;
import com.lorvidor.dfn.sdk.listener.DownloadListener2;
import com.lorvidor.dfn.sdk.bean.AdEventData;
import com.lorvidor.dfn.sdk.util.AdConstants;
import com.lorvidor.dfn.sdk.util.EventTracker;
import com.lorvidor.dfn.sdk.receiver.ApkInstallReceiver;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.zalretor.android.lib.util.NetworkHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ApkDownLoadService extends Service {

    /**
     * Static, so every instance sees the same entries; a begin intent is refused while its package
     * still has an entry in tasks.
     */
    public static Map<String, Notification> notifications = new HashMap<>();
    public static Map<String, AdEventData> tasks = new HashMap<>();
    public static Map<String, ApkDownloadTask> downloaders = new HashMap<>();

    private NotificationManager notificationManager;
    private ApkInstallReceiver installReceiver;
    /**
     * Last progress stored by updateProgress; reset to 0 when a gone intent cancels a download.
     */
    private int progress = 0;

    /**
     * Replaced by each incoming intent that carries placeType and read later when any task reports
     * start, clear, success or failure, so the latest value applies to all running tasks.
     */
    private String placeType = AdConstants.PLACE_TYPE_DEFAULT;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all control arrives through onStartCommand
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        installReceiver = new ApkInstallReceiver();
        // The "package" data scheme is needed because package broadcasts carry a package: URI;
        // without it the filter would match none of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                final String status = intent.getStringExtra("status");
                String pck = intent.getStringExtra("pck");
                final String is_ok = intent.getStringExtra("is_ok");
                // Only overwritten when present, so intents from the notification buttons, which
                // carry just status and pck, keep the previous place type.
                if (intent.hasExtra("placeType")) {
                    placeType = intent.getStringExtra("placeType");
                }
                switch (status) {
                    case "begin":
                        if (TextUtils.isEmpty(pck)) {
                            showToast("包信息不全");
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // A package already in tasks is refused with a toast, so one package has
                        // at most one download at a time.
                        if (tasks.get(pck) == null) {
                            final int taskId = generateTaskId();
                            final AdEventData task = new AdEventData();
                            task.setTaskId(taskId);
                            task.setMatId(intent.getLongExtra("mat_id", 0));
                            task.setReqId(intent.getStringExtra("req_id"));
                            task.setTitle(intent.getStringExtra("title"));
                            task.setBrand(intent.getStringExtra("brand"));
                            task.setUrl(intent.getStringExtra("url"));
                            task.setSvc(intent.getStringExtra("svc"));
                            task.setPackageName(intent.getStringExtra("pck"));
                            task.setSize(intent.getIntExtra("size", 0));
                            // The install receiver gets the task in both branches below, before
                            // any download or install starts.
                            ApkInstallReceiver.addInfo(pck, task);
                            // With is_ok equal to "1" the download is skipped and the file at the
                            // path derived from the URL is installed after 800 ms. In this branch
                            // the task is never put into tasks, so no notification or downloader
                            // exists for it.
                            if (!TextUtils.isEmpty(is_ok) && "1".equals(is_ok)) {
                                // Handler() binds to the calling thread's looper, which for
                                // onStartCommand is the main thread.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdConstants.installApk(ApkDownLoadService.this, AdConstants.getApkPath(task.getUrl()), task, placeType);
                                    }
                                }, 800);
                            } else {
                                startDownload(task);
                            }
                        } else {
                            showToast("下载任务已存在");
                        }
                        break;
                    case "pause":
                        // Toggles the paused flag. If that resumes the task while offline, the
                        // flag is set back to paused and a toast is shown instead of telling the
                        // downloader. Example: paused true, no network, toggled to false, reset to
                        // true, downloader untouched.
                        if (!TextUtils.isEmpty(pck) && downloaders.get(pck) != null && tasks.get(pck) != null) {
                            tasks.get(pck).setPaused(!tasks.get(pck).isPaused());
                            if (!tasks.get(pck).isPaused() && !NetworkHelper.isNetworkConnected(this)) {
                                tasks.get(pck).setPaused(true);
                                showToast("网络连接异常,请稍后重试");
                            } else {
                                downloaders.get(pck).setPaused(tasks.get(pck).isPaused());
                            }
                        }
                        break;
                    case "gone":
                        // This branch removes no map entries itself; removeTask runs only from the
                        // listener's onCancel and onSuccess.
                        if (!TextUtils.isEmpty(pck) && downloaders.get(pck) != null) {
                            downloaders.get(pck).cancelDownload();
                            progress = 0;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registers the task, shows its notification at 0% and runs the download on the shared
     * AsyncTask thread pool with the URL as its single parameter. Most listener callbacks act only
     * once both tasks and notifications hold the package.
     */
    private void startDownload(AdEventData task) {
        task.setPaused(false);
        tasks.put(task.getPackageName(), task);
        final Notification notification = buildNotification(0, task);
        // Created lazily. On Android O and later this also creates channel "9", which must exist
        // before the first notify.
        if (notificationManager == null) notificationManager = createNotificationManager();
        // The task id doubles as the notification id, so every later notify or cancel for this
        // package uses task.getTaskId().
        notificationManager.notify(task.getTaskId(), notification);
        ApkDownloadTask mDownloadTask = new ApkDownloadTask(downloadListener, task.getPackageName(), this);
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.getUrl());
        downloaders.put(task.getPackageName(), mDownloadTask);
        notifications.put(task.getPackageName(), notification);
        // Primary places send the whole task, secondary places send selected fields, and any other
        // place type sends no start event.
        if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_PRIMARY)) {
            EventTracker.trackEvent("sdk_ad_app_download_start", "", task);
        } else if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_SECONDARY)) {
            EventTracker.trackEventDetail("sdk_ad_app_download_start", "", task.getMatId(), task.getReqId(), 0, task.getPackageName());
        }
    }


    /**
     * Builds a notification with a custom layout holding title, app name, size and a progress bar
     * out of 100. The channel id "9" must match the one created in createNotificationManager, or
     * on Android O and later the notification is not shown.
     */
    public Notification buildNotification(int progress, final AdEventData task) {
        String channelId = "9";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setContentTitle(task.getTitle());
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(false);
        mBuilder.setShowWhen(true);
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.ad_down_progress_view);
        // Pause uses taskId and gone uses taskId + 1 as request codes, so the two PendingIntents
        // stay distinct; with FLAG_UPDATE_CURRENT an equal code and equal intent would be merged
        // into one.
        createActionIntent(remoteView, "pause", task.getTaskId(), R.id.apk_down_load_pause, task);
        // The gone intent also serves as the delete intent, so swiping the notification away
        // cancels the download.
        PendingIntent delPendingIntent = createActionIntent(remoteView, "gone", task.getTaskId() + 1, R.id.apk_down_load_cancel, task);
        remoteView.setProgressBar(R.id.apk_down_load_bar, 100, progress, false);
        remoteView.setTextViewText(R.id.apk_down_load_title, TextUtils.isEmpty(task.getTitle()) ? "" : task.getTitle());
        remoteView.setTextViewText(R.id.apk_down_load_package, TextUtils.isEmpty(task.getPackageLabel()) ? "" : task.getPackageLabel());
        remoteView.setTextViewText(R.id.apk_down_load_title, AppInfoUtil.getAppName(this));
        // Size is divided by 1024 and printed with one decimal: a size of 20480 gives "（20.0MB）".
        float size = (float) task.getSize() / 1024;
        DecimalFormat df = new DecimalFormat("0.0");
        remoteView.setTextViewText(R.id.apk_down_load_package_size, "（" + df.format(size) + "MB）");

        mBuilder.setContent(remoteView);
        mBuilder.setDeleteIntent(delPendingIntent);
        mBuilder.setSmallIcon(AdConstants.getSmallIconRes(this));
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        // A single zero-length vibration step and a null sound keep the repeated progress updates
        // silent.
        mBuilder.setVibrate(new long[]{0});
        mBuilder.setSound(null);
        return mBuilder.build();
    }

    /**
     * Fetches the system NotificationManager. On Android O and later it also registers channel
     * group "V8SP_0" and channel "9" with lights, vibration and sound turned off.
     */
    protected NotificationManager createNotificationManager() {
        NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationGroupId = "V8SP_0";// 自定义channel group id
            NotificationChannelGroup group = new NotificationChannelGroup(notificationGroupId, "V8音视频");// 自定义channel group的名称
            mManager.createNotificationChannelGroup(group);
            String notificationChannelId = "9";// 自定义channel id
            String channelName = "APK下载";// 自定义channel name
            NotificationChannel channel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("APK下载");
            channel.setGroup(notificationGroupId);
            channel.setShowBadge(true);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            mManager.createNotificationChannel(channel);
        }
        return mManager;
    }

    /**
     * Builds a service PendingIntent carrying only status and pck, wires it to the given button
     * view and returns it so the caller can reuse it.
     */
    private PendingIntent createActionIntent(RemoteViews remoteView, String status, int code, int clickId, AdEventData task) {
        Intent intent = new Intent(this, ApkDownLoadService.class);
        intent.putExtra("status", status);
        intent.putExtra("pck", task.getPackageName());
        PendingIntent pausePendingIntent = PendingIntent.getService(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(clickId, pausePendingIntent);
        return pausePendingIntent;
    }

    /**
     * Progress -1 leaves the bar and the stored progress unchanged and refreshes only the pause
     * button label, which reads "继续" when paused and "暂停" otherwise. Synchronizing on the
     * notification keeps two updateProgress calls from interleaving edits to its RemoteViews.
     */
    protected void updateProgress(final int progress, final AdEventData task, final Notification notification) {
        try {
            synchronized (notification) {
                if (progress != -1) {
                    notification.contentView.setProgressBar(R.id.apk_down_load_bar, 100, progress, false);
                    this.progress = progress;
                }
                notification.contentView.setTextViewText(R.id.apk_down_load_pause, task.isPaused() ? "继续" : "暂停");
                // Posting again under the same id replaces the shown notification with the edited
                // views.
                notificationManager.notify(task.getTaskId(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt each running download thread.
        for (String key : downloaders.keySet()) {
            downloaders.get(key).cancel(true);
        }
        tasks.clear();
        notifications.clear();
        // Pairs with the registration done in onCreate.
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    public void showToast(final String message) {
        // Posted to the main looper, so the toast is shown from the main thread whichever thread
        // calls showToast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), message);
            }
        });
    }

    /**
     * Draws from AdConstants.randomInt(100000, 999999) until no current task holds the id; the
     * loop ends as soon as a free id is drawn.
     */
    private int generateTaskId() {
        while (true) {
            int id = AdConstants.randomInt(100000, 999999);
            if (!isTaskIdInUse(id)) {
                return id;
            }
        }
    }


    /**
     * Scans every task, continuing after a match, and returns true if any task has this id.
     */
    private boolean isTaskIdInUse(int taskId) {
        boolean inUse = false;
        for (String key : tasks.keySet()) {
            if (taskId == tasks.get(key).getTaskId()) {
                inUse = true;
            }
        }
        return inUse;
    }

    /**
     * Drops the package from all three maps, after which a new begin intent for it is accepted.
     */
    private void removeTask(String pkg) {
        if (tasks.get(pkg) != null) {
            tasks.remove(pkg);
        }
        if (downloaders.get(pkg) != null) {
            downloaders.remove(pkg);
        }
        if (notifications.get(pkg) != null) {
            notifications.remove(pkg);
        }
    }


    /**
     * onProgress, onStopped, onStart, onSizeChanged and onUpdateProgress act only while both tasks
     * and notifications hold the package, so events for a removed package are ignored.
     */
    DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onProgress(int progressTemp, String pkg) {
            if (tasks.get(pkg) != null && notifications.get(pkg) != null) {
                Notification notification = notifications.get(pkg);
                // Sets the bar and the percent label; for example, 42 draws the bar at 42 of 100
                // and shows "42%".
                notification.contentView.setProgressBar(R.id.apk_down_load_bar, 100, progressTemp, false);
                notification.contentView.setTextViewText(R.id.apk_down_load_progress, progressTemp + "%");
                notificationManager.notify(tasks.get(pkg).getTaskId(), notification);
            }
        }

        @Override
        public void onStopped(String pkg) {
            if (tasks.get(pkg) != null && notifications.get(pkg) != null) {
                // A stopped download is marked not paused, then -1 refreshes only the button
                // label.
                tasks.get(pkg).setPaused(false);
                updateProgress(-1, tasks.get(pkg), notifications.get(pkg));
            }
        }

        @Override
        public void onStart(String pkg) {
            if (tasks.get(pkg) != null && notifications.get(pkg) != null) {
                showToast("开始下载");
            }

        }

        @Override
        public void onSizeChanged(String pkg, long size) {
            // Bytes to megabytes with one decimal: 5242880 becomes 5.0.
            float total = (float) size / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("0.0");
            if (tasks.get(pkg) != null && notifications.get(pkg) != null) {
                Notification notification = notifications.get(pkg);
                notification.contentView.setTextViewText(R.id.apk_down_load_package_size, "（" + df.format(total) + "MB）");
                notificationManager.notify(tasks.get(pkg).getTaskId(), notification);
            }
        }

        @Override
        public void onCancel(String pkg) {
            // Drops any foreground state, then cancels this task's own notification by its task
            // id.
            stopForeground(true);
            if (notificationManager != null && tasks.get(pkg) != null)
                notificationManager.cancel(tasks.get(pkg).getTaskId());
            if (downloaders.get(pkg) != null) downloaders.get(pkg).cancel(true);

            if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_PRIMARY)) {
                EventTracker.trackEvent("sdk_ad_app_download_clear", "", tasks.get(pkg));
            } else if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_SECONDARY)) {
                AdEventData task = tasks.get(pkg);
                EventTracker.trackEventDetail("sdk_ad_app_download_clear", "", task.getMatId(), task.getReqId(), 0, task.getPackageName());
            }
            // Runs last because the tracking above still reads the task from tasks.
            removeTask(pkg);
        }

        @Override
        public void onUpdateProgress(int progress, String pkg) {
            if (tasks.get(pkg) != null && notifications.get(pkg) != null) {
                updateProgress(progress, tasks.get(pkg), notifications.get(pkg));
            }
        }

        @Override
        public void onSuccess(String path, String pkg, int open) {
            try {
                if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_PRIMARY)) {
                    EventTracker.trackEvent("sdk_ad_app_download_success", "", tasks.get(pkg));
                } else if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_SECONDARY)) {
                    AdEventData task = tasks.get(pkg);
                    EventTracker.trackEventDetail("sdk_ad_app_download_success", "", task.getMatId(), task.getReqId(), 0, task.getPackageName());
                }

                stopForeground(true);
                if (open == 1) showToast("下载成功");
                if (tasks.get(pkg) != null)
                    notificationManager.cancel(tasks.get(pkg).getTaskId());
                // Installs from the downloaded path before removeTask, because the call still
                // reads the task from tasks.
                AdConstants.installApk(ApkDownLoadService.this, path, tasks.get(pkg), placeType);
                removeTask(pkg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(final int progressTemp, String error, final String pkg) {
            if (tasks.get(pkg) != null) {
                if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_PRIMARY)) {
                    EventTracker.trackEvent("sdk_ad_app_download_failed", "", tasks.get(pkg));
                } else if (TextUtils.equals(placeType, AdConstants.PLACE_TYPE_SECONDARY)) {
                    AdEventData task = tasks.get(pkg);
                    EventTracker.trackEventDetail("sdk_ad_app_download_failed", "", task.getMatId(), task.getReqId(), 0, task.getPackageName());
                }

                // The error text decides the reaction: a storage permission failure gets a toast,
                // a dropped connection gets the delayed pause below, and any other error gets only
                // the tracked event.
                if (error.contains("Permission denied")) {
                    showToast("请授予存储权限，确保顺利下载");
                } else if (error.contains("connection abort")) {
                    // After a dropped connection, switch the task to paused so the user can resume it
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 5000 ms the task is paused only if it still exists, is not
                            // already paused and still has a downloader and notification;
                            // progressTemp redraws the bar at the point where the download failed.
                            if (tasks.get(pkg) != null && !tasks.get(pkg).isPaused()) {
                                if (downloaders.get(pkg) != null && notifications.get(pkg) != null) {
                                    tasks.get(pkg).setPaused(true);
                                    updateProgress(progressTemp, tasks.get(pkg), notifications.get(pkg));
                                    downloaders.get(pkg).setPaused(tasks.get(pkg).isPaused());
                                    showToast("网络连接异常,请稍后重试");
                                }
                            }
                        }
                    }, 5000);
                }
            }
        }
    };
}
