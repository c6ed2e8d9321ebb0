/*
 * Drives one ad view's download button against the shared DownloadManager2 task named by a
 * DownloadCacheKey. attachDownload stores the AdDownload as the view's tag, registers the event
 * reporter and a state listener, and subscribes to status changes so onDownloadUpdate redraws the
 * view and informs the optional callback and event listener. requestDownload checks the network
 * before startDownload starts, resumes or re-enqueues the task and may run simulated progress: a
 * FakeProgressTask on a Timer raises a fake percent one step per tick and passes it through
 * ProgressHandler to the manager. An Activity lifecycle callback lets onActivityDestroy drop
 * listeners, the fake progress and the timer.
 */
package com.baidu.fc.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownloadExtra.STATUS;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadEventReporter;
import com.baidu.fc.sdk.download.DownloadListenerHolder;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.baidu.fc.sdk.download.DownloadStateListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载控制类，部分和AdView直接相关的下载状态显示修改逻辑放在这里
 */
public class DownloadController {

    /**
     * to perform the download accessing 业务下载层
     */
    public final DownloadManager2 downloadManager;

    public final ToastPresenter toastHelper;

    public final String sourceTag;

    /**
     * 当前的adview
     */
    public AdViewWrapper adView;

    public AdViewWrapper adCallback;

    /**
     * download
     */
    public DownloadStateListener downloadListener;

    /**
     * 下载平台的唯一标识
     */
    public DownloadCacheKey downloadTask;

    public final AdEnvironment appState;

    public LifecycleCallbacks lifecycleCallback;

    /**
     * 进度条定时器
     */
    public Timer mTimer;

    public DownloadEventReporter downloadInfo;

    /**
     * 模拟进度类
     */
    public FakeProgressTask fakeTask;

    /**
     * 实验组传入的模拟下载时长
     */
    public int fakeDownloadTime;

    public int fakeDownloadPercent;

    /**
     * 下载按钮优化开关，实验组传入，1：关闭
     */
    public int buttonOptSwitch;

    public final String mPage;

    /**
     * 当前的状态监听
     */
    public ExtraStatusListener statusListener;

    public Als.Area area = Als.Area.DOWNLOAD_BTN;

    /**
     * 下载事件
     */
    public DownloadButtonHolder.DownloadListener2 adEventListener;

