package com.lorvidor.elvetor.jsbridge.path;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

import java.io.File;

/**
 * Where the offline H5 packages live, and the url a page loads from: a page whose package has been
 * unpacked (ROOT_DIR/name/index.html) loads from the file, any other from its web host.
 */
public final class H5Path {
    public static final String ROOT_DIR = rootDir();
    public static final String rootPath = ROOT_DIR;
    public static final String basePath = ROOT_DIR;

    private static final H5Path INSTANCE = new H5Path();

    /** Told whether the page will load from its local package. */
    public interface LoadCallback {
        void onLoaded(boolean local);
    }

    /** Told whether the page will load from its local package. */
    public interface UrlCallback {
        void onCallback(boolean local);
    }

    private H5Path() {
    }

    private static String rootDir() {
        Context c = AppContextHolder.get();
        File base = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "h5").getAbsolutePath();
    }

    public static H5Path getInstance() {
        return INSTANCE;
    }

    private static String url(String name, String host, String params) {
        File index = new File(ROOT_DIR + File.separator + name + File.separator + "index.html");
        if (index.isFile()) {
            return "file://" + index.getAbsolutePath() + params;
        }
        return "https://" + host + params;
    }

    public static boolean isLocal(String name) {
        return new File(ROOT_DIR + File.separator + name + File.separator + "index.html").isFile();
    }

    public String getUrl(String name, String host, String params, LoadCallback callback) {
        if (callback != null) {
            callback.onLoaded(isLocal(name));
        }
        return url(name, host, params);
    }

    public String buildUrl(String name, String host, String params, UrlCallback callback) {
        if (callback != null) {
            callback.onCallback(isLocal(name));
        }
        return url(name, host, params);
    }

    /** Nothing is held between pages; kept for the screens that release it when they close. */
    public void release() {
    }
}
