/*
 * Each ioToMain call builds a transformer that subscribes upstream on the io scheduler and
 * delivers results on the Android main thread. applySchedulers returns the same transformer, and
 * mainThread gives the main-thread scheduler on its own.
 */
package com.lorvidor.elvetor.commonlib;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Work on the io threads, results on the main thread. */
public class ThreadSchedulers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Meant for compose: observable.compose(ThreadSchedulers.ioToMain()).
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
