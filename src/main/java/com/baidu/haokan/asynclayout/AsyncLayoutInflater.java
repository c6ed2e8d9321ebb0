package com.baidu.haokan.asynclayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Inflates one layout on a background thread ahead of its use. The callback hears when the
 * inflation starts and gets the view (null when it failed); a cancel before the start means no
 * inflation and no callback.
 */
public class AsyncLayoutInflater {

    public interface InflateCallback {
        void onInflateStart(int resid, int index);

        void onInflateComplete(int resid, int index, View view);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private volatile boolean mCancelled;
    private Future<?> mTask;

    public AsyncLayoutInflater(Context context) {
        mContext = context;
    }

    public synchronized void inflate(final int resid, final int index, final ViewGroup parent,
                                     final InflateCallback callback) {
        mTask = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }
                if (callback != null) {
                    callback.onInflateStart(resid, index);
                }
                View view = null;
                try {
                    view = LayoutInflater.from(mContext).inflate(resid, parent, false);
                } catch (RuntimeException e) {
                    view = null;
                }
                if (callback != null && !mCancelled) {
                    callback.onInflateComplete(resid, index, view);
                }
            }
        });
    }

    public synchronized void cancel() {
        mCancelled = true;
        if (mTask != null) {
            mTask.cancel(false);
        }
    }
}
