/*
 * Fills the view from its left edge with one opaque color in proportion to a 0..100 progress;
 * setProgress() clamps, stores and redraws.
 */
package com.tormelix.yhtool.ugcsource.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The publish page's upload bar: the uploaded part (0-100) drawn as a filled span. */
public class UgcPublishProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public UgcPublishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 is kept as 100 and -3 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float divisor keeps the width fractional: progress 37 on a 250 px view fills 92.5
        // px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
