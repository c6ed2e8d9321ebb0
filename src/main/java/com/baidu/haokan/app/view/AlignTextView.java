/*
 * Draws text so that the characters of each wrapped line are spread across the view's inner width
 * and end flush at the right padding. onDraw walks the layout line by line, measures each line's
 * natural width and passes it to drawAlignedLine, which adds an equal extra gap after every
 * character. The last line is drawn plainly, and a one-line text is stretched only when
 * justifySingleLine is true. Drawing uses getPaint() directly, so setTextColor also copies the
 * color into that paint. Text that is not a plain String falls back to the default drawing.
 */
package com.baidu.haokan.app.view;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Description: 处理对齐问题的textview
 */
public class AlignTextView extends androidx.appcompat.widget.AppCompatTextView {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Read from index 0 of the AlignTextView styleable, defaulting to false. When true, a text
     * that fits on one line is justified instead of drawn as-is.
     */
    public boolean justifySingleLine;

    private void init(Context context, AttributeSet attrs) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65540, this, context, attrs) != null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        justifySingleLine = a.getBoolean(0, false);
        a.recycle();

        // Re-applying the current color copies the styled color into the paint before the first
        // draw.
        setTextColor(getCurrentTextColor());
    }

    @Override
    public void setTextColor(int color) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048577, this, color) != null) {
            return;
        }
        super.setTextColor(color);
        getPaint().setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, canvas) != null) {
            return;
        }
        CharSequence text = getText();
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String mText = (String) text;
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // The layout's baseline excludes top padding, so it is added to place the glyphs where
            // the superclass would.
            int baselineY = layout.getLineBaseline(i) + getPaddingTop();
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);


            //如果需要第一行对齐、最后一行顶头
            if (justifySingleLine && layout.getLineCount() == 1) {
                String l = mText.substring(lineStart, lineEnd);
                float width = StaticLayout.getDesiredWidth(mText, lineStart, lineEnd, getPaint());
                drawAlignedLine(canvas, l, baselineY, width);
            } else if (i == layout.getLineCount() - 1) {
                // The last line is drawn left-aligned from its start to the end of the text, and
                // the loop stops there.
                String l = mText.substring(lineStart);
                canvas.drawText(l, getPaddingLeft(), baselineY, getPaint());
                break;
            } else {
                String l = mText.substring(lineStart, lineEnd);
                float width = StaticLayout.getDesiredWidth(mText, lineStart, lineEnd, getPaint());
                drawAlignedLine(canvas, l, baselineY, width);
            }
        }
    }

    private void drawAlignedLine(Canvas canvas, String line, float baselineY, float textSize) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65539, this, new Object[]{canvas, line, baselineY, textSize}) != null) {
            return;
        }
        if (line.length() < 1) return;
        float x = getPaddingLeft();
        boolean endingNewline = line.charAt(line.length() - 1) == '\n';
        int gaps = line.length() - 1;

        // A line ending in a newline is drawn unjustified. A single character is also drawn
        // unjustified, since it has no gaps and dividing by zero would follow.
        if (endingNewline || (gaps == 0)) {
            canvas.drawText(line, x, baselineY, getPaint());
        } else {
            // The leftover inner width is shared equally among the gaps. For example, a measured
            // width of 300 with padding 10 on each side and a natural width of 240 for "abcde"
            // gives 4 gaps of (300 - 240 - 10 - 10) / 4 = 10 extra pixels.
            float additionalEachGap = (getMeasuredWidth() - textSize - getPaddingLeft() - getPaddingRight()) / gaps;

            for (int i = 0; i < line.length(); i++) {
                String c = String.valueOf(line.charAt(i));
                float w = StaticLayout.getDesiredWidth(c, getPaint());
                canvas.drawText(c, x, baselineY, getPaint());
                // Each character advances x by its own width plus the shared gap, so the last
                // character ends at the right padding.
                x += w + additionalEachGap;
            }
        }
    }
}
