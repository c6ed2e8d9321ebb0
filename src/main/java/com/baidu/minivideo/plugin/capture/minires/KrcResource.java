/*
 * Makes the song's background lyric file (bgKrcUrl) available locally and reports progress to the
 * progress receiver inherited from ProgressTask. load() clears the success flag, then either
 * reuses a file in getTempDir() named after the MD5 of the URL or downloads it through
 * DownloadHelper. The download listener writes the local path into the music data and notifies the
 * receiver of progress, completion or failure. isCompleted() repeats the cache lookup and needs
 * the flag, the stored path and the file on disk to agree.
 */
package com.baidu.minivideo.plugin.capture.minires;

import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;

import java.io.File;

public class KrcResource extends ProgressTask implements Resource {
    public static final String TAG = "ChorusVideoResource";
    public final KSongData mKSongData;
    /**
     * True only after the cached file is found or a download ends as COMPLETED. load() resets it,
     * and isCompleted() can set it again.
     */
    public boolean isDownloadSuccess = false;

    public KrcResource(KSongData data){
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
        // Resetting first means a success recorded by an earlier load is not counted until this
        // run confirms the file again.
        isDownloadSuccess = false;
        downloadKrcRes();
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
        // Always 0. It serves only as the starting value sent from taskStart, while real fractions
        // come from the progress callback.
        return 0;
    }

    private void downloadKrcRes(){
        if(mKSongData != null
            && mKSongData.mMusicData != null  ){
                // When there is no music data or the lyric URL is empty, nothing is downloaded and
                // no receiver callback is made.
                if(!TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl)) {
                    String oriUrl = mKSongData.mMusicData.bgKrcUrl;
                    // The name is derived from the URL, and isCompleted() computes the same one,
                    // so URL u always maps to getTempDir()/MD5(u). A repeat load therefore reuses
                    // the earlier file.
                    String fileName = Md5Utils.MD5(oriUrl);
                    // Cache hit: the path and flag are set and completion is reported
                    // synchronously, before load() returns, without creating a listener.
                    if (new File(getTempDir(), fileName).exists()) {
                        mKSongData.mMusicData.bgKrcLocalPath = new File(getTempDir(), fileName).getAbsolutePath();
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
                                                getProgressReceiver().onProgress(KrcResource.this, getProgress());
                                            }
                                    }

                                    @Override
                                    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                                    }

                                    @Override
                                    public void progress(DownloadTask task, long currentOffset, long totalLength) {
                                        // For example, 300 of 1200 bytes gives 0.25. A zero
                                        // totalLength gives NaN or Infinity here instead of an
                                        // exception.
                                        float progress = currentOffset * 1.0F / totalLength;
                                        if (getProgressReceiver() != null) {
                                            getProgressReceiver().onProgress(KrcResource.this, progress);
                                        }
                                    }

                                    @Override
                                    public void retry(DownloadTask task, ResumeFailedCause cause) {

                                    }

                                    @Override
                                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, TaskProgressListenerAssist.Listener1Model model) {
                                        if (cause == EndCause.COMPLETED) {
                                            // The music data is checked again before the path is
                                            // stored. The flag and the completion callback still
                                            // run even if it is null.
                                            if(mKSongData != null
                                                    && mKSongData.mMusicData != null) {
                                                mKSongData.mMusicData.bgKrcLocalPath = task.getFile().getAbsolutePath();
                                            }
                                            isDownloadSuccess = true;
                                            if (getProgressReceiver() != null) {
                                                getProgressReceiver().onComplete(KrcResource.this);
                                            }
                                        } else {
                                            // Failure is reported, then any partial file is
                                            // deleted. Otherwise the exists() checks would take a
                                            // truncated lyric file for a finished one.
                                            if (getProgressReceiver() != null) {
                                                getProgressReceiver().onFail(KrcResource.this);
                                            }
                                            // 删除失败文件
                                            if(task.getFile() != null
                                                    && task.getFile().exists()){
                                                    task.getFile().delete();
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
        // This check has side effects. A cached file sets the local path and the success flag,
        // even when load() has not run.
        if(mKSongData != null
                && mKSongData.mMusicData != null ){
            if(!TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl)){
                String fileName = Md5Utils.MD5(mKSongData.mMusicData.bgKrcUrl);
                if(new File(getTempDir(),fileName).exists()){
                    mKSongData.mMusicData.bgKrcLocalPath = new File(getTempDir(),fileName).getAbsolutePath();
                    isDownloadSuccess = true;
                }
            }
        }

        if (mKSongData != null
                && mKSongData.mMusicData != null
                && mKSongData.mMusicData.bgKrcLocalPath != null) {
            // A path alone is not enough: the file must still exist and the flag must be set.
            // After a reset with no file found, this returns false.
            return new File(mKSongData.mMusicData.bgKrcLocalPath).exists()
                    && isDownloadSuccess;
        }
        return false;
    }
}
