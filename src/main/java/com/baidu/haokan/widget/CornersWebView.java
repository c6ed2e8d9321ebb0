/*
 * Rounds only the top corners of a web view by clipping each whole draw to a rounded rectangle.
 * The radius is fixed once, from CORNER_DP and the screen density. The clip path is rebuilt on
 * every frame from the current scroll position. An optional gesture detector watches touches
 * without consuming them.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A web view with rounded top corners (10dp), clipped as it scrolls.
 */
public class CornersWebView extends WebView {
    public static final float CORNER_DP = 10f;

    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();
    public float cornerRadius;
    /** Sees each touch first (a page in a sheet decides who scrolls); the view handles it as usual. */
    public GestureDetector mGestureDetector;

    public CornersWebView(Context context) {
        this(context, null);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = CORNER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setmGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so the base view still scrolls and clicks as
        // usual.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        int saved = canvas.save();
        // Content is drawn in scrolled coordinates, so the visible area starts at the scroll
        // offset. Without this, the rounded corners would scroll away with the page.
        clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.reset();
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the bottom corners stay square.
        clipPath.addRoundRect(clipRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0, 0, 0, 0}, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
