/*
 * Reads the system bar heights from the platform's own dimension resources, and the cutout's top
 * safe inset from the activity's root window insets; each falls back to 0 when it is not
 * available. adjustForStatusBar, adjustWindow, setupWindow, setWindowFlags and applyWindowFlags
 * only call initWindow.
 */
package com.lorvidor.elvetor.uikit.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Status bar, navigation bar and display cutout sizes, and the window set-up that lets a screen draw
 * under a transparent status bar.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, so a missing resource
        // gives 0 pixels instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static DisplayCutout cutoutOf(Context context) {
        // DisplayCutout exists only from API 28 (P) on, and only an Activity context gives access
        // to a window here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // This is null before the decor view is attached, and the cutout then counts as absent.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * Only an activity whose window is attached can tell; any other context has no known cutout.
     */
    public static boolean hasCutout(Context context) {
        return cutoutOf(context) != null;
    }

    public static int getCutoutHeight(Context context) {
        DisplayCutout cutout = cutoutOf(context);
        // Only the top safe inset is taken, so a cutout on a side or at the bottom gives 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void initWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void adjustForStatusBar(Window window) {
        initWindow(window);
    }

    public static void adjustWindow(Window window) {
        initWindow(window);
    }

    public static void setupWindow(Window window) {
        initWindow(window);
    }

    public static void setWindowFlags(Window window) {
        initWindow(window);
    }

    public static void applyWindowFlags(Window window) {
        initWindow(window);
    }
}
