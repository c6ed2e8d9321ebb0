/*
 * Wraps android.util.Log behind a global enabled switch that is off by default. Each entry point
 * maps to a numeric level passed to writeLog, which picks the matching Log method. writeLog splits
 * long text into chunks of maxChunkLength characters and then appends a whole stack trace when
 * given a throwable. The formatting helpers use java.util.Formatter when the pattern has a percent
 * sign, and they log formatting failures instead of throwing them.
 */
package com.selnofen;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Formatter;

public final class ULogger {

    public static String tag = "ULog";
    /**
     * Caps the chunks written per message; with the default 2000-character chunk, text past 200000
     * characters is never written.
     */
    private static final int MAX_MSG_COUNT = 100;
    public static int maxChunkLength = 2 * 1000;
    public static boolean enabled = false;

    public static void logInfo(String message) {
        logInfoTagged(tag, message);
    }

    public static void logInfoFormatted(String formatted, Object... args) {
        String message = formatted;

        try {
            // Without a percent sign the pattern becomes the tag and args[0] the message. An empty
            // args array or a non-String first argument throws, and the catch turns that into an
            // error log.
            if (formatted.contains("%")) {
                Formatter formatter = new Formatter();
                message = formatter.format(formatted, args).toString();
                logInfoTagged(tag, message);
            } else {
                logInfoTagged(formatted, (String) args[0]);
            }
        } catch (Throwable throwable) {
            logError(throwable);
        }
    }

    public static void logErrorFormatted(String formatted, Object... args) {
        String message = formatted;

        try {
            if (formatted.contains("%")) {
                Formatter formatter = new Formatter();
                message = formatter.format(formatted, args).toString();
                logErrorTagged(tag, message, null);
            } else {
                logErrorTagged(formatted, (String) args[0], null);
            }
        } catch (Throwable throwable) {
            logError(throwable);
        }
    }

    public static void logError(Throwable throwable) {
        logErrorTagged(tag, null, throwable);
    }

    public static void logDebug(String message) {
        String tag = ULogger.tag;

        if (enabled) {
            writeLog(2, tag, message, null);
        }
    }

    public static void logInfoTagged(String tag, String message) {
        if (enabled) {
            writeLog(3, tag, message, null);
        }
    }

    public static void logErrorTagged(String tag, String message, Throwable ex) {
        if (enabled) {
            writeLog(5, tag, message, ex);
        }
    }

    // level: 1 verbose, 2 debug, 3 info, 4 warn, 5 error
    public static void writeLog(int level, String tag, String message, Throwable th) {
        // A null or empty message skips the text part, but a throwable is still logged.
        if (!TextUtils.isEmpty(message)) {
            int strLength = message.length();
            int start = 0;
            int end = maxChunkLength;
            for (int i = 0; i < MAX_MSG_COUNT; i++) {
                // Example with maxChunkLength 2000 and a 4500-character message: 0-2000 and
                // 2000-4000 are written as full chunks, then 4000-4500 ends the loop. Levels
                // outside 1 to 5 write nothing.
                if (strLength > end) {
                    switch (level) {
                        case 3:
                            Log.i(tag, message.substring(start, end));
                            break;
                        case 4:
                            Log.w(tag, message.substring(start, end));
                            break;
                        case 5:
                            Log.e(tag, message.substring(start, end));
                            break;
                        case 2:
                            Log.d(tag, message.substring(start, end));
                            break;
                        case 1:
                            Log.v(tag, message.substring(start, end));
                            break;
                        default:
                            break;
                    }

                    start = end;
                    end = end + maxChunkLength;
                } else {
                    switch (level) {
                        case 3:
                            Log.i(tag, message.substring(start, strLength));
                            break;
                        case 4:
                            Log.w(tag, message.substring(start, strLength));
                            break;
                        case 5:
                            Log.e(tag, message.substring(start, strLength));
                            break;
                        case 2:
                            Log.d(tag, message.substring(start, strLength));
                            break;
                        case 1:
                            Log.v(tag, message.substring(start, strLength));
                            break;
                        default:
                            break;
                    }

                    break;
                }
            }
        }

        if (th != null) {
            // The stack trace is written in one call, without chunking.
            String throwable = stackTraceToString(th);
            if (!TextUtils.isEmpty(throwable)) {
                switch (level) {
                    case 3:
                        Log.i(tag, throwable);
                        break;
                    case 4:
                        Log.w(tag, throwable);
                        break;
                    case 5:
                        Log.e(tag, throwable);
                        break;
                    case 2:
                        Log.d(tag, throwable);
                        break;
                    case 1:
                        Log.v(tag, throwable);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the printStackTrace text, or an empty string if producing it throws; both writers
     * are closed in finally.
     */
    public static String stackTraceToString(Throwable th) {
        // write to String .
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            th.printStackTrace(pw);
            pw.flush();
            sw.flush();
            String trace = sw.toString();
            return trace;
        } catch (Throwable throwable) {
            return "";
        } finally {
            if (sw != null)
                try {
                    sw.close();
                } catch (Throwable throwable) {
                }
            if (pw != null)
                pw.close();
        }
    }
}
