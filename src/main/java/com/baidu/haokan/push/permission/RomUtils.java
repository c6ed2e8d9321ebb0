/*
 * Detects the device's vendor ROM and its version into static fields that callers read after
 * calling detectRom; NotificationSettingsUtils, for one, reads VERSION right away. STATE starts at
 * 0, is set to 1 when a ROM is recognized, and to -1 otherwise. getSystemProperty reads a system
 * property through reflection for the MIUI check.
 */
package com.baidu.haokan.push.permission;

import android.content.Context;
import android.text.TextUtils;

public class RomUtils {
    public static String NAME = "";
    public static int STATE = 0;
    public static String VERSION = "";

    /**
     * Funtouch is checked before MIUI. VivoBackgroundPermission is asked only while its STATE is 0. If
     * neither matches, STATE becomes -1 and NAME and VERSION keep their earlier values.
     */
    public static void detectRom(Context context) {
        if (VivoBackgroundPermission.STATE == 0) {
            VivoBackgroundPermission.detectState(context);
        }
        if (VivoBackgroundPermission.STATE != -1) {
            VERSION = VivoBackgroundPermission.VERSION;
            NAME = "Funtouch";
            STATE = 1;
            return;
        }
        // A null result from a reflection failure counts as empty, just as a missing property
        // does.
        String miuiVersion = getSystemProperty("ro.miui.ui.version.name", "");
        if (!TextUtils.isEmpty(miuiVersion)) {
            NAME = "MIUI";
            VERSION = miuiVersion;
            STATE = 1;
            return;
        }
        STATE = -1;
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        try {
            // Calls the hidden SystemProperties.get(String, String) through reflection, which
            // returns defaultValue when the property is unset. Any reflection failure returns
            // null, not defaultValue.
            return Class.forName("android.os.SystemProperties").getMethod("get",
                    new Class[]{String.class, String.class}).invoke(null, new Object[]{propName, defaultValue}).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
