/*
 * A LinearLayout that fills its whole measured area with cyan and logs each draw pass. Each of its
 * three constructors builds the one Paint that onDraw uses.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CategoryTipLayout extends LinearLayout {

    Paint paint;

    public CategoryTipLayout(Context context) {
        super(context);
        initPaint();
    }

    public CategoryTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CategoryTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The same cyan paint is used for both the rectangle and the text.
        paint.setColor(Color.CYAN);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("TAG", "onDraw");
        canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(),paint);
        // The text baseline is at y = 0, the top edge of the view.
        canvas.drawText("ccc",0,0, paint);
    }

}
