/*
 * Makes a video available in a temp directory under the MD5 of its URI. It tries an existing temp
 * file first, then a copy from the app's external video cache, and finally a download. isCompleted
 * serves both as the check and as the step that records the path, so load and readiness checks
 * both notice a file that is already on disk. Results go to the progress receiver inherited from
 * ProgressTask.
 */
package com.baidu.minivideo.plugin.capture.minires;

import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.utils.DownloadVideoCacheUtils;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;

import java.io.File;
import java.io.IOException;

public class VideoResource extends ProgressTask implements Resource {
    public static final String TAG = "VideoResource";
    public String mUri;
    public String mDownloadPath;
    /**
     * Set by each successful path and reset by load. isCompleted needs both this flag and an
     * existing file.
     */
    public boolean isDownloadSuccess = false;
    /**
     * Once a cache copy has succeeded, later loads skip the cache lookup.
     */
    public boolean mIsCopy = false;

    public VideoResource(String uri) {
        mUri = uri;
    }

    @Override
    public boolean isReady() {
        return isCompleted();
    }

    @Override
    public void load() {
        // Reset first so that completion depends on what is found on disk during this load.
        isDownloadSuccess = false;
        downloadChorusVideoRes();
    }


    @Override
    public ProgressTask getProgressProvider() {
        return this;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    /**
     * An empty URI returns without any callback, so the receiver hears nothing from this load.
     */
    private void downloadChorusVideoRes() {
        if (TextUtils.isEmpty(mUri)) {
            return;
        }

        String filename = Md5Utils.MD5(mUri);
        File file = new File(getVideoTempDir(), filename);
        if (file.exists()) {
            mDownloadPath = new File(getVideoTempDir(), filename).getAbsolutePath();
            isDownloadSuccess = true;
            if (getProgressReceiver() != null) {
                getProgressReceiver().onComplete(this);
            }
        } else {

            // The cache file sits in the external cache's video folder, named by
            // DownloadVideoCacheUtils.generateUrl applied to the URI.
            String cachePath = new File(Application.get().getExternalCacheDir(), "video/" + DownloadVideoCacheUtils.generateUrl(mUri)).getAbsolutePath();

            if (!TextUtils.isEmpty(cachePath) && !mIsCopy) {
                File sourceFile = new File(cachePath);
                if (sourceFile.exists()) {
                    File targetFile = new File(getVideoTempDir(), filename);
                    // On an IO error the partial target is deleted and both flags are reset, so
                    // the download below takes over.
                    try {
                        targetFile.createNewFile();
                        FileUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                        mDownloadPath = targetFile.getAbsolutePath();

                        mIsCopy = true;
                        isDownloadSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        mIsCopy = false;
                        isDownloadSuccess = false;
                    }
                }
            }

            // isCompleted finds the copied file in the temp directory, so a successful cache copy
            // ends here with onComplete instead of a download.
            if (isCompleted()) {
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onComplete(this);
                }
                return;
            } else {
                DownloadHelper.startDownload(mUri, getVideoTempDir().getAbsolutePath(), filename, new DownloadTaskProgressListener() {

                    @Override
                    public void progress(DownloadTask task, long soFarSize, long totalSize) {
                        // Raw fraction: for example, 30 of 120 bytes sends 0.25. taskStart instead
                        // sends getProgress, which is 0.
                        float progress = 1.0f * soFarSize / totalSize;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(VideoResource.this, progress);
                        }
                    }

                    @Override
                    public void taskStart(DownloadTask downloadTask, TaskProgressListenerAssist.Listener1Model model) {
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(VideoResource.this, getProgress());
                        }
                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception e, TaskProgressListenerAssist.Listener1Model model) {
                        if (cause == EndCause.COMPLETED) {
                            mDownloadPath = task.getFile().getAbsolutePath();
                            isDownloadSuccess = true;
                            if (getProgressReceiver() != null) {
                                getProgressReceiver().onComplete(VideoResource.this);
                            }
                        } else {
                            if (getProgressReceiver() != null) {
                                getProgressReceiver().onFail(VideoResource.this);
                            }
                            // On failure, deletes the partial download.
                            if (task.getFile() != null && task.getFile().exists()) {
                                task.getFile().delete();
                            }

                        }
                    }

                    @Override
                    public void connected(DownloadTask downloadTask, int blockCount, long currentOffset, long totalLength) {

                    }

                    @Override
                    public void retry(DownloadTask downloadTask, ResumeFailedCause resumeFailedCause) {

                    }
                });
            }


        }
    }


    /**
     * Checks the temp file for the URI first and records its path and the success flag when the
     * file is present, so calling this has side effects. Returns true only when the recorded path
     * exists on disk and the success flag is set.
     */
    @Override
    public boolean isCompleted() {
        if (!TextUtils.isEmpty(mUri)) {
            String filename = Md5Utils.MD5(mUri);
            File file = new File(getVideoTempDir(), filename);
            if (file.exists()) {
                mDownloadPath = new File(getVideoTempDir(), filename).getAbsolutePath();
                isDownloadSuccess = true;
            }
        }
        if (!TextUtils.isEmpty(mDownloadPath)) {
            File target = new File(mDownloadPath);
            return target.exists() && isDownloadSuccess;
        }
        return false;
    }


    public String getDownloadPath() {
        return mDownloadPath;
    }

    @Override
    public float getProgress() {
        // Constant 0. Actual download progress is sent only through the download listener's
        // progress callback.
        return 0;
    }
}
