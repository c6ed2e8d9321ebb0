/*
 * Runs LiveConfigLoader.load on the io scheduler and reports success once it returns. If load
 * throws, the Single ends in an error instead of a Result.
 */
package com.zalretor.live.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zalretor.live.base.LiveConfigLoader;
import com.zalretor.worker.work.AbsWorker;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LiveConfigWorker extends AbsWorker {

  public static boolean configLoaded = false;

  public LiveConfigWorker(@NonNull Context context,
      @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public Single<Result> createSingle(Object data) {
    return Single.just(true)
        .map(new Function<Boolean, ListenableWorker.Result>() {
          @Override
          public ListenableWorker.Result apply(Boolean upload) throws Exception {
            LiveConfigLoader.load();
            return ListenableWorker.Result.success();
          }
        }).subscribeOn(Schedulers.io());
  }

  @Override
  public Object getData() {
    return null;
  }

}
