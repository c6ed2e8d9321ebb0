/*
 * Renders outlined text by pairing this view with a second, disabled TextView whose paint strokes
 * glyph edges 3 px wide. That copy is drawn on this view's canvas just before this view's own
 * filled text. Text, text size, letter spacing, padding, layout params and layout bounds are
 * passed from this view to the copy, and each layout and draw pass first copies the current text
 * across. The background colour is kept in a field and painted as a rounded rectangle inside
 * onDraw, not handed to the framework.
 */
package com.tormelix.yhtool.ugcsource.other.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;

@SuppressLint("AppCompatCustomView")
public class XTextView extends TextView {

    /**
     * Second TextView that only paints on this view's canvas; this class measures, lays it out and
     * draws it by hand from its own callbacks.
     */
    private TextView outlineView = null;
    /**
     * Fill colour used by onDraw; white, the default, means no fill is drawn.
     */
    private int backgroundColor = Color.WHITE;

    public XTextView(Context context) {
        super(context);
        outlineView = new TextView(context);
        applyOutlineStyle();
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context, attrs);
        applyOutlineStyle();
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineView = new TextView(context, attrs, defStyleAttr);
        applyOutlineStyle();
    }

    /**
     * Must run after outlineView is created, as every constructor does. It switches the copy's
     * paint to stroke-only and copies the gravity this view has at that moment, so later gravity
     * changes are not passed on.
     */
    public void applyOutlineStyle() {
        outlineView.setEnabled(false);
        TextPaint tp1 = outlineView.getPaint();
        tp1.setStrokeWidth(3);// 描边宽度
        tp1.setStyle(Paint.Style.STROKE);// 对文字只描边
        outlineView.setGravity(getGravity());

    }

    /**
     * These colours go only to the stroked copy; this view's own fill colours are set through
     * setTextAndHintColors.
     */
    public void setOutlineTextColors(@ColorInt int textColor, int colorHint) {
        if (outlineView != null) {
            LogUtils.log("setOutLineTextColor == " + textColor);
            outlineView.setTextColor(textColor);
            outlineView.setHintTextColor(colorHint);
        }
    }

    /**
     * The same padding goes on both views so the stroked glyphs sit exactly under the filled ones.
     */
    public void setOutlinePadding(int left, int top, int right, int bottom) {
        if (outlineView != null) {
            outlineView.setPadding(left, top, right, bottom);
            this.setPadding(left, top, right, bottom);
        }
    }

    public void setTextAndHintColors(@ColorInt int textColor, int colorHint) {
        setTextColor(textColor);
        setHintTextColor(colorHint);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Only stores the colour and does not call super, so the framework background is unchanged
        // and the colour is painted in onDraw.
        backgroundColor = color;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        outlineView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The copy is measured later, in a posted runnable, with the same measure specs this view
        // received; invalidate then redraws with the refreshed copy. Exceptions are logged, not
        // rethrown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (outlineView != null) {
            outlineView.post(new Runnable() {
                public void run() {
                    if (outlineView != null) {
                        try {
                            outlineView.setText(getText());
                            int width = widthMeasureSpec;
                            int height = heightMeasureSpec;
                            outlineView.measure(width, height);
                            invalidate();
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(
            boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        // The super layout and the copy's layout both sit inside the null check. The copy gets the
        // same left, top, right and bottom so its glyphs overlap this view's.
        if (outlineView != null) {
            outlineView.setText(getText());
            super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
            outlineView.layout(paramInt1, paramInt2, paramInt3, paramInt4);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order on the canvas: the stroked copy, then the optional rounded fill, then this
        // view's own text from super.onDraw.
        if (outlineView != null) {
            outlineView.setText(getText());
            outlineView.draw(canvas);
            // The fill is skipped for white and for the app's transparent colour resource;
            // otherwise a rectangle of the measured size with 10 px corner radii is painted.
            if (backgroundColor != Color.WHITE && backgroundColor != getResources().getColor(R.color.transparent)) {
                Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                p.setAntiAlias(true);
                p.setColor(backgroundColor);
                RectF rect = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawRoundRect(rect, 10, 10, p);
            }
            super.onDraw(canvas);
        }

    }

    @Override
    public void setTextSize(int unit, float size) {
        // The size goes to the copy as well so both views lay out glyphs at the same size.
        if (outlineView != null) {
            outlineView.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Letter spacing is passed on for the same reason, keeping the outline aligned with each
        // glyph.
        if (outlineView != null) {
            outlineView.setLetterSpacing(letterSpacing);
        }
        super.setLetterSpacing(letterSpacing);
    }

    /**
     * Sets the text on both views at once; each layout and draw pass also copies getText() to the
     * copy.
     */
    public void setContentText(String content) {
        if (outlineView != null) {
            outlineView.setText(content);
            this.setText(content);
        }
    }
}
