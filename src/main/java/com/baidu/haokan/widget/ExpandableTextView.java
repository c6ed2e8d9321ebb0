/*
 * Shows text cut to collapseLineCount lines, ending in "..." and a colored expand label, or shows
 * the full text followed by a collapse label. setOriginalText stores the text and posts a runnable
 * that sets or clears a click listener on the whole view. It then calls showExpanded or
 * showCollapsed, which also post their work, so each rebuild reads the layout of the text just
 * set. Toggling goes through expand and collapse: by a click on the whole view when clickToToggle
 * is true, or else by ClickableSpans on the labels. Both paths rebuild the text and notify
 * OnExpandClickListener, and every setText passes through EmotionParser.
 */
package com.baidu.haokan.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.emotion.EmotionParser;

public class ExpandableTextView extends TextView {

    /**
     * Number of lines kept when collapsed; read from attributes with a default of 1, and 0 when
     * the view is built without attributes.
     */
    public int collapseLineCount;
    public int spanColor;
    public String expandText;
    public String collapseText;
    /**
     * When true, the expanded state shows originalText with no collapse label.
     */
    public boolean showFullText;
    /**
     * True: a click anywhere on the view toggles. False: only the label spans respond to clicks.
     */
    public boolean clickToToggle;
    public String originalText;
    /**
     * Written by the posted render runnables and by setExpanded; setOriginalText reads it to pick
     * which rendering to apply.
     */
    public boolean expanded;
    public OnExpandClickListener onExpandClickListener;
    public Context mContext;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnExpandClickListener(OnExpandClickListener onExpandClickListener) {
        this.onExpandClickListener = onExpandClickListener;
    }

