/*
 * Makes the chorus video of a KSongData available as a local file and reports progress to the
 * progress receiver inherited from ProgressTask. load() clears the success flag, then either
 * reuses a cached file in getTempDir() or starts a download through DownloadHelper. The download
 * listener turns byte offsets into progress fractions, and on success writes the local path into
 * the song's chorus data. isCompleted() repeats the cache lookup, so readiness can turn true
 * without load() ever running. The flag, the stored path and the file on disk must all agree
 * before the resource counts as done.
 */
package com.baidu.minivideo.plugin.capture.minires;

import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.VideoFollowData;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;

import java.io.File;

public class ChorusVideoResource extends ProgressTask implements Resource {
    public static final String TAG = "ChorusVideoResource";
    public final KSongData mKSongData;
    /**
     * Set true only when the cached file is found or a download ends as COMPLETED. load() clears
     * it, and isCompleted() needs it together with an existing file at the stored path.
     */
    public boolean isDownloadSuccess = false;

    public ChorusVideoResource(KSongData data){
        mKSongData = data;
    }
    public KSongData getSongData(){
        return mKSongData;
    }
    @Override
    public boolean isReady() {
        return isCompleted();
    }

    @Override
    public void load() {
        // Clearing the flag first means a success from an earlier run does not count for this
        // load. It becomes true again only through the cache hit or a completed download.
        isDownloadSuccess = false;
        downloadChorusVideoRes();
    }

    @Override
    public ProgressTask getProgressProvider() {
        return this;
    }

    @Override
    public void onAttach() {
        //ignore
    }

    @Override
    public void onDetach() {
        //ignore
    }

    @Override
    public float getProgress() {
        // Always 0. taskStart sends this value as the starting progress, and the real fractions
        // are computed inside the download listener.
        return 0;
    }

    private void downloadChorusVideoRes(){
        if(mKSongData != null
                && mKSongData.mKsongChorusData != null ) {
            // With null data or an empty URL nothing is downloaded and the receiver gets no
            // callback at all.
            if(!TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl())) {
                final VideoFollowData videoFollowData = mKSongData.mKsongChorusData;
                String oriUrl = mKSongData.mKsongChorusData.getChorusVideoUrl();
                // The file name is the MD5 of the URL inside getTempDir(). isCompleted() derives
                // the same name, so a second load for the same URL finds the earlier file, for
                // example URL u maps to getTempDir()/MD5(u).
                String fileName = Md5Utils.MD5(oriUrl);
                // On a cache hit, completion is reported synchronously inside load(), before it
                // returns. In that case no download listener is created.
                if (new File(getTempDir(), fileName).exists()) {
                    mKSongData.mKsongChorusData.setFollowRecordVideoPath(new File(getTempDir(), fileName).getAbsolutePath());
                    isDownloadSuccess = true;
                    if (getProgressReceiver() != null) {
                        getProgressReceiver().onComplete(this);
                    }
                } else {
                    DownloadHelper.startDownload(oriUrl, getTempDir().getAbsolutePath(),
                            fileName, new DownloadTaskProgressListener() {
                                @Override
                                public void taskStart(DownloadTask task, TaskProgressListenerAssist.Listener1Model model) {
                                        if (getProgressReceiver() != null) {
                                            getProgressReceiver().onProgress(ChorusVideoResource.this, getProgress());
                                        }
                                }

                                @Override
                                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                                }

                                @Override
                                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                                    // Float division, so 512 of 2048 bytes gives 0.25. A zero
                                    // totalLength gives NaN or Infinity here instead of throwing.
                                    float progress = currentOffset * 1.0F / totalLength;
                                    if (getProgressReceiver() != null) {
                                        getProgressReceiver().onProgress(ChorusVideoResource.this, progress);
                                    }
                                }

                                @Override
                                public void retry(DownloadTask task, ResumeFailedCause cause) {

                                }

                                @Override
                                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, TaskProgressListenerAssist.Listener1Model model) {
                                    if (cause == EndCause.COMPLETED) {
                                        // The path comes from the task's own file, which is
                                        // getTempDir()/MD5(url) as requested, so it matches what
                                        // isCompleted() later looks for.
                                        mKSongData.mKsongChorusData.setFollowRecordVideoPath(task.getFile().getAbsolutePath());
                                        isDownloadSuccess = true;
                                        if (getProgressReceiver() != null) {
                                            getProgressReceiver().onComplete(ChorusVideoResource.this);
                                        }
                                    } else {
                                        // Failure is reported first, then any partial file is
                                        // removed. Otherwise the exists() cache check in load()
                                        // and isCompleted() would treat a truncated file as a
                                        // finished download.
                                        if (getProgressReceiver() != null) {
                                            getProgressReceiver().onFail(ChorusVideoResource.this);
                                        }
                                        if (videoFollowData != null) {
                                            File failedFile = task.getFile();
                                            // 删除失败文件
                                            if (failedFile != null && failedFile.exists()) {
                                                failedFile.delete();
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public boolean isCompleted() {
        // This check has side effects. When the cached file exists it stores the path and sets the
        // success flag, even after load() has cleared it.
        if(mKSongData != null
                && mKSongData.mKsongChorusData != null ){
            if(!TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl())){
                String fileName = Md5Utils.MD5(mKSongData.mKsongChorusData.getChorusVideoUrl());
                if(new File(getTempDir(),fileName).exists()){
                    mKSongData.mKsongChorusData.setFollowRecordVideoPath(new File(getTempDir(),fileName).getAbsolutePath());
                    isDownloadSuccess = true;
                }
            }
        }

        if (mKSongData != null
                && mKSongData.mKsongChorusData != null
                && mKSongData.mKsongChorusData.getFollowRecordVideoPath() != null) {
            // True only when a path is set, a file exists there, and the flag is set. A path left
            // over from an earlier run with the flag false gives false.
            return new File(mKSongData.mKsongChorusData.getFollowRecordVideoPath()).exists()
                    && isDownloadSuccess;
        }
        return false;
    }

    private void log(String message){
    }
}
