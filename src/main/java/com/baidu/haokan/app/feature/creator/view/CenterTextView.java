/*
 * Draws its text through its own StaticLayout, centred within the view's width, in place of normal
 * TextView drawing. The layout is built from the current text, size and colour.
 */
package com.baidu.haokan.app.feature.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字一直居中显示的TextView
 *
 */
public class CenterTextView extends AppCompatTextView {

    public TextPaint paint;
    public StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is rebuilt here and on text change, so later size or color changes show
        // after the next size change.
        initView();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text changes that arrive before the first size change, when no width is known yet, are
        // left for onSizeChanged to lay out.
        if (layout != null) {
            initView();
        }
    }

    private void initView() {
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(this.getTextSize());
        paint.setColor(this.getCurrentTextColor());
        layout = new StaticLayout(this.getText(), paint, this.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this layout is painted, at the canvas origin with no
        // padding offset.
        layout.draw(canvas);
    }

}
