/*
 * Downloads a licence file whose URL and checksum come from the worker's "url" and "md5" input
 * data. It then stores the file's bytes in LiveStore, or stores null if the download or the read
 * fails. The download runs in its own subscription on the io scheduler, and its Disposable is kept
 * in a field so each callback can dispose it when done. The worker's Single reports success once
 * the download has been started, without waiting for it to finish.
 */
package com.zalretor.live.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.lorvidor.elvetor.commonlib.LogUtil;
import com.zalretor.live.utils.DownloadUtil;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.zalretor.live.utils.LiveStore;
import com.zalretor.worker.work.AbsWorker;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;

public class LicenceWorker extends AbsWorker {

  private Disposable disposable;

  @Override
  public Single createSingle(Object data) {
    // The argument is cast to LicenceRequest, while loadLicence takes its URL and checksum from
    // getInputData.
    return loadLicence((LicenceRequest) data);
  }

  public LicenceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public Object getData() {
    return null;
  }

  public static class LicenceRequest {
  }

  public Single<Result> loadLicence(LicenceRequest request) {
    Data data = getInputData();
    String url = data.getString("url");
    String md5 = data.getString("md5");

    return Single.just(true).flatMap(new Function<Boolean, SingleSource<? extends Result>>() {
      @Override
      public SingleSource<? extends Result> apply(Boolean aBoolean) throws Exception {
        // The ".lic" suffix is passed along with url and md5, and the result is handled only
        // through the observer below.
        DownloadUtil.download(url, md5, ".lic").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<String>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override
          public void onSuccess(String path) {
            parseLicence(path);
          }

          @Override
          public void onError(Throwable e) {
            // Clearing the stored licence on failure means readers see null rather than earlier
            // bytes.
            LiveStore.setLicence(null);
            if (disposable != null && !disposable.isDisposed()) {
              disposable.dispose();
            }
          }

          public void parseLicence(String path) {
            try {
              // The whole file is read into memory as the licence bytes.
              LiveStore.setLicence(IoUtil.readBytes(new FileInputStream(path)));
              LogUtil.log("LM", "licenceByte load success");
              if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
              }
            } catch (IOException e) {
              e.printStackTrace();
              LiveStore.setLicence(null);
              if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
              }
            }
          }
        });
        // Success is returned right after subscribing, so the download result never affects the
        // worker's Result.
        return Single.just(Result.success());
      }
    }).subscribeOn(Schedulers.io());
  }
}
