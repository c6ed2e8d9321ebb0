package com.lorvidor.elvetor.uikit.util;

import android.content.Context;

/**
 * The system bars as the feed lays out around them: their heights, whether the screen is a tall
 * one and whether the feed has already padded itself for the bars.
 */
public class NavigationBarHelper {
    private static NavigationBarHelper sInstance;
    private boolean navigationBar = true;
    private boolean statusBarVisible = true;
    private boolean tallScreen;
    private boolean paddingApplied;

    public static synchronized NavigationBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NavigationBarHelper();
        }
        return sInstance;
    }

    public boolean hasNavigationBar() {
        return navigationBar;
    }

    public void setHasNavigationBar(boolean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public boolean isNavigationBarVisible() {
        return navigationBar;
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
        return navigationBar ? getNavigationBarHeight(context) : 0;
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
