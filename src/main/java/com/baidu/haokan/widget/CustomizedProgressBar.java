/*
 * Draws a horizontal progress bar as a rounded grey track with a rounded gradient fill whose width
 * is currentCount / maxCount of the view width. setCurrentCount clamps the value to the maximum
 * and requests a redraw. onMeasure stores the size in mWidth and mHeight, which onDraw and the
 * gradient read. The corner radius is half the height, so both ends are fully rounded.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.R;

public class CustomizedProgressBar  extends View {
     public Context mContext;

     public float maxCount = 100;
     public float currentCount;
     public int mWidth;
     public int mHeight;

    public CustomizedProgressBar(Context context) {
        super(context);
        setContext(context);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int radius = mHeight/2;
        /*--------背景颜色------------*/
        paint.setColor(getResources().getColor(R.color.color_e5e5e5));
        /*----------背景------------*/
        RectF backgroundRectF = new RectF(0,0,mWidth,mHeight);
        canvas.drawRoundRect(backgroundRectF,radius,radius,paint);


        /*--------当前进度宽度------------*/
          float ratio = currentCount/maxCount;
        // Example: width 200 with currentCount 25 of maxCount 100 gives a ratio of 0.25 and a 50px
        // fill.
        float currentCountWitdh = mWidth*ratio;
          // A non-zero fill narrower than one full rounded end is widened to 2 * radius. For example,
          // height 10 gives radius 5; width 100 at 3% gives 3px, which becomes 10px.
          if(currentCountWitdh!=0&&currentCountWitdh<(radius*2)){
        currentCountWitdh = radius*2;
         }
        /*---------当前进度------------*/
        RectF currentRectF = new RectF(0,0,currentCountWitdh,mHeight);
        /*--------设置进度颜色------*/
        paint.setColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
        // The shader replaces the plain colour set above, so the fill shows the gradient from
        // statusbar_start to statusbar_end.
        paint.setShader(getLinearGradient());
        canvas.drawRoundRect(currentRectF,radius,radius,paint);
         if(maxCount!=currentCount){
            /*-------进度距离--------*/
             RectF pointRectF = new RectF(currentCountWitdh,0,currentCountWitdh,mHeight);
             paint.setShader(getLinearGradient());
        canvas.drawRoundRect(pointRectF,radius,radius,paint);}
    }
   public  LinearGradient linearGradient = null;
    /**
     * Built once on first use from the width and height at that moment, then reused for every
     * later draw, including the extra segment at the fill's end.
     */
    private LinearGradient getLinearGradient(){
        if (linearGradient == null){
            linearGradient=new LinearGradient(0.0f, 0.0f, getWidth(), mHeight,new int[] {mContext.getResources().getColor(R.color.statusbar_start),mContext.getResources().getColor(R.color.statusbar_end)},  null, Shader.TileMode.CLAMP);
        }
          return  linearGradient;
    }

    private int dp2px(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding or subtracting 0.5 makes the cast round to nearest. For example, 10dp at density
        // 2.75 is 27.5, which becomes 28px.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wExpandSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hExpandSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width gives 0, so nothing visible is drawn. EXACTLY and AT_MOST take the
        // offered size.
        if (wMode != MeasureSpec.EXACTLY && wMode != MeasureSpec.AT_MOST) {
            mWidth = 0;
        } else {
            mWidth = wExpandSize;
        }

        // Only an EXACTLY height is used as given. AT_MOST and UNSPECIFIED heights fall back to
        // 10dp.
        if (hMode != MeasureSpec.AT_MOST && hMode != MeasureSpec.UNSPECIFIED) {
            mHeight = hExpandSize;
        } else {
            mHeight = dp2px(10);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setMaxCount(float total){
        maxCount = total;
    }

    public void setCurrentCount(float LoveCount){
        // Values above the current maximum are stored as the maximum. All other values, including
        // negatives, are kept as given.
        if(LoveCount>maxCount)
            currentCount=maxCount;
        else
            currentCount=LoveCount;

        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }
}
