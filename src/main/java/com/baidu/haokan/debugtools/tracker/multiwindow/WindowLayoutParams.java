/*
 * Builds overlay window params for a floating layout: a type chosen by SDK level, not focusable,
 * top-left gravity, a position and minimum size given by the caller, and an unbounded maximum
 * size.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window layout params, it is inherit from WindowManager.LayoutParams
 * so as to set window mode to FLAG_NOT_FOCUSABLE.
 *
 * @see android.view.WindowManager.LayoutParams
 */
public class WindowLayoutParams extends WindowManager.LayoutParams {

    public int threshold;

    public int minWidth;

    public int minHeight;

    public int maxWidth;

    public int maxHeight;

    public WindowLayoutParams(
            int width, int height,
            int x, int y,
            int minWidth, int minHeight,
            int flags) {
        // Starts from FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH: touches outside the
        // window pass to what lies behind it, and the window gets an outside-touch event.
        super(width, height,
                getWindowType(), getDefaultFlags(),
                PixelFormat.TRANSLUCENT);

        // Not focusable.
        setFocusable(false);

        // Here flags is the WindowFlags bit set from the caller, while this.flags is the Android
        // flag field; without edge limits the window may be laid out past the screen bounds.
        if (!WindowFlags.isSet(flags, WindowFlags.WINDOW_EDGE_LIMITS_ENABLED)) {
            this.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        // Anchor to the top left corner.
        this.gravity = Gravity.LEFT | Gravity.TOP;

        this.threshold = 10;

        this.x = x;
        this.y = y;

        this.minWidth  = minWidth;
        this.minHeight = minHeight;

        // Set max. width and height to max integer value.
        this.maxWidth  = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
    }

    public void setFocusable(boolean focusable) {
        if (focusable) {
            flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // add focusable
        } else {
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // add unfocusable
        }
    }

    public static int getWindowType() {
        int type = WindowManager.LayoutParams.TYPE_PHONE;

        // From Android O, TYPE_APPLICATION_OVERLAY is the type apps use for overlay windows;
        // earlier versions get TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        return type;
    }

    public static int getDefaultFlags() {
        return WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }
}
