/*
 * Computes gesture geometry from the first two touch pointers of a MotionEvent, their midpoint and
 * their distance, and tests whether a screen point lies within a view's measured bounds.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description: 底层播放器触摸的工具类，例如，获取两个触摸点间的中心点。
 */
public class TouchUtils {

    /**
     * 获取两点的中心点
     */
    public static float getCenterX(MotionEvent event) {
        // With two or more pointers only indices 0 and 1 are averaged; a single pointer returns
        // its own coordinate.
        if (event.getPointerCount() > 1)
            return (event.getX(0) + event.getX(1)) / 2;
        else
            return event.getX();
    }

    /**
     * 获取两点的中心点
     */
    public static float getCenterY(MotionEvent event) {
        if (event.getPointerCount() > 1)
            return (event.getY(0) + event.getY(1)) / 2;
        else
            return event.getY();
    }

    /**
     * 计算两点距离
     */
    public static float getPointerDistance(MotionEvent event) {
        int x, y;
        float distance = 0.0f;
        if (event.getPointerCount() > 1) {
            // Coordinates are truncated to ints before subtracting, so points (10.9, 0) and (13.2,
            // 4) give dx 3, dy 4 and distance 5; with one pointer the result stays 0.
            x = Math.abs((int) event.getX(0) - (int) event.getX(1));
            y = Math.abs((int) event.getY(0) - (int) event.getY(1));
            distance = (float) Math.sqrt((double) x * x + (double) y * y);

        }

        return distance;
    }

    public static boolean isPointInView(View view, float x, float y){
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // The view's position is in screen coordinates, so x and y must be screen positions too,
        // not view-local ones; points on the edges count as inside.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        // point is inside view bounds
        if((x >= viewX && x <= (viewX + view.getMeasuredWidth())) &&
                (y >= viewY && y <= (viewY + view.getMeasuredHeight()))) {
            return true;
        } else {
            return false;
        }
    }
}
