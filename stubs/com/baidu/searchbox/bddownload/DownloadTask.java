// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload;

import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** One download: url into parentPath/filename. */
public class DownloadTask {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger IDS = new AtomicInteger(1);
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<String>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id;
    private final String url;
    private final File file;
    private final boolean passIfAlreadyCompleted;
    private volatile boolean canceled;

    DownloadTask(Builder builder) {
        this.id = IDS.getAndIncrement();
        this.url = builder.url;
        this.file = new File(builder.parentPath, builder.filename);
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void cancel() {
        canceled = true;
    }

    /** Starts the download on a worker thread; the listener hears about it on the main thread. */
    public void enqueue(final DownloadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(listener);
            }
        });
    }

    private void post(Runnable r) {
        MAIN.post(r);
    }

    private void end(final DownloadListener listener, final EndCause cause, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskEnd(DownloadTask.this, cause, e);
                }
            }
        });
    }

    void execute(final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskStart(DownloadTask.this);
                }
            }
        });
        String key = file.getAbsolutePath();
        if (!RUNNING.add(key)) {
            end(listener, EndCause.SAME_TASK_BUSY, null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            if (passIfAlreadyCompleted && file.exists() && file.length() > 0) {
                end(listener, EndCause.COMPLETED, null);
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                end(listener, EndCause.PRE_ALLOCATE_FAILED, new java.io.IOException("cannot create " + parent));
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                end(listener, EndCause.ERROR, new java.io.IOException("HTTP " + code + " for " + url));
                return;
            }
            final long total = connection.getContentLengthLong();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onConnected(DownloadTask.this, 0, total);
                    }
                }
            });
            File temp = new File(file.getAbsolutePath() + ".part");
            long soFar = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    soFar += n;
                    final long done = soFar;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(DownloadTask.this, done, total);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (canceled) {
                temp.delete();
                end(listener, EndCause.CANCELED, null);
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                end(listener, EndCause.ERROR, new java.io.IOException("cannot move to " + file));
                return;
            }
            end(listener, EndCause.COMPLETED, null);
        } catch (Exception e) {
            end(listener, EndCause.ERROR, e);
        } finally {
            RUNNING.remove(key);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        final String url;
        final String parentPath;
        final String filename;
        boolean passIfAlreadyCompleted = true;

        public Builder(String url, String parentPath, String filename) {
            this.url = url;
            this.parentPath = parentPath;
            this.filename = filename;
        }

        public Builder setPassIfAlreadyCompleted(boolean pass) {
            this.passIfAlreadyCompleted = pass;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
