/*
 * Streams the file at filePath as the body of a PUT on AsyncTask's background thread, with
 * publishProgress reporting the percent sent. The HTTP status is returned, or -1 when an exception
 * occurs. onPostExecute reports success for a 2xx status and failure otherwise, with fileName
 * passed as the message.
 */
package com.baidu.message.im.chat.upload;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a chat file (image, voice) with an HTTP PUT to the storage url that the IM service
 * handed out, with the authorization and date it signed; reports progress and the result on the
 * main thread.
 */
public class BaseCollector extends AsyncTask<Void, Integer, Integer> {
    public Context context;
    public String putUrl;
    public String filePath;
    public String fileName;
    public String authorization;
    public String xBceDate;
    public UploadStateListener listener;

    public BaseCollector(Context context, String putUrl, String filePath, String fileName, String authorization,
            String xBceDate, UploadStateListener listener) {
        this.context = context;
        this.putUrl = putUrl;
        this.filePath = filePath;
        this.fileName = fileName;
        this.authorization = authorization;
        this.xBceDate = xBceDate;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        File file = new File(filePath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(putUrl).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // The length is fixed in advance, so the body streams without chunked encoding and
            // matches the file's size.
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Authorization", authorization);
            // Both headers are sent exactly as the IM service provided them, which the signed
            // request needs.
            connection.setRequestProperty("x-bce-date", xBceDate);
            long done = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Math.max(1, …) keeps an empty file from dividing by zero. For example, 8192
                    // bytes of 16384 gives 50.
                    publishProgress((int) (done * 100 / Math.max(1, file.length())));
                }
            }
            // The status is read only after the body has been fully written and its stream closed.
            return connection.getResponseCode();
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
        listener.onUploadProgress(filePath, values[0]);
    }

    @Override
    protected void onPostExecute(Integer code) {
        // Only 200 to 299 counts as success. -1 from an exception, or a status such as 403, goes
        // to onFailed.
        if (code >= 200 && code < 300) {
            listener.onUploadSuccess(filePath);
        } else {
            listener.onFailed(code, fileName);
        }
    }
}
