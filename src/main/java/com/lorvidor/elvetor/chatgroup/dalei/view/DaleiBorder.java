/*
 * Draws a filled, anti-aliased circle centered in the view, painted with a diagonal linear
 * gradient between two fixed colors.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DaleiBorder extends View {

    private Paint mPaint;
    private int centerX,centerY;
    private float radius;

    public DaleiBorder(Context context) {
        super(context);
        init();
    }

    public DaleiBorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaleiBorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The gradient runs from (0,0) to (100,100) in pixels and mirrors beyond that, so larger
        // views repeat the color band back and forth.
        LinearGradient linearGradient=new LinearGradient(0,0,100,100, Color.parseColor("#FF3E63"),Color.parseColor("#F53B83"), Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius are computed on the first draw with a positive size and kept
        // afterwards; for an 80 by 60 view the center is (40,30) and the radius 30, half the
        // height.
        if (centerX<=0||centerY<=0){
            centerX=getWidth()/2;
            centerY=getHeight()/2;
            radius=centerY;
        }
        canvas.drawCircle(centerX,centerY,radius,mPaint);
    }
}
