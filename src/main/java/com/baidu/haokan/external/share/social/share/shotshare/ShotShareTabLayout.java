/*
 * Draws a row of tabs with a filled bar under the selected one. onSizeChanged derives the bar's
 * size and starting offset from the width, height, padding and child count. dispatchDraw paints
 * the bar over the children at that offset plus mTranslationX, which scroll sets. onFinishInflate
 * gives each child present at that time a TabItemClickListener. That listener uses the static
 * helpers to move the bar, restyle the tabs, record mCurrentPos and then notify the registered
 * OnTabClickListener.
 */
package com.baidu.haokan.external.share.social.share.shotshare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.external.share.social.core.util.DensityUtil;

/**
 * 自定义TabLayout控件，用于展示标签分页并支持点击切换
 * 通过绘制滑块指示当前选中标签，实现平滑滚动效果
 */
public class ShotShareTabLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position, View view);
    }

    /**
     * Bar width in pixels, a fifth of one tab slot, set in onSizeChanged.
     */
    public int mRectWidth;
    /**
     * Offset from the first slot's bar position, set by scroll; it starts at zero, so the bar
     * begins under tab 0.
     */
    public int mTranslationX;
    /**
     * Left edge of the bar when it is centred under the first tab slot, padding included.
     */
    public int mInitTranslationX;
    public Paint mPaint;
    public int indicatorHeight;

    public int mCurrentPos;
    public OnTabClickListener tabClickListener;

    /**
     * These static accessors let TabItemClickListener reach this layout's state;
     * setCurrentPosition returns the position it stores.
     */
    public static OnTabClickListener getTabClickListener(ShotShareTabLayout layout) {
        return layout.tabClickListener;
    }

    public static void highlightTab(ShotShareTabLayout layout, int pos) {
        layout.updateTabHighlight(pos);
    }

    public static int setCurrentPosition(ShotShareTabLayout layout, int pos) {
        layout.mCurrentPos = pos;
        return pos;
    }

    public ShotShareTabLayout(Context context) {
        this(context, null);
    }

    public ShotShareTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShotShareTabLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar uses the same colour resource as the selected tab's text.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int sharetablayoutredId = DensityUtil.getColorId(getContext(),
                "bdsocialshare_shot_bottom_tab_text_selected");
        mPaint.setColor(DensityUtil.getColor(getContext(), sharetablayoutredId));
        mPaint.setStyle(Paint.Style.FILL);
        mCurrentPos = 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算指示矩形尺寸
        int childCount = getChildCount();
        // Needs at least one child, since it divides by the child count. The division is integer
        // before the 0.2 factor. Example: w 1000, h 90, 4 tabs, no padding gives width 1000/4*0.2
        // = 50, height (int)(90*0.0555) = 5 and start 125 - 25 = 100, centring the bar under tab
        // 0.
        mRectWidth = (int) (w / childCount * 0.2f);
        indicatorHeight = (int) (h * 0.055555556f);
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        mInitTranslationX = padLeft
                + (w - padLeft - padRight) / childCount / 2 - mRectWidth / 2;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 为每个标签绑定点击事件
        attachTabClickListeners();
        updateTabHighlight(mCurrentPos);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制当前选中指示矩形
        canvas.save();
        // Moving the origin to the bottom edge makes the negative y values below place a bar
        // indicatorHeight tall, sitting one indicatorHeight above the bottom.
        canvas.translate(mInitTranslationX + mTranslationX, getHeight());
        canvas.drawRect(0, -indicatorHeight * 2, mRectWidth, -indicatorHeight, mPaint);
        canvas.restore();
    }

    public void scroll(int position, float offset) {
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        // Position plus fractional offset times one slot width gives the shift. Example: 1000 px
        // wide, 4 tabs, position 2, offset 0.5 gives 250*2.5 = 625, placing the bar halfway
        // between tabs 2 and 3.
        mTranslationX = (int) ((getWidth() - padLeft - padRight)
                / getChildCount() * (position + offset));
        invalidate();
    }

    private void updateTabHighlight(int pos) {
        // Every TextView child is reset first, so only pos stays coloured and bold. A non-TextView
        // tab or an out-of-range pos, for which getChildAt gives null, leaves every tab plain.
        resetTabStyles();
        View currentTab = getChildAt(pos);
        if (currentTab instanceof TextView) {
            int shareredid = DensityUtil.getColorId(getContext(),
                    "bdsocialshare_shot_bottom_tab_text_selected");
            TextView textView = (TextView) currentTab;
            textView.setTextColor(DensityUtil.getColor(getContext(), shareredid));
            textView.getPaint().setFakeBoldText(true);
        }
    }

    private void resetTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab instanceof TextView) {
                int tabtxtid = DensityUtil.getColorId(getContext(), "bdsocialshare_shot_bottom_tab_text");
                TextView tv = (TextView) tab;
                tv.setTextColor(DensityUtil.getColor(getContext(), tabtxtid));
                tv.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void attachTabClickListeners() {
        // Only children present now get a listener; each one captures its index and view.
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = getChildAt(i);
            tabView.setOnClickListener(new TabItemClickListener(this, i, tabView));
        }
    }

    /**
     * Returns the position last recorded by a tab click or setCurrentPosition; scroll alone does
     * not change it.
     */
    public int getCurrentTabIndex() {
        return mCurrentPos;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
