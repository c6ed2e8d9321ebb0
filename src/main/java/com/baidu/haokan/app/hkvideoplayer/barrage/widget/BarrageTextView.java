/*
 * View that draws barrage text from a StaticLayout built in setContent and sizes itself to that
 * layout; before setContent, onDraw draws nothing of its own.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.barrage.model.BarrageItem;

/*
 * 弹幕 text view.
 */
public class BarrageTextView extends View {

    public StaticLayout layout;//文本布局
    public TextPaint mPaint;

    public BarrageTextView(Context context) {
        super(context);
    }

    public BarrageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(BarrageItem item, CharSequence content) {
        // The item paint is copied so this view has its own paint; width is the text's desired
        // width rounded up, so a line without breaks stays one line.
        mPaint = new TextPaint(item.mPaint);
        layout = new StaticLayout(content, mPaint, (int) Math.ceil(StaticLayout
                .getDesiredWidth(content, mPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Size is only updated when layout params are already set, and they must be
        // MarginLayoutParams.
        if (layoutParams != null) {
            layoutParams.height = layout.getHeight();
            layoutParams.width = layout.getWidth();
            setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null != layout) {
            layout.draw(canvas);
        }

        super.onDraw(canvas);
    }
}
