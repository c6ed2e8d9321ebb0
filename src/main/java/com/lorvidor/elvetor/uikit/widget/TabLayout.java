/*
 * Keeps an ordered list of Tab objects and a single selected index, with each tab backed by a
 * TextView in a horizontal LinearLayout strip inside this scroll view. Every selection change goes
 * through selectTab, which restyles all tabs through applyStyle, moves an attached ViewPager and,
 * when asked, notifies the selection listeners. onDraw then paints the indicator under the
 * selected tab's view. setupWithViewPager rebuilds the tabs from the adapter and registers a page
 * listener that calls back into selectTab; guards on both sides keep the pager and the tabs in
 * step without a loop.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with an indicator line under the selected one. A tap selects the tab and
 * tells the click listeners first, then the selection listeners; set up with a ViewPager, the
 * tabs are the pager's page titles and follow its page.
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * Width modes read by addTab: MODE_FIXED gives every tab an equal weighted share of the width,
     * and MODE_SCROLLABLE sizes each tab to its text.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    public interface OnTabSelectedListener {
        default void onTabSelected(Tab tab) {
        }

        default void onTabUnselected(Tab tab) {
        }

        default void onTabReselected(Tab tab) {
        }
    }

    /** One tab: its title, position and the view that shows it. */
    public static class Tab {
        private TabLayout parent;
        private CharSequence text;
        /**
         * Stays -1 until addTab sets it, so select on a tab that was never added does nothing,
         * because selectTab rejects -1.
         */
        private int position = -1;
        private TextView view;
        private Object tag;

        /**
         * Before addTab the text is only stored; addTab copies it into the new view.
         */
        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        /** The page class that this tab shows, when its tag names one (pages compare it to their own). */
        public Class<?> getTabClass() {
            return tag instanceof Class ? (Class<?>) tag : null;
        }

        /**
         * This goes through selectTab with notify, so selection listeners and the pager react as
         * they do on a tap, but click listeners are not told.
         */
        public void select() {
            if (parent != null) {
                parent.selectTab(position, true);
            }
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        /**
         * Changes only the view's selected state, not its colours or the layout's selected index;
         * the next applyStyle overwrites it.
         */
        public void setSelected(boolean selected) {
            if (view != null) {
                view.setSelected(selected);
            }
        }

        public View getView() {
            return view;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final List<OnTabClickListener> clickListeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    /**
     * This is -1 exactly while tabs is empty: addTab selects index 0 when it is negative, and
     * removeAllTabs resets it.
     */
    private int selected = -1;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private boolean textBold;
    private int tabMode = MODE_FIXED;
    private ViewPager viewPager;
    /**
     * Kept so that setupWithViewPager can detach this listener from the previous pager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip stretches to the visible width, so MODE_FIXED weights share the viewport
        // instead of collapsing.
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
        // Without this, the ViewGroup skips onDraw and the indicator is never painted.
        setWillNotDraw(false);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        // Setting the parent here lets setText and select be chained before addTab, although
        // position stays -1 until then.
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        tab.parent = this;
        // Single tabs are never removed, only all of them at once, so each position always equals
        // the tab's index in the list.
        tab.position = tabs.size();
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(tab.text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp of horizontal padding, for example 36px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(v -> onTabTapped(tab));
        tab.view = view;
        tabs.add(tab);
        strip.addView(view, tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The first tab added becomes selected without notifying anyone; later tabs only need
        // styling, so they take the normal colour.
        if (selected < 0) {
            selectTab(0, false);
        } else {
            applyStyle();
        }
    }

    private void onTabTapped(Tab tab) {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnTabClickListener listener : new ArrayList<>(clickListeners)) {
            listener.onTabClick(tab);
        }
        // Click listeners can still read the previous selection through getSelectedTabPosition,
        // because the selection changes only here.
        selectTab(tab.position, true);
    }

    public void removeAllTabs() {
        // Listeners, the pager link and the mode are kept; only the tabs and the selection are
        // reset.
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
        invalidate();
    }

    public void clearTabs() {
        removeAllTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, including -1, give null instead of throwing; onDraw relies on this
        // when nothing is selected.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabIndex(Tab tab) {
        return tabs.indexOf(tab);
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    /** Selects the tab; with notify, the selection listeners and the pager follow. */
    public void selectTab(int index, boolean notify) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        int old = selected;
        selected = index;
        applyStyle();
        // Skipping the page already shown keeps a pager-driven change from echoing back. A tap on
        // tab 2 sets selected to 2, then setCurrentItem(2) fires onPageSelected(2), which sees 2
        // == selected and stops.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        // The pager has already been moved above, so it follows even when notify is false; only
        // the listeners are skipped.
        if (!notify) {
            return;
        }
        for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
            // Selecting the same index gives only onTabReselected. Otherwise the old tab, if any,
            // is unselected first. Going from 1 to 3, each listener gets onTabUnselected(tab 1)
            // and then onTabSelected(tab 3).
            if (old == index) {
                listener.onTabReselected(tabs.get(index));
            } else {
                if (old >= 0 && old < tabs.size()) {
                    listener.onTabUnselected(tabs.get(old));
                }
                listener.onTabSelected(tabs.get(index));
            }
        }
    }

    private void applyStyle() {
        for (Tab tab : tabs) {
            // Styling follows position == selected, so every tab is restyled on each change, not
            // just the old and new ones.
            boolean isSelected = tab.position == selected;
            tab.view.setSelected(isSelected);
            tab.view.setTextColor(isSelected ? selectedColor : normalColor);
            tab.view.setTypeface(isSelected && textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // The redraw lets onDraw move the indicator to the new tab.
        invalidate();
    }

    public void setTabTextColors(int normal, int selectedColor) {
        this.normalColor = normal;
        this.selectedColor = selectedColor;
        applyStyle();
    }

    public void setSelectedTabIndicatorColor(int color) {
        // The indicator colour is kept apart from selectedColor; setTabTextColors does not change
        // it.
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabTextBold(boolean bold) {
        textBold = bold;
        applyStyle();
    }

    public void setTabMode(int mode) {
        // Only tabs added afterwards use the new mode; existing views keep their layout
        // parameters.
        tabMode = mode;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void addOnTabClickListener(OnTabClickListener listener) {
        if (listener != null && !clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    public void removeOnTabClickListener(OnTabClickListener listener) {
        clickListeners.remove(listener);
    }

    /** Makes one tab per page of the pager's adapter, titled by its page titles, and follows it. */
    public void setupWithViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so it no longer drives this layout.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        // Cleared before the tabs are rebuilt, so the selectTab calls made by removeAllTabs'
        // successors and addTab do not move the old or new pager.
        viewPager = null;
        removeAllTabs();
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            // Matches the pager's current page silently. A current item outside the tab range is
            // rejected, which leaves tab 0 selected.
            selectTab(pager.getCurrentItem(), false);
        }
        // Attached only once the tabs match, so later selections move this pager.
        viewPager = pager;
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips a position already selected, so a change started by selectTab does not
                // notify the listeners twice.
                if (position != selected) {
                    selectTab(position, true);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(selected);
        if (tab == null || tab.view == null) {
            return;
        }
        // The indicator is 2dp tall, for example 6px at density 3.
        float height = 2 * getResources().getDisplayMetrics().density;
        View v = tab.view;
        // The bar spans the middle half of the tab at the bottom of this view: a tab from 0 to
        // 200px draws from 50 to 150.
        canvas.drawRect(v.getLeft() + v.getWidth() / 4F, getHeight() - height,
                v.getRight() - v.getWidth() / 4F, getHeight(), indicatorPaint);
    }
}
