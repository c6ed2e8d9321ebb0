/*
 * Wraps a ViewPager whose adapter builds one Glide-loaded ImageView per entry. The adapter, the
 * auto-turn runnable and the selection path all read the one shared entries list. setEntries
 * replaces that list and returns to the first page. Every selection passes through
 * onBannerSelected, which updates the indicator and the change listener. Auto-turn runs while two
 * or more entries exist, stops on detach and pauses while a finger is down.
 */
package com.baidu.haokan.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of banner pictures that the user swipes through, turning by itself every few seconds while
 * there is more than one. Each banner shows its picture; a tap tells the click listener, a new page
 * the change listener and the indicator.
 */
public class BannerView extends FrameLayout {
    /**
     * The delay between automatic turns, and also before the first turn after any restart.
     */
    public static final long AUTO_TURN_MS = 4000L;

    public ViewPager viewPager;
    public BannerAdapter adapter;
    public List<BannerItem> entries = new ArrayList<>();
    public BannerIndicator indicatorView;
    public OnPageClickListener pageClickListener;
    public ViewPager.OnPageChangeListener pageChangedListener;
    /**
     * Moves one page forward and wraps at the end; with 3 entries, page 2 goes to (2+1)%3 = 0. It
     * re-posts itself only while two or more entries remain, so a shorter list ends the loop.
     */
    public final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (entries.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % entries.size(), true);
                postDelayed(this, AUTO_TURN_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // Scroll offsets and scroll state go straight to the change listener. Selection goes
        // through onBannerSelected so that the indicator and the typed callbacks are updated as
        // well.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                onBannerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows these banners from the first; null shows none.
     */
    public void setEntries(List<BannerItem> items) {
        // Stores a copy, so later edits to the caller's list do not reach the adapter without a
        // new setEntries.
        entries = items == null ? new ArrayList<BannerItem>() : new ArrayList<>(items);
        adapter.notifyDataSetChanged();
        if (indicatorView != null) {
            indicatorView.setTotalCount(entries.size());
            // The indicator is hidden for zero or one banner, the same cases in which auto-turn
            // does not run.
            indicatorView.setVisibility(entries.size() > 1 ? View.VISIBLE : View.GONE);
        }
        // ViewPager reports a selection only when the current page changes. When the pager was
        // already on page 0, the selection is therefore reported here by hand; an empty list
        // reports nothing.
        int previous = viewPager.getCurrentItem();
        viewPager.setCurrentItem(0, false);
        if (previous == 0 && !entries.isEmpty()) {
            onBannerSelected(0);
        }
        restartAutoTurn();
    }

    public List<BannerItem> getEntries() {
        return entries;
    }

    public void setIndicatorView(BannerIndicator indicator) {
        // A newly set indicator is synced with the current count and page. Its visibility is set
        // only by setEntries.
        indicatorView = indicator;
        if (indicator != null) {
            indicator.setTotalCount(entries.size());
            indicator.setCurPosition(viewPager.getCurrentItem());
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    /**
     * A BannerView.OnPageChangedListener also hears the banner that became current.
     */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        pageChangedListener = listener;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void onBannerSelected(int position) {
        if (indicatorView != null) {
            indicatorView.setCurPosition(position);
        }
        if (pageChangedListener != null) {
            pageChangedListener.onPageSelected(position);
            // The bounds check keeps entries.get from throwing when the reported position is
            // beyond the current list. In that case only the plain onPageSelected call is made.
            if (pageChangedListener instanceof OnPageChangedListener && position < entries.size()) {
                OnPageChangedListener listener = (OnPageChangedListener) pageChangedListener;
                BannerItem item = entries.get(position);
                // All three typed calls fire for each selection, in this order.
                listener.onPageSelected(item, position);
                listener.onPageSelected(entries, position);
                listener.onPageShow(item, position);
            }
        }
    }

    private void restartAutoTurn() {
        // Removing the pending turn first keeps at most one queued, so repeated restarts do not
        // stack timers. Nothing is posted while detached; onAttachedToWindow starts the turning
        // again.
        removeCallbacks(autoTurn);
        if (entries.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoTurn, AUTO_TURN_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }

    /**
     * A finger on the banner holds the turning until it lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any child sees the event, so a touch pauses turning even when the pager
        // consumes it. Lifting or cancelling restarts the full delay.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoTurn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    public class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The entry and position are captured when the page is built, and a tap reports those
            // values.
            final BannerItem item = entries.get(position);
            Glide.with(imageView).load(item.getImgUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(item, position);
                        // Both callbacks fire on each tap; a listener overrides the one it needs.
                        pageClickListener.onBannerClick(item, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged makes the pager destroy and
            // rebuild all page views with the new entries.
            return POSITION_NONE;
        }
    }

    /**
     * Told of a tap on a banner; listeners implement onPageClick or onBannerClick.
     */
    public interface OnPageClickListener {
        default void onPageClick(BannerItem item, int position) {
        }

        default void onBannerClick(BannerItem item, int position) {
        }
    }

    /**
     * Told of the banner pages turning; listeners implement the calls they need.
     */
    public interface OnPageChangedListener extends ViewPager.OnPageChangeListener {
        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        default void onPageSelected(int position) {
        }

        @Override
        default void onPageScrollStateChanged(int state) {
        }

        default void onPageSelected(BannerItem item, int position) {
        }

        default void onPageSelected(List<BannerItem> entries, int position) {
        }

        default void onPageShow(BannerItem item, int position) {
        }
    }
}
