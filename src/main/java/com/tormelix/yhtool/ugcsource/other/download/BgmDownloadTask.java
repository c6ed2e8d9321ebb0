/*
 * Runs one url's download on a pool thread. It writes the response body to a .part file beside the
 * target, renames that file into place, and posts start, progress, finish or error to every
 * listener on the main looper. running and stopped are set from other threads by
 * BgmDownloadManager and stop(), so they are volatile. The listener list is copy-on-write, so it
 * can change while a posted event iterates over it.
 */
package com.tormelix.yhtool.ugcsource.other.download;

import android.os.Handler;
import android.os.Looper;

import com.lorvidor.dfn.sdk.listener.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One background track's download (BgmDownloadManager): fetches the url into its file through a
 * temporary file, telling the url's listeners (on the main thread) its start, progress (0-1), end
 * or failure.
 */
public class BgmDownloadTask implements Runnable {
    private final String url;
    private final File file;
    private final OkHttpClient client;
    final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Call call;
    volatile boolean stopped;
    volatile boolean running;

    BgmDownloadTask(OkHttpClient client, String url, File file) {
        this.client = client;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        File part = new File(file.getPath() + ".part");
        try {
            tell(l -> l.onStart(url));
            call = client.newCall(new Request.Builder().url(url).build());
            // Covers a stop() that arrived before call was assigned: the new call is cancelled, so
            // execute() fails and the catch block reports onError.
            if (stopped) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body becomes an IOException, so it takes the
                    // same error path as a network failure.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // contentLength() is -1 when the size is unknown, so progress is reported
                        // only for sized bodies, once per 8 KB chunk. For example, 4096 of 16384
                        // bytes gives 0.25.
                        if (total > 0) {
                            float progress = (float) done / total;
                            tell(l -> l.onProgress(progress, url));
                        }
                    }
                }
            }
            // The rename happens only after the whole body has been written, so the target file
            // never holds a partial download.
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
            running = false;
            tell(l -> l.onFinished(url));
        } catch (Exception e) {
            // On any failure, including a cancel, the .part file is deleted before onError is
            // posted.
            part.delete();
            running = false;
            tell(l -> l.onError(url));
        }
    }

    private void tell(Consumer<DownloadListener2> call) {
        // Events are posted to the main looper, so listeners run on the UI thread in the order the
        // events were posted.
        main.post(() -> {
            for (DownloadListener2 l : listeners) {
                call.accept(l);
            }
        });
    }

    /** Cancels the running request; its listeners hear onError. */
    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public void removeListeners() {
        listeners.clear();
    }
}
