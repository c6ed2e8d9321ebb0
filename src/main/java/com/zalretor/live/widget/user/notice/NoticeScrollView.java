package com.zalretor.live.widget.user.notice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.live.R;

/**
 * A single-line text view that scrolls its text horizontally with a linear Scroller, either once
 * or in a loop. Interval, mode and first delay come from XML attributes. startScroll begins a
 * pass; computeScroll, which runs as the view redraws, detects the end of a pass and starts the
 * next one from just past the right edge. The idle flag keeps passes from overlapping, and
 * stopScroll sets it to end the loop.
 */
public class NoticeScrollView extends AppCompatTextView {
    private static final int RND_DURATION = 2000;
    /**
     * computeScroll stops only for 101, so any mode other than 101 loops.
     */
    private static final int SCROLL_MODE_LOOP = 100;
    private static final int SCROLL_MODE_ONCE = 101;
    private static final int SCROLL_FIRST_DELAY = 400;
    private int scrollMode;
    private int scrollFirstDelay;
    private int scrollOffset = 0;
    /**
     * True while no pass is running; startScroll acts only while it is true.
     */
    private boolean idle = true;
    //是否第一次开启滑动
    private boolean firstScroll = true;
    private Scroller scroller;
    private int scrollInterval;

    public NoticeScrollView(Context context) {
        this(context, null);
    }

    public NoticeScrollView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(final Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray obtainStyledAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.NoticeScrollView);
        scrollInterval = obtainStyledAttrs.getInt(R.styleable.NoticeScrollView_scroll_interval, RND_DURATION);
        scrollMode = obtainStyledAttrs.getInt(R.styleable.NoticeScrollView_scroll_mode, SCROLL_MODE_LOOP);
        scrollFirstDelay = obtainStyledAttrs.getInt(R.styleable.NoticeScrollView_scroll_first_delay, SCROLL_FIRST_DELAY);
        obtainStyledAttrs.recycle();
        // One line with no ellipsis keeps the full text unbroken, so it can scroll past the view's
        // edge.
        setSingleLine();
        setEllipsize(null);
    }

    /**
     * Returns to offset 0 and to the first-pass delay; NoticeView calls this each time new text is
     * shown.
     */
    public void reset() {
        scrollOffset = 0;
        idle = true;
        firstScroll = true;
        startScroll();
    }

    public void startScroll() {
        if (!idle) {
            return;
        }
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        // A pass ends when the text's end sits 242 dp from the left edge. For example, with 800 px
        // of text, offset 0 and 242 dp = 726 px at density 3, the pass covers 74 px; text narrower
        // than 242 dp gives a negative distance and scrolls to the right.
        final int distance = measureTextWidth() - scrollOffset - DensityUtils.dp2px(getContext(), 242);
        if (firstScroll) {
            // The first pass waits scrollFirstDelay ms, and idle turns false only when that pass
            // actually starts.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroller.startScroll(scrollOffset, 0, distance, 0, scrollInterval);
                    invalidate();
                    idle = false;
                }
            }, scrollFirstDelay);
        } else {
            scroller.startScroll(scrollOffset, 0, distance, 0, scrollInterval);
            invalidate();
            idle = false;
        }
    }

    public void stopScroll() {
        if (scroller == null) {
            return;
        }
        idle = true;
        // A zero-length scroll to 0 replaces any pass in progress; idle is set first so
        // computeScroll will not start another pass.
        scroller.startScroll(0, 0, 0, 0, 0);
    }

    private int measureTextWidth() {
        TextPaint paint = getPaint();
        Rect rect = new Rect();
        // Measures the bounds of the whole text with the view's paint; empty text gives 0.
        String strText = getText().toString();
        paint.getTextBounds(strText, 0, strText.length(), rect);
        int textWidth = rect.width();
        return textWidth;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // A finished pass starts again at -width, with the text coming in from the right edge.
        // With a 600 px view and 800 px of text, the next pass starts at -600 and covers 800 + 600
        // - 726 = 674 px. In once mode the text stays at the end and idle stays false, so
        // startScroll does nothing until reset or stopScroll is called.
        if (scroller.isFinished() && !idle) {
            if (scrollMode == SCROLL_MODE_ONCE) {
                return;
            }
            idle = true;
            scrollOffset = -1 * getWidth();
            firstScroll = false;
            startScroll();
        }
    }

    public int getRndDuration() {
        return scrollInterval;
    }

    /**
     * Takes effect from the next pass that starts.
     */
    public void setRndDuration(int duration) {
        this.scrollInterval = duration;
    }

    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setScrollFirstDelay(int delay) {
        this.scrollFirstDelay = delay;
    }

    public int getScrollFirstDelay() {
        return scrollFirstDelay;
    }
}
