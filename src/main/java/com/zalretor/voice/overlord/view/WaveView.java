/*
 * Draws three concentric fading rings that expand from the view's center, all driven by one
 * animated ratio. startAnimation runs an ObjectAnimator on the ratio property, which calls
 * setRatio each frame to store the value and request a redraw. onDraw then hands that ratio to
 * each WaveCircle. The circles are built once, from the size known at the first layout.
 */
package com.zalretor.voice.overlord.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {


    private List<WaveCircle> circles;
    private float ratio; // 动画进度，决定每个圆的半径和透明度
    private ObjectAnimator animator;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void startAnimation(){
        if (animator != null) {
            animator.cancel();
        }
        // ObjectAnimator reaches the field through setRatio and getRatio by the property name.
        // Values run from 0.3 to 1 over 3 s and then restart, so the rings never start from zero
        // size.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"ratio",0.3F,1F);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();

        this.animator = objectAnimator;
    }

    public void stopAnimation() {
        if (animator != null) {
            // end() jumps the ratio to 1, which leaves the rings fully transparent.
            animator.end();
            animator = null;
        }
    }

    public void setRatio(float r) {
        this.ratio = r;
        postInvalidateOnAnimation();

    }

    public float getRatio() {
        return ratio;
    }

    class WaveCircle
    {
        Paint p;
        int centerX;
        int centerY;
        int maxRadius;
        float scale;
        int color;

        WaveCircle(int x, int y, int strokeWidth, int length, int color, float scale) {
            this.centerX = x;
            this.centerY = y;
            this.maxRadius = length;
            this.color = color;
            this.scale = scale;

            p = new Paint();
            p.setColor(color);
            p.setStrokeWidth(DensityUtils.dp2px(getContext(), strokeWidth));
            p.setStyle(Paint.Style.STROKE);
        }

        void draw(Canvas canvas, float ratio) {
            // Radius grows with the ring's scale and is capped at maxRadius, while alpha falls
            // linearly to zero. With maxRadius 100 and ratio 0.5, the scale-1.2 ring has radius 60
            // and alpha 127; at ratio 1 the scale-1.4 ring exceeds 100, is clamped to 100, and has
            // alpha 0.
            int radius = (int) (maxRadius * ratio * scale);
            radius = Math.min(radius, maxRadius);

            int alpha = (int) (255 * (1 - ratio));
            p.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, p);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (circles == null)
            createCircles();
    }

    private void createCircles() {
        // A ring may reach a third of the view's smaller side and is centered in the view. Stroke
        // widths of 3, 2 and 1 dp pair with scales 1, 1.2 and 1.4, so the thinner rings lead.
        int maxRadius = Math.min(getWidth() / 3, getHeight() / 3);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        circles = new ArrayList<>();

        int color = Color.parseColor("#ffd774");
        circles.add(new WaveCircle(centerX, centerY, 3, maxRadius, color, 1F));
        circles.add(new WaveCircle(centerX, centerY, 2, maxRadius, color, 1.2F));
        circles.add(new WaveCircle(centerX, centerY, 1, maxRadius, color, 1.4F));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WaveCircle circle : circles) {
            circle.draw(canvas, ratio);
        }
    }

}
