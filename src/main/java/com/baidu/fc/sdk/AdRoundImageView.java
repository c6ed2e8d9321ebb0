/*
 * Clips the drawn image to a rounded rectangle covering the whole view whenever a positive radius
 * is set, then lets ImageView draw as usual; setRadius clamps the radius and asks for a redraw.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose corners are rounded by the given radius in px.
 */
public class AdRoundImageView extends ImageView {
    /**
     * Both objects are reused across draws, and onDraw rebuilds the path from the current size
     * each time, so a resize needs no extra step.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public AdRoundImageView(Context context) {
        super(context);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        // A negative radius becomes 0, e.g. setRadius(-4) leaves square corners and onDraw skips
        // the clip.
        this.radius = Math.max(0, radius);
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
