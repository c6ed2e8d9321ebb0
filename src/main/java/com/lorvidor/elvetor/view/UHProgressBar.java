/*
 * Draws a white bar whose filled width is a percentage of the view's width. setProgress clamps the
 * value to 0..100 and invalidates, and onDraw fills a rectangle from the left edge to that share
 * of the width.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.R;

public class UHProgressBar extends View {
    private Paint paint;

    private int progress;

    /**
     * Built in every constructor, so onDraw never meets a null paint.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
    }

    public UHProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public UHProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UHProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Out-of-range input is clamped, so -5 is stored as 0 and 150 as 100.
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Double arithmetic keeps the integer division from truncating early; width 300 at
        // progress 45 gives a right edge of 135.
        canvas.drawRect(0, 0, (int) (1.0 * w * progress / 100), h, paint);
    }
}
