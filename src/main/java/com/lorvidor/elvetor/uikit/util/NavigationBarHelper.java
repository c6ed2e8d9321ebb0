package com.lorvidor.elvetor.uikit.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalretor.android.lib.AppManger;

/**
 * The system bars as the feed lays out around them: their heights, whether the screen is a tall
 * one and whether the feed has already padded itself for the bars.
 */
public class NavigationBarHelper {
    private static NavigationBarHelper sInstance;
    private Boolean navigationBar;
    private boolean statusBarVisible = true;
    private boolean tallScreen;
    private boolean paddingApplied;

    public static synchronized NavigationBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NavigationBarHelper();
        }
        return sInstance;
    }

    /**
     * Whether the system draws a navigation bar: the display's full size is larger than the part
     * that apps get, unless set otherwise.
     */
    public boolean hasNavigationBar() {
        if (navigationBar == null) {
            Display display = ((WindowManager) AppManger.getInstance().getApp()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics full = new DisplayMetrics();
            DisplayMetrics usable = new DisplayMetrics();
            display.getRealMetrics(full);
            display.getMetrics(usable);
            navigationBar = full.heightPixels > usable.heightPixels || full.widthPixels > usable.widthPixels;
        }
        return navigationBar;
    }

    public void setHasNavigationBar(boolean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public boolean isNavigationBarVisible() {
        return hasNavigationBar();
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public void setStatusBarVisible(boolean visible) {
        statusBarVisible = visible;
    }

    private static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The system's navigation bar height in pixels (0 where the system names none). */
    public int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    /** The padding a tall screen's feed keeps above itself: the status bar. */
    public int getTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    /** The padding a tall screen's feed keeps below itself: the navigation bar, when there is one. */
    public int getBottomInset(Context context) {
        return hasNavigationBar() ? getNavigationBarHeight(context) : 0;
    }

    public boolean isTallScreen() {
        return tallScreen;
    }

    public void setTallScreen(boolean tallScreen) {
        this.tallScreen = tallScreen;
    }

    public boolean isPaddingApplied() {
        return paddingApplied;
    }

    public void setPaddingApplied(boolean paddingApplied) {
        this.paddingApplied = paddingApplied;
    }
}
