/*
 * Builds a horizontal row of tabs from a ViewPager's adapter and keeps it in step with the pager.
 * setViewPager registers an inner page listener, then notifyDataSetChanged creates one text or
 * image view per page. The listener's scroll callbacks move currentPosition and
 * currentPositionOffset and recentre the row with scrollToChild, and onDraw slides the indicator
 * between two tabs using those values. The scrollSyncEnabled flag is shared between code-driven
 * selection and the listener: while it is off, pager scrolling does not move the indicator and a
 * page change is not reported as a swipe. Static accessors let separate listener classes read and
 * change the strip's private state.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.feature.basefunctions.commonconfig.TabBubbleInfo;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.bumptech.glide.Glide;

/**
 * The row of tab titles over a ViewPager (the home channels, the live, column and author pages):
 * the titles scroll with the pages, an indicator line marks the current one, and a tap on a title
 * turns to its page. A title may be an image ("feature" tab) when the pager's adapter says so.
 */
public class NewsPagerSlidingTabStrip extends HorizontalScrollView {

    /** A tap on a tab, heard before the pager turns. */
    public interface TabClickListener {
        void onTabClick(View view, int position);
    }

    /** The current tab changed: by a tap (true) or by swiping the pager (false). */
    public interface TabChangeListener {
        void onTabChanged(int position, boolean isClick);
    }

    /** A tab was selected by the code (setTabSelectByUser). */
    public interface OnTabSelectCallback {
        void onTabSelect(int position, boolean indicatorOnly);
    }

    /** A tab came on screen. */
    public interface DisplayListener {
        void onTabDisplay(int position);
    }

    /** An adapter whose tabs may show an image instead of the title. */
    public interface FeatureTabProvider {
        boolean isFeatureTab(int position);

        String getFeatureImage(int position);
    }

    /** An adapter of channels whose tabs may show an image instead of the title. */
    public interface TabFeatureProvider {
        boolean isFeatureChannel(int position);

        String getChannelImgFeature(int position);
    }

    /** An adapter that names the channel id of each tab. */
    public interface TabIdProvider {
        String getChannelIdAt(int position);
    }

    /**
     * The what of the handler message that scrollToChild sends with a 100 ms delay; removing it
     * before sending keeps only the latest one pending.
     */
    private static final int MSG_SCROLL = 1;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabClickListener tabClickListener;
    private TabChangeListener tabChangeListener;
    private OnTabSelectCallback tabSelectCallback;
    private DisplayListener displayListener;
    private int tabCount;
    private int currentPosition;
    /**
     * Fraction, from 0 up to but not including 1, of the way from currentPosition's tab to the
     * next one during a swipe; reset to 0 when the pager goes idle.
     */
    private float currentPositionOffset;
    /**
     * Scroll target of the last scrollToChild jump, kept so that a repeat call with the same
     * target does nothing.
     */
    private int lastScrollX;
    /**
     * Off while a code-driven page change settles: onPageScrolled then leaves the indicator alone
     * and onPageSelected does not report the change as a swipe. It is turned back on when the
     * pager goes idle.
     */
    private boolean scrollSyncEnabled = true;
    private boolean tabClickable = true;
    private boolean smoothScroll = true;
    /**
     * When false, pager scrolling no longer moves the indicator or the row; setmSlideEnable sets
     * it.
     */
    private boolean slideEnabled = true;
    /**
     * When true, the selected text tab gets fake-bold paint and the other tabs lose it.
     */
    private boolean fakeBold = true;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private float tabTextSize;
    private float selectedTabTextSize;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF222222;
    private int indicatorColor = 0xFFFF4141;
    private int indicatorHeight;
    private int indicatorPadding;
    private int tabPadding;
    /**
     * Receives the MSG_SCROLL messages that scrollToChild sends 100 ms after each scroll jump.
     */
    public final Handler handler = new NewsPagerSlidingTabStrip$6(this);

