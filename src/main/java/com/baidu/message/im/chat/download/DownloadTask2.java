/*
 * Runs the download on AsyncTask's background thread. It streams the response body into the file
 * at path, and progress goes through publishProgress to onProgressUpdate. onPostExecute then calls
 * the listener on the main thread: 0 means success, and any other result means failure.
 */
package com.baidu.message.im.chat.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat message's file (voice, image) from its url to a cache path, reporting progress
 * and the result on the main thread. A failed download leaves no partial file.
 */
public class DownloadTask2 extends AsyncTask<Void, Integer, Integer> {
    public Context context;
    public String url;
    public String path;
    public DownloadListener listener;

    public DownloadTask2(Context context, String url, String path, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A non-200 answer returns its HTTP status, such as 404, so onFailed receives
                // either that code or -1 for an exception.
                return code;
            }
            // An unknown length is -1, so no progress is reported for that download.
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The percentage is computed in long arithmetic. For example, 4096 bytes
                        // of 8192 gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 0) {
            listener.onSuccess(path);
        } else {
            // Any file at path is removed before the listener is told about the failure.
            new File(path).delete();
            listener.onFailed(result);
        }
    }
}
