package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with a band along its bottom edge, {@code borderStrokeWidth} pixels high, that
 * marks where the layout can be dragged to resize it. The band is drawn over the children as a
 * dimmed strip with a short handle line in its middle; {@link #isInBorder(float)} tells whether a
 * touch falls on it.
 */
public class BorderRelativeLayout extends RelativeLayout {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderStrokeWidth;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        bandPaint.setColor(0x33000000);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Height in pixels of the drag band; 0 hides it. */
    public void setBorderStrokeWidth(int borderStrokeWidth) {
        this.borderStrokeWidth = Math.max(0, borderStrokeWidth);
        invalidate();
    }

    public int getBorderStrokeWidth() {
        return borderStrokeWidth;
    }

    /** Whether a touch at {@code y} (in this view's coordinates) lies on the drag band. */
    public boolean isInBorder(float y) {
        return borderStrokeWidth > 0 && y >= getHeight() - borderStrokeWidth && y <= getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderStrokeWidth <= 0 || getHeight() == 0) {
            return;
        }
        int top = getHeight() - borderStrokeWidth;
        canvas.drawRect(0, top, getWidth(), getHeight(), bandPaint);
        float centerY = top + borderStrokeWidth / 2f;
        float half = getWidth() / 12f;
        canvas.drawLine(getWidth() / 2f - half, centerY, getWidth() / 2f + half, centerY, handlePaint);
    }
}
