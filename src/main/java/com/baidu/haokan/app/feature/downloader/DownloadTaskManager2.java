/*
 * Drives one download through the bddownload library and layers an optional fake progress on top
 * of it. startDownload picks the URL and file name and hands DownloadTaskListener to the library.
 * Its callbacks update completeLength, persist progress through DownloadDao and DownloadInfoDao,
 * and forward status, progress, failure and completion to the DownloadCallback2. On the first real
 * progress callback a DownloadThread may be started, and its FakeProgressTracker grows
 * fakeCompleteLength up to a configured percentage of the file; while that value runs ahead of the
 * real one, it is what the listener sees. pause and release cancel both and store the real and
 * fake positions, which the constructor reads back when a later instance resumes.
 */
package com.baidu.haokan.app.feature.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.db.DownloadInfoDao;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个下载任务，使用 bddownload 管理下载
 */
public class DownloadTaskManager2 {
    public static String TAG = DownloadManager2.TAG;

    public Context mContext;
    public DownLoadInfo downloadInfo;
    public DownloadTask downloadTask;
    public DownloadTaskProgressListener progressListener;

    /**
     * Read once at construction; when false no fake thread is started and progress always reports
     * the real length.
     */
    public boolean fakeEnabled;
    /**
     * Seconds the fake progress should take, and the percentage of the total it stops at; 20 and
     * 50 are passed to PrefsCache as defaults.
     */
    public long fakeTime;
    public long fakePercent;
    public long fakeCompleteLength; //伪下载的进度长度
    public long completeLength; //下载文件实际的长度
    /**
     * Set on the first progress callback so the fake thread is started at most once per instance.
     */
    public boolean fakeStarted;
    /**
     * True while the fake position is below fakePercent and ahead of the real one; while true,
     * real progress is not forwarded, so the listener sees only the fake value.
     */
    public boolean fakeRunning;
    public DownloadThread fakeThread;
    public ProgressListener fakeProgressCallback;
    /**
     * Set by taskStart and cleared by taskEnd and release; release persists positions only while
     * it is true.
     */
    public boolean mDownloading;

    public long mStartTime = 0; //开始下载视频的时间
    public DownloadCallback2 mDownloadListener; //下载状态的回调
    public DownloadRange fakeThreadInfo;//伪下载线程信息


    /**
     * Restores the saved real and fake positions and the fake range from the DownLoadInfo so a
     * resumed task continues from them; the tracker is created last because its constructor reads
     * downloadInfo and the chunk size derived from it.
     */
    public DownloadTaskManager2(Context context, DownLoadInfo downLoadInfo, DownloadCallback2 downloadListener) {
        progressListener = new DownloadTaskListener();
        mContext = context;
        downloadInfo = downLoadInfo;
        fakeEnabled = Preference.isDownloadFakeOn();
        fakeTime = PrefsCache.getLong4("download", "fake_time", 20);
        fakePercent = PrefsCache.getLong4("download", "fake_percent", 50);
        mDownloadListener = downloadListener;
        fakeThreadInfo = parseFakeThreadInfo(downLoadInfo.getmFakeDownLoadThreadInfo());
        completeLength = downLoadInfo.getCompleteSize();
        fakeCompleteLength = downLoadInfo.getmFakeCompleteSize();
        LogUtils.info(TAG, "DownloadTask----------------mCompleteLength=" + completeLength);
        fakeProgressCallback = new FakeProgressTracker();
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        String downLoadUrl = downloadInfo.getDownLoadUrl();
        // Off Wi-Fi with the save-flow status on, the URL is rewritten and written back into
        // downloadInfo, where the later startDownload call reads it; otherwise only a log is sent
        // and the original URL is kept.
        if (!NetworkMonitor.getInstance().isWifi(Application.get())) {
            if (SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                SaveFlowManager.getInstance();
                downLoadUrl = SaveFlowManager.changeSaveFlowUrl(Application.get(), downLoadUrl);
                if (downloadInfo != null) {
                    downloadInfo.setDownLoadUrl(downLoadUrl);
                }
            } else {
                SaveFlowManager.sendHolycardTransformLog(Application.get(), false, downLoadUrl, SaveFlowManager.ERROR_NOT_HOLYCARD);
            }
        }

        // After the failure callback, no download is started.
        if (TextUtils.isEmpty(downLoadUrl)) {
            LogUtils.info(TAG,"下载地址为空");
            handleFailed(11);
            return;
        }

        // 生成文件名并启动下载
        if (downloadInfo != null) {
            // Only the video and apk types get an extension; any other type leaves the file name
            // empty.
            String title = DownloadFileHelper.toFileName(downloadInfo.getmTitle());
            String downloadFileName = "";
            if ("download_video_type".equals(downloadInfo.getmDownLoadType())) {
                downloadFileName = title + ".mp4";
            } else if ("download_apk_type".equals((downloadInfo.getmDownLoadType()))) {
                downloadFileName = title + ".apk";
            }
            // New downloads go to the camera variant of the type's directory, older records to the
            // plain type directory; the returned task is kept so release can cancel it.
            if (downloadInfo.ismNewDownload()) {
                downloadTask = com.baidu.haokan.external.kpi.download.DownloadHelper.startDownload(downloadInfo.getDownLoadUrl(), DownloadPaths.getDownloadDirWithCamera(downloadInfo.getmDownLoadType()), downloadFileName, progressListener);
            } else {
                downloadTask = com.baidu.haokan.external.kpi.download.DownloadHelper.startDownload(downloadInfo.getDownLoadUrl(), DownloadPaths.getDownloadDir(downloadInfo.getmDownLoadType()), downloadFileName, progressListener);
            }
        }
    }

