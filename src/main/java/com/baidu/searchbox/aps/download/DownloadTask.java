/*
 * Adapts one plugin download to an external IDownloadManager, keeping a persisted DownloadInfo
 * record in step with it and relaying events to a DownloadCallback on the main thread. The
 * constructor reconciles any stored record for the URL with the file on disk, or creates and
 * inserts a fresh record. execute() then turns the plugin into a PackageInfo and hands it to the
 * external manager with an anonymous listener. That listener updates mInfo and the database, and
 * routes progress and terminal states through a main-looper Handler to onUpdate and onResult. For
 * success, failure and cancel, onResult tells the owning DownloadManager to finish the task;
 * cancel() passes the PackageInfo that execute() built.
 */
package com.baidu.searchbox.aps.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.download.DownloadOptions;
import com.baidu.searchbox.pms.download.IDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  Using {@link DownloadCallback} to adapter interface.
 *
 */
public class DownloadTask  {

    public DownloadManager mManager;

    public DownloadDBHelper.DownloadInfo mInfo;
    public DownloadDBHelper mDbHelper;

    public DownloadCallback mCallback;

    public Plugin mPlugin;

    // HandlerPoster 消息类型：进度更新、结果回调
    public static final int MULTI_ASYNC_TASK_UPDATE = 1;
    public static final int MULTI_ASYNC_TASK_RESULT = 2;

    /**
     * Measured in percentage points: an update is posted only when the completion ratio grows by
     * more than 0.2, e.g. from 10.0 to 10.25 but not to 10.15.
     */
    public static final float UPTATE_THRESHOLD = 0.2f;

    /**
     * Looked up once per task when the object is built; execute and cancel skip the external
     * manager when this is null.
     */
    public IDownloadManager mDownloadManager = CenterCallbackController.getInstance(PluginManager.getAppContext()).getDownloadManager();

    public PackageInfo mPackageInfo;
    public com.baidu.searchbox.pms.callback.DownloadCallback mExternalCallback;

    /**
     * Created lazily by getPoster; each task holds its own Handler even though creation locks on
     * the class.
     */
    public HandlerPoster mHandlerPoster;

    /**
     * Carries the task plus one payload: onUpdate uses mUpdate and onResult uses mResult, so the
     * other field is left as -1 or null.
     */
    private static class Messenger {
        public DownloadTask mTask;
        public int mUpdate;
        public DownloadManager.State mResult;

        public Messenger(DownloadTask task, int update, DownloadManager.State result) {
            mTask = task;
            mUpdate = update;
            mResult = result;
        }

        public void onUpdate() {
            mTask.onUpdate(mUpdate);
        }

        public void onResult() {
            mTask.onResult(mResult);
        }
    }

