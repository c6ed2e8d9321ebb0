package com.baidu.minivideo.app.progress.core;

import com.baidu.minivideo.app.progress.ProgressTask;

import java.io.File;

/**
 * A progress task that ends with a file: onComplete(file) once the file is in place,
 * onFail(error) when it could not be; either is passed on to the receiver.
 */
public class FileProgressCallback extends ProgressTask {
    public boolean mCompleted;
    public Exception mError;

    public void onComplete(File file) {
        mCompleted = true;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
    }

    public void onFail(Exception error) {
        mError = error;
        super.onFail(this);
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(this);
        }
    }

    @Override
    public void onAttach() {
        if (mCompleted && getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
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
