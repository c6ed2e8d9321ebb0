package com.baidu.minivideo.app.feature.progress;

import com.baidu.minivideo.app.progress.ProgressTask;

import java.io.File;

/**
 * A progress task for one downloaded file: it is done when onComplete(file) is called (after the
 * subclass has put the file in place), and tells its receiver of the end or of a failure.
 */
public class BaseCollector extends ProgressTask {
    public boolean mCompleted;
    public boolean mFailed;

    public void onComplete(File file) {
        mCompleted = true;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
    }

    @Override
    public void onFail(ProgressTask child) {
        super.onFail(child);
        mFailed = true;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(this);
        }
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public float getProgress() {
        return mCompleted ? 1 : 0;
    }

    @Override
    public boolean isCompleted() {
        return mCompleted;
    }
}
