/*
 * TextView that, when its laid-out text runs past maxLines or past the measured height, cuts the
 * text at the last visible line and appends ellipsizeText plus the last ellipsizeIndex characters
 * of the full text. originalText holds the full text. Each onMeasure restores it, measures, and on
 * overflow ellipsize replaces the shown text while textUpdatable is false, so originalText keeps
 * the full version. computeTrimOffset frees room on the last line by removing code points, or
 * whole spans, from its end until the appended suffix fits.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 超出行数或高度时截断文本, 在截断处追加省略文本和原文末尾若干字符的TextView
 * <p>
 * setMaxLines()
 * setEllipsizeText(CharSequence ellipsizeText, int ellipsizeIndex)
 */
public class EllipsizeTextView extends AppCompatTextView {

    /**
     * The full, untruncated text: updated by outside setText calls and the source for every new
     * ellipsize pass.
     */
    private CharSequence originalText;
    private CharSequence ellipsizeText;
    /**
     * Number of trailing characters of the full text kept after the ellipsis; 0 keeps none. It
     * must not exceed the text length, or the subSequence in ellipsize throws, and onMeasure
     * catches the exception.
     */
    private int ellipsizeIndex;
    /**
     * Copy of the last value given to setMaxLines; 0 turns the line check off, leaving only the
     * height check.
     */
    private int maxLines;
    /**
     * True when the last width spec was EXACTLY; then each setText requests a new layout so the
     * new text is ellipsized again.
     */
    private boolean measureExact;
    private boolean textUpdatable = true;
    /**
     * Reused by collectSpans and cleared before it is replaced.
     */
    SpannableStringBuilder spannable;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text from attributes was set by the parent constructor before textUpdatable was true.
        originalText = getText();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
        ellipsizeIndex = a.getInt(R.styleable.EllipsizeTextView_ellipsize_index, 0);
        ellipsizeText = a.getText(R.styleable.EllipsizeTextView_ellipsize_text);
        if (ellipsizeText == null) {
            ellipsizeText = "...";
        }