    public NewsPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NewsPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes come from the display: text is 16sp (18sp when selected), the indicator is 3dp tall
     * and tabs have 12dp of padding. At density 2 the indicator is 6 px and the padding 24 px.
     */
    public NewsPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to the strip's width when the tabs together are narrower than it.
        setFillViewport(true);
        // Needed for onDraw to run, because the indicator is painted there and not by a child
        // view.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        indicatorHeight = (int) (3 * density);
        indicatorPadding = (int) (12 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    // Accessors for the split-out listeners ($1-$7).
    public static void setCurrentPosition(NewsPagerSlidingTabStrip strip, int position) {
        strip.currentPosition = position;
    }

    public static int getCurrentPosition(NewsPagerSlidingTabStrip strip) {
        return strip.currentPosition;
    }

    public static ViewPager getViewPager(NewsPagerSlidingTabStrip strip) {
        return strip.viewPager;
    }

    public static void scrollToChild(NewsPagerSlidingTabStrip strip, int position, int offset) {
        strip.scrollToChild(position, offset);
    }

    public static void refreshTabs(NewsPagerSlidingTabStrip strip) {
        strip.updateTabStyles();
    }

    public static Typeface getTabTypeface(NewsPagerSlidingTabStrip strip) {
        return strip.tabTypeface;
    }

    public static int getTabTypefaceStyle(NewsPagerSlidingTabStrip strip) {
        return strip.tabTypefaceStyle;
    }

    public static float getTabTextSize(NewsPagerSlidingTabStrip strip) {
        return strip.tabTextSize;
    }

    public static float getSelectedTabTextSize(NewsPagerSlidingTabStrip strip) {
        return strip.selectedTabTextSize;
    }

    public static boolean isFakeBoldEnabled(NewsPagerSlidingTabStrip strip) {
        return strip.fakeBold;
    }

    public static TabClickListener getTabClickListener(NewsPagerSlidingTabStrip strip) {
        return strip.tabClickListener;
    }

    public static TabChangeListener getTabChangeListener(NewsPagerSlidingTabStrip strip) {
        return strip.tabChangeListener;
    }

    /**
     * Returns the constant MSG_SCROLL, whichever strip is passed.
     */
    public static int getScrollMessageWhat(NewsPagerSlidingTabStrip strip) {
        return MSG_SCROLL;
    }

    public static void setScrollSyncEnabled(NewsPagerSlidingTabStrip strip, boolean enabled) {
        strip.scrollSyncEnabled = enabled;
    }

    public static int getLastScrollX(NewsPagerSlidingTabStrip strip) {
        return strip.lastScrollX;
    }

    public static void setLastScrollX(NewsPagerSlidingTabStrip strip, int scrollX) {
        strip.lastScrollX = scrollX;
    }

    public static boolean isTabClickable(NewsPagerSlidingTabStrip strip) {
        return strip.tabClickable;
    }

    public static boolean isSmoothScroll(NewsPagerSlidingTabStrip strip) {
        return strip.smoothScroll;
    }

    /**
     * Requires the pager to have an adapter and throws IllegalStateException otherwise; the pager
     * field is set before that check. The tabs are then built at once.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps the listener registered only once when this is called again
        // with the same pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * The given listener gets every pager callback after the strip's own handling of it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setOnTabSelectListener(OnTabSelectCallback callback) {
        this.tabSelectCallback = callback;
    }

    public void setDisplayListener(DisplayListener listener) {
        this.displayListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Does nothing until a pager with an adapter has been set.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter.getCount();
        // Read before the loop because addImageTab chooses a different image-load listener for the
        // current tab.
        currentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            String label = title != null ? title.toString() : "";
            String image = featureImage(adapter, i);
            if (!TextUtils.isEmpty(image)) {
                addImageTab(i, label, image);
            } else {
                addTextTab(i, label);
            }
            // Called once for each tab as it is built, on every rebuild.
            if (displayListener != null) {
                displayListener.onTabDisplay(i);
            }
        }
        currentPosition = viewPager.getCurrentItem();
        updateTabStyles();
        // A new global-layout listener is added on each rebuild; the tabs get their positions only
        // at layout, and scrollToChild and onDraw depend on those positions.
        getViewTreeObserver().addOnGlobalLayoutListener(new NewsPagerSlidingTabStrip$1(this));
    }

    /**
     * FeatureTabProvider is asked first. TabFeatureProvider is asked only when the adapter does
     * not implement the first or the first says the tab is not a feature. A null or empty URL
     * gives a text tab.
     */
    private static String featureImage(PagerAdapter adapter, int position) {
        if (adapter instanceof FeatureTabProvider && ((FeatureTabProvider) adapter).isFeatureTab(position)) {
            return ((FeatureTabProvider) adapter).getFeatureImage(position);
        }
        if (adapter instanceof TabFeatureProvider && ((TabFeatureProvider) adapter).isFeatureChannel(position)) {
            return ((TabFeatureProvider) adapter).getChannelImgFeature(position);
        }
        return null;
    }

    private void addTextTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    /**
     * The title is kept only as the content description; the image takes its own width and the
     * tab's full height.
     */
    private void addImageTab(int position, String title, String imageUrl) {
        RelativeLayout container = new RelativeLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setContentDescription(title);
        if (position == currentPosition) {
            Glide.with(getContext()).load(imageUrl).listener(new NewsPagerSlidingTabStrip$3(this, title, container)).into(image);
        } else {
            Glide.with(getContext()).load(imageUrl).listener(new NewsPagerSlidingTabStrip$2(this, title, container)).into(image);
        }
        addTab(position, container);
    }

    private void addTab(int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new NewsPagerSlidingTabStrip$5(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Tabs are added in page order, so the index equals the child count and child i is page i,
        // which scrollToChild, onDraw and updateTabStyles rely on.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A tap on a tab with this title; a subclass may take some titles for itself. */
    public void onTabClick(String title) {
    }

    /** Styles the tabs: the current one in the selected size and color. */
    private void updateTabStyles() {
        // Only TextView children are restyled; image tabs keep their look.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == currentPosition;
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : tabTextSize);
                tab.setTextColor(selected ? colorForSelectedTab(selectedTextColor) : colorForNormalTab(textColor));
                // With fake bold off, the paint's bold flag is left as it is.
                if (fakeBold) {
                    tab.getPaint().setFakeBoldText(selected);
                }
            }
        }
        invalidate();
    }

