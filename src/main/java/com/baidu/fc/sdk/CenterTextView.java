/*
 * Draws its text centered and fake-bold through a StaticLayout built at the view's width, with
 * extra line spacing, instead of TextView's normal text drawing. The layout is first built on a
 * size change and rebuilt on each text change after that; onDraw only draws it.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;

public class CenterTextView extends TextView {
    public StaticLayout layout;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initView();

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // layout is null until the first size change gives a width; text set before then,
        // including during construction, is picked up by that first build.
        if (layout != null) {
            initView();
        }
    }

    private void initView() {
        // The paint copies the current text size and color at build time; later changes to them
        // are not seen until the layout is rebuilt.
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        paint.setTextSize(getTextSize());
        // Line height is the normal spacing times 1.0, plus DensityUtils.dip2px of 6 as extra
        // spacing, without font padding.
        paint.setColor(getCurrentTextColor());
        // 宽度为控件的宽度
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F,
                                  DensityUtils.dip2px(getContext(), 6.0F), false);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Only the StaticLayout is drawn, not super. It is rebuilt on text change; size or color
        // set after the last size change are not reflected until the next one.
        layout.draw(canvas);
    }

}
