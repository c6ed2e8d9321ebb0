/*
 * Resolves a source as an Observable that emits a local file path. On subscribe it first checks
 * the cached file at getSourceLocalPath, validating it against md5 when one is given. It then
 * accepts remoteUrl itself if that names an existing non-empty file. Otherwise it downloads
 * remoteUrl with OkHttp into a .tmp file and renames it into place. The download is enqueued, so
 * the emitter is completed from OkHttp's callback thread rather than the subscribing thread.
 */
package com.zalretor.comment.view;

import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.pip.Pip;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSourceProvider implements SourceProvider {

  /**
   * md5 is optional; when it is empty, cached and downloaded files are accepted without hashing.
   */
  protected String remoteUrl;
  protected String md5;
  /**
   * Set when a download starts and read by getDownloadDuration, which resets it.
   */
  private long downloadStartTime = 0L;
  private double downloadDuration;

  public BaseSourceProvider(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public BaseSourceProvider(String remoteUrl, String md5) {
    this.remoteUrl = remoteUrl;
    this.md5 = md5;
  }

  @Override
  public Observable<String> fetch() {
    return fetchSource(remoteUrl);
  }

  private Observable<String> fetchSource(String url) {

    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        final String localPath = getSourceLocalPath();

        File sourceFile = new File(localPath);
        // A cached file that is empty or fails the hash is deleted and reported as an error rather
        // than downloaded again, so only a later subscription takes the download path.
        if (sourceFile.exists()) {
          if (sourceFile.length() > 0) {
            // md5验证
            if (TextUtils.isEmpty(md5)) {
              emitter.onNext(localPath);
              emitter.onComplete();
            } else if (md5.equals(FileUtil2.getFileMd5(sourceFile))) {
              emitter.onNext(localPath);
              emitter.onComplete();
            } else {
              sourceFile.delete();
              if (!emitter.isDisposed()) {
                emitter.onError(new Throwable("source error"));
              }
            }
            return;
          } else {
            sourceFile.delete();
            if (!emitter.isDisposed()) {
              emitter.onError(new Throwable("source error"));
            }
            return;
          }
        }

        if (TextUtils.isEmpty(url)) {
          if (!emitter.isDisposed()) {
            emitter.onError(new IllegalArgumentException("source empty"));
          }
          return;
        }

        // The url may be a local path: an existing non-empty file there is emitted as it is, with
        // no md5 check and no copy to localPath.
        File fileSource = new File(url);

        if (fileSource.exists() && fileSource.length() > 0) {
          emitter.onNext(url);
          emitter.onComplete();
          return;
        } else {
          downloadStartTime = System.currentTimeMillis();

          Request request = new Request.Builder().url(url).build();
          new Pip(AppManger.getInstance().getApp()).getOkHttpClient().newCall(request)
              .enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  if (!emitter.isDisposed()) {
                    emitter.onError(e);
                  }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  InputStream is = null;
                  FileOutputStream fos = null;
                  byte[] buf = new byte[2048];

                  // Writes go to localPath + .tmp so localPath only ever holds a file that
                  // finished downloading and passed the hash; sourceFile and tmpFile name this
                  // same path.
                  File sourceFile = new File(localPath + ".tmp");

                  if (!sourceFile.getParentFile().exists()) {
                    sourceFile.getParentFile().mkdirs();
                  }

                  // A directory left at the temporary path is deleted so the output stream can
                  // open a file there.
                  if (sourceFile.exists() && sourceFile.isDirectory()) {
                    sourceFile.delete();
                  }

                  File tmpFile = null;
                  try {
                    is = response.body().byteStream();
                    // The body stream is taken before the status check so that finally closes it
                    // for failed responses too.
                    if (!response.isSuccessful()) {
                      throw new IOException("source error: " + response.code());
                    }
                    tmpFile = new File(localPath + ".tmp");
                    DebugLog.log("begin to download splash image： " + tmpFile.getAbsolutePath());
                    fos = new FileOutputStream(tmpFile);

                    int len = -1;
                    while ((len = is.read(buf)) != -1) {
                      fos.write(buf, 0, len);
                    }
                    fos.flush();

                    // md5验证
                    if (TextUtils.isEmpty(md5)) {
                      tmpFile.renameTo(new File(localPath));
                      emitter.onNext(localPath);
                      emitter.onComplete();
                    } else if (md5.equals(FileUtil2.getFileMd5(sourceFile))) {
                      tmpFile.renameTo(new File(localPath));
                      emitter.onNext(localPath);
                      emitter.onComplete();
                    } else {
                      // A hash mismatch ends the stream with an empty string instead of an error,
                      // and the temporary file is then removed.
                      emitter.onNext("");
                      emitter.onComplete();
                      sourceFile = new File(localPath + ".tmp");
                      sourceFile.delete();
                    }

                  } catch (Exception e) {
                    // Any failure while reading, writing or hashing deletes the partial temporary
                    // file before the error is reported.
                    if (tmpFile != null) {
                      tmpFile.delete();
                    }
                    if (!emitter.isDisposed()) {
                      emitter.onError(e);
                    }
                  } finally {
                    IoUtil.closeQuietly(is);
                    IoUtil.closeQuietly(fos);
                  }
                }
              });
        }
      }
    });
  }

  /**
   * Returns the seconds since downloadStartTime, truncated to two decimals, and resets both timing
   * fields: 1537 ms gives 1.537, which rounds down to 1.53.
   */
  private double getDownloadDuration() {
    downloadDuration = System.currentTimeMillis() - downloadStartTime;
    double duration = downloadDuration / 1000f;
    downloadStartTime = 0L;
    downloadDuration = 0;
    return new BigDecimal(duration).setScale(2, RoundingMode.DOWN).doubleValue();
  }
}