    /**
     * A stored color of 0 falls back to the passed default.
     */
    public int colorForNormalTab(int defaultColor) {
        return textColor != 0 ? textColor : defaultColor;
    }

    public int colorForSelectedTab(int defaultColor) {
        return selectedTextColor != 0 ? selectedTextColor : defaultColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** The space, in dp, between a tab's edges and its indicator line. */
    public void setIndicatorPadding(int paddingDp) {
        // Converts to pixels at the current density: 8 dp at density 3 gives 24 px.
        this.indicatorPadding = (int) (paddingDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setPaddingRight(int paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }

    /** Whether the pages follow a swipe on the strip. */
    public void setmSlideEnable(boolean enabled) {
        this.slideEnabled = enabled;
    }

    /** Selects the tab from the code, as if the user had chosen it. */
    public void setTabSelectByUser(int position) {
        // Out-of-range positions are ignored, including any position given before the tabs are
        // built.
        if (position < 0 || position >= tabCount) {
            return;
        }
        currentPosition = position;
        if (viewPager != null) {
            // Only a smooth move to another page scrolls and then ends in an idle callback. So
            // only in that case is the sync flag left off for onPageScrollStateChanged to restore.
            boolean settles = smoothScroll && viewPager.getCurrentItem() != position;
            // Turned off before setCurrentItem so the page callbacks it causes neither drag the
            // indicator through the pages in between nor report a swipe to the tab-change
            // listener.
            scrollSyncEnabled = false;
            viewPager.setCurrentItem(position, smoothScroll);
            if (!settles) {
                scrollSyncEnabled = true;
            }
        }
        // An offset of 0 centres the chosen tab.
        scrollToChild(position, 0);
        updateTabStyles();
        if (tabSelectCallback != null) {
            tabSelectCallback.onTabSelect(position, false);
        }
    }

    /** Restyles the tabs for the current skin. */
    public void applySkin() {
        updateTabStyles();
    }

    /** Restyles the tabs for a theme; null returns to the default look. */
    public void applyTheme(ThemeConfig theme) {
        updateTabStyles();
    }

    /** Shows the bubble (a count) of the tab named in the info. */
    public void showTabBubble(TabBubbleInfo info, TextView bubbleView) {
        if (info != null && bubbleView != null) {
            post(new NewsPagerSlidingTabStrip$7(this, bubbleView, info));
        }
    }

    /** Shows a tab's badge text. */
    public void showTabBadge(TextView badgeView) {
        if (badgeView != null) {
            post(new NewsPagerSlidingTabStrip$4(this, badgeView));
        }
    }

    /** Redraws the indicator once the strip stopped scrolling. */
    public void invalidateIndicator() {
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Centres the tab, shifted by offset. A tab with left 300 and width 100 in a 400-wide
        // strip gives 300 - 150 = 150; with an offset of 50 from a half-done swipe, it gives 200.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // With the same target as last time there is no new scroll and no new message.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
            // Removing the pending message first means only one MSG_SCROLL arrives, 100 ms after
            // the last jump.
            handler.removeMessages(MSG_SCROLL);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SCROLL), 100L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the tabs exist, or when currentPosition is past the last child.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // During a swipe the edges move linearly toward the next tab. An offset of 0.25, a current
        // tab at 0-100 and a next tab at 100-220 give left 25 and right 130.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        // The bar sits on the bottom edge, indicatorHeight tall and inset by indicatorPadding on
        // each side.
        canvas.drawRect(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The bound check keeps getChildAt from returning null when the pager reports a page
            // that has no tab.
            if (scrollSyncEnabled && slideEnabled && position < tabsContainer.getChildCount()) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // The row follows the swipe by the same fraction of the current tab's width.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            // The delegate hears every scroll, even when the strip itself ignores it.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle the indicator snaps to the settled page and sync comes back on, which ends
            // any code-driven change.
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                scrollSyncEnabled = true;
                currentPositionOffset = 0f;
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Sync is off only after setTabSelectByUser or setScrollSyncEnabled, so such a change
            // is not reported to the tab-change listener here.
            boolean byClick = !scrollSyncEnabled;
            currentPosition = position;
            updateTabStyles();
            if (!byClick && tabChangeListener != null) {
                tabChangeListener.onTabChanged(position, false);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
