package com.lorvidor.elvetor.util;

import android.text.TextUtils;

/**
 * Build-flavour switches. The app's package name (set first thing in Application.onCreate) picks
 * the flavour: the main package is the full app; the "jarvis" flavour is the only other one the
 * code knows, and it is a square-only app without ads.
 */
public final class FeatureSwitch {
    private static final String MAIN_PACKAGE = "com.lorvidor.elvetor";
    private static volatile String packageName = MAIN_PACKAGE;

    private FeatureSwitch() {
    }

    public static void setPackageName(String name) {
        if (!TextUtils.isEmpty(name)) {
            packageName = name;
        }
    }

    /** True for the main app. */
    public static boolean isEnabled() {
        return MAIN_PACKAGE.equals(packageName);
    }

    public static boolean isJarvis() {
        return packageName.contains("jarvis");
    }

    public static boolean isSquareOnly() {
        return isJarvis();
    }

    public static boolean isAdDisabled() {
        return isJarvis();
    }

    public static boolean isActivityOn() {
        return isEnabled();
    }

    public static boolean isFlowerCenterEnabled() {
        return isEnabled();
    }

    public static boolean isFlowerRankingEnabled() {
        return isEnabled();
    }

    public static boolean isMineWebEnabled() {
        return isEnabled();
    }

    public static boolean isNativeChatEnabled() {
        return isEnabled();
    }

    public static boolean isPlayerEnabled() {
        return true;
    }

    public static boolean isSearchEnabled() {
        return isEnabled();
    }

    public static boolean isTitleSwitchEnabled() {
        return isEnabled();
    }

    public static boolean hasTicket() {
        return isEnabled();
    }

    /** Whether the anti-addiction dialog is closed through the dialog itself. */
    public static boolean dismissByDialog() {
        return isEnabled();
    }
}
