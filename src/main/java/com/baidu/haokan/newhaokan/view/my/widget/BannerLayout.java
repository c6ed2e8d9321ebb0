/*
 * Rounds the corners of a frame container by drawing its children into an offscreen layer and then
 * erasing the area outside each corner's quarter circle. The constructor reads a shared radius and
 * four per-corner overrides and sets up two paints. dispatchDraw saves the layer, lets the frame
 * draw its children, runs the four corner helpers and restores the layer so the clipped result is
 * composited.
 */
package com.baidu.haokan.newhaokan.view.my.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class BannerLayout extends FrameLayout {

    /**
     * 画笔，扣出圆角
     */
    public Paint cornerPaint;

    /**
     * 画笔，离屏缓冲
     */
    public Paint layerPaint;

    /**
     * 左上角圆角大小
     */
    public float radiusTopLeft;

    /**
     * 右上角圆角大小
     */
    public float radiusTopRight;

    /**
     * 左下角圆角大小
     */
    public float radiusBottomLeft;

    /**
     * 右下角圆角大小
     */
    public float radiusBottomRight;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, as from the one-argument constructor, all radii stay 0 and no corner
        // is cut. Index 0 is the shared radius, and each corner index falls back to it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
            float radius = a.getDimension(0, 0);
            radiusTopLeft = a.getDimension(3, radius);
            radiusTopRight = a.getDimension(4, radius);
            radiusBottomLeft = a.getDimension(1, radius);
            radiusBottomRight = a.getDimension(2, radius);
            a.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears destination pixels where this paint is opaque, so the white matters only
        // through its full alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {

        // The layer keeps the erasing within this view's own drawing; drawn straight to the canvas
        // it would punch holes in whatever lies beneath. The corners must be drawn after
        // super.dispatchDraw and before restore.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (radiusTopLeft > 0) {
            Path path = new Path();
            path.moveTo(0, radiusTopLeft);
            path.lineTo(0, 0);
            path.lineTo(radiusTopLeft, 0);
            // The arc starts at the oval's top point (r, 0), where the line ended, and sweeps
            // counterclockwise to (0, r). With r = 20, the erased sliver lies between the corner
            // (0,0) and the curve through (20,0) and (0,20).
            path.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (radiusTopRight > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - radiusTopRight, 0);
            path.lineTo(width, 0);
            path.lineTo(width, radiusTopRight);
            // The arc starts at the oval's right point (width, r) and sweeps back to its top point
            // (width - r, 0), closing the top-right sliver.
            path.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (radiusBottomLeft > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - radiusBottomLeft);
            path.lineTo(0, height);
            path.lineTo(radiusBottomLeft, height);
            path.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (radiusBottomRight > 0) {
            int width = getWidth();
            int height = getHeight();
            Path path = new Path();
            path.moveTo(width - radiusBottomRight, height);
            path.lineTo(width, height);
            path.lineTo(width, height - radiusBottomRight);
            path.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
