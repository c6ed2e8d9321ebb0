package com.baidu.fc.devkit;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Hit tests of a touch against views on screen.
 */
public class ViewTouchUtils {

    private static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * False for a null or hidden view.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        return screenRect(view).contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static boolean isTouchInViews(List<View> views, MotionEvent event) {
        if (views == null) {
            return false;
        }
        for (View view : views) {
            if (isTouchInside(view, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the touch is inside the view and in the strip of leftPixels along its left side or
     * of rightPixels along its right side: a tap there is an edge tap, not a tap on the ad. With
     * both widths 0 nothing is an edge tap.
     */
    public static boolean isTouchInEdgeArea(View view, double leftPixels, double rightPixels, MotionEvent event) {
        if (!isTouchInside(view, event)) {
            return false;
        }
        Rect rect = screenRect(view);
        float x = event.getRawX();
        return x < rect.left + leftPixels || x > rect.right - rightPixels;
    }

    /**
     * True when the touch falls in the view's edge strips (pixels, or when 0, fractions of its
     * size). The same strips apply in full screen.
     */
    public static boolean isTouchOnEdge(View view, DevKitUtils.EdgeConfig config, boolean isFullScreen, MotionEvent event) {
        if (config == null || !isTouchInside(view, event)) {
            return false;
        }
        Rect rect = screenRect(view);
        float x = event.getRawX() - rect.left;
        float y = event.getRawY() - rect.top;
        int w = rect.width();
        int h = rect.height();
        return x < DevKitUtils.EdgeConfig.resolve(config.leftPixels, config.leftPercent, w)
                || x > w - DevKitUtils.EdgeConfig.resolve(config.rightPixels, config.rightPercent, w)
                || y < DevKitUtils.EdgeConfig.resolve(config.topPixels, config.topPercent, h)
                || y > h - DevKitUtils.EdgeConfig.resolve(config.bottomPixels, config.bottomPercent, h);
    }

    /**
     * True when the touch falls in the configured click rectangle of the view. The same rectangle
     * applies in full screen.
     */
    public static boolean isInClickArea(View view, DevKitUtils.ClickAreaConfig config, boolean isFullScreen, MotionEvent event) {
        if (config == null || !isTouchInside(view, event)) {
            return false;
        }
        Rect rect = screenRect(view);
        float x = event.getRawX() - rect.left;
        float y = event.getRawY() - rect.top;
        double right = config.width > 0 ? config.left + config.width : rect.width();
        double bottom = config.height > 0 ? config.top + config.height : rect.height();
        return x >= config.left && x <= right && y >= config.top && y <= bottom;
    }
}