    /**
     * 构造方法
     * @param adView 下载按钮AdView
     * @param mPage 广告页
     */
    public DownloadController(AdViewWrapper adView, String mPage, String sourceTag, int style) {
        // getApplication below already calls adView.getRealView(), so adView cannot be null when
        // this constructor runs.
        this.appState = AdEnvironment.instance.get();
        this.downloadManager = DownloadManager2.getInstance();
        this.toastHelper = ToastPresenter.instance.get();

        this.adView = adView;
        this.mPage = mPage;
        this.sourceTag = sourceTag;
        lifecycleCallback = new LifecycleCallbacks(this);
        statusListener = new ExtraStatusListener(this);
        downloadInfo = new DownloadEventReporter(mPage, area, sourceTag, style);

        // 注册声明周期，用来管理进度条和下载控制
        if (getApplication() != null) {
            // Registration happens only when the application context is an Application;
            // unregisterLifecycle undoes it when the view's own activity is destroyed.
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    /**
     * 挂载一个AdDownload
     * @param adDownload AdDownload
     */
    public void attachDownload(AdDownload adDownload) {
        // The tag is set first because onDownloadUpdate acts only on the download returned by
        // getBoundDownload; the immediate update then draws the current state before the
        // subscription delivers later changes.
        adView.setViewTag(adDownload);
        // 下载唯一标记
        downloadTask = DownloadCacheKey.fromAdDownload(adDownload);
        downloadManager.registerCallbackIfAbsent(downloadTask, downloadInfo);
        onDownloadUpdate(adDownload);
        // 先更新当前状态，然后订阅后面的状态更新
        adDownload.extra().addSubscriber(statusListener);
        // 首次使用时创建listener
        if (downloadListener == null) {
            // An existing listener is reused across attaches; startDownload builds a new one after
            // unregistering the old.
            downloadListener = new AdDownloadListener(this, adDownload);
        }
        downloadManager.addListener(downloadTask, downloadListener);
    }

    /**
     * 当前绑定的download
     * @return AdDownload
     */
    public AdDownload getBoundDownload() {
        // Returns null when nothing, or something other than an AdDownload, is tagged on the view.
        if (adView.getViewTag() instanceof AdDownload) {
            return (AdDownload) adView.getViewTag();
        }
        return null;
    }

    /**
     * 绑定下载
     * @param adDownload AdDownload
     */
    public void bindDownload(AdDownload adDownload) {
        adView.setViewTag(adDownload);
    }

    /**
     * 获取当前root view的context
     * @return Context
     */
    public Context getContext() {
        return adView.getRealView().getContext();
    }

    /**
     * get application
     * @return Application
     */
    private Application getApplication() {
        // Null when the application context is not an Application, in which case lifecycle
        // registration and removal are skipped.
        Context context = getContext().getApplicationContext();
        if (context instanceof Application) {
            return (Application) context;
        }
        return null;
    }

    /**
     * 请求下载，Wi-fi下直接下载，非Wi-fi网络会弹窗提示
     * @param adDownload AdDownload
     */
    public void requestDownload(final AdDownload adDownload) {
        // 如果wifi自动下载，非wifi应该提示
        if (NetworkUtils.isWifiConnected(appState.getContext())) {
            // Wi-Fi starts at once; no connection shows a toast and starts nothing; any other
            // connected network asks first, and only the positive button continues through
            // continueDownload.
            startDownload(adDownload);
        } else if (!NetworkUtils.isConnected(appState.getContext())) {
            toastHelper.showToastMessage(R.string.toast_bad_net);
        } else {
            BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(adView.getRealView().getContext());
            builder.setTitle(R.string.ad_download_warn_not_wifi_title);
            builder.setMessage(R.string.ad_download_warn_not_wifi_message);
            builder.setPositiveButton(R.string.ad_button_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    continueDownload(DownloadController.this, adDownload);
                }
            });
            builder.setNegativeButton(R.string.ad_button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            });
            builder.show();
        }
    }

    /**
     * 开始或继续下载，由AdExtra当前的状态决定
     * @param adDownload AdDownload
     */
    private void startDownload(AdDownload adDownload) {
        AdDownloadExtra adDownloadExtra = adDownload.extra;
        STATUS currentStatus = adDownloadExtra.getStatus();
        // The earlier listener is removed and cleared first (unless notification optimization is
        // on), so the null check below makes a fresh AdDownloadListener tied to this adDownload.
        unregisterDownloadListener();
        // The timer is created lazily and lives across downloads until cancelTimer nulls it, after
        // which a later start makes a new one.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (downloadListener == null) {
            downloadListener = new AdDownloadListener(this, adDownload);
        }

        if (AdConfig.getInstance().isNotificationOptimizeOn()) {
            DownloadListenerHolder.getInstance().dispatch(adDownload, this, sourceTag);
        }

        // 实验组传入的下载优化开关
        if (adDownload.adExperiment != null) {
            // Without an experiment the switch keeps the value from an earlier call; a value of 1
            // disables simulated progress in every branch below.
            buttonOptSwitch = adDownload.adExperiment.downloadButtonOptSwitch;
        }

        fakeDownloadTime = adDownload.fakeDownloadTime;

        fakeDownloadPercent = adDownload.fakeDownloadPercent;

        // Paused with no id means no manager task exists yet, so a new one is started; paused with
        // an id re-enqueues the existing task; any other status starts a fresh download and stores
        // its new id.
        if (STATUS.STATUS_PAUSED == currentStatus) {
            // continue
            if (TextUtils.isEmpty(adDownloadExtra.downloadId)) {
                adDownloadExtra.downloadId = downloadManager.startDownload(adDownload, downloadListener);
                if (buttonOptSwitch != 1) {
                    updateVirtualProgress(adDownload, downloadTask);
                }
            } else {
                downloadManager.enqueueDownload(downloadTask, downloadListener);
                if (buttonOptSwitch != 1) {
                    updateVirtualProgress(adDownload, downloadTask);
                }
            }
        } else {
            // 开始全新的下载
            adDownloadExtra.downloadId = downloadManager.startDownload(adDownload, downloadListener);
            if (buttonOptSwitch != 1) {
                updateVirtualProgress(adDownload, downloadTask);
            }
        }
    }

    /**
     * 如果开启下载进度条优化，每次请求一个新的任务，控制进度条
     * @param adDownload AdDownload
     * @param downloadCacheKey DownloadCacheKey
     */
    private void updateVirtualProgress(AdDownload adDownload, DownloadCacheKey downloadCacheKey) {
        // The extra's close flag turns the simulation off for this download.
        if (adDownload.extra.getCloseVirtualProgress()) {
            return;
        }
        int currentProgress = adDownload.extra.getPercent();
        // 虚假进度要 大于当前进度，否则不需要开始进度优化
        if (currentProgress < fakeDownloadPercent && fakeDownloadTime > 0 && fakeDownloadPercent > 0) {
            // Simulation runs only while the real percent is below the target; e.g. target 50 and
            // time 10 s give a period of 10*1000/50 = 200 ms, one percent per tick, so 20% reaches
            // 50% after 30 ticks, 6 s. The status is forced to downloading because
            // FakeProgressTask.run stops on any other status, and a new task is made since a
            // cancelled TimerTask cannot be scheduled again.
            adDownload.extra.setStatus(STATUS.STATUS_DOWNLOADING);
            // 每次新建一个task
            fakeTask = new FakeProgressTask(adDownload, downloadCacheKey);
            // 每次循环的间隔时间 执行的总时间 毫秒 /  分母百分比
            mTimer.schedule(fakeTask, 0, (fakeDownloadTime * 1000) / fakeDownloadPercent);
        }
    }

    /**
     * 已暂停的下载不再暂停
     * @param adDownload AdDownload
     */
    public void pauseDownload(AdDownload adDownload) {
        // Already paused or never started (no id) downloads are left alone; otherwise the fake
        // progress stops before the manager pauses the task.
        if (adDownload.extra.getStatus() == STATUS.STATUS_PAUSED) {
            return;
        }

        String id = adDownload.extra.downloadId;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        stopFakeProgress();
        downloadManager.pause(downloadTask);
    }

    public void cancelDownload() {
        stopFakeProgress();
        downloadManager.cancelDownload2(downloadTask);
    }

    /**
     * 已下载则安装文件，否则开始下载
     * @param adDownload AdDownload
     */
    public void checkDownload(AdDownload adDownload) {
        // An empty id means nothing was downloaded yet; otherwise installing the stored file is
        // tried and, if the manager reports failure, the download starts or resumes again.
        String id = adDownload.extra.downloadId;
        if (TextUtils.isEmpty(id)) {
            startDownload(adDownload);
        } else {
            if (!downloadManager.installDownloadedFile(getContext(), downloadTask, adDownload.extra().downloadFilePath)) {
                startDownload(adDownload);
            }
        }
    }

    /**
     * 检查是否应该打开文件或者相应的app，如果失败则继续下载.
     * @param adDownload AdDownload
     */
    public void checkInstalled(AdDownload adDownload) {
        // Launching the app or finding it installed ends here; otherwise the status is reset to
        // none so startDownload takes the fresh-download branch, and requestDownload repeats the
        // network checks.
        if (downloadManager.launchApp(appState.getContext(), downloadTask, adDownload.packageName)
                || DownloadManager2.isInstalled(appState.getContext(), adDownload.packageName)) {
            return;
        }
        adDownload.extra.setStatus(STATUS.STATUS_NONE);
        requestDownload(adDownload);
    }

    public boolean isValid(AdDownload adDownload) {
        // A null adDownload, an empty URL or a missing extra gives false.
        return adDownload != null
                && !TextUtils.isEmpty(adDownload.downloadUrl)
                && adDownload.extra != null;
    }

    /**
     * onDownloadUpdate,当下载状态发生变化的时候回调
     * @param adDownload AdDownload
     */
    public void onDownloadUpdate(AdDownload adDownload) {
        // 只处理当前绑定的download
        if (getBoundDownload() != adDownload) {
            // Identity comparison: updates for a download that is no longer the view's tag, e.g.
            // after the view was rebound to another ad, are dropped.
            return;
        }

        /**
         * 计算模拟时间和模拟百分比
         * 每次update状态的时候，重新考虑虚假进度条的问题
         */
        if ("download".equals(adDownload.type) && adDownload.extra().getContentLength() > 0) {
            // For real downloads with a known length the simulated duration is recomputed from
            // size and speed; only a change from the controller's current duration reschedules the
            // timer task.
            computeFakeTime(adDownload, adDownload.extra().getContentLength());
            if (fakeDownloadTime != adDownload.fakeDownloadTime) {
                updateFakeProgress(adDownload, downloadTask);
            }
        }
        // 更新下载按钮
        if (STATUS.STATUS_FAIL != adDownload.extra.getStatus()) {
            // A failed status skips redrawing the main view, while the external callback and event
            // listener below still get every update.
            adView.bindDownload(adDownload);
        }

        // 外部回调
        if (adCallback != null) {
            adCallback.bindDownload(adDownload);
        }

        if (adEventListener != null) {
            adEventListener.onDownloadUpdate(adDownload);
        }
    }

    /**
     * 动态更新虚假进度条
     * @param adDownload AdDownload
     * @param downloadCacheKey DownloadCacheKey
     */
    private void updateFakeProgress(AdDownload adDownload, DownloadCacheKey downloadCacheKey) {
        // Rescheduling happens only while a task exists, i.e. a simulation was started and not
        // stopped; the old task is cancelled and a new one starts from the current real percent
        // with the new period.
        if (adDownload.extra.getCloseVirtualProgress()) {
            return;
        }
        fakeDownloadTime = adDownload.fakeDownloadTime;
        fakeDownloadPercent = adDownload.fakeDownloadPercent;
        // 每次重新设置timer
        if (fakeTask == null || fakeDownloadTime <= 0 || fakeDownloadPercent <= 0) {
            return;
        }
        fakeTask.cancel();
        fakeTask = new FakeProgressTask(adDownload, downloadCacheKey);
        // fakeDownloadTime 时间转成ms
        if (mTimer != null) {
            mTimer.schedule(fakeTask, 0, (fakeDownloadTime * 1000) / fakeDownloadPercent);
        }
    }

    /**
     * 计算模拟下载时间
     * @param adDownload AdDownload
     * @param totalSize long
     */
    public void computeFakeTime(AdDownload adDownload, long totalSize) {
        // With a positive speed the duration is size * percent / (speed * 100) in integer
        // arithmetic, e.g. 50,000,000 * 60 / (1,000,000 * 100) = 30; otherwise the configured
        // fixed button time is used.
        long speed = AdConfig.getInstance().getDynamicDownloadSpeed();
        if (speed > 0 && adDownload.fakeDownloadPercent > 0 && totalSize > 0) {
            // 计算需要模拟的时间 = 总大小 * 模拟百分比 / speed = X 秒
            adDownload.fakeDownloadTime = (int) ((totalSize * adDownload.fakeDownloadPercent) / (speed * 100));
        } else {
            adDownload.fakeDownloadTime = AdConfig.getInstance().getDownloadButtonOptTime();
        }
    }

    /**
     * 设置点击区域
     * @param area 区域
     */
    public void setArea(Als.Area area) {
        // A null area is ignored; the area is also copied into the reporter so later events carry
        // it.
        if (area != null) {
            this.area = area;
            if (downloadInfo != null) {
                downloadInfo.area = area;
            }
        }
    }

    public void setPage(String page) {
        // Only the reporter's page changes; the controller's own final mPage keeps its constructor
        // value.
        if (downloadInfo != null) {
            downloadInfo.mPage = page;
        }
    }

    /**
     * A click on the download's button, reported on the page and area set on this controller
     * (the download's package as ext1, its url as ext4), as a free click when its reporter says so.
     */
    public void reportClick(AdDownload adDownload) {
        if (adDownload == null || downloadInfo == null) {
            return;
        }
        AdEventReporter.reportStaticTypedFull(downloadInfo.isFree ? Als.Type.FREE_CLICK : Als.Type.CLICK,
                adDownload.packageName, adDownload.downloadUrl, null, downloadInfo.mPage, area,
                downloadInfo.getAdPosition(), downloadInfo.getExtraParam(), null);
    }

    /**
     * 替换下载事件上报
     * @param downloadInfo DownloadEventReporter
     */
    public void setDownloadInfo(DownloadEventReporter downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * get downloadInfo
     * @return DownloadEventReporter
     */
    public DownloadEventReporter getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * register downloadTask and callback
     */
    public void registerDownload() {
        // Uses the key set by attachDownload, so it has a key only after an attach.
        downloadManager.registerCallback(downloadTask, downloadInfo);
    }

    /**
     * 反注册内部监听的实例
     */
    private void unregisterDownloadListener() {
        // With notification optimization on, the listener stays registered and kept; the same flag
        // also keeps stopFakeProgress and cancelTimer from acting.
        if (downloadListener != null
                && !AdConfig.getInstance().isNotificationOptimizeOn()) {
            downloadManager.removeListener(downloadTask, downloadListener);
            downloadListener = null;
        }
    }

    /**
     * 设置外部下载监听实例
     * @param downloadListener DownloadStateListener
     */
    public void setDownloadListener(DownloadStateListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 解除声明周期绑定
     */
    private void unregisterLifecycle() {
        if (getApplication() != null && lifecycleCallback != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    /**
     * called when the activity is destroyed, or the view bind extra is reset
     * @param activity filter activity
     */
    public void onActivityDestroy(Activity activity) {
        // Listener and lifecycle removal happen only for the view's own activity, while fake
        // progress and timer are stopped for any destroyed activity reported to this callback.
        if (getContext() == activity) {
            // 移除下载listener
            unregisterDownloadListener();
            // 移除下载依赖的生命周期
            unregisterLifecycle();
        }
        // 取消模拟进度
        stopFakeProgress();
        // 取消timer
        cancelTimer();
    }

    /**
     * 停止虚拟进度条
     */
    public void stopFakeProgress() {
        if (fakeTask != null && !AdConfig.getInstance().isNotificationOptimizeOn()) {
            fakeTask.stopTask();
            fakeTask = null;
        }
    }

    /**
     * 取消进度
     */
    public void cancelTimer() {
        if (mTimer != null && !AdConfig.getInstance().isNotificationOptimizeOn()) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置action和点击事件回调
     * @param adCallback AdView
     */
    public void setAdCallback(AdViewWrapper adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * 监听下载事件
     * @param adEventListener AdController
     */
    public void setAdEventListener(DownloadButtonHolder.DownloadListener2 adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * These static helpers give the inner task and the dialog's click listener access to the
     * controller's target percent and its private startDownload.
     */
    public static int getFakePercent(DownloadController dl) {
        return dl.fakeDownloadPercent;
    }

    public static void continueDownload(DownloadController dl, AdDownload adDownload) {
        dl.startDownload(adDownload);
    }

    /**
     * 虚假进度任务
     */
    class FakeProgressTask extends TimerTask {

        public AdDownload adDownload;

        public ProgressHandler progressHandler;

        public int percent;

        private FakeProgressTask(AdDownload adDownload, DownloadCacheKey downloadInfo) {
            this.adDownload = adDownload;
            progressHandler = new ProgressHandler(downloadInfo);
            // Counting starts from the real percent at the moment the task is created.
            percent = adDownload.extra.getPercent();
        }

        @Override
        public void run() {
            // Runs on the Timer's thread and ends itself once the download is no longer
            // downloading, e.g. paused or finished.
            if (adDownload.extra.getStatus() != STATUS.STATUS_DOWNLOADING) {
                stopTask();
                return;
            }

            // 百分比大于最大值的时候不再进行操作,百分比小于实际下载的百分比的时候也不再操作
            if (percent > getFakePercent(DownloadController.this) || percent < adDownload.extra.getPercent()) {
                // It also ends when the counter passes the controller's current target or the real
                // download has overtaken it; e.g. start 20, target 50: ticks send 20, 21 … 50, and
                // the next tick sees 51 and stops.
                stopTask();
                return;
            }
            Message message = new Message();
            message.what = 1;
            message.arg1 = percent;
            // The extra receives the value before the post-increment, matching arg1 in the
            // message.
            adDownload.extra.setDownloadFakePercent(percent++);
            if (progressHandler == null) {
                stopTask();
                return;
            }
            // The handler delivers the value to the manager on its own looper thread rather than
            // the Timer thread.
            progressHandler.sendMessage(message);
        }

        public void stopTask() {
            // Cancelling prevents further runs, and removing queued messages with what 1 keeps
            // pending percents from arriving after the stop.
            cancel();
            if (progressHandler != null) {
                progressHandler.removeMessages(1);
                progressHandler = null;
            }
        }
    }

    /**
     * 在主线程分发虚假进度
     */
    static class ProgressHandler extends Handler {

        /**
         * downloadInfo
         */
        public DownloadCacheKey downloadInfo;

        /**
         * 构造方法
         * @param downloadInfo 下载唯一标记
         */
        public ProgressHandler(DownloadCacheKey downloadInfo) {
            // The no-argument Handler constructor binds it to the looper of the thread that
            // creates the FakeProgressTask.
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; arg1 carries the fake percent.
            if (msg.what == 1) {
                DownloadManager2.getInstance().onFakeProgress(downloadInfo, msg.arg1);
            }
        }
    }

    /**
     * 下载状态更新回调
     */
    static final class ExtraStatusListener implements Observable2.Subscriber2 {

        public final Reference<DownloadController> ownerRef;

        private ExtraStatusListener(DownloadController downloadController) {
            // A weak reference lets the controller be collected while the download's extra still
            // holds this subscriber; after that, notifications are ignored.
            this.ownerRef = new WeakReference<DownloadController>(downloadController);
        }

        @Override
        public void onNotify(Object value) {
            // The value must be an AdDownloadExtra; its AdDownload goes to onDownloadUpdate, which
            // ignores it unless that download is still bound.
            handleExtra((AdDownloadExtra) value);
        }

        public void handleExtra(AdDownloadExtra extra) {
            final DownloadController downloadController = ownerRef.get();
            if (downloadController == null) {
                return;
            }
            downloadController.onDownloadUpdate(extra.adDownload);
        }
    }
}
