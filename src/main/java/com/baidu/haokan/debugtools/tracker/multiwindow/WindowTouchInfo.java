/*
 * Mutable holder for one gesture's touch data: the first position as ints and as raw doubles, the
 * first width and height, the last position, a moved flag and a touch slop. toString prints only
 * the int positions and the first size.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

import java.util.Locale;

/**
 * Touch event info for moving and resizing.
 */
public class WindowTouchInfo {

    public int firstY;

    public int firstX;

    public boolean moved;

    public double rawFirstX;

    public double rawFirstY;

    public double firstWidth;

    public double firstHeight;


    public float touchSlop;

    public int lastX;

    public int lastY;

    @Override
    public String toString() {
        return String.format(Locale.US, "WindowTouchInfo { " +
                        "firstX=%d, " +
                        "firstY=%d," +
                        "lastX=%d, " +
                        "lastY=%d, " +
                        "firstWidth=%f, " +
                        "firstHeight=%f }",
                firstX,
                firstY,
                lastX,
                lastY,
                firstWidth,
                firstHeight
        );
    }
}
