/*
 * Process-wide debug switches, all off at start, read and flipped by the debug screen.
 */
package com.baidu.fc.sdk.debug;

public class DebugFlags {

    public static boolean showToastCost = false;

    public static boolean disableNewUserStrategy = false;

    public static boolean showNPanel = false;

    public static boolean showAlsPanel = false;
}
