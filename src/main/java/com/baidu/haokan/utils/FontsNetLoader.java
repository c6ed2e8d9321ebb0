/*
 * Downloads a font file named by a server config and exposes it as a Typeface. The config JSON is
 * kept in preferences under KEY_CONFIG and read again by each method, and the font lives at a
 * fixed path in the app's files directory. useFileIfValid is the only place that turns the font
 * on: it needs switch 1, a non-empty file and, when an md5 is given, a matching hash. The
 * constructor, loadDataConfig and the download task all end in it.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.rm.thread.HaoKanExecutor;
import com.baidu.rm.utils.HashUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StreamUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own text font, fetched once over wifi. The "font" entry of the common config
 * (loadDataConfig) names it: {"switch":1,"url":"...","md5":"..."}. When the file is there and
 * matches, canUseFonts turns on and getTypeface gives it.
 */
public class FontsNetLoader {
    private static final String TAG = "FontsNetLoader";
    private static final String KEY_CONFIG = "fonts_net_config";
    private static final String FILE_NAME = "hk_font.ttf";

    /**
     * Static and shared with the singleton. Only useFileIfValid sets it true; it is set false when
     * the config switches off or changes.
     */
    public static volatile boolean canUseFonts = false;

    private static volatile FontsNetLoader sInstance;

    private final Context mContext;
    private volatile Typeface mTypeface;
    /**
     * Keeps loadFontsFromNet from starting a second download while a task runs. It is cleared in
     * the task's finally block, so a failed download can be retried.
     */
    private volatile boolean mLoading;

    /**
     * Lazy singleton with double-checked locking on the volatile sInstance. The application
     * context is kept when available, so the singleton holds no Activity; later calls ignore their
     * context.
     */
    public static FontsNetLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FontsNetLoader.class) {
                if (sInstance == null) {
                    sInstance = new FontsNetLoader(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    private FontsNetLoader(Context context) {
        mContext = context;
        // Picks up a font downloaded in an earlier run without touching the network.
        useFileIfValid();
    }

    /** Keeps the server's font entry; a switch of 0 turns the font off. */
    public void loadDataConfig(String data) {
        if (data == null) {
            return;
        }
        // Read before the new data is stored, so the old url and md5 can be compared with the new
        // ones.
        JSONObject oldConfig = config();
        PreferenceUtils2.putString(KEY_CONFIG, data);
        JSONObject config = config();
        // Data that is not JSON is still stored, but config() then returns null and the font turns
        // off. Turning off keeps the file on disk.
        if (config == null || config.optInt("switch", 0) != 1) {
            canUseFonts = false;
            mTypeface = null;
        } else {
            // A changed url, or an md5 that differs other than in letter case, deletes the old
            // file so the next loadFontsFromNet fetches the new one. With no old config nothing is
            // deleted, but the md5 check in useFileIfValid still guards the existing file.
            if (oldConfig != null && (!oldConfig.optString("url").equals(config.optString("url"))
                    || !oldConfig.optString("md5").equalsIgnoreCase(config.optString("md5")))) {
                canUseFonts = false;
                mTypeface = null;
                fontFile().delete();
            }
            useFileIfValid();
        }
    }

    /** Fetches the configured font in the background when it is not there yet. */
    public void loadFontsFromNet() {
        final JSONObject config = config();
        if (config == null || config.optInt("switch", 0) != 1 || canUseFonts || mLoading) {
            return;
        }
        final String url = config.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mLoading = true;
        HaoKanExecutor.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, including a non-200 response, is logged and leaves canUseFonts
                    // as it was.
                    download(url, fontFile());
                    useFileIfValid();
                } catch (Exception e) {
                    LogUtils.warn(TAG, "font download failed: " + e);
                } finally {
                    mLoading = false;
                }
            }
        });
    }

    /**
     * Falls back to Typeface.DEFAULT, so callers can use the result without checking canUseFonts.
     */
    public Typeface getTypeface() {
        return mTypeface != null ? mTypeface : Typeface.DEFAULT;
    }

    /**
     * Returns null for a missing, empty or unparsable stored value, which every caller treats as
     * switched off.
     */
    private JSONObject config() {
        String s = PreferenceUtils2.getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    private File fontFile() {
        return new File(mContext.getFilesDir(), FILE_NAME);
    }

    private void useFileIfValid() {
        JSONObject config = config();
        File file = fontFile();
        if (config == null || config.optInt("switch", 0) != 1 || !file.isFile() || file.length() == 0) {
            return;
        }
        String md5 = config.optString("md5");
        // An empty md5 skips the hash check; otherwise a mismatch leaves the state untouched. Case
        // is ignored, so an uppercase md5 in the config matches a lowercase file hash.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(HashUtils.getFileMD5(file.getAbsolutePath()))) {
            return;
        }
        try {
            // createFromFile throws a RuntimeException for a file it cannot load, and that leaves
            // canUseFonts unchanged.
            mTypeface = Typeface.createFromFile(file);
            canUseFonts = true;
        } catch (RuntimeException e) {
            LogUtils.warn(TAG, "bad font file: " + e);
        }
    }

    private static void download(String url, File out) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream is = null;
        try {
            // Timeouts in milliseconds: 15 s to connect and 30 s per read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + conn.getResponseCode());
            }
            is = conn.getInputStream();
            // Writes to a .tmp sibling and then renames it, so a half-written download never sits
            // under the final name that useFileIfValid reads.
            File tmp = new File(out.getPath() + ".tmp");
            StreamUtils.copyStream(is, tmp);
            if (!tmp.renameTo(out)) {
                throw new IllegalStateException("cannot move " + tmp);
            }
        } finally {
            // Runs on every path, so the stream and the connection are released even when the copy
            // or the rename throws.
            StreamUtils.close(is);
            conn.disconnect();
        }
    }
}
