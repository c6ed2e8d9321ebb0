/*
 * Bridges RxWorker to IWorker: when the work runs, createWork takes the subclass's getData input
 * and returns its createSingle Single, whose Result becomes the outcome.
 */
package com.zalretor.worker.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

public abstract class AbsWorker<T> extends RxWorker implements IWorker<T> {

    public AbsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Single<Result> createWork() {
        return createSingle(getData());
    }


}
