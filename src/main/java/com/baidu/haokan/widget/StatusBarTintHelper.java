/*
 * Tints the status and navigation bars of an activity by laying coloured views over them in the
 * window's decor view. The constructor first decides whether each bar is translucent, from the
 * theme and the window flags, and on newer platforms switches the window to draw its own bar
 * backgrounds. It then measures the bars through the nested config, turns navigation translucency
 * off when no navigation bar height is found, and adds a hidden overlay view for each translucent
 * bar. The setters later show the status overlay and colour the overlays, and they only act on
 * bars that got a view.
 */
package com.baidu.haokan.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 状态栏着色
 */
public class StatusBarTintHelper {
    /**
     * These flags decide whether the matching overlay views exist; each view stays null while its
     * flag is false.
     */
    public boolean statusBarTranslucent;
    public boolean navigationBarTranslucent;
    public View statusBarView;
    public View navigationBarView;
    public SystemBarConfig systemBarConfig;
    /**
     * Set once when the class loads, from a system property read through reflection; it stays
     * false if that read fails.
     */
    public static boolean isMiuiV6 = false;

    static {
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method getMethod = sysClass.getDeclaredMethod("get", String.class);
            // The hidden get method is static, so the class object passed as receiver is ignored;
            // the result is compared with "V6" without regard to null.
            isMiuiV6 = "V6".equals(getMethod.invoke(sysClass, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean statusBarTintEnabled;

    /**
     * Must be called after the window's flags are set, since it reads them once and adds views
     * straight to the decor view.
     */
    public StatusBarTintHelper(Activity activity) {

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Index 0 and 1 in the returned array follow the order of the two attributes requested
            // here.
            TypedArray a = activity.obtainStyledAttributes(
                    new int[]{
                            android.R.attr.windowTranslucentStatus,
                            android.R.attr.windowTranslucentNavigation
                    });
            try {
                statusBarTranslucent = a.getBoolean(0, false);
                navigationBarTranslucent = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            // A flag set in code counts as translucent even when the theme does not ask for it.
            WindowManager.LayoutParams localLayoutParams = activity.getWindow()
                    .getAttributes();
            if ((localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                statusBarTranslucent = true;
            }
            if ((localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    != 0) {
                navigationBarTranslucent = true;
            }

            // The status bar flag is cleared but statusBarTranslucent stays true, so the overlay
            // view is still added; the window now draws a transparent bar behind it and lays
            // content out beneath it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(0);
            }
        }


        // The config must be built before any overlay is added, because both add methods read bar
        // sizes from it.
        systemBarConfig = new SystemBarConfig(activity, statusBarTranslucent,
                navigationBarTranslucent);

        // This must run before addStatusBarView, which uses the navigation flag to decide its
        // right margin.
        if (!systemBarConfig.hasNavigtionBar()) {
            navigationBarTranslucent = false;
        }

        if (statusBarTranslucent) {
            addStatusBarView(activity, decor);
        }

        if (navigationBarTranslucent) {
            addNavigationBarView(activity, decor);
        }
    }

    /**
     * The overlay starts hidden, so no status tint shows until this is called with true; with no
     * status overlay only the flag is stored.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (statusBarTranslucent) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

    }

    public void setTintColor(int color) {
        setStatusBarTintColor(color);
        setNavigationBarTintColor(color);
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTranslucent) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        // Only the background changes; the overlay's visibility is left as it was when added.
        if (navigationBarTranslucent) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorView) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                systemBarConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar sits at the right side, the status overlay stops short of it by
        // the bar's width.
        if (navigationBarTranslucent && !systemBarConfig.isNavigationAtBottom()) {
            params.rightMargin = systemBarConfig.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0);
        // Added hidden with a transparent background, so the window looks unchanged until tinting
        // is enabled.
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    private void addNavigationBarView(Context context, ViewGroup decorView) {
        navigationBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar spans the full width at the bar's height; otherwise the overlay is a
        // full-height strip on the right, as wide as the bar.
        if (systemBarConfig.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    systemBarConfig.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(systemBarConfig.getNavigationBarWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navigationBarView.setLayoutParams(params);
        navigationBarView.setBackgroundColor(0);
        navigationBarView.setVisibility(View.GONE);
        decorView.addView(navigationBarView);
    }


    /**
     * Collects bar sizes in pixels and the screen orientation once, at construction; it does not
     * update on later rotation.
     */
    public static class SystemBarConfig {
        public boolean portrait;
        public int mStatusBarHeight;
        public int mActionBarHeight;
        public boolean hasNavigationBar;
        public int navigationBarHeight;
        public int navigationBarWidth;
        public float smallestWidthDp;
        public boolean translucentStatus;
        public boolean translucentNavigation;

        private SystemBarConfig(Activity activity, boolean translucentStatusBar,
                                boolean traselucentNavigationBar) {
            Resources res = activity.getResources();
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(activity);
            mStatusBarHeight = getDimensionByName(res, "status_bar_height");
            mActionBarHeight = getActionBarHeight(activity);
            navigationBarHeight = computeNavigationBarHeight(activity);
            navigationBarWidth = computeNavigationBarWidth(activity);
            // A navigation bar is assumed present exactly when a non-zero height was found, so a
            // permanent menu key or a missing dimension resource both mean no bar.
            hasNavigationBar = (navigationBarHeight > 0);
            translucentStatus = translucentStatusBar;
            translucentNavigation = traselucentNavigationBar;
        }

        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                // The attribute resolves to a dimension, and its data is turned into pixels.
                if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    result = TypedValue.complexToDimensionPixelSize(tv.data,
                            context.getResources().getDisplayMetrics());
                }
            }
            return result;
        }

        @TargetApi(14)
        private int computeNavigationBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Devices with a hardware menu key are treated as having no on-screen navigation
                // bar, giving 0.
                if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
                    String key;
                    if (portrait) {
                        key = "navigation_bar_height";
                    } else {
                        key = "navigation_bar_height_landscape";
                    }
                    result = getDimensionByName(res, key);
                }
            }
            return result;
        }

        @TargetApi(14)
        private int computeNavigationBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
                    result = getDimensionByName(res, "navigation_bar_width");
                }
            }
            return result;
        }

        private int getDimensionByName(Resources res, String key) {
            int result = 0;
            // getIdentifier returns 0 when the platform defines no dimension with that name, and
            // this method then returns 0 instead of failing.
            int resourceId = res.getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @TargetApi(13)
        private float computeSmallestWidthDp(Activity activity) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Real metrics include the system bars; older versions fall back to metrics of the
                // usable area only.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            }
            // For 1080 by 1920 pixels at density 3 this gives 360 by 640 dp, so the smallest width
            // is 360.
            float widthDp = outMetrics.widthPixels / outMetrics.density;
            float heightDp = outMetrics.heightPixels / outMetrics.density;
            return Math.min(widthDp, heightDp);
        }

        /**
         * On a phone in landscape, with a smallest width of 360, this is false and the bar is
         * placed at the right; tablets of 600 dp or more always report bottom.
         */
        public boolean isNavigationAtBottom() {
            return (smallestWidthDp >= 600 || portrait);
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        public boolean hasNavigtionBar() {
            return hasNavigationBar;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        public int getNavigationBarWidth() {
            return navigationBarWidth;
        }
    }
}