    /**
     * Reads the styleable values by index. With null attrs every field keeps its Java default.
     * Empty labels fall back to the built-in strings.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            if (array != null) {
                collapseLineCount = array.getInteger(1, 1);
                spanColor = array.getColor(5, 0xFF5186CA);
                expandText = array.getString(4);
                collapseText = array.getString(2);

                if (TextUtils.isEmpty(expandText)) {
                    expandText = "展开";
                }

                if (TextUtils.isEmpty(collapseText)) {
                    collapseText = "收起";
                }
                showFullText = array.getBoolean(3, false);
                clickToToggle = array.getBoolean(0, true);
                // Must come after all reads from the array.
                array.recycle();
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Also applies to the spannables built by showCollapsed and showExpanded, since they
        // display them through setText.
        super.setText(EmotionParser.getInstance().parseEmotion(Application.get(), text, this), type);
    }

    /**
     * When the text exceeds the limit and clickToToggle is false, no view listener is set or
     * cleared here; the label spans take the clicks.
     */
    public void setOriginalText(String originalText) {
        super.setText(originalText);
        this.originalText = originalText;
        // Text within the limit needs no toggling, so any earlier click listener is removed.
        // Posted so the line count reflects the text just set.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLineCount() <= collapseLineCount) {
                    setOnClickListener(null);
                } else if (clickToToggle) {
                    //如果可以点击展开收起
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (expanded) {
                                collapse(v);
                            } else {
                                expand(v);
                            }
                        }
                    });
                }
            }
        });

        // The mode depends on the current expanded flag, so a reused view keeps its previous
        // state. These runnables are queued after the listener runnable above.
        if (expanded) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    /**
     * Works on the displayed text and does nothing when it already fits in collapseLineCount
     * lines.
     */
    private void showCollapsed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getLineCount() > collapseLineCount) {
                    expanded = false;
                    setSingleLine(false);
                    setEllipsize(null);
                    try {
                        SpannableStringBuilder showMoreSpannable = getShowMoreSpannable();
                        // Starting character count for computeFitIndex: the three dots plus the
                        // label length, e.g. 3 + 2 = 5.
                        int replacedSpannableStringLength = 3 + showMoreSpannable.length();
                        int offset = getLayout().getLineEnd(collapseLineCount - 1);
                        //计算需要移除的文本子串长度，多加三个点的长度
                        int fitIndex = computeFitIndex(getText(), offset, replacedSpannableStringLength, ExpandableTextView.this
                                , "...", showMoreSpannable);
                        final SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // Keeps offset - fitIndex + 1 characters. With offset 40 and fitIndex 6 it
                        // keeps 35, dropping the last 5 visible ones to make room for "..." and
                        // the label. A fitIndex of offset + 1 keeps nothing.
                        ssb.append(getText().subSequence(0, offset - fitIndex + 1));
                        ssb.append("...");
                        ssb.append(showMoreSpannable);
                        // ClickableSpans only receive touches with LinkMovementMethod; the
                        // transparent highlight hides the press background.
                        setMovementMethod(LinkMovementMethod.getInstance());
                        setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                        setText(ssb);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Runs whatever the line count is, and marks the view expanded before building the text.
     */
    private void showExpanded() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    expanded = true;
                    setSingleLine(false);
                    setEllipsize(null);
                    setMovementMethod(LinkMovementMethod.getInstance());
                    setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    if (!showFullText) {
                        SpannableStringBuilder span = getCollapseSpannable();
                        final SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // Removes one trailing newline so the collapse label stays on the last
                        // text line.
                        if (originalText.endsWith("\n")) {
                            ssb.append(originalText.substring(0, originalText.length() - 1));
                        } else {
                            ssb.append(originalText);
                        }
                        ssb.append(span);
                        setText(ssb);
                    } else {
                        setText(originalText);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 展开
     */
    public SpannableStringBuilder getShowMoreSpannable() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(expandText);
        span.setSpan(new ForegroundColorSpan(spanColor), 0, expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!clickToToggle) {
            //如果只是点击...或展开字体才能展开收起
            span.setSpan(new ClickableSpan() {
                // An empty updateDrawState stops the span from applying the default link style, so
                // the ForegroundColorSpan color shows.
                @Override
                public void updateDrawState(TextPaint ds) {

                }

                @Override
                public void onClick(View widget) {
                    expand(widget);
                }
            }, 0, expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 收起
     */
    public SpannableStringBuilder getCollapseSpannable() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String text = "  " + collapseText;
        span.append(text);
        span.setSpan(new ForegroundColorSpan(spanColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!clickToToggle) {
            //如果只是点击...或展开字体才能展开收起
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {

                }

                @Override
                public void onClick(View widget) {
                    collapse(widget);
                }
            }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Grows len by one per recursive call until the len - 1 characters before offset are at least
     * as wide as "..." plus the label, then returns that len. E.g. a start of 5 measures 4
     * characters, then 5, and so on. If all characters before offset are used, offset + 1 is
     * returned.
     */
    private int computeFitIndex(CharSequence text, int offset, int len, TextView textView, String threeSpan, SpannableStringBuilder showMoreSpannable) {
        // All characters before offset are already in use, so the search stops.
        if (len > offset + 1) {
            return offset + 1;
        }
        CharSequence subText = text.subSequence(offset - len + 1, offset);
        TextPaint paint = textView.getPaint();
        float tvWidth = paint.measureText(subText, 0, subText.length());
        float threeSpanWidth = paint.measureText(threeSpan);
        // The target width is the label plus "...", measured with the view's paint.
        float spanWidth = paint.measureText(showMoreSpannable, 0, showMoreSpannable.length()) + threeSpanWidth;
        if (spanWidth <= tvWidth) {
            return len;
        } else {
            // Each step measures one more character, so the recursion depth grows with the number
            // of characters that must be removed.
            return computeFitIndex(text, offset, len + 1, textView, threeSpan, showMoreSpannable);
        }
    }

    /**
     * Only sets the flag; the view is not redrawn until the next setOriginalText.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The posted runnables read this value when they run, so it takes effect on the next render.
     */
    public void setCollapseLineCount(int line) {
        collapseLineCount = line;
    }

    /**
     * requestLayout lets the view resize to the new line count. The listener is notified right
     * away, before the posted render runs.
     */
    private void expand(View v) {
        showExpanded();
        v.requestLayout();
        if (null != onExpandClickListener) {
            onExpandClickListener.onExpand(originalText, v);
        }
    }

    private void collapse(View v) {
        showCollapsed();
        v.requestLayout();
        if (null != onExpandClickListener) {
            onExpandClickListener.onCollapse(originalText, v);
        }
    }

    /**
     * Both callbacks get originalText and the view that was clicked.
     */
    public interface OnExpandClickListener {
        void onExpand(String text, View view);
        void onCollapse(String text, View view);
    }
}
