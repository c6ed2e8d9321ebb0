/*
 * Shows text folded to a fixed number of lines, ending in an ellipsis and an optional clickable
 * expand label, and when unfolded shows the full text with an optional clickable collapse label.
 * setText stores the raw text in originalText and resets to the folded state. The displayed text
 * is rebuilt after every measure pass and on every toggle: getFinalText lays originalText out at
 * the available width, stores the line count, and picks the folded or unfolded builder by
 * expandState. applyText pushes the result through the superclass setter so that originalText is
 * not overwritten. Taps on the label span or touch-up events flip expandState and notify the
 * optional listener.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.rm.utils.DisplayUtils;

public class VideoDetailFoldableTextView extends AppCompatTextView implements View.OnTouchListener {
    public Context mContext;

    public String ellipsisText = "...";
    public String expandText = "";
    public String collapseText = "";
    public boolean expandEnabled = true;
    public boolean collapseEnabled = true;
    public boolean toggleEnabled = true;

    public int maxLineInShrink = 2;

    public int shrinkColor = 0xFF4B78B2;
    public int expandColor = 0xFF4B78B2;

    // 0 = shrunk, 1 = expanded
    public int expandState = 0;

    public InnerClickSpan clickSpan;
    public Layout layout;

    public CharSequence originalText;
    public BufferType bufferType = BufferType.NORMAL;

    public int lineCount;
    public float lineSpacingExtra = 5f;
    public float lineSpacingMultiplier = 1f;
    public float letterSpacing = 0.06f;
    public boolean bold = true;

    /**
     * One shared instance marks the appended expand or collapse label in whichever text is
     * currently built.
     */
    private class InnerClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (toggleEnabled) {
                toggleExpand();
            }
        }

        /**
         * The superclass sets the default link style first; the colour is then replaced by the one
         * for the current state, and the underline is removed.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            switch (expandState) {
                case 0:
                    ds.setColor(shrinkColor);
                    break;
                case 1:
                    ds.setColor(expandColor);
            }

            ds.setUnderlineText(false);
        }
    }

    public VideoDetailFoldableTextView(Context context) {
        this(context, null);
    }

    public VideoDetailFoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailFoldableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setAttributes(context, attrs);
        init(context);
    }

    /**
     * With no XML attributes the field defaults stay; string attributes that are absent come back
     * null and are restored to defaults by init.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.FoldableTextView);
        if (typedAttrs == null) {
            return;
        }

        maxLineInShrink = typedAttrs.getInteger(12, 2);
        ellipsisText = typedAttrs.getString(2);
        expandText = typedAttrs.getString(4);
        collapseText = typedAttrs.getString(13);
        expandEnabled = typedAttrs.getBoolean(10, true);
        collapseEnabled = typedAttrs.getBoolean(11, true);
        shrinkColor = typedAttrs.getInteger(5, 0xFF4B78B2);
        expandColor = typedAttrs.getInteger(14, 0xFF4B78B2);
        expandState = typedAttrs.getInteger(16, 0);
        toggleEnabled = typedAttrs.getBoolean(15, false);

        typedAttrs.recycle();
    }

    /**
     * Must run after setAttributes, because it repairs values read from XML: a non-positive line
     * limit becomes 2 and empty labels get defaults.
     */
    private void init(Context context) {
        mContext = context;
        clickSpan = new InnerClickSpan();
        setMovementMethod(new LinkMovementMethod());
        if (maxLineInShrink <= 0) {
            maxLineInShrink = 2;
        }
        if (TextUtils.isEmpty(ellipsisText)) {
            ellipsisText = "...";
        }
        if (TextUtils.isEmpty(expandText)) {
            expandText = "";
        }
        if (TextUtils.isEmpty(collapseText)) {
            collapseText = "";
        }
        if (FontsNetLoader.canUseFonts) {
            setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setLetterSpacing(letterSpacing);
            }


        } else {
            setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        }

        // Converts the dp value to pixels in place, so this must run only once per instance; a
        // second run would scale the value again.
        lineSpacingExtra = DisplayUtils.dip2px(Application.get(), lineSpacingExtra);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        setOnTouchListener(this);
    }

    /**
     * Rebuilt after the superclass measure so that a layout width is available; this keeps the
     * fold correct when the view width changes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyText(getFinalText(), bufferType);

    }

    /**
     * The width comes from the current layout, or else from the view width minus padding; if the
     * view has no width yet, the raw text is shown unfolded. Any exception while building falls
     * back to the raw text.
     */
    private CharSequence getFinalText() {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }

        int width = 0;
        layout = getLayout();
        if (layout != null) {
            width = layout.getWidth();
        }
        if (width <= 0) {
            if (getWidth() == 0) {
                return originalText;
            } else {
                width = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        final TextPaint paint = getPaint();

        // Only the line count and line offsets are used, so the default spacing here does not
        // change where lines break.
        layout = new DynamicLayout(originalText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        lineCount = layout.getLineCount();

        try {
            if (expandState == 0) {
                return getShrunkText(paint, lineCount);
            } else if (expandState == 1) {
                return getExpandedText(lineCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return originalText;
    }

    /**
     * Text that already fits within the folded line limit gets no collapse label, because there
     * would be nothing to fold.
     */
    private CharSequence getExpandedText(final int lineCount) {
        if (!collapseEnabled) {
            return originalText;
        }

        if (lineCount <= maxLineInShrink) {
            return originalText;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        builder.append(collapseText);
        // The span covers exactly the appended label: its length is counted back from the end, and
        // an empty label gives an empty span.
        builder.setSpan(clickSpan, builder.length() - measureLength(collapseText), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;

    }

    /**
     * Cuts the text inside the last visible line so that the kept part plus the ellipsis and
     * expand label fill that line's width.
     */
    private CharSequence getShrunkText(final TextPaint paint, final int lineCount) {
        if (lineCount <= maxLineInShrink) {
            return originalText;
        }


        int end = getValidLayout().getLineEnd(maxLineInShrink - 1);
        int start = getValidLayout().getLineStart(maxLineInShrink - 1);
        // First guess: give up one character per label character. Example: the last line spans
        // 40..80, with "..." and "more" → end 73.
        end -= measureLength(ellipsisText) + (expandEnabled ? measureLength(expandText) : 0);
        if (start < 0) {
            start = 0;
        }
        if (start > end) {
            end = start;
        }

        // Pixels left on the last line after the kept part. Example: width 300 and kept text 250 →
        // 50.
        int remainingSpace = getValidLayout().getWidth() - (int) (paint.measureText(originalText.subSequence(start, end).toString()) + 0.5d);
        float appendixWidth = paint.measureText((nonNullString(ellipsisText) +(expandEnabled ? nonNullString(expandText) : "")));

        // With 50 px left and a 30 px appendix, characters after end are added one at a time until
        // sum + 30 reaches 50. The character that crosses the limit is then dropped by i - 1.
        if (remainingSpace > appendixWidth) {
            int i = 0;
            int sum = 0;
            while (remainingSpace > sum + appendixWidth) {
                i++;
                if (end + i > originalText.length()) {
                    break;
                }
                sum = (int) (paint.measureText(originalText.subSequence(end, end + i).toString()) + 0.5d);
            }
            end += i - 1;
        } else {
            int i = 0;
            int sum = 0;
            while (sum + remainingSpace < appendixWidth) {
                i--;
                if (end + i <= start) {
                    break;
                }
                sum = (int) (paint.measureText(originalText.subSequence(end + i, end).toString()) + 0.5d);
            }
            end += i;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(originalText, 0, end);
        builder.append(ellipsisText);
        if (expandEnabled) {
            builder.append(nonNullString(expandText));
            builder.setSpan(clickSpan, builder.length()
                            - measureLength(expandText), builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Prefers the layout built in getFinalText, which matches the width used for the line count.
     */
    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    public void toggleExpand() {
        switch (expandState) {
            case 0:
                expandState = 1;
                break;
            case 1:
                expandState = 0;
                break;
        }
        applyText(getFinalText(), bufferType);
    }

    public void shrink() {
        expandState = 0;
        applyText(getFinalText(), bufferType);
    }

    /**
     * The new limit is not applied at once; it takes effect at the next measure pass or toggle.
     */
    public void setMaxLineInShrink(int maxLineInShrink) {
        if (maxLineInShrink <= 0) {
            this.maxLineInShrink = 2;
        } else {
            this.maxLineInShrink = maxLineInShrink;
        }
    }

    /**
     * 只重写这一个方法好了，因为setText系列有不同的版本最终都会调用此方法。
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stored before shrink() so that getFinalText folds the new text rather than the old one.
        originalText = text;
        bufferType = type;
        shrink();
        if (mTextClickListener != null) {
            mTextClickListener.onTextChanged();
        }
    }

    /**
     * Bypasses the override so the built text is displayed without replacing originalText or
     * resetting the fold state.
     */
    private void applyText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private int measureLength(final String text) {
        return (!TextUtils.isEmpty(text)) ? text.length() : 0;
    }

    private String nonNullString(final String text) {
        return (!TextUtils.isEmpty(text)) ? text : "";
    }

    /**
     * Uses the line count from the last rebuild, so it is false until the text has been laid out
     * at a known width.
     */
    public boolean hasOverflow() {
        return lineCount > maxLineInShrink;
    }

    /**
     * Every touch is consumed. Only ACTION_UP acts, and only when the displayed text is a
     * SpannableString; the listener then receives the state after any toggle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isAddTextStatus = false;
        boolean isSpannable = ((TextView) v).getText() instanceof SpannableString;
        if (isSpannable) {
            isAddTextStatus = true;
        }

        if (!isAddTextStatus) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (toggleEnabled) {
                    toggleExpand();
                }
                if (mTextClickListener != null) {
                    mTextClickListener.onFoldStateClicked(expandState);
                }
                break;
        }
        return true;
    }

    /**
     * Notified after every setText and after each handled touch-up.
     */
    public OnTextClickListener mTextClickListener;
    public void setOnTextClickListener(OnTextClickListener listener) {
        mTextClickListener = listener;
    }

    public interface OnTextClickListener {
        void onTextChanged();
        void onFoldStateClicked(int expandState);
    }
}
