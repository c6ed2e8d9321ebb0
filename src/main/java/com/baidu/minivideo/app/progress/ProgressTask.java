/*
 * Base class for a unit of work that reports to a ProgressReceiver. attach stores the receiver,
 * starts a duration timer when a log key is set, then calls the subclass hook. onComplete and
 * onFail stop that timer and send the duration with a success flag and the tab, tag and loc set
 * through log. It also provides capture temp directories under the app's external files area.
 */
package com.baidu.minivideo.app.progress;

import android.os.Environment;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.minivideo.external.applog.AppLogTimer;

import java.io.File;

public abstract class ProgressTask {
    public ProgressReceiver mProgressReceiver;
    public String mDurationLogKey;
    public String mTab = "";
    public String mTag = "";
    public String mLoc = "";

    public void attach(ProgressReceiver progressReceiver) {
        mProgressReceiver = progressReceiver;
        // The timer is keyed by mDurationLogKey, so this key must not change before onComplete or
        // onFail stops it.
        if (mDurationLogKey != null) {
            AppLogTimer.start(mDurationLogKey);
        }
        onAttach();
    }

    public void detach() {
        mProgressReceiver = null;
        onDetach();
    }

    public ProgressReceiver getProgressReceiver() {
        return mProgressReceiver;
    }

    public void setDurationLogKey(String logKey) {
        this.mDurationLogKey = logKey;
    }

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract float getProgress();

    public abstract boolean isCompleted();

    public void onComplete(ProgressTask child) {
        if (mDurationLogKey != null) {
            long duration = AppLogTimer.stop(mDurationLogKey);
            // A negative duration from stop sends nothing.
            if (duration >= 0) {
                KPILog.sendApsDurationTime(duration, true, mTab, mTag, mLoc);
            }
        }
    }

    public void onFail(ProgressTask child) {
        if (mDurationLogKey != null) {
            long duration = AppLogTimer.stop(mDurationLogKey);
            if (duration >= 0) {
                KPILog.sendApsDurationTime(duration, false, mTab, mTag, mLoc);
            }
        }
    }

    /**
     * Returns this, cast to the caller's expected type, for chaining. The cast is unchecked, so a
     * wrong target type fails at the caller's assignment.
     */
    public <T extends ProgressTask> T log(String tab, String tag, String loc) {
        mTab = tab;
        mTag = tag;
        mLoc = loc;
        return (T) this;
    }

    private File getBaiDuUgcCacheFile() {
        String state = Environment.getExternalStorageState();
        File external_cache_dir = null;
        // When storage is not mounted, the parent stays null and the File below is just the
        // relative path ugccapture.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            external_cache_dir = Application.get().getExternalFilesDir(null);
        }
        File ugc_capture_dir = new File(external_cache_dir, "ugccapture");
        if (!ugc_capture_dir.exists()) {
            ugc_capture_dir.mkdirs();
        }
        return ugc_capture_dir;
    }

    private File getPrivateCaptureRootChildDir(String childName) {
        File dir = new File(getBaiDuUgcCacheFile(), childName);
        if (!dir.exists()) {
            // If the directory cannot be created, the app's internal cache directory is returned
            // instead, which is not named after childName.
            if (dir.mkdirs()) {
                return dir;
            } else {
                return Application.get().getCacheDir();
            }
        }
        return dir;
    }

    public File getTempDir() {
        return getPrivateCaptureRootChildDir("temp_music");
    }

    public File getVideoTempDir() {
        return getPrivateCaptureRootChildDir("temp_video");
    }

}
