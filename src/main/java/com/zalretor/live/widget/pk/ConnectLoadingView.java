/*
 * A small loading indicator that draws through a LoadingRenderer using a filled, anti-aliased
 * orange paint. It measures to 10 dp by default. It starts the renderer's animation on its first
 * layout, stops it on detach and starts it again on reattach once it has been laid out.
 */
package com.zalretor.live.widget.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;

public class ConnectLoadingView extends View {

    /**
     * Created in the constructor through initPaint, so it is non-null by the time any draw, start
     * or stop call is made.
     */
    LoadingRenderer renderer;
    Paint paint;
    private boolean laidOut;

    public ConnectLoadingView(Context context) {
        this(context, null);
    }

    public ConnectLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF8600"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        initRenderer();
    }

    private void initRenderer() {
        renderer = new LoadingRendererImpl();
        renderer.attachView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is converted with the application context, not the view's own context.
        int defaultSize = DensityUtils.dp2px(AppManger.getInstance().getApp(), 10);
        setMeasuredDimension(measureSize(defaultSize, widthMeasureSpec), measureSize(defaultSize, heightMeasureSpec));
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST caps the default at the limit, and UNSPECIFIED keeps
     * the default. For example, a 30 px default with AT_MOST 20 gives 20, and with AT_MOST 50
     * gives 30.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLoading(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The animation starts once, on the first layout, and not on every relayout. A reattach
        // after onDetachedFromWindow stopped the renderer starts it again in onAttachedToWindow.
        if (!laidOut) {
            laidOut = true;
            startLoading();
        }
    }

    void drawLoading(Canvas canvas) {
        renderer.draw(canvas, paint);
    }

    void startLoading() {
        renderer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (laidOut) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the renderer before the view leaves the window, so the animation does not keep
        // running off screen.
        renderer.stop();
        super.onDetachedFromWindow();
    }
}
