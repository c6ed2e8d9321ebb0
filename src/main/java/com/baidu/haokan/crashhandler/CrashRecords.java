/*
 * Keeps a rolling list of recent crashes and decides when they form a burst. recordCrash appends
 * to the store; once the newest getCrashCount() entries fall within getIntervalMillis(), the list
 * is serialized to JSON and cleared. A timestamp file under files/hk_crash is then refreshed, and
 * if the config is enabled the JSON is saved as a crash flag. On a later start handlePendingCrash
 * consumes that flag and opens AppCrashHandlerActivity, while isRecentCrash reads the timestamp
 * file to tell whether the marked burst is under an hour old, caching the answer in cachedState.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.ActivityUtils;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CrashRecords {
    private static final int TVCRASH_STATE_NO = 0;
    private static final int TVCRASH_STATE_YES = 1;
    /**
     * One hour in milliseconds: 3600 * 1000 = 3,600,000.
     */
    private static final long TVCRASH_THREADHOLD = 3600 * 1000;
    public static CrashInfoStore store;

    /**
     * -1 means not yet computed; after the first isRecentCrash call it holds TVCRASH_STATE_NO or
     * TVCRASH_STATE_YES.
     */
    public static int cachedState;

    static {
        cachedState = -1;
        store = new CrashInfoStore();
    }

    public static void recordCrash(final CrashInfo crashInfo) {
        logEvent(crashInfo);

        AppCrashConfig config = AppCrashConfig.getDefault();
        List<CrashInfo> crashInfoList = store.getCrashInfoList();
        // A missing stored list is treated as empty, so the new crash starts a fresh list.
        if (crashInfoList == null) {
            crashInfoList = new ArrayList<>();
        }
        crashInfoList.add(crashInfo);
        boolean limit = isWithinLimit(config, crashInfoList);
        if (limit) {
            String crashInfoStr = GsonUtil.toJson(crashInfoList);
            // The JSON was captured above, so clearing the store here does not lose the burst.
            store.clearCrashInfoList();

            archiveStaleCrash();

            if (config.isEnable()) {
                store.saveCrashFlag(crashInfoStr);
            }
        } else {
            // Drops the oldest entries until fewer than showCount remain: with a count of 3 and 3
            // entries, one is removed and 2 are saved, so the next crash brings the list back to 3
            // for the window check.
            int showCount = config.getCrashCount();
            while (crashInfoList.size() >= showCount) {
                crashInfoList.remove(0);
            }
            store.saveCrashInfoList(crashInfoList);
        }
    }

    /**
     * True when the newest crashCount entries span no more than the interval. Example: count 3,
     * interval 60000, timestamps 0, 10000, 20000, 50000: compareCount is 1, first is 10000, last
     * is 50000, diff is 40000, so true. A count of 1 makes every crash qualify.
     */
    public static boolean isWithinLimit(AppCrashConfig config, List<CrashInfo> crashInfoList) {
        int crashCount = config.getCrashCount();
        if (crashCount == 1) {
            return true;
        }
        int totalCount = crashInfoList.size();
        int compareCount = totalCount - crashCount;
        if (compareCount < 0) {
            // Fewer entries than the configured count can never form a burst.
            return false;
        }

        long interval = config.getIntervalMillis();
        long first = crashInfoList.get(compareCount).timestamp;
        long last = crashInfoList.get(totalCount - 1).timestamp;

        long diff = last - first;
        // A span exactly equal to the interval still counts as within the limit.
        return !(diff > interval);
    }

    /**
     * 记录异常发生的时间，视为TV Crash时间。
     */
    public static void archiveStaleCrash() {

        // pollCrashFile keeps the earliest timestamp-named file and deletes the rest; with none
        // left, a new file named by the current time marks this burst.
        File file = pollCrashFile();

        if (file == null) {
            createCrashFile();
            return;
        }

        long prev = Long.parseLong(file.getName());
        long current = System.currentTimeMillis();
        long diff = current - prev;
        // The mark moves to the current time only if it is at least an hour old or lies in the
        // future, so a burst within the hour keeps the earlier time.
        if (diff < 0 || diff >= TVCRASH_THREADHOLD) {
            Context context = AppContext.get();
            File root = new File(context.getFilesDir(), "hk_crash");
            file.renameTo(new File(root, String.valueOf(current)));
        }
    }

    public static void createCrashFile() {
        Context context = AppContext.get();
        File root = new File(context.getFilesDir(), "hk_crash");
        // mkdirs ensures the directory exists; a failure of createNewFile is only printed, leaving
        // no mark.
        root.mkdirs();

        long current = System.currentTimeMillis();
        File file = new File(root, String.valueOf(current));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File pollCrashFile() {

        Context context = AppContext.get();
        File root = new File(context.getFilesDir(), "hk_crash");

        // listFiles returns null when the directory does not exist yet.
        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        File validFile = null;
        List<File> invalidFiles = new ArrayList<>();
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        // File.compareTo orders by path string, not by numeric value, so names of equal length
        // sort oldest first.
        Collections.sort(fileList, new FileNameComparator());
        for (File f : fileList) {
            // Only the first name that parses as a long is kept; every other entry, timestamp or
            // not, is deleted, so at most one file remains.
            boolean isCrashFile = isCrashFile(f);
            if (isCrashFile) {
                if (validFile == null) {
                    validFile = f;
                } else {
                    invalidFiles.add(f);
                }
            } else {
                invalidFiles.add(f);
            }
        }

        for (File f : invalidFiles) {
            f.delete();
        }

        return validFile;
    }

    /**
     * Same search as pollCrashFile, but nothing is deleted.
     */
    public static File findValidCrashFile() {
        Context context = AppContext.get();
        File root = new File(context.getFilesDir(), "hk_crash");

        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        Collections.sort(fileList, new FileNameComparator());
        for (File f : fileList) {
            boolean isCrashFile = isCrashFile(f);
            if (isCrashFile) {
                return f;
            }
        }

        return null;
    }

    /**
     * Any name Long.parseLong accepts counts, such as "-5"; the entry's content and type are not
     * checked.
     */
    public static boolean isCrashFile(File file) {
        try {
            Long.parseLong(file.getName());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void handlePendingCrash(Context context) {
        String crashInfoStr = store.getCrashFlag();
        if (!TextUtils.isEmpty(crashInfoStr)) {
            // Cleared before the activity starts, so one saved burst opens the screen at most
            // once.
            store.clearCrashFlag();
            showCrashActivity(crashInfoStr);
        }
    }

    public static void showCrashActivity(String crashInfo) {
        Intent intent = new Intent();
        intent.setClass(AppContext.get(), AppCrashHandlerActivity.class);
        // NEW_TASK is needed when starting from the application context; CLEAR_TASK replaces the
        // current task and the screen stays out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("crashInfo", crashInfo);
        ActivityUtils.startActivitySafely(AppContext.get(), intent);
    }

    /**
     * 判断最近一次Crash记录的时间是否在一小时之内
     */
    public static boolean isRecentCrash() {
        // Computed once per process; later calls return the cached result even as time passes or
        // the file changes.
        if (cachedState == -1) {

            File crashFile = findValidCrashFile();
            if (crashFile == null) {
                cachedState = TVCRASH_STATE_NO;
                return false;
            }

            long prev = Long.parseLong(crashFile.getName());
            long current = System.currentTimeMillis();
            long diff = current - prev;
            // A timestamp in the future, such as after the clock was set back, counts as no recent
            // crash.
            if (diff < 0) {
                cachedState = TVCRASH_STATE_NO;
                return false;
            }

            if (diff < TVCRASH_THREADHOLD) {
                cachedState = TVCRASH_STATE_YES;
                return true;
            } else {
                cachedState = TVCRASH_STATE_NO;
                return false;
            }
        }
        return cachedState == TVCRASH_STATE_YES;
    }

    public static void logEvent(CrashInfo crashInfo) {
        // Builds a plain key:value string for the debug log only; nothing is persisted here.
        String eventObject = "eventType:" + crashInfo.type
                + ",eventLog:" + crashInfo.msg
                + ",Process:" + crashInfo.process
                + ",crashTime:" + crashInfo.timestamp;
        LogUtils.d(
                "CrashHandler", "LokiProcessEventHandler,requireGeneralSnapshots,eventObject:" + eventObject);
    }


    static class FileNameComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Compares full paths; all files listed here share one directory, so this reduces to
            // comparing names.
            return lhs.compareTo(rhs);
        }
    }

}
