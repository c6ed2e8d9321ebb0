/*
 * Image view that draws a thin grey ring on top of its image after the normal image drawing.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.rm.utils.LogUtils;

public class SubscribeWidgetCoverImageView extends AppCompatImageView {
    public Paint paint;

    public SubscribeWidgetCoverImageView(Context context) {
        super(context);
        init();
    }

    public SubscribeWidgetCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeWidgetCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The stroke style draws an outline only. The ring is centered on the view with a radius
        // of half the width, so on a non-square view its size follows the width.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // The night and day branches both set the same grey.
            if (DayNightHelper.isNight()) {
                paint.setColor(0xFFE5E5E5);
            } else {
                paint.setColor(0xFFE5E5E5);
            }
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        } catch (Exception e) {
            LogUtils.error("MyImageView", "onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