    /**
     * Bound to the main looper so that onUpdate and onResult, and the callbacks they call, run on
     * the main thread whatever thread the external manager reports from.
     */
    private static class HandlerPoster extends Handler {
        public HandlerPoster() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Only postUpdate and postResult send to this handler, and both attach a Messenger, so
            // the cast holds.
            Messenger messenger = (Messenger) msg.obj;
            switch (msg.what) {
                case MULTI_ASYNC_TASK_UPDATE:
                    messenger.onUpdate();
                    break;
                case MULTI_ASYNC_TASK_RESULT:
                    messenger.onResult();
                    break;
                default:
                    break;
            }
        }
    }

    public DownloadTask(DownloadManager manager, Plugin plugin,
                        DownloadDBHelper dbHelper,
                        String url, String host, File target,
                        DownloadCallback callback) {
        mManager = manager;
        mDbHelper = dbHelper;
        mInfo = dbHelper.queryInfo(url);
        mPlugin = plugin;
        if (mInfo != null) {
            // 下载文件不存在，或实际大小不超过期望大小，按已下载大小修正进度
            if (!mInfo.targetFile.exists() || (mInfo.targetFile.isFile() && mInfo.targetFile.length() <= mInfo.totalBytes)) {
                // Takes the smaller of stored progress and file length, e.g. stored 5000 with a
                // 3000-byte file gives 3000, and a missing file (length 0) gives 0.
                mInfo.currentBytes = (int) ((mInfo.currentBytes < mInfo.targetFile.length()) ? mInfo.currentBytes : mInfo.targetFile.length());
            } else { // 文件存在，但不是普通文件或实际大小超过期望大小，删除重下
                //noinspection ResultOfMethodCallIgnored
                mInfo.targetFile.delete();
                mInfo.currentBytes = 0;
            }
            // The checks above ran against the previously stored path; only now is the caller's
            // target recorded and saved.
            mInfo.targetFile = target;
            dbHelper.updateInfo(mInfo);
        } else {
            mInfo = new DownloadDBHelper.DownloadInfo();
            mInfo.url = url;
            mInfo.host = host;
            mInfo.targetFile = target;
            // 下载的文件已存在，无新下载任务，删除上次的下载，重新开始下载
            if (target.exists()) {
                //noinspection ResultOfMethodCallIgnored
                target.delete();
            }
            mInfo.currentBytes = 0;
            dbHelper.insertInfo(mInfo);
        }
        mCallback = callback;

        // Listener handed to the external manager; each handler writes state into mInfo, and
        // terminal ones persist it before posting to the main thread.
        mExternalCallback = new com.baidu.searchbox.pms.callback.DownloadCallback() {

            @Override
            public void onDownloadStart(@SuppressWarnings("UnusedParameters") PackageInfo info) {
                mInfo.isCancel = false;
                // An existing start time is kept, so totalTime and speed are measured from the
                // first start across resumed sessions.
                mInfo.startTime = mInfo.startTime <= 0 ? System.currentTimeMillis() : mInfo.startTime;
                mCallback.onDownloadStart(mInfo.url);
                mInfo.curState = DownloadManager.State.DOWNLOADING;
            }

            @SuppressWarnings("NumericCastThatLosesPrecision")
            @Override
            public void onDownloadProgress(@SuppressWarnings("UnusedParameters") PackageInfo info, long current, long total) {
                // The total is taken only while no progress is recorded, i.e. on the first report
                // for a fresh or reset record; a resumed record keeps its stored total.
                if (mInfo.currentBytes == 0) {
                    mInfo.totalBytes = (int) total;
                }
                mInfo.currentBytes = (int) current;
                postUpdateIfNeed();
            }

            @Override
            public void onDownloadPause(@SuppressWarnings("UnusedParameters") PackageInfo info) {
                mInfo.curState = DownloadManager.State.PAUSE;
                mDbHelper.updateInfo(mInfo);
                postResult(DownloadManager.State.PAUSE);
            }

            @Override
            public void onDownloadResume(@SuppressWarnings("UnusedParameters") PackageInfo info, long currentBytes, long totalBytes) {
                mInfo.curState = DownloadManager.State.DOWNLOADING;
            }

            @Override
            public void onDownloadCancel(@SuppressWarnings("UnusedParameters") PackageInfo info) {
                mInfo.curState = DownloadManager.State.CANCEL;
                mDbHelper.updateInfo(mInfo);
                postResult(DownloadManager.State.CANCEL);
            }

            @Override
            public void onDownloadError(@SuppressWarnings("UnusedParameters") PackageInfo info, ErrorInfo errorInfo) {
                mInfo.curState = DownloadManager.State.FAILED;
                mDbHelper.updateInfo(mInfo);
                // The message is kept in memory for onResult, which passes it to onDownloadFailed.
                mInfo.failedMsg = errorInfo.errorMsg;
                postResult(DownloadManager.State.FAILED);
            }

            @Override
            public void onDownloadSuccess(PackageInfo info, ErrorInfo errorInfo) {
                // The old target is removed so the downloaded file at info.filePath can be renamed
                // into its place; the rename result is ignored.
                if (mInfo.targetFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    mInfo.targetFile.delete();
                }
                //noinspection ResultOfMethodCallIgnored
                new File(info.filePath).renameTo(mInfo.targetFile);
                mInfo.curState = DownloadManager.State.SUCCESS;
                mDbHelper.updateInfo(mInfo);
                postResult(DownloadManager.State.SUCCESS);
            }

            @Override
            public void onBulkDownloaded(List<PackageInfo> packageInfoList, List<PackageInfo> successList, List<PackageInfo> failList) {
            }
        };

        // Throws when the URL is empty or no callback was given; this runs after the record has
        // already been read or inserted above.
        if (TextUtils.isEmpty(url) || mCallback == null) {
            throw new IllegalArgumentException("download argument error");
        }
    }

    private String getFailMsg(String msg) {
        // Prefixes the given message with a fixed failure tag.
        return "DOWNLOAD_FAILED | URL INVALID | ERROR_MSG: " + msg;
    }

    @SuppressWarnings({"NumericCastThatLosesPrecision"})
    private void postUpdateIfNeed() {
        // 完成比例增长超过阈值时，向主线程发送更新消息
        float ratio = 100.0f * mInfo.currentBytes / mInfo.totalBytes;
        if (ratio - mInfo.completionRatio > UPTATE_THRESHOLD) {
            mInfo.updateTime = System.currentTimeMillis();
            mInfo.completionRatio = ratio;
            mInfo.totalTime = mInfo.updateTime - mInfo.startTime;
            // Bytes per second since the first start, e.g. 1,000,000 bytes after 4000 ms gives
            // 250,000.
            mInfo.speed = (int) (mInfo.currentBytes / (mInfo.totalTime / 1000.0f));
            mDbHelper.updateInfo(mInfo);
            // The speed is passed as the payload, but onUpdate reads its values from mInfo
            // instead.
            postUpdate(mInfo.speed);
        }
    }

    public void pause() {

    }

    public void resume(DownloadCallback callback) {

    }

    /**
     * Runs on the main thread via HandlerPoster; the state is set again here in case the posted
     * result differs from what the listener wrote.
     */
    public void onResult(DownloadManager.State result) {
        mInfo.curState = result;
        switch (result) {
            case SUCCESS:
                mCallback.onDownloadSuccess(mInfo.url, mInfo.targetFile, mInfo.currentBytes, mInfo.totalBytes, mInfo.speed);
                mManager.finish(this);
                break;
            case FAILED:
                mCallback.onDownloadFailed(mInfo.url, mInfo.failedMsg);
                mManager.finish(this);
                break;
            case CANCEL:
                mCallback.onCancel(mInfo.url);
                // Deletion is only scheduled for JVM exit, not done now.
                mInfo.targetFile.deleteOnExit();
                mManager.finish(this);
                break;
            case PAUSE:
                // Pause does not finish the task, so it stays with the manager and can be started
                // again.
                mCallback.onPause(mInfo.url, mInfo.currentBytes, mInfo.totalBytes, mInfo.speed);
                break;
            default:
                break;
        }
    }

    /**
     * The argument is ignored; the values read here are whatever mInfo holds when the message is
     * handled, which may be newer than when it was posted.
     */
    public void onUpdate(Integer values) {
        mCallback.onDownloadUpdate(mInfo.url, mInfo.currentBytes, mInfo.totalBytes, mInfo.speed);
    }

    public void updateCallback(DownloadCallback callback) {
        // Assigned before the check, so a null callback is stored and then the exception is
        // thrown.
        mCallback = callback;
        if (mCallback == null) {
            throw new IllegalArgumentException("download callback error");
        }
    }

    public void execute() {
        if (mDownloadManager != null) {
            DownloadOptions options = new DownloadOptions();
            // The external manager gets only the parent directory; on success the file it reports
            // is renamed into the target.
            options.fileDir = mInfo.targetFile.getParentFile().getAbsolutePath();
            // Database saving in the external manager is turned off; this task keeps its record
            // through mDbHelper.
            options.saveToDb = false;
            List<PackageInfo> list = new ArrayList<PackageInfo>();
            mPackageInfo = toPackageInfo(mPlugin);
            list.add(mPackageInfo);
            mDownloadManager.start(list, options, mExternalCallback);
        }
    }

    public void cancel() {
        // The flag is set even when no external manager is available, so isCancel reports true
        // either way.
        mInfo.isCancel = true;
        if (mDownloadManager != null) {
            mDownloadManager.cancel(mPackageInfo);
        }
    }

    /**
     * Removes both the partial or finished file and the stored record for the URL, so a later task
     * for this URL starts from zero.
     */
    public void clear() {
        if (mInfo.targetFile != null && mInfo.targetFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            mInfo.targetFile.delete();
        }
        mDbHelper.deleteInfo(mInfo.url);
    }

    public boolean isCancel() {
        return mInfo.isCancel;
    }

    public DownloadManager.State getCurState() {
        return mInfo.curState;
    }

    public String getDownloadUrl() {
        return mInfo.url;
    }

    public String getDownloadPath() {
        return mInfo.targetFile.getAbsolutePath();
    }

    public File getTargetFile() {
        return mInfo.targetFile;
    }

    public int getCurrentBytes() {
        return mInfo.currentBytes;
    }

    public int getTotalBytes() {
        return mInfo.totalBytes;
    }

    public int getSpeed() {
        return mInfo.speed;
    }


    private PackageInfo toPackageInfo(Plugin plugin) {
        PackageInfo packageInfo = new PackageInfo();
        // The channel id is the same fixed value for every plugin; the other fields are copied
        // straight from the Plugin.
        packageInfo.channelId = "1";
        packageInfo.packageName = plugin.getPackageName();
        packageInfo.md5 = plugin.fullApkMd5;
        packageInfo.downloadUrl = plugin.downloadUrl;
        packageInfo.name = plugin.name;
        packageInfo.version = plugin.version;
        packageInfo.updateVersion = plugin.updateVersion;
        return packageInfo;
    }

    /**
     * Synchronized on this task; getPoster separately locks on the class while creating the
     * Handler.
     */
    public final synchronized void postUpdate(int update) {
        Message msg = getPoster().obtainMessage(MULTI_ASYNC_TASK_UPDATE,
                new Messenger(this, update, null));
        msg.sendToTarget();

    }

    private void postResult(DownloadManager.State result) {
        Message msg = getPoster().obtainMessage(MULTI_ASYNC_TASK_RESULT,
                new Messenger(this, -1, result));
        msg.sendToTarget();
    }

    private final HandlerPoster getPoster() {
        // The class-level lock guards lazy creation of this instance's Handler, so concurrent
        // posts from different threads create only one per task.
        synchronized (DownloadTask.class) {
            if (mHandlerPoster == null) {
                mHandlerPoster = new HandlerPoster();
            }
            return mHandlerPoster;
        }
    }
}
