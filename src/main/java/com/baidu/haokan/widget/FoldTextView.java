/*
 * Shows text cut to a maximum line count with an ellipsis, plus a tap target that switches between
 * the cut text and the full text. setText keeps the full text. While collapsed, it waits for the
 * first pre-draw before cutting, so that width and layout exist. setTextWithLayout then lays out
 * the full text, and applyFoldLayout cuts it at the last allowed line. onDraw paints the tip and
 * records its bounds in the fold fields, which isTouchOnFold reads. A quick tap inside those
 * bounds flips isExpand, reapplies fullText and notifies the OnExpandListener.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FoldTextView extends AppCompatTextView {
    //展开状态变化回调
    public interface OnExpandListener {
        void onExpandChanged(boolean isExpand);
    }

    /**
     * True while the full text is shown; only a quick tap on the tip in onTouchEvent flips it.
     */
    public boolean isExpand;
    /**
     * Set by applyFoldLayout when the full layout has more than maxLines lines; onDraw paints the
     * tip only when folded and not expanded.
     */
    public boolean isFolded;
    public Bitmap bitmap;
    /**
     * Tip hit area in view coordinates, written by onDraw (collapsed) or setText (expanded) and
     * read by isTouchOnFold; lineBottom splits a tip that wraps over two lines.
     */
    public float foldTop;
    public float foldLeft;
    public float foldRight;
    public float foldBottom;
    public float lineBottom;
    public Paint mPaint;

    /**
     * Becomes true after the first pre-draw; from then on setText cuts the text at once instead of
     * waiting.
     */
    public boolean flag;
    /**
     * Line count of the full-text layout, captured in applyFoldLayout and clamped to the current
     * line count when expanded.
     */
    public int totalLines;
    public int maxLines = 4;
    public String foldText;
    public String expandText;
    public int tipGravity;
    public int tipColor;
    /**
     * Time of the last ACTION_DOWN, used to tell a quick tap from a long press.
     */
    public long touchDownTime;
    public boolean tipClickable;
    /**
     * Holds the uncut text, because the displayed text may be the shortened copy.
     */
    public CharSequence fullText;
    public OnExpandListener expandListener;
    public boolean showTipAfterExpand;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (null != attrs) {
            // Styleable indices are read into maxLines, tipGravity, tipColor, tipClickable,
            // foldText, expandText and showTipAfterExpand; when attrs is null the field defaults
            // stay.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
            maxLines = typedArray.getInt(3, 4);
            tipGravity = typedArray.getInt(7, 0);
            tipColor = typedArray.getColor(6, Color.WHITE);
            tipClickable = typedArray.getBoolean(5, false);
            foldText = typedArray.getString(1);
            expandText = typedArray.getString(0);
            showTipAfterExpand = typedArray.getBoolean(4, false);

            typedArray.recycle();
        }

        if (TextUtils.isEmpty(expandText)) {
            expandText = "";
        }
        if (TextUtils.isEmpty(foldText)) {
            foldText = "全";
        }
        // With tipGravity 0 the tip sits at the end of the last line, so two leading spaces
        // separate it from the ellipsis and count in the width reserved for it.
        if (tipGravity == 0) {
            foldText = "  " + foldText;
        }

        // mPaint draws the tip text; it takes the text size and tipColor only here.
        mPaint = new Paint();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(tipColor);

        // The fold icon is scaled to a 10dp square.
        int bDim = DisplayUtils.dip2px(getContext(), 10.0f);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fold_btn);
        bitmap = Bitmap.createScaledBitmap(bitmap, bDim, bDim, true);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        fullText = text;

        // Empty text or maxLines 0 turns folding off and shows the text unchanged.
        if (TextUtils.isEmpty(fullText) || 0 == maxLines) {
            super.setText(text, type);
            return;
        }

        // Expanded: shows the full text, optionally followed by expandText in tipColor, and places
        // the tip bounds from the layout rather than in onDraw.
        if (isExpand) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
            if (showTipAfterExpand) {
                spannableStringBuilder.append(expandText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(tipColor),
                    spannableStringBuilder.length() - expandText.length(),
                    spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            super.setText(spannableStringBuilder, type);


            int linesNumber = getLineCount();
            Layout layout = getLayout();
            foldLeft = getPaddingLeft();
            foldRight = getPaddingLeft();
            Rect rect = new Rect();
            // Clamping keeps the line index totalLines - 1 inside the new layout; e.g. a stored 6
            // with 5 lines now reads line index 4.
            totalLines = Math.min(totalLines, linesNumber);
            if (linesNumber > totalLines) {
                layout.getLineBounds(totalLines - 1, rect);
                foldTop = rect.top + getPaddingTop();
                // lineBottom lies one text-line height (descent minus ascent) below foldTop, and
                // foldBottom one more line below that.
                lineBottom = foldTop + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
                foldBottom = lineBottom + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
            } else {
                layout.getLineBounds(totalLines - 1, rect);
                foldTop = rect.top + getPaddingTop();
                foldBottom = foldTop + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
            }
        } else {
            // Before the first draw the view may have no width or layout, so cutting waits for the
            // pre-draw; the listener removes itself so it runs once.
            if (!flag) {
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        flag = true;

                        setTextWithLayout(text, type);

                        // Returning true lets this draw pass continue.
                        return true;
                    }
                });
            } else {
                setTextWithLayout(text, type);
            }
        }
    }

    private void setTextWithLayout(final CharSequence text, final BufferType type) {
        // Line breaks must come from the full text, so the full text is set again when there is no
        // layout or the layout holds other, e.g. already cut, text.
        Layout layout = getLayout();
        if (null == layout || !getLayout().getText().equals(fullText)) {
            super.setText(fullText, type);
            layout = getLayout();
        }
        // If there is still no layout, cutting waits for the next global layout pass.
        if (null == layout) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyFoldLayout(getLayout(), type);
                }
            });
        } else {
            applyFoldLayout(layout, type);
        }
    }

    /**
     * Example: with maxLines 4 and a 6-line layout, the kept text ends inside line index 3, then
     * "..." is appended.
     */
    private void applyFoldLayout(Layout layout, BufferType type) {
        totalLines = layout.getLineCount();
        if (layout.getLineCount() > maxLines) {
            isFolded = true;

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            int line = maxLines - 1;
            //获取第N行的起始位置
            int lineStart = layout.getLineStart(line);
            //获取第N行的结束位置
            int lineEnd = layout.getLineEnd(line);

            if (tipGravity == 0) {
                //减去省略号和提示文字所占的字符数
                TextPaint textPaint = getPaint();
                // With the tip at the line end, breakText counts how many characters from
                // lineStart fit in the ellipsis-plus-tip width; subtracting that count from
                // lineEnd frees about that room.
                float ellipsisAndTipWidth = textPaint.measureText("..." + foldText);
                int charNumber = textPaint.breakText(fullText, lineStart, lineEnd, false, ellipsisAndTipWidth, null);
                lineEnd -= charNumber;

                //向后补充字符，直到触及提示文字前的可用宽度
                float w = getWidth() - getPaddingLeft() - getPaddingRight() - measureTextWidth(foldText);
                while (lineEnd < layout.getLineEnd(line) && layout.getPrimaryHorizontal(lineEnd - 1)
                    + measureTextWidth(fullText.subSequence(lineEnd - 1, lineEnd).toString()) < w) {
                    lineEnd++;
                }
            }
            // lineEnd - 1 drops one more character before the ellipsis is appended.
            spannableStringBuilder.append(fullText.subSequence(0, lineEnd - 1));
            spannableStringBuilder.append("...");
            // For other gravities the newline leaves an empty last line, where onDraw draws the
            // tip text.
            if (tipGravity != 0) {
                spannableStringBuilder.append("\n");
            }
            super.setText(spannableStringBuilder, type);
        } else {
            isFolded = false;
        }
    }

    /**
     * Setters only store the value; it takes effect on the next setText or draw.
     */
    public void setShowMaxLine(final int showMaxLine) {
        this.maxLines = showMaxLine;
    }

    public void setFoldText(final String foldText) {
        this.foldText = foldText;
    }

    public void setExpandText(final String expandText) {
        this.expandText = expandText;
    }

    public void setTipGravity(final int gravity) {
        this.tipGravity = gravity;
    }

    public void setTipColor(final int color) {
        this.tipColor = color;
    }

    public void setTipClickable(final boolean tipClickable) {
        this.tipClickable = tipClickable;
    }

    public void setShowTipAfterExpand(final boolean showTipAfterExpand) {
        this.showTipAfterExpand = showTipAfterExpand;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounds are recomputed on every draw from the view size: with gravity 0 at bottom-right
        // inside the padding, otherwise bottom-left and as wide as foldText.
        if (isFolded && !isExpand) {
            if (tipGravity == 0) {
                foldLeft = getWidth() - getPaddingLeft() - getPaddingRight() - measureTextWidth(foldText);
                foldRight =  getWidth() - getPaddingLeft() - getPaddingRight();
                foldTop = getHeight() - (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) - getPaddingBottom();
                foldBottom = getHeight() - getPaddingBottom();
                // The icon sits 5px from the bottom-right corner, measured from the view edge.
                canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - 5, getHeight() - bitmap.getHeight() - 5, mPaint);
            } else {
                foldLeft = getPaddingLeft();
                foldRight = getPaddingLeft() + measureTextWidth(foldText);
                foldTop = getHeight() - (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) - getPaddingBottom();
                foldBottom = getHeight() - getPaddingBottom();
                canvas.drawText(foldText, foldLeft, getHeight() - getPaint().getFontMetrics().descent - getPaddingBottom(), mPaint);
            }
        }

    }

    private float measureTextWidth(String s) {
        return getPaint().measureText(s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tipClickable) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A press shorter than the tap timeout that ends on the tip toggles;
                    // setText(fullText) runs this class's setText with the new isExpand.
                    long delta = System.currentTimeMillis() - touchDownTime;
                    touchDownTime = 0;

                    if (delta < ViewConfiguration.getTapTimeout() && isTouchOnFold(event.getX(), event.getY())) {
                        isExpand = !isExpand;
                        setText(fullText);
                        if (null != expandListener) {
                            expandListener.onExpandChanged(isExpand);
                        }
                        return true;
                    }
                    break;


                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    // A non-clickable view claims DOWN on the tip so that it still receives the
                    // later UP; other touches go to super.
                    if (!isClickable() && isTouchOnFold(event.getX(), event.getY())) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * When foldLeft < foldRight the area is a plain rectangle; otherwise the tip wraps, matching
     * the right part of the upper line (foldTop to lineBottom) or the left part of the lower line
     * (lineBottom to foldBottom).
     */
    private boolean isTouchOnFold(float touchX, float touchY) {
        return foldLeft < foldRight ? (touchX >= foldLeft && touchX <= foldRight && touchY >= foldTop && touchY <= foldBottom) :
            (touchX <= foldRight && touchY >= lineBottom && touchY <= foldBottom) || (touchX >= foldLeft && touchY >= foldTop && touchY <= lineBottom);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
