/*
 * Shows one text tab per ViewPager page in a horizontal scroll strip, highlights the current
 * page's tab, and scrolls so that tab and its neighbours stay in view. setViewPager must come
 * first, with an adapter already set: it registers the page listener and calls
 * notifyDataSetChanged, which rebuilds every tab from the adapter's titles. A tab click records
 * the index in TelevisionState, switches the pager without animation and notifies an optional
 * TabClickListener. Page changes reach PageChangeHandler, which restyles the tabs. selectedIndex
 * is shared by the rebuild, the click path and the handler.
 */
package com.baidu.haokan.newhaokan.view.television.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionState;
import com.lorvidor.elvetor.R;

/**
 * A Simple Tab View with HorizontalScrollView.
 */
public class TabView extends HorizontalScrollView {
    public int tabCount;
    public ViewPager viewPager;
    public LinearLayout tabContainer;
    public Context context;
    public TabClickListener tabClickListener;
    public ScrollChangeListener scrollChangeListener;
    public PageChangeHandler pageChangeHandler;
    public int selectedIndex;
    /**
     * Defaults resolved at construction; XML attributes may replace them, and applySkin reloads
     * both from resources.
     */
    public int tabSelectedTextColor = getResources().getColor(R.color.color_tx9);
    public int unselectedTextColor = getResources().getColor(R.color.color_tx2);

    /**
     * customizable attrs
     */

    public int tabLayoutRes; // tab layout
    public int tabBackgroundRes; // tab background res id
    /**
     * Applies only to the first tab's left side; every other tab uses tabLeftMargin.
     */
    public int firstTabLeftMargin;
    /**
     * Applies only to the last tab's right side; every other tab uses tabRightMargin.
     */
    public int lastTabRightMargin;
    public int tabLeftMargin;
    public int tabRightMargin;
    public int lastScrollX;
    /**
     * Extra pixels kept past a tab's right edge when scrolling right; defaults to 0.
     */
    public int scrollPadding;

