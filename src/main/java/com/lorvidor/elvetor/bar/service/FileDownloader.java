package com.lorvidor.elvetor.bar.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a remote file (the bar search's banner) in a folder of the app's files, named by the
 * hash of its url: start() fetches it in the background unless it is there already.
 */
public final class FileDownloader {
    private final Context context;
    private String url;
    private String dir = "";

    private FileDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FileDownloader with(Context context) {
        return new FileDownloader(context);
    }

    public FileDownloader url(String url) {
        this.url = url;
        return this;
    }

    public FileDownloader dir(String dir) {
        this.dir = dir;
        return this;
    }

    private static File target(Context context, String dir, String url) {
        File folder = new File(context.getFilesDir(), dir);
        return new File(folder, Integer.toHexString(url.hashCode()));
    }

    /** The kept file of the url, or null while it has not been fetched. */
    public static File getFile(Context context, String dir, String url) {
        File file = target(context, dir, url);
        return file.exists() ? file : null;
    }

    public void start() {
        if (url == null) {
            return;
        }
        final File file = target(context, dir, url);
        if (file.exists()) {
            return;
        }
        new Thread(() -> {
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                part.renameTo(file);
            } catch (Exception e) {
                part.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "bar-file-download").start();
    }
}
