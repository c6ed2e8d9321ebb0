/*
 * Rounds selected corners of a RelativeLayout by erasing corner pixels after its children draw.
 * initAttrs reads one radius per corner from XML, each falling back to a shared radius.
 * dispatchDraw opens an offscreen layer and lets the children paint into it. Each corner method
 * then fills the region outside a quarter circle with cornerPaint, whose DST_OUT mode clears those
 * pixels, and restore composites the layer back. A corner with a radius of zero or less is
 * skipped.
 */
package com.baidu.haokan.newhaokan.view.feeling;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.haokan.R;

public class CornerRelativeLayout extends RelativeLayout {
    public Context mContext;
    public Paint cornerPaint;
    public Paint layerPaint;
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomLeft;
    public float radiusBottomRight;

    /**
     * Without attributes initAttrs is not called, so every radius stays 0 and no corner is cut.
     */
    public CornerRelativeLayout(Context context) {
        super(context);
        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With a null xfermode the layer is blended back with normal source-over compositing on
        // restore.
        layerPaint.setXfermode(null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(attrs);

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttrs(attrs);

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the destination where the corner shapes are drawn
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * mContext must be set before this runs. Dimensions are read in pixels by raw styleable index.
     * Index 2 is the shared radius, default 0, and each corner falls back to it. So index 2 at
     * 12px with only index 3 at 4px gives top-left 4px and the other three corners 12px.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout);
            float defaultRadius = a.getDimension(2, 0f);
            radiusTopLeft = a.getDimension(3, defaultRadius);
            radiusTopRight = a.getDimension(4, defaultRadius);
            radiusBottomLeft = a.getDimension(1, defaultRadius);
            radiusBottomRight = a.getDimension(0, defaultRadius);
            a.recycle();
        }
    }

    /**
     * DST_OUT on the plain canvas would also clear what the parent drew beneath this view, so
     * erasing happens inside the layer. Corners come after super.dispatchDraw so that they erase
     * child pixels. The layout's own background is drawn before dispatchDraw and lies outside the
     * layer.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // 画bitmap层
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // 画子view
        super.dispatchDraw(canvas);

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (radiusTopLeft > 0) {
            // With radius 20 the path goes from (0,20) up the left edge to just above the top,
            // then to (20,0). arcTo then follows the circle centred at (20,20) back to (0,20),
            // enclosing only the area outside the curve. The arc starts at the current point, so
            // no joining line is added.
            Path path = new Path();
            // 左下角
            path.moveTo(0, radiusTopLeft);
            // 左边
            path.lineTo(0, -2);
            // 上边
            path.lineTo(radiusTopLeft, 0);
            // 画圆弧
            path.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (radiusTopRight > 0) {
            int width = getWidth();
            // This mirrors the top-left case: the arc sweeps from (width, r) back to (width - r,
            // 0).
            Path path = new Path();
            // 右上角
            path.moveTo(width - radiusTopRight, 0);
            // 上边
            path.lineTo(width, -2);
            // 右边
            path.lineTo(width, radiusTopRight);
            // 画圆弧
            path.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), 0, -90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (radiusBottomLeft > 0) {
            int height = getHeight();

            // The arc sweeps from (r, height) to (0, height - r), where r is the bottom-left
            // radius.
            Path path = new Path();
            // 左下角
            path.moveTo(0, height - radiusBottomLeft);
            // 左边
            path.lineTo(0, height);
            // 下边
            path.lineTo(radiusBottomLeft, height);
            // 画圆弧
            path.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height),
                    90, 90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (radiusBottomRight > 0) {
            int height = getHeight();
            int width = getWidth();

            // The arc sweeps from (width, height - r) to (width - r, height), where r is the
            // bottom-right radius.
            Path path = new Path();

            // 右下角
            path.moveTo(width - radiusBottomRight, height);
            // 下边
            path.lineTo(width, height);
            // 右边
            path.lineTo(width, height - radiusBottomRight);
            // 画圆弧
            path.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height),
                    0, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }
}
