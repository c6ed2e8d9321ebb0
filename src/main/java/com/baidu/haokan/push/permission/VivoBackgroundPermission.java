/*
 * Works out whether, and through which system screen, a vivo device can give the app permission to
 * start in the background. detectState reads the vivo OS name and version system properties and
 * checks the iQOO secure app's version. It then tests candidate intents with canResolveIntent and
 * stores the outcome in the shared static STATE and VERSION. The three content Uris are set once
 * in the static block, and no method here reads them. Every method first lets the $ic interceptor
 * supply the result and runs its own body only when that result is null.
 */
package com.baidu.haokan.push.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.Locale;

public class VivoBackgroundPermission {
    public transient FieldHolder $fh;
    public static Interceptable $ic;
    public static final Uri bgStartUpAppsUri;
    public static final Uri forbidBgStartAppsUri;
    /**
     * Result of detectState: the default 0 until it runs, then 1, 2 or -1 with the meanings given
     * above detectState.
     */
    public static int STATE;
    /**
     * vivo OS version string read by detectState; empty before detectState runs on the normal
     * path, and null if static initialization was taken over.
     */
    public static String VERSION;
    public static final Uri whitelistUri;

    static {
        // The class initializer can be taken over: when the interceptor's result has bit 1 set,
        // the post-init hook runs and the normal field setup below is skipped.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        boolean intercepted = false;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(397090967, "Lcom/baidu/haokan/push/d/e;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(397090967, "Lcom/baidu/haokan/push/d/e;");
                    intercepted = true;
                }
            }
        }
        if (intercepted) {
            // The Uri fields are final, so the skipped initialization leaves them null explicitly
            whitelistUri = null;
            forbidBgStartAppsUri = null;
            bgStartUpAppsUri = null;
        } else {
            whitelistUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/speedupwhitelist");
            forbidBgStartAppsUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/forbidbgstartappslist");
            bgStartUpAppsUri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps");
            // STATE and VERSION are only set on this path; when initialization is taken over,
            // STATE keeps the default 0 and VERSION stays null.
            STATE = 0;
            VERSION = "";
        }
    }

    public static boolean isVivo() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65542, null)) != null) {
            return invokeV.booleanValue;
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device language, so "vivo"
        // becomes "VIVO" even under a Turkish locale, where i would map to a dotted capital; a
        // substring match also accepts any brand that contains vivo.
        return Build.BRAND.toUpperCase(Locale.ENGLISH).contains("VIVO");
    }

    public static String getIqooSecureVersion(PackageManager packageManager) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, packageManager)) != null) {
            return (String) invokeL.objValue;
        }
        try {
            // Any failure, including the package not being installed, yields null, and
            // isIqooSecureV3 treats null as not version 3.
            return packageManager.getPackageInfo("com.iqoo.secure", 16384).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static Intent buildPermissionDetailIntent(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65540, null, context)) != null) {
            return (Intent) invokeL.objValue;
        }
        Intent intent = new Intent();
        // Explicit component in the vivo permission manager; the package name and title extras
        // tell that screen which app to show.
        intent.setClassName("com.vivo.permissionmanager", String.format("%s.activity.SoftPermissionDetailActivity", "com.vivo.permissionmanager"));
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("title", context.getString(context.getApplicationInfo().labelRes));
        return intent;
    }

    public static Intent buildIqooMainIntent() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, null)) != null) {
            return (Intent) invokeV.objValue;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iqoo.secure", String.format("%s.MainActivity", "com.iqoo.secure"));
        return intent;
    }

    public static boolean isIqooSecureV3(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65541, null, context)) != null) {
            return invokeL.booleanValue;
        }
        if (!isVivo()) {
            return false;
        }
        String iqooSecureVersion = getIqooSecureVersion(context.getPackageManager());
        // Only a 3.x version of iQOO secure passes: "3.0.1" gives true, while "2.9" or a null
        // version from a missing app gives false.
        if (iqooSecureVersion == null || !iqooSecureVersion.startsWith("3.")) {
            return false;
        }
        return true;
    }

    // STATE: 1 = the iQOO secure main screen is usable, 2 = the permission detail screen is usable, -1 = neither
    public static void detectState(Context context) {
        // The body runs only when no interceptor handles the call, and every path through it
        // assigns STATE, so one call fully refreshes it.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65539, null, context) == null) {
            VERSION = RomUtils.getSystemProperty("ro.vivo.os.version", "");
            String systemProperty = RomUtils.getSystemProperty("ro.vivo.os.name", "");
            // Both properties must agree, a non-empty version and an OS name of exactly Funtouch;
            // otherwise STATE becomes -1 without any intent checks.
            if (!TextUtils.isEmpty(VERSION) && TextUtils.equals(systemProperty, "Funtouch")) {
                // The branches are tried in order: for example, VERSION "2.5" with iQOO secure 3.x
                // and a resolvable main screen gives 1; "3.1" or exactly "4.0" with a resolvable
                // detail screen gives 2; "4.1" matches neither branch and gives -1.
                if (VERSION.startsWith("2.") && isIqooSecureV3(context) && canResolveIntent(context, buildIqooMainIntent())) {
                    STATE = 1;
                } else if ((VERSION.startsWith("3.") || VERSION.equals("4.0")) && canResolveIntent(context, buildPermissionDetailIntent(context))) {
                    STATE = 2;
                } else {
                    STATE = -1;
                }
            } else {
                STATE = -1;
            }
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65543, null, context, intent)) != null) {
            return invokeLL.booleanValue;
        }
        // A screen counts as usable when the package manager returns at least one activity for the
        // intent, so detectState sets 1 or 2 only for a screen that resolves.
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }
}
