/*
 * Paints outlined text by pairing this EditText with a second, disabled EditText whose paint uses
 * a stroke style of width 3. Size, letter spacing and layout params set on this view are mirrored
 * to the copy, and its text is resynced from this view on measure, layout and draw. In onDraw the
 * copy is drawn onto the same canvas first and this view's fill text over it, so the stroke shows
 * as a border around each glyph. Both views get the same hint string.
 */
package com.tormelix.yhtool.ugcsource.other.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.tormelix.yhtool.ugcsource.R;

@SuppressLint("AppCompatCustomView")
public class StrokeEditText extends EditText {

    /**
     * Laid out and drawn by this view's own overrides, which copy text, size and bounds into it.
     */
    private EditText outlineView = null;

    public StrokeEditText(Context context) {
        super(context);
        outlineView = new EditText(context);
        setupOutline();
    }

    public StrokeEditText(Context context, AttributeSet atts) {
        super(context, atts);
        outlineView = new EditText(context, atts);
        setupOutline();
    }

    public StrokeEditText(Context context, AttributeSet atts, int defaultStyle) {
        super(context, atts, defaultStyle);
        outlineView = new EditText(context, atts, defaultStyle);
        setupOutline();
    }

    /**
     * Disabling the copy keeps it from taking input. Gravity is copied once here, so a later
     * setGravity on this view does not reach the copy.
     */
    public void setupOutline() {
        outlineView.setEnabled(false);
        TextPaint tp = outlineView.getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE);
        outlineView.setGravity(getGravity());
        outlineView.setHint(getResources().getString(R.string.ugc_acc_text_content));
        setHint(getResources().getString(R.string.ugc_acc_text_content));
    }

    /**
     * Sets the stroke layer's colors, while setFillTextColors sets this view's own fill colors.
     */
    public void setOutlineTextColors(@ColorInt int color, int hintColor) {
        if (outlineView != null){
            DebugLog.log("setOutLineTextColor == " + color);
            outlineView.setTextColor(color);
            outlineView.setHintTextColor(hintColor);
        }
    }

    public void setFillTextColors(@ColorInt int color, int hintColor){
        setTextColor(color);
        setHintTextColor(hintColor);
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        // The copy gets the same params so both views measure against the same constraints.
        outlineView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (outlineView != null){
            // The sync is posted rather than run inline, so it happens after this measure pass:
            // the text is copied, a redraw is requested and the copy is measured with the same
            // specs.
            outlineView.post(new Runnable() {
                @Override
                public void run() {
                    if (outlineView != null) {
                        outlineView.setText(getText());
                        invalidate();
                        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            });

        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        if (outlineView != null){
            outlineView.setText(getText());
            super.onLayout(changed, left, top, right, bottom);
            outlineView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (outlineView != null){
            outlineView.setText(getText());
            // Drawing the copy before super.onDraw puts the stroke under the fill.
            outlineView.draw(canvas);
            super.onDraw(canvas);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // outlineView is still null while the super constructor runs, since its initializer and
        // assignment come after it, so calls made then reach only this view.
        if (outlineView != null){
            outlineView.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setLetterSpacing(float letterSpacing) {
        if (outlineView != null){
            outlineView.setLetterSpacing(letterSpacing);
        }
        super.setLetterSpacing(letterSpacing);
    }
}
