/*
 * Swipeable banner built from a ViewPager and a row of dots in a FrameLayout. setPages copies the
 * data and fills the pager through a fresh adapter whose page views come from the creator's
 * holders. start() and pause() switch a self-reposting runnable that moves one page each interval.
 * The page-change listener recolours the dots for both swipes and automatic turns.
 */
package com.zalretor.live.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of banner pages that the user can swipe and that turns by itself every three seconds
 * while started (back to the first page at the end when looping), with a dot per page.
 */
public class LiveBannerView<T> extends FrameLayout {
    /**
     * Delay between automatic turns, and before the first turn after start().
     */
    private static final long INTERVAL_MS = 3000;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public interface BannerHolderCreator<T> {
        BannerHolder<T> createViewHolder();
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> pages = new ArrayList<>();
    private BannerHolderCreator<T> creator;
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean running;

    /**
     * The runnable reposts itself only after a successful turn, so it stops for good when paused,
     * with fewer than two pages, or on the last page with looping off, until start() runs again.
     * Example: with three pages on item 2, next is 3, which wraps to 0 when looping is on.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    return;
                }
                next = 0;
            }
            pager.setCurrentItem(next, true);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public LiveBannerView(Context context) {
        this(context, null);
    }

    public LiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicator, lp);
        // Fires for swipes and for setCurrentItem alike, so the dots follow every page change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.clickListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Replaces all pages: null data gives an empty banner, and a fresh adapter drops the old
     * views. Dots are rebuilt at one 6dp dot per page with 3dp side margins.
     */
    public void setPages(List<T> data, BannerHolderCreator<T> creator) {
        this.creator = creator;
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        pager.setAdapter(new Pages());
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.leftMargin = dp(3);
            dlp.rightMargin = dp(3);
            indicator.addView(dot, dlp);
        }
        // A new adapter shows item 0, so the first dot is marked; with no pages, markDot has no
        // children and does nothing.
        markDot(0);
        // If the banner is running, start() restarts the delay, so the first turn over the new
        // pages comes a full interval later.
        if (running) {
            start();
        }
    }

    public void start() {
        // Removing first keeps at most one pending turn, so calling start twice does not double
        // the speed.
        removeCallbacks(turn);
        running = true;
        postDelayed(turn, INTERVAL_MS);
    }

    public void pause() {
        running = false;
        removeCallbacks(turn);
    }

    private void markDot(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each mark builds a new oval per dot: opaque white for the selected dot,
            // half-transparent white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // 6dp at a density of 3.0 gives 18px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // creator must be set before the adapter asks; setPages assigns it before it sets the
            // adapter.
            BannerHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext(), position);
            holder.updateView(container.getContext(), position, pages.get(position));
            // position is captured per view, so the listener receives the index in pages of the
            // tapped page.
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view that instantiateItem returned, as isViewFromObject expects.
            container.removeView((View) object);
        }
    }
}
