/*
 * Places a home-screen shortcut to HomeActivity, launches another installed package through its
 * launch intent, and reports two device facts: the `ps` output lines that start with "u", and the
 * boot moment in epoch seconds. Shortcut creation splits on API level. From Oreo on,
 * installShortCut decodes the icon and passes it to requestPinShortcut, which asks ShortcutManager
 * to pin it and skips ids that hasExitShortCutId finds already pinned. Before Oreo it sends the
 * legacy launcher install broadcast. The class keeps no state besides its log tag.
 */
package com.baidu.haokan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.ApiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.lorvidor.elvetor.R;

public class LauncherUtils {
    public static final String TAG = "LauncherUtils";

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private LauncherUtils() {

    }


    /**
     * 创建快捷方式
     *
     * @param context
     */
    public static void createMainShortCut(Context context) {
        // A shortcut is only offered when Preference reports a new version, so it is not requested
        // again on every call.
        if (Preference.getIsNewVersion()) {
            Intent shortcut_insert = new Intent(Intent.ACTION_MAIN);
            shortcut_insert.setClass(context, HomeActivity.class);
            // On the Oreo path the app name is also the shortcut id, so an already pinned shortcut
            // with this id stops a second request.
            installShortCut(context, context.getString(R.string.app_name), com.lorvidor.elvetor.R.drawable.app_icon,
                    shortcut_insert);
        }
    }

    public static void installShortCut(Context context, String shortcutName,
                                       int shortResid, Intent intent) {
        // The Oreo branch returns early, so none of the broadcast extras below are built for it.
        if (ApiUtils.hasOreo()) {
            requestPinShortcut(context, shortcutName, BitmapFactory.decodeResource(context.getResources(), shortResid), intent);
            return;
        }
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        // The "duplicate" extra set to false asks the receiving launcher not to add a second copy
        // of an existing shortcut.
        shortcut.putExtra("duplicate", false);
        Intent.ShortcutIconResource resource = Intent.ShortcutIconResource
                .fromContext(context, shortResid);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, resource);

        // These lines change the caller's own Intent object, and setFlags replaces any flags it
        // already had rather than adding to them.
        intent.setAction(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The broadcast gives no result back, so the caller cannot tell whether a shortcut was
        // created.
        context.sendBroadcast(shortcut);
    }

    public static void startAdApp(Activity activity, String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager != null) {
            try {
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher activity, and in that case nothing starts.
                Intent mIntent = packageManager.getLaunchIntentForPackage(packageName);
                if (mIntent != null) {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(mIntent);
                }
            } catch (Throwable e) {
                // Catching Throwable means any failure to launch is only printed and never reaches
                // the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 ps 输出中以 u 开头的进程行
     *
     * @return
     */
    public static String getUserProcessFromPsLine() {
        StringBuilder psInfo = new StringBuilder();
        String psStr = null;
        Process process = null;
        BufferedReader br = null;

        try {
            process = Runtime.getRuntime().exec("ps");

            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (null != (psStr = br.readLine())) {

                // Only lines whose first character is 'u' are kept, so the header line and any
                // other lines are dropped.
                if (psStr.startsWith("u")) {
                    psInfo.append(psStr);
                    psInfo.append("\n");
                }
            }
        } catch (Exception e) {
            // On failure the lines collected so far are still returned, so the result may be
            // partial or empty.
            com.baidu.rm.utils.LogUtils.error(TAG, "getPsInfo" + e.getMessage());
        } finally {
            // The reader is closed and the process destroyed in finally, so the child process does
            // not outlive the call even when reading fails.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return psInfo.toString();
    }

    public static String getRebootTime() {
        // Subtracting uptime from wall-clock time gives the boot moment, for example 5,000,000 ms
        // minus 1,200,500 ms is 3,799,500 ms, which integer division turns into "3799"; changing
        // the wall clock shifts the result.
        long init = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
        return String.valueOf(init);
    }

    public static void requestPinShortcut(Context context, String shortcutId, Bitmap sourceType, Intent intent) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // A launcher without pin support makes the whole request a silent no-op.
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        if (hasExitShortCutId(shortcutManager, shortcutId)) {
            return;
        }

        // ShortcutInfo.Builder rejects an intent that has no action, so ACTION_VIEW is filled in
        // when the action is empty.
        if (TextUtils.isEmpty(intent.getAction())) {
            intent.setAction(Intent.ACTION_VIEW);
        }


        // The id also serves as the short and long label, so the visible name and the duplicate
        // check are tied together.
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(shortcutId)
                .setLongLabel(shortcutId)
                .setIcon(Icon.createWithBitmap(sourceType))
                .setIntent(intent).build();
        try {
            // Passing null as the callback means the app gets no confirmation. The
            // IllegalStateException that the platform throws, for example when the app is not in
            // the foreground, is only printed.
            shortcutManager.requestPinShortcut(shortcutInfo, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasExitShortCutId(ShortcutManager shortcutManager, String shoutCutid) {
        List<ShortcutInfo> results = shortcutManager.getPinnedShortcuts();
        boolean hasCreated = false;
        // A linear scan over the pinned shortcuts that stops at the first id that matches.
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getId().equals(shoutCutid)) {
                hasCreated = true;
                break;
            }
        }
        return hasCreated;
    }

}