    /**
     * Starts the fake thread only when fake mode is on and the stored fake position is still under
     * fakePercent. Example with a 200,000,000 byte file, fakeTime 20 and fakePercent 50: chunkSize
     * is 2,000,000 bytes (1% of the total), fakeTimeSpan is 20*1000/50 = 400 ms, and a fresh range
     * runs from fakeCompleteLength to 99,999,999. It needs the total size, which is why progress
     * calls it after setTotalSize.
     */
    private void startFakeProgress() {
        int percent = calcPercent(fakeCompleteLength);
        if (fakeEnabled && percent < fakePercent) {// 文件下载未达到伪进度前，才开始伪进度
            int chunkSize = (int) (downloadInfo.getTotalSize() * 1 / 100);
            long fakeTimeSpan = fakeTime * 1000 / fakePercent;
            if (fakeThreadInfo == null) { // fakeThreadInfo为空，则根据伪进度和文件大小新建伪进度下载范围
                fakeThreadInfo = new DownloadRange(fakeCompleteLength, (downloadInfo.getTotalSize() * fakePercent / 100) - 1);
            }
            fakeThread = new DownloadThread(fakeThreadInfo, percent, fakePercent, chunkSize, fakeTimeSpan);
            fakeThread.setListener(fakeProgressCallback);
            fakeThread.start();
            fakeRunning = true;
            LogUtils.info(TAG, "fake thread start...");
        }
    }

    /**
     * 更新下载的状态
     */
    public void updateDownloadState(int state) {
        // Stores the state on the info, which notifyProgress and the fake tracker read, then
        // reports it to the listener.
        if (downloadInfo != null) {
            downloadInfo.setDownLoadState(state);
        }
        handleStatusChange(state);
    }


