/*
 * A background work unit that ignores its input and always finishes with a success result on the
 * RxJava io scheduler. The base worker class calls createSingle, which forwards to runWork.
 */
package com.lorvidor.elvetor.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zalretor.worker.work.AbsWorker;

import io.reactivex.SingleSource;
import io.reactivex.Single;

public class MyWorker extends AbsWorker<MyWorker.WorkInput> {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public Single<ListenableWorker.Result> runWork(WorkInput workInput) {
        // The boolean seed is never read, because flatMap always maps it to Result.success(). This
        // Single cannot fail, so the work is never retried.
        return Single.just(true)
                .flatMap(new io.reactivex.functions.Function<Boolean, SingleSource<? extends ListenableWorker.Result>>() {
                    @Override
                    public SingleSource<? extends ListenableWorker.Result> apply(Boolean aBoolean) throws Exception {
                        return Single.just(ListenableWorker.Result.success());
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Single<ListenableWorker.Result> createSingle(WorkInput workInput) {
        return runWork(workInput);
    }

    @Override
    public WorkInput getData() {
        return null;
    }

    /**
     * An input type with no fields; it carries no data.
     */
    public static class WorkInput{

    }
}
