/*
 * Tries to open a vendor settings screen that lists notification filters for this app. It runs ROM
 * detection and parses the detected version, and only for version 9 or higher launches the
 * settings SubSettings activity with a fragment name and an argument bundle holding the app name
 * and package. It returns true only after startActivity succeeds, and false on any other path.
 */
package com.baidu.haokan.push.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.push.PushController;

public class NotificationSettingsUtils {
    public static boolean openAppNotificationSettings(Context context, String name) {
        try {
            RomUtils.detectRom(context);
            // Only the letters V and v are stripped, so "V12" parses to 12 and passes, while
            // "10.5", an empty VERSION or a null VERSION throws and is caught, ending in false.
            if (Integer.parseInt(RomUtils.VERSION.replace("V", "").replace("v", "")) >= 9) {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
                intent.putExtra(":settings:show_fragment", "com.android.settings.NotificationFilterSettings");
                Bundle bundle = new Bundle();
                bundle.putString("appName", name);
                bundle.putString("packageName", context.getPackageName());
                intent.putExtra(":settings:show_fragment_args", bundle);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            // Every failure, including a missing settings activity or a parse error, goes to
            // false; it is logged only in debug builds.
            if (PushController.isDebug()) {
                PushLogger.info("PushUtils openSettingPage e = " + e.toString());
            }
        }
        return false;
    }
}
