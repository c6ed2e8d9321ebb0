/*
 * Debug logger for the MQTT service. When init() enables debug mode, each d() call writes to
 * logcat and, through FileLogger, appends a line to a log file on a dedicated background thread.
 * When debug mode is off, d() does nothing at all.
 */
package com.zalretor.mqtt2.log.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * MQTT Service logger。
 */
public class Logger {

    private static boolean isDebug;

    private static final String TAG = "MQTT";

    private static FileLogger fileLogger;

    /**
     * This must be called before d() produces any output. Calling it with debug false clears
     * isDebug but leaves any existing fileLogger in place.
     */
    public static void init(Context context, boolean debug) {
        isDebug = debug;
        if (isDebug) {
            fileLogger = new FileLogger(context.getApplicationContext());
        }
    }

    public static void d(String log) {
        if (isDebug) {
            Log.d(TAG, log);
            if (fileLogger != null) {
                fileLogger.d(log);
            }
        }
    }

    public static class FileLogger {

        private FileWriter fileWriter;

        private HandlerThread handlerThread = new HandlerThread("mqtt-file-logger");

        private Handler handler;

        /**
         * Writes go to "log/mqtt.log" under the app's external files directory, in append mode, so
         * entries from earlier runs are kept.
         */
        FileLogger(Context context) {
            handlerThread.start();
            handler = new LogHandler(handlerThread.getLooper());
            File fileDir = context.getExternalFilesDir(null);
            File logDir = new File(fileDir, "log");
            if (!logDir.exists()) {
                logDir.mkdir();
            }
            File logFile = new File(logDir, "mqtt.log");
            // fileLogger is assigned only after this constructor returns, so this particular line
            // reaches logcat but not the file.
            Logger.d("log file: " + logFile.getAbsolutePath());
            try {
                fileWriter = new FileWriter(logFile, true);
            } catch (Exception ignored) {
            }
        }

        /**
         * Posting each line to the handler thread keeps file I/O off the caller's thread and
         * writes lines in the order they were posted.
         */
        void d(String text) {
            Message message = handler.obtainMessage();
            message.obj = text;
            message.sendToTarget();
        }

        class LogHandler extends Handler {

            public LogHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String text = (String) msg.obj;
                try {
                    // If the FileWriter could not be opened it stays null, and the resulting
                    // exception is swallowed here, so file logging then silently drops each line.
                    fileWriter.write(text);
                    fileWriter.write('\n');
                    fileWriter.flush();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
