package com.baidu.barrage.model;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

/**
 * One barrage (bullet comment): its text, when it shows (ms of playback), and where the view
 * drew it last. Type 1 scrolls from right to left.
 */
public class BarrageItem {
    public CharSequence text;
    public CharSequence praiseText;
    public int type = 1;
    public int priority;
    public long time;
    public Object timer;
    public int flags;
    public int alpha = AlphaValue.MAX;
    public int textColor;
    public float textSize;
    public float paintWidth;
    public float paintHeight;
    // The host's data for this barrage: the builder sets both names.
    public Object tag;
    public Object extEntity;
    public String thumbId;
    public View view;
    public TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public boolean canPraise;
    public boolean clickable = true;
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;
    // Where the view placed it: the line and the on-screen position.
    public int line = -1;
    public float left;
    public float top;
    public boolean dirty;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(Object timer) {
        this.timer = timer;
    }

    public int getType() {
        return type;
    }

    public boolean isPraiseEnabled() {
        return canPraise;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return left + paintWidth;
    }

    public float getBottom() {
        return top + paintHeight;
    }

    public void setLeftPadding(int padding) {
        leftPadding = padding;
    }

    public void setRightPadding(int padding) {
        rightPadding = padding;
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }
}
