/*
 * Sends logcat output through one tag rule: a null or empty tag falls back to DEFAULT_TAG. Two
 * append-only text files, crash.log and sql.log, sit in a log folder under the app's files
 * directory. init must run before either file is written, because append skips every write while
 * BASE_LOG_PATH is empty. Until then, crash and sqllog still reach logcat.
 */
package com.baidu.rm.utils;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.rm.api.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Log helper of the whole program. Debug, verbose and info lines go to logcat only while sDebug is
 * on (init sets it from the host's log switch); warnings and errors always go.
 */
public class LogUtils {
    public static final String DEFAULT_TAG = "haokan";

    /** Folder of the crash and sql log files, set by init. */
    public static String BASE_LOG_PATH = "";

    public static boolean sDebug = false;

    public static void init(LogConfig config) {
        if (config != null) {
            // A null config leaves sDebug as it was. Otherwise either switch turns it on, and a
            // later call with both off turns it off again.
            sDebug = config.getLogSwitch() || config.isDebug();
        }
        // Without an application context the path stays as it was, empty on first use, so file
        // logging stays off.
        if (AppContext.get() != null && AppContext.get().getFilesDir() != null) {
            BASE_LOG_PATH = AppContext.get().getFilesDir().getAbsolutePath() + File.separator + "log";
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (sDebug) {
            Log.v(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (sDebug) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tagOf(tag), getErrorInfo(throwable));
    }

    public static String getErrorInfo(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // printStackTrace writes the whole trace, including its causes, into the StringWriter; the
        // flush makes sure all of it is there before toString.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Appends msg with a time stamp to crash.log under BASE_LOG_PATH and returns the line written.
     */
    public static String crash(String msg) {
        // Locale.US keeps the time stamp in ASCII digits whatever the device language.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg;
        Log.e(DEFAULT_TAG, line);
        append("crash.log", line);
        return line;
    }

    public static void sqllog(String dbName, String tableName, String op, ContentValues values, String where,
                              String[] whereArgs) {
        // Both the logcat line and the sql.log line are skipped unless sDebug is on.
        if (!sDebug) {
            return;
        }
        // Example: db "a", table "t", op "update", null values, where "id=?", args {"3"} gives
        // "a.t update values=null where=id=? args=[3]".
        String line = dbName + "." + tableName + " " + op + " values=" + values + " where=" + where
                + " args=" + (whereArgs == null ? "null" : Arrays.toString(whereArgs));
        Log.d("sql", line);
        append("sql.log", line);
    }

    private static void append(String fileName, String line) {
        if (TextUtils.isEmpty(BASE_LOG_PATH)) {
            return;
        }
        try {
            File dir = new File(BASE_LOG_PATH);
            // If the folder cannot be made, the line is dropped quietly.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // The true argument opens the file in append mode, so each call adds one line and
            // never truncates. The writer is closed in finally even when write throws.
            FileWriter writer = new FileWriter(new File(dir, fileName), true);
            try {
                writer.write(line);
                writer.write('\n');
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // A write failure is only reported to logcat, never thrown to the caller.
            Log.w(DEFAULT_TAG, "log write failed: " + e);
        }
    }

    private static String tagOf(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