        a.recycle();
    }

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setMaxLines(int maxlines) {
        if (maxLines != maxlines) {
            super.setMaxLines(maxlines);
            maxLines = maxlines;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restores the full text before measuring, so the layout reflects the whole text rather
        // than a previously truncated version.
        setText(originalText);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            measureExact =
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            Layout layout = getLayout();

            if (layout != null) {
                // Either overflow triggers the cut: too many lines, or text taller than the
                // content height.
                if (exceedsLines(layout) || exceedsHeight(layout)) {
                    ellipsize(layout);
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so a failed ellipsize leaves the text as measured.
            e.printStackTrace();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textUpdatable) {
            originalText = text;
        }

        super.setText(text, type);

        if (measureExact) {
            requestLayout();
        }
    }

    /**
     * 是否超出了最大行数
     */
    private boolean exceedsLines(Layout layout) {
        // maxLines > 0 keeps an unset limit from counting as an overflow.
        return layout.getLineCount() > maxLines && maxLines > 0;
    }

    /**
     * 是否超出了给定高度
     */
    private boolean exceedsHeight(Layout layout) {
        int measuredHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        return layout.getHeight() > measuredHeight;
    }

    /**
     * 处理文本, 实现ellipsize
     */
    private void ellipsize(Layout layout) {
        CharSequence text = originalText;
        // For example, "abcdefgh" with ellipsizeIndex 2 gives the suffix "gh".
        CharSequence ellipsize = text.subSequence(text.length() - ellipsizeIndex, text.length());

        int textWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLines = visibleLineCount(layout);
        int lastLineWidth = (int) layout.getLineWidth(Math.max(1, maxLines) - 1);
        int lastLineEnd = layout.getLineEnd(Math.max(1, maxLines) - 1);
        // The extra pixel absorbs the rounding lost by the int cast.
        int ellipsizeWidth = (int) (Layout.getDesiredWidth(ellipsizeText, getPaint()) + Layout.getDesiredWidth(ellipsize, getPaint())) + 1;

        // Stops the setText and append calls below from overwriting originalText with the
        // truncated text.
        textUpdatable = false;
        // 当最后一行宽度太大, 无法放下后面的ellipsize字符串, 需要删除一些文本空出空间
        if (lastLineWidth + ellipsizeWidth > textWidth) {
            // Width that must be freed; for example, textWidth 300, lastLineWidth 280 and
            // ellipsizeWidth 40 give 20 px.
            int padding = lastLineWidth + ellipsizeWidth - textWidth;

            CharSequence trimString = text.subSequence(0, lastLineEnd);
            int trimn = computeTrimOffset(padding, trimString);

            trimString = trimString.subSequence(0, trimString.length() - trimn);
            setText(trimString);

            append(ellipsizeText);
            append(ellipsize);
        } else {
            // The suffix fits, so all text up to the end of the last visible line is kept.
            setText(text.subSequence(0, lastLineEnd));
            append(ellipsizeText);
            append(ellipsize);
        }

        textUpdatable = true;
    }

    /**
     * 根据当前给定高度与高度测量后的layout动态获取当前行数
     */
    private int visibleLineCount(Layout layout) {
        // Returns the index of the first line whose bottom lies below the content height; for
        // example, height 100 with line bottoms 40, 80 and 120 gives 2 visible lines.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < layout.getLineCount(); ++i) {
            if (height < layout.getLineBottom(i)) {
                return i;
            }
        }

        return layout.getLineCount();
    }

    /**
     * Returns how many chars to drop from the end of displayText. It steps back one code point at
     * a time, so surrogate pairs stay whole, and jumps to a span's start when the cut lands inside
     * that span. It stops once the removed tail is at least widthPadding wide or nothing is left.
     */
    private int computeTrimOffset(int widthPadding, CharSequence displayText) {
        if (TextUtils.isEmpty(displayText)) {
            return 0;
        }

        int offset = 0;
        List<Range<Integer>> spans = collectSpans(displayText);
        String s = displayText.toString();

        int length = displayText.length();
        int endOffset = s.codePointCount(0, displayText.length());

        int extraWidth = 0;
        while (endOffset > 0 && widthPadding > extraWidth) {
            int cutOffset = s.offsetByCodePoints(0, endOffset - 1);
            Range<Integer> span = findRangeContaining(spans, cutOffset);

            if (span != null) {
                cutOffset = span.getLower();
                endOffset = s.codePointCount(0, cutOffset);
            } else {
                --endOffset;
            }
            // Converts the code point count endOffset back to a char count from the end.
            offset = length - s.offsetByCodePoints(0, endOffset);
            extraWidth = (int) Layout.getDesiredWidth(displayText.subSequence(displayText.length() - offset,
                    displayText.length()), getPaint());
        }

        return offset;
    }

    private Range<Integer> findRangeContaining(List<Range<Integer>> spans, int index) {
        if (spans == null || spans.isEmpty()) {
            return null;
        }

        for (Range<Integer> range : spans) {
            if (range.contains(index)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Returns the half-open [start, end) ranges of every CharacterStyle span in s.
     */
    private List<Range<Integer>> collectSpans(CharSequence s) {
        if (spannable != null) {
            spannable.clear();
        }
        spannable = SpannableStringBuilder.valueOf(s);

        CharacterStyle[] spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class);
        if (spans == null || spans.length == 0) {
            return Collections.emptyList();
        }
        List<Range<Integer>> ranges = new ArrayList<>();
        for (CharacterStyle span : spans) {
            ranges.add(new Range<>(spannable.getSpanStart(span), spannable.getSpanEnd(span)));
        }

        return ranges;
    }

    /**
     * Requests no layout; the new values apply on the next measure pass.
     */
    public void setEllipsizeText(CharSequence ellipsizeText, int ellipsizeIndex) {
        this.ellipsizeText = ellipsizeText;
        this.ellipsizeIndex = ellipsizeIndex;
    }

    /**
     * Half-open range [lower, upper); the constructor rejects lower greater than upper.
     */
    public static final class Range<T extends Comparable<? super T>> {
        private final T lower;
        private final T upper;

        public Range(T lower, T upper) {
            this.lower = lower;
            this.upper = upper;
            if (this.lower.compareTo(this.upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
        }

        public T getLower() {
            return lower;
        }

        public boolean contains(T value) {
            boolean ceil = value.compareTo(lower) >= 0;
            // upper is exclusive, so a span ending at index i does not contain i.
            boolean floor = value.compareTo(upper) < 0;
            return ceil && floor;
        }
    }
}
