/*
 * Downloads a resource zip from the "url" and "md5" input data and unpacks it into
 * DownloadUtil.getSourceDir. On success it saves md5 under "st_source_package" in LiveStore
 * preferences; on failure it deletes the "source" subfolder and the zip. cancelWork disposes the
 * download subscription and cancels all work tagged with this class's simple name. It runs on a
 * download error and again before unzipping. The returned Single reports success as soon as the
 * download is started.
 */
package com.zalretor.live.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.lorvidor.elvetor.commonlib.FileUtil;
import com.lorvidor.elvetor.commonlib.LogUtil;
import com.zalretor.live.utils.DownloadUtil;
import com.zalretor.live.utils.LiveStore;
import com.zalretor.worker.work.AbsWorker;
import com.zalretor.worker.work.UHWorker;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class StSourceWorker extends AbsWorker<Object> {
  private Disposable disposable;

  public StSourceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public Single<Result> createSingle(Object data) {
    Data dataInput = getInputData();
    String url = dataInput.getString("url");
    String md5 = dataInput.getString("md5");
    return Single.just(true).flatMap(new Function<Boolean, SingleSource<? extends Result>>() {
      @Override
      public SingleSource<? extends Result> apply(Boolean aBoolean) throws Exception {
        LogUtil.log("LM", url);
        // The ".zip" suffix is passed along with url and md5, and the result is handled only
        // through the observer below.
        DownloadUtil.download(url, md5, ".zip").subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(new SingleObserver<String>() {
              @Override
              public void onSubscribe(Disposable d) {
                disposable = d;
              }

              @Override
              public void onSuccess(String path) {
                unzip(path);
              }

              @Override
              public void onError(Throwable e) {
                LogUtil.log("LM", "st_source_package下载失败 ");
                // After a download failure, nothing is stored and tagged work is cancelled.
                cancelWork();
              }

              public void unzip(String path) {
                // Runs before unzipping, so the finished download subscription is disposed and
                // tagged work is cancelled before the archive is handled.
                cancelWork();
                File file = new File(path);
                // An empty path or a missing file skips the unzip without logging anything.
                if (!TextUtils.isEmpty(path) && file.exists()) {
                  String dirPath = DownloadUtil.getSourceDir();
                  DownloadUtil.unzip(new File(path), md5, dirPath, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                      onUnzipped(aBoolean);
                    }

                    public void onUnzipped(Boolean result) throws Exception {
                      if (result) {
                        // The md5 is stored as a record of which package is currently unpacked.
                        LiveStore.getPreferences().edit().putString("st_source_package", md5).apply();
                        LogUtil.log("LM", "st_source_package解压成功 " + dirPath);
                      } else {
                        // On failure the "source" subfolder of the target directory is removed
                        // together with the zip, so partial output doesn't remain.
                        File dirFile = new File(dirPath + "/source/");
                        if (dirFile.exists()) {
                          FileUtil.delete(dirFile, false);
                        }
                        if (file != null && file.exists()) {
                          file.delete();
                        }
                        LogUtil.log("LM", "st_source_package解压失败");
                      }
                    }
                  });
                }
              }
            });

        // Success is returned right after subscribing, so download and unzip results don't affect
        // the worker's Result.
        return Single.just(Result.success());
      }
    }).subscribeOn(Schedulers.io());
  }

  private void cancelWork() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    WorkManager workManager = UHWorker.get().getWorkManager();
    // If the WorkManager is null, the dispose step still runs but no work is cancelled.
    if (workManager != null) {
      // Cancellation is by tag, so every worker with this class's simple name as its tag is
      // cancelled, not only this instance.
      workManager.cancelAllWorkByTag(StSourceWorker.class.getSimpleName());
    }
  }

  @Override
  public Object getData() {
    return null;
  }
}
