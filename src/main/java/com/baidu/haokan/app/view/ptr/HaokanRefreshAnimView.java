/*
 * Draws the pull-to-refresh header: a background in up to two colors and a centred dot whose
 * radius follows animValue, from 0 to 100. The pull-to-refresh frame's UI callbacks drive it.
 * Position changes map the pull distance to animValue, the start of a refresh starts a spring, and
 * reset or completion stops that spring. springTargetValue is static, so every instance shares it;
 * it flips between 60 and 100 each time the spring ends during a refresh.
 */
package com.baidu.haokan.app.view.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh animation of the feeds: a dot that grows with the pull (0-100) and, while
 * the feed refreshes, pulses with a spring; over a header background of its own colors.
 */
public class HaokanRefreshAnimView extends View {

    /** Where the spring drives the dot's size to. */
    public static int springTargetValue = 100;

    private static final int HEADER_HEIGHT_DP = 60;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int animValue;
    private int headerBackgroundColor = Color.TRANSPARENT;
    private int headerTopBackgroundColor = Color.TRANSPARENT;
    private float contentAlpha = 1f;
    private int topMargin;
    private boolean refreshing;
    private Spring spring;

    public HaokanRefreshAnimView(Context context) {
        this(context, null);
    }

    public HaokanRefreshAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFF4141);
    }

    /**
     * 60 dp in pixels, truncated: 120 at density 2.
     */
    public static int getHeaderHeight(Context context) {
        return (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public static int getAnimValue(HaokanRefreshAnimView view) {
        return view.animValue;
    }

    public static void setAnimValue(HaokanRefreshAnimView view, int value) {
        // Clamped, so a pull past the header height still gives 100 and a negative position gives
        // 0.
        view.animValue = Math.max(0, Math.min(100, value));
    }

    /** The spring reached its end: while refreshing, it pulses back the other way. */
    public static void onSpringEnd(HaokanRefreshAnimView view) {
        if (view.refreshing && view.spring != null) {
            // Alternates the target on each cycle and restarts the spring from 0 to 1, so a
            // refresh keeps pulsing until stopSpring ends it.
            springTargetValue = springTargetValue == 100 ? 60 : 100;
            view.spring.setCurrentValue(0);
            view.spring.setEndValue(1);
        }
    }

    public void setContentAlpha(float alpha) {
        this.contentAlpha = alpha;
        invalidate();
    }

    public void setHeaderBackgroundColor(int color) {
        this.headerBackgroundColor = color;
        invalidate();
    }

    /**
     * Accepts the formats that Color.parseColor takes, such as #RRGGBB; a null or empty string is
     * ignored.
     */
    public void setHeaderBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setHeaderBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a color: the old one stays
            }
        }
    }

    public void setHeaderTopBackgroundColor(int color) {
        this.headerTopBackgroundColor = color;
        invalidate();
    }

    public void setHeaderTopBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setHeaderTopBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a color: the old one stays
            }
        }
    }

    public void setmTopMargin(int margin) {
        this.topMargin = margin;
        invalidate();
    }

    public void onUIReset(PtrFrameLayout frame) {
        stopSpring();
        animValue = 0;
        invalidate();
    }

    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        animValue = 0;
        invalidate();
    }

    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        springTargetValue = 60;
        // The spring and its listener are made once and reused by later refreshes.
        if (spring == null) {
            spring = SpringSystem.create().createSpring();
            spring.addListener(new HaokanRefreshSpringListener(this));
        }
        // Resetting to 0 before setting the end to 1 starts a fresh cycle, even when the spring
        // already rests at 1.
        spring.setCurrentValue(0);
        spring.setEndValue(1);
    }

    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopSpring();
        animValue = 100;
        invalidate();
    }

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // While refreshing, only the spring drives the dot, so pulls are ignored.
        if (refreshing) {
            return;
        }
        // At least 1, so a header height of 0 cannot divide by zero. A position of 90 with a
        // height of 120 gives 75.
        int height = Math.max(1, indicator.getHeaderHeight());
        setAnimValue(this, indicator.getCurrentPosY() * 100 / height);
        invalidate();
    }

    private void stopSpring() {
        refreshing = false;
        springTargetValue = 100;
        if (spring != null) {
            spring.setAtRest();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The top color fills the whole view, then the header color covers everything from
        // topMargin down, so the top color shows only in the margin.
        if (topMargin > 0 && headerTopBackgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(headerTopBackgroundColor);
        }
        if (headerBackgroundColor != Color.TRANSPARENT) {
            Paint background = new Paint();
            background.setColor(headerBackgroundColor);
            canvas.drawRect(0, topMargin, width, height, background);
        }
        // At full value the dot's radius is a sixth of the smaller side of the area below the
        // margin. Width 1080, height 180 and margin 0 give 30 px, and animValue 50 gives 15 px.
        float maxRadius = Math.min(width, height - topMargin) / 6f;
        float radius = maxRadius * animValue / 100f;
        // A contentAlpha of 0.5 gives a paint alpha of 127.
        dotPaint.setAlpha((int) (255 * contentAlpha));
        canvas.drawCircle(width / 2f, topMargin + (height - topMargin) / 2f, radius, dotPaint);
    }
}