    /**
     * Applied as each tab's exact layout height, with tabWidth as its width, both in pixels.
     */
    public int tabHeight;
    public int tabWidth;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The fields are still 0 at this point, so each conversion yields 0. The attribute values
        // read below are already in pixels.
        firstTabLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                firstTabLeftMargin, dm);

        lastTabRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                lastTabRightMargin, dm);

        tabLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabLeftMargin, dm);

        tabRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabRightMargin, dm);

        tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabHeight, dm);

        tabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabWidth, dm);

        // Attributes are read by index, so each index must match its position in
        // R.styleable.TabView. Any attribute that is absent keeps the value computed
        // above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TabView);
        if(typedArray != null){
            // The inflated tab root must be a TextView, because notifyDataSetChanged and
            // onPageSelected cast each tab to TextView.
            tabLayoutRes = typedArray.getResourceId(7,tabLayoutRes);
            firstTabLeftMargin = typedArray.getDimensionPixelSize(
                    1, firstTabLeftMargin);
            lastTabRightMargin = typedArray.getDimensionPixelSize(
                    0, lastTabRightMargin);
            tabLeftMargin = typedArray.getDimensionPixelSize(
                    3, tabLeftMargin);
            tabRightMargin = typedArray.getDimensionPixelSize(
                    4,tabRightMargin);
            tabHeight = typedArray.getDimensionPixelSize(8,tabHeight);
            tabWidth = typedArray.getDimensionPixelSize(9,tabWidth);
            tabBackgroundRes = typedArray.getResourceId(2,
                    tabBackgroundRes);
            tabSelectedTextColor = typedArray.getColor(6,
                    tabSelectedTextColor);
            unselectedTextColor = typedArray.getColor(5,
                    unselectedTextColor);

            // Returns the array to the framework; it must not be read after this.
            typedArray.recycle();
        }

        init();
    }

    private void init() {
        // Acts as the single direct child that a HorizontalScrollView permits, holding all tabs in
        // one row.
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(containerParam);
        tabContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(tabContainer);
        // One handler instance, created here and registered with the pager in setViewPager.
        pageChangeHandler = new PageChangeHandler();
    }

    public void setViewPager(ViewPager viewPager) {
        // Reset before the rebuild so the first pass highlights tab 0; the layout callback then
        // moves the highlight to the pager's real current item.
        selectedIndex = 0;
        this.viewPager = viewPager;
        // notifyDataSetChanged reads the adapter's count and titles, so the adapter must already
        // exist.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(pageChangeHandler);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds from scratch, dropping earlier tab views and their listeners. viewPager is
        // dereferenced directly, so setViewPager must have run first.
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // Captured as final so each click listener keeps its own tab index.
            final int position = i;
            ViewPager viewPager = this.viewPager;
            if (viewPager == null) {
                continue;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            View view = LayoutInflater.from(getContext()).inflate(tabLayoutRes, null);
            TextView textView = (TextView) view;
            textView.setText(adapter.getPageTitle(position));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Example with three tabs: tab 0 gets firstTabLeftMargin and tabRightMargin, tab 1
            // gets tabLeftMargin and tabRightMargin, and tab 2 gets tabLeftMargin and
            // lastTabRightMargin. A single tab gets both the first and the last margin.
            if(position!=0){
                lp.leftMargin = tabLeftMargin;
            }else{
                lp.leftMargin = firstTabLeftMargin;
            }
            if(position==tabCount-1){
                lp.rightMargin = lastTabRightMargin;
            }else{
                lp.rightMargin = tabRightMargin;
            }
            lp.width = tabWidth;
            lp.height = tabHeight;

            if (position == selectedIndex) {
                textView.setTextColor(tabSelectedTextColor);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(unselectedTextColor);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            textView.setLayoutParams(lp);
            // Every tab gets the same shape drawable as its background.
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.tv_tab_shape_bg));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page actually changes, setCurrentItem fires onPageSelected, which
                    // restyles the tabs before the strip is scrolled and the listener is called.
                    TelevisionState.getInstance().setSelectedIndex(position);
                    TabView.this.viewPager.setCurrentItem(position, false);
                    ensureTabVisible(position,0);
                    if (null!=tabClickListener) {
                        tabClickListener.onTabClick(v, position);
                    }
                }
            });
            tabContainer.addView(view);
        }

        // Deferred to the next layout pass because ensureTabVisible needs measured tab positions.
        // The listener removes itself, so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        TabView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // Syncs selectedIndex and the tab styles with the pager's actual page. For
                        // example, if the pager is on page 3, the first pass highlighted tab 0 and
                        // this call moves the highlight to tab 3.
                        pageChangeHandler.onPageSelected(viewPager.getCurrentItem());
                        ensureTabVisible(selectedIndex,0);
                    }
                });
    }
    /**
     * 按下标确保该item可见
     *
     * @param position
     * @param offset
     *            偏移
     */

    private void ensureTabVisible(int position,int offset) {
        // With no tabs there is nothing to scroll, and a position past the end is clamped to the
        // last child.
        if (tabCount == 0) {
            return;
        }
        if(position >= tabContainer.getChildCount()){
            position = tabContainer.getChildCount() -1;
        }
        try{
            // Stays 0 when no edge check below fires, so whether the final scroll happens depends
            // on the comparison with lastScrollX.
            int newScrollX = 0;
            // Tab 0 also falls into the else branch below, which then checks the tab's own edges.
            if(position == 0){
                smoothScrollTo(0, 0);
            }

            // 首尾之间
            // 刚好等于，无需改变，大于不处理
            if(position > 0 && position < tabContainer.getChildCount() -1){
                // 向左滚
                if (tabContainer.getChildAt(position-1).getLeft() < getScrollX()) {
                    // Aligns the previous tab's left edge with the view's left edge so one
                    // neighbour stays visible. For example, previous left=300 and scrollX=400 give
                    // newScrollX=300.
                    newScrollX = tabContainer.getChildAt(position-1).getLeft();

                    if(position -1 == 0){
                        smoothScrollTo(0, 0);
                    }
                }

                // 向右滚
                if (getScrollX() + getMeasuredWidth() < tabContainer.getChildAt(position+1)
                        .getLeft() + tabContainer.getChildAt(position+1).getMeasuredWidth() + scrollPadding) {
                    // Puts the next tab's right edge, plus scrollPadding, at the view's right
                    // edge. For example, left=900, width=120, view width=800 and padding 0 give
                    // 900+120-800=220. This check runs after the left one, so when both hold, the
                    // right-scroll target wins.
                    newScrollX = tabContainer.getChildAt(position+1).getLeft()
                            + tabContainer.getChildAt(position+1).getMeasuredWidth()
                            - getMeasuredWidth() + scrollPadding;
                }
            }
            else{
                // 向左滚
                // 刚好等于，无需改变，大于不处理
                if (tabContainer.getChildAt(position).getLeft() < getScrollX()) {
                    // The first and last tabs have no neighbour on one side, so the tab's own
                    // edges are used instead.
                    newScrollX = tabContainer.getChildAt(position).getLeft();
                }

                // 向右滚
                if (getScrollX() + getMeasuredWidth() < tabContainer.getChildAt(position)
                        .getLeft() + tabContainer.getChildAt(position).getMeasuredWidth() + scrollPadding) {
                    newScrollX = tabContainer.getChildAt(position).getLeft()
                            + tabContainer.getChildAt(position).getMeasuredWidth()
                            - getMeasuredWidth() + scrollPadding;
                }
            }

            // The scroll is skipped only when the target equals lastScrollX.
            if(lastScrollX != newScrollX){
                smoothScrollTo(newScrollX, 0);
            }

        }catch(Exception e){
            // Any exception while reading child geometry is printed and ignored.
            e.printStackTrace();
        }
    }

    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled();
        }
    }

    public void setOnScrollChangeListener(
            ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * Receives a callback with no arguments on each scroll change of the strip.
     */
    public interface ScrollChangeListener {
        void onScrolled();
    }

    /**
     * Called after a tab click has already switched the pager and scrolled the strip.
     */
    public interface TabClickListener {
        void onTabClick(View view, int position);
    }

    /**
     * Only onPageSelected does work; the other two callbacks are empty.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stored before restyling so that a later rebuild highlights the same tab.
            selectedIndex = position;
            try {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    // The cast requires TextView tab roots; any exception in this loop is
                    // swallowed without logging.
                    TextView view = (TextView) tabContainer.getChildAt(i);
                    if (position == i) {
                        // 和滑动无关，不需要根据滑动加字体大小、滑动键盘颜色
                        // 选中状态
                        view.setTextColor(tabSelectedTextColor);
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        // 未选中状态
                        view.setTextColor(unselectedTextColor);
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces any colours given as attributes with the resource colours, then rebuilds every tab
     * so it picks them up. This needs setViewPager to have been called first.
     */
    public void applySkin() {
        tabSelectedTextColor = getContext().getResources().getColor(R.color.color_tx9);
        unselectedTextColor = getContext().getResources().getColor(R.color.color_tx2);
        notifyDataSetChanged();
    }
}
