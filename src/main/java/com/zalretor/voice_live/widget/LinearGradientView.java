/*
 * Paints the view's full area with a vertical background made of three stacked gradient bands,
 * each blending between two of four fixed colours. The band edges sit at 15% and 37% of the
 * current height. Neighbouring bands share the colour at their common edge, so the seams blend.
 * Layout attributes are not read.
 */
package com.zalretor.voice_live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LinearGradientView extends View {
    //用于绘制的Paint
    private Paint paint;
    //顶部背景色
    private int topColor;
    //第一个过渡色
    private int upperMidColor;
    //第二个过渡色
    private int lowerMidColor;
    //底部背景色
    private int bottomColor;

    public LinearGradientView(Context context) {
        this(context, null);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColorsAndPaint();
    }

    /**
     * The colours are parsed once here rather than on every frame. The single Paint is reused by
     * every draw; only its shader is swapped.
     */
    private void initColorsAndPaint() {
        topColor = Color.parseColor("#1C256C");
        upperMidColor = Color.parseColor("#144D71");
        lowerMidColor = Color.parseColor("#442B78");
        bottomColor = Color.parseColor("#1A1565");
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on each draw, so a resize moves the band edges. Example: a height of
        // 1000 px gives bands 0–150, 150–370 and 370–1000.
        int width = getWidth();
        int height = getHeight();
        // Each gradient spans exactly the rectangle it fills, and CLAMP holds the end colours
        // beyond it. Null positions spread the two colours evenly. A new shader is created for
        // every band on every draw.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height * 0.15f,
                new int[]{topColor, upperMidColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height * 0.15f, paint);

        linearGradient = new LinearGradient(0, height * 0.15f, 0, height * 0.37f,
                new int[]{upperMidColor, lowerMidColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, height * 0.15f, width, height * 0.37f, paint);

        linearGradient = new LinearGradient(0, height * 0.37f, 0, height,
                new int[]{lowerMidColor, bottomColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, height * 0.37f, width, height, paint);
    }
}