    /**
     * Records state 0 with an empty string in the database, then passes the failure code (this
     * class uses 10, 11 and 12) to the listener with the real completed length and the total.
     */
    private void handleFailed(int state) {
        LogUtils.info(TAG, "handleFailed " + state);
        DownloadInfoDao.updateDownloadState(mContext, downloadInfo.getDownLoadId(), "", 0);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadUpdate(downloadInfo.getDownLoadId(), state, completeLength,
                    downloadInfo.getTotalSize(), downloadInfo.getmDownLoadType());
        }
    }

    /**
     * Marks the record with state 4 and stores the final path on the info and in the database,
     * then fires onDownloadFinished with the info's kpi tab and vid.
     */
    private void saveLocalPath(String localPath) {
        DownloadInfoDao.updateDownloadState(mContext, downloadInfo.getDownLoadId(), "", 4);
        downloadInfo.setLocalPath(localPath);
        DownloadInfoDao.updateLocalPath(downloadInfo.getDownLoadId(), localPath);
        // 完成回调
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFinished(downloadInfo.getDownLoadId(), localPath, downloadInfo.getmDownLoadType(), downloadInfo.getKpiTab(), downloadInfo.getKpiVid());
        }
    }

    private void handleStatusChange(int state) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStatusChanged(downloadInfo.getDownLoadId(), state, downloadInfo.getmDownLoadType());
        }
        LogUtils.info(TAG, "handleStatusChange----------------------updateDownloadInfo");
    }

    /**
     * Does nothing while the info's state is 3. With fake mode on it reports the larger of the
     * real and fake positions, so the value does not drop below the fake one already shown: real
     * 30 MB and fake 45 MB reports 45 MB.
     */
    private void notifyProgress() {
        if (mDownloadListener == null || downloadInfo.getDownLoadState() == 3)
            return;
        long completeLengthProgress = completeLength;
        if (fakeEnabled) {
            completeLengthProgress = Math.max(completeLength, fakeCompleteLength);
        }
        mDownloadListener.onDownloadProgress(downloadInfo.getDownLoadId(), completeLengthProgress,
                downloadInfo.getTotalSize(), downloadInfo.getmDownLoadType());
    }

    /**
     * Reports the fake position alone; in this class only FakeProgressTracker calls it, and only
     * while fakeRunning holds.
     */
    private void notifyFakeProgress() {
        if (mDownloadListener == null || downloadInfo.getDownLoadState() == 3)
            return;
        mDownloadListener.onDownloadProgress(downloadInfo.getDownLoadId(), fakeCompleteLength, downloadInfo.getTotalSize(), downloadInfo.getmDownLoadType());
    }

    /**
     * @return 判断任务是否正在下载
     */
    public boolean isDownloading(String downloadid) {
        // Matches by id only and does not check whether the task is running; isDownloadRunning
        // does that.
        if (downloadInfo == null)
            return false;
        return downloadInfo.getDownLoadId().equals(downloadid);
    }

    //暂停当前的下载
    public DownLoadInfo pause(boolean autoLoad, int downloadState, boolean isContinue) {
        // With autoLoad the task and fake thread are stopped and the positions saved; otherwise
        // only the state changes. The listener hears the new state unless it is 4 or 0 or
        // isContinue is set. Returns the same info object, now carrying the state.
        LogUtils.info(TAG, "pause current downloading program");
        if (autoLoad) {
            release();
        }
        downloadInfo.setDownLoadState(downloadState);

        if (downloadState != 4 && downloadState != 0) {
            if (!isContinue) {
                handleStatusChange(downloadState);
            }
        }
        return downloadInfo;
    }

    //释放
    private void release() {
        LogUtils.info("SFWWW", "release----------");
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (fakeThread != null) {
            fakeThread.pause();
        }
        // Positions are saved only if the task had started, so a release before taskStart leaves
        // the stored values untouched; the fake position and range go through
        // deleteDownloadInfoByLong, the same call the fake tracker uses for its periodic saves.
        if (mDownloading) {
            downloadInfo.setDownLoadTheradInfos(getThreadInfosJson());
            downloadInfo.setCompleteSize(completeLength);
            downloadInfo.setmFakeDownLoadThreadInfo(getFakeThreadInfoJson());
            downloadInfo.setmFakeCompleteSize(fakeCompleteLength);

            LogUtils.info(TAG, "release------------save in to db=" + completeLength);
            DownloadDao.saveDownloadInfo(mContext, downloadInfo.getDownLoadId(), completeLength, getThreadInfosJson(), downloadInfo.getmDownLoadType());
            DownloadDao.deleteDownloadInfoByLong(mContext, downloadInfo.getDownLoadId(), fakeCompleteLength, getFakeThreadInfoJson(), downloadInfo.getmDownLoadType());
        }
        mDownloading = false;
    }

    private String getThreadInfosJson() {
        return null;
    }

    /**
     * Serialises the fake range for storage; null when there is no range or it yields no JSON.
     */
    private String getFakeThreadInfoJson() {
        String stringinfo = null;
        if (fakeThreadInfo != null) {
            JSONObject json = fakeThreadInfo.toJsonObject();
            if (json != null) {
                stringinfo = json.toString();
            }
        }
        return stringinfo;
    }

    /**
     * Any JSONException, NullPointerException or OutOfMemoryError is logged and yields null, which
     * makes startFakeProgress build a new range from the fake position.
     */
    private DownloadRange parseFakeThreadInfo(String info) {
        DownloadRange fakeThreadInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(info);
            fakeThreadInfo = new DownloadRange(jsonObject);
            LogUtils.info("THREAD", "load fake threadinfo " + fakeThreadInfo.getCompleted());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.info("THREAD", "load fake threadinfo json exception");
        } catch (NullPointerException e) {
            e.printStackTrace();
            LogUtils.info("THREAD", "load fake threadinfo null exception");
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            LogUtils.info("THREAD", "load fake threadinfo OutOfMemoryError");
        }
        return fakeThreadInfo;

    }

    /**
     * Save interval for the fake tracker: 4 MiB for files under 20 MiB, otherwise 10 MiB. It is
     * read once in the tracker's constructor, when the total size is still the stored one.
     */
    private long getChunkSize() {
        if (downloadInfo.getTotalSize() < 20 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        }
        return 10 * 1024 * 1024;
    }

    /**
     * Integer percentage of the total, or 0 when the info is missing or the total is 0. The long
     * division runs before the Double wrap, so 30 of 200 bytes gives 3000/200 = 15 and 1 of 200
     * gives 0.
     */
    private int calcPercent(long completeSize) {
        if (downloadInfo == null || downloadInfo.getTotalSize() == 0) {
            return 0;
        }
        return Double.valueOf(completeSize * 100 / downloadInfo.getTotalSize()).intValue();
    }

    public boolean isDownloadRunning() {
        return mDownloading;
    }

    /**
     * Bridges bddownload callbacks to this manager's state; connected and retry are left empty.
     */
    private class DownloadTaskListener extends DownloadTaskProgressListener {

        @Override
        public void taskStart(DownloadTask task, TaskProgressListenerAssist.Listener1Model model) {
            // Marks the task as running so release saves positions from now on. The file path is
            // stored at start so it is known before completion, and the start time is recorded
            // only for videos, for the success report.
            mDownloading = true;
            updateDownloadState(1);
            if (downloadInfo != null && task != null && task.getFile() != null) {
                if ("download_video_type".equals(downloadInfo.getmDownLoadType())) {
                    mStartTime = System.currentTimeMillis();
                }
                downloadInfo.setLocalPath(task.getFile().getAbsolutePath());
                DownloadInfoDao.updateLocalPath(downloadInfo.getDownLoadId(), task.getFile().getAbsolutePath());
            }

        }

        @Override
        public void connected(DownloadTask task, int count, long offset, long length) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            // Each callback writes the real position and the total to the database, then
            // recomputes fakeRunning; the first callback also starts fake progress, since the
            // total it needs is only set here.
            completeLength = currentOffset;
            downloadInfo.setTotalSize(totalLength);
            fakeRunning = calcPercent(fakeCompleteLength) < fakePercent && fakeCompleteLength > completeLength;

            DownloadDao.saveDownloadInfo(mContext, downloadInfo.getDownLoadId(),
                    completeLength, getThreadInfosJson(), downloadInfo.getmDownLoadType());
            DownloadDao.deleteDownloadInfo(mContext, downloadInfo.getDownLoadId(), "mTotalSize", totalLength, downloadInfo.getmDownLoadType());

            if (fakeEnabled && fakeStarted == false) {
                fakeStarted = true;
                startFakeProgress();
            }
            // Real progress is forwarded only while fake mode is off or the fake value is no
            // longer ahead. With fakePercent 50 and a 1,000 byte file, fake 400 and real 300 keep
            // the listener on the fake value; real 450 switches to notifyProgress, which reports
            // 450.
            if (!fakeEnabled || (fakeEnabled && !fakeRunning)) {
                notifyProgress();
            }
            LogUtils.info("THREAD","----------------mCompleteLength------ "+completeLength);
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, TaskProgressListenerAssist.Listener1Model model) {
            // Stops the fake thread whatever the cause. Completion reports the elapsed time for
            // videos and then saves the final path; error and pre-allocation failure map to codes
            // 10 and 12 with a failure report; any other cause produces no callback.
            mDownloading = false;
            if (fakeThread != null) {
                fakeThread.pause();
            }
            if (cause == EndCause.COMPLETED) {
                if ("download_video_type".equals(downloadInfo.getmDownLoadType()) && mStartTime > 0) {
                    long interval = System.currentTimeMillis() - mStartTime;
                    List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    values.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, downloadInfo.getDownLoadUrl()));
                    values.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_TIME, String.valueOf(interval)));
                    UbcEventReporter.reportDownloadSuccess(UbcEventReporter.DOWNLOAD, values);
                }
                if (task != null && task.getFile() != null) {
                    saveLocalPath(task.getFile().getAbsolutePath());
                }
            } else if (cause == EndCause.ERROR) {
                handleFailed(10);
                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                values.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, downloadInfo.getDownLoadUrl()));
                UbcEventReporter.reportDownloadFail(UbcEventReporter.DOWNLOAD, values);
            } else if (cause == EndCause.PRE_ALLOCATE_FAILED) {
                handleFailed(12);
                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                values.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, downloadInfo.getDownLoadUrl()));
                UbcEventReporter.reportDownloadFail(UbcEventReporter.DOWNLOAD, values);
            }
        }
    }

    /**
     * Receives increments from the fake thread and adds them to fakeCompleteLength; reporting and
     * saving happen only while the info's state is 1.
     */
    private class FakeProgressTracker implements ProgressListener {

        private long chunkSize;
        private long lastSavedLength;
        private long lastUpdateTime;

        FakeProgressTracker() {
            lastUpdateTime = System.currentTimeMillis();
            chunkSize = getChunkSize();
            lastSavedLength = downloadInfo.getCompleteSize();
        }

        @Override
        public void onProgress(long total) {
            fakeCompleteLength += total;
            if (downloadInfo.getDownLoadState() == 1) {
                // Progress is pushed at most once a second, and only while the fake value is still
                // ahead of the real one and below fakePercent.
                if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                    fakeRunning = calcPercent(fakeCompleteLength) < fakePercent && fakeCompleteLength > completeLength;
                    if (fakeEnabled && fakeRunning) {
                        notifyFakeProgress();
                    }
                    lastUpdateTime = System.currentTimeMillis();
                }
                if (fakeCompleteLength < downloadInfo.getTotalSize()) { // 文件已下载完，则不再记录下载信息
                    // A save happens each time the fake position has moved more than chunkSize
                    // past the last save, for a 50 MiB file every 10 MiB of fake progress;
                    // lastSavedLength starts at the stored real size, not the fake one.
                    if (fakeCompleteLength - lastSavedLength > chunkSize) {
                        lastSavedLength = fakeCompleteLength;
                        DownloadDao.deleteDownloadInfoByLong(mContext, downloadInfo.getDownLoadId(),
                                fakeCompleteLength, getFakeThreadInfoJson(), downloadInfo.getmDownLoadType());
                    }
                }
            }
        }

        @Override
        public void onSuccess() {
            // progress recomputes fakeRunning from the positions on its next call, so this value
            // holds only until then.
            fakeRunning = false;
        }
    }
}
