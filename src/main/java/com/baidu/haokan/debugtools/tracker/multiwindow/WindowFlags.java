package com.baidu.haokan.debugtools.tracker.multiwindow;

/**
 * Bits of a floating window layout's flags (not WindowManager flags).
 */
public final class WindowFlags {
    /** Hiding fades the window out and keeps it; without it, hiding closes the window. */
    public static final int WINDOW_HIDE_ENABLED = 1;
    /** The window never takes focus. */
    public static final int WINDOW_FOCUS_DISABLED = 1 << 1;
    /** The window stays inside the screen's edges. */
    public static final int WINDOW_EDGE_LIMITS_ENABLED = 1 << 2;

    private WindowFlags() {
    }

    public static boolean isSet(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
