/*
 * Holds one floating window's content with its id, flag bits and a focus state. setFocused keeps
 * focus and the window params in step. It refuses focus when the window's flags disable it, and
 * otherwise copies the new state into the WindowLayoutParams, if the view has them.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The content of one floating window: its id, its WindowFlags, its state (0 never shown,
 * 1 shown, 2 hidden or closing) and whether it has focus.
 */
public class MultiWindowLayout extends FrameLayout {
    public int visibility;
    public int flags;
    private int layoutId;
    private boolean focused;

    public MultiWindowLayout(Context context) {
        super(context);
    }

    public MultiWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWindowLayout(Context context, int layoutId, int flags) {
        super(context);
        this.layoutId = layoutId;
        this.flags = flags;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public WindowLayoutParams getLayoutParams() {
        // Returns null when the params are missing or of another type, so callers must check.
        return super.getLayoutParams() instanceof WindowLayoutParams ? (WindowLayoutParams) super.getLayoutParams() : null;
    }

    /** Returns whether the focus changed. */
    public boolean setFocused(boolean focus) {
        // Losing focus is always allowed; only gaining it is blocked by the flag.
        if (focus && WindowFlags.isSet(flags, WindowFlags.WINDOW_FOCUS_DISABLED)) {
            return false;
        }
        if (focused == focus) {
            return false;
        }
        focused = focus;
        WindowLayoutParams params = getLayoutParams();
        if (params != null) {
            params.setFocusable(focus);
        }
        return true;
    }

    public boolean isFocusedWindow() {
        return focused;
    }
}
