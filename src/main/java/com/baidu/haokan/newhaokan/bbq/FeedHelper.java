/*
 * Overlays a swipe guide on the home feed and scrolls the feed to demonstrate vertical paging.
 * showGuide checks that this feed's channel is the current page and that the host is HomeActivity.
 * It then detaches the pager snap helper, adds a full-screen overlay and fades it in. When the
 * fade ends, runScrollLoop repeatedly scrolls the list down and back while a scroll listener moves
 * the hand and text against the motion. Any touch on the list or overlay, or reaching the stored
 * loop count, sets loopFinished and calls hideGuide, which restores the feed's touch listener and
 * snap helper.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.bbq.feed.FeedPagerSnapHelper;
import com.baidu.haokan.newhaokan.bbq.feed.PagerSnapHelper;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.lorvidor.elvetor.R;
import com.tencent.mmkv.MMKV;

public class FeedHelper {
    public BbqFeedAct feedAct;

    /**
     * Set in showGuide and never cleared in this class, so each helper shows the guide at most
     * once.
     */
    public boolean guideShown;
    public boolean loopFinished;
    public View guideView;
    public double scrollOffset;
    public ImageView handView;
    public TextView guideText;
    /**
     * Pixel distance of one demo swipe, computed in showGuide before the loop starts.
     */
    public int scrollStep = 0;
    public int mLoopCount = 0;
    private RecyclerView.OnScrollListener guideScrollListener;

    public FeedHelper(BbqFeedAct feedAct) {
        this.feedAct = feedAct;
    }

    public void showGuide() {
        if (guideShown) return;
        ScrollPositionCache.PageKey key = ScrollPositionCache.getInstance().getCurrentKey();
        if (key == null) return;
        // Only the feed whose channel id equals the name of the current scroll-position page key
        // shows the guide.
        if (!TextUtils.equals(key.name, feedAct.getChannelId())) {
            return;
        }
        Context context = feedAct.getContext();
        if (!(context instanceof HomeActivity)) return;
        // Set before any view work, so a second call made while the fade is still running returns
        // at the first check.
        guideShown = true;
        // Paging is turned off while the guide drives the list
        final PagerSnapHelper snapHelper = feedAct.getSnapHelper();
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        guideView = LayoutInflater.from(context).inflate(R.layout.layout_new_guide, null);
        handView = (ImageView) guideView.findViewById(R.id.iv_hand);
        guideText = (TextView) guideView.findViewById(R.id.tv_guide);
        // Full size over the home page, raised above the other overlays.
        ((HomeActivity) context).mGuideController.addOverlayView(guideView,
                ((HomeActivity) context).mGuideController.createLayoutParams(-1, -1));
        ((HomeActivity) context).mGuideController.bringToFront();

        final RecyclerView recyclerView = feedAct.getRecyclerView();
        // Returning false lets the touch still reach the list after the loop is stopped and the
        // overlay removed.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loopFinished = true;
                hideGuide();
                return false;
            }
        });
        guideScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // The hand moves against the scroll, twice as far as the text
                handView.setY(handView.getY() + (-dy * 2));
                guideText.setY(guideText.getY() + (-dy));
            }
        };
        recyclerView.addOnScrollListener(guideScrollListener);

        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loopFinished = true;
                hideGuide();
                return false;
            }
        });
        // 30 dp in pixels; the hand and text are lifted by this once the overlay has faded in.
        float marginPx = DensityUtils.dip2px(Application.get(), 30);
        // Quarter of the display height minus 178 dp; for example, a 1920 px display at density 3
        // gives (1920 - 534) / 4 = 346 px with integer division.
        scrollStep = (DensityUtils.getDisplayHeight(Application.get()) -
                DensityUtils.dip2px(Application.get(), 148 + 30)) / 4;
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers showing the views and starting the loop until after the animation
                // callback has returned.
                feedAct.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handView.setVisibility(View.VISIBLE);
                        guideText.setVisibility(View.VISIBLE);
                        handView.setY(handView.getY() - marginPx);
                        guideText.setY(guideText.getY() - marginPx);
                        runScrollLoop();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guideView.startAnimation(alphaAnimation);
    }

    public void hideGuide() {
        if (guideView == null) return;
        // Runs before the null checks below, so it happens even when the teardown stops early.
        feedAct.removeHandlerMessages();
        final RecyclerView recyclerView = feedAct.getRecyclerView();
        FeedPagerSnapHelper snapHelper = feedAct.getSnapHelper();
        // With no list or snap helper it returns before removing the overlay, so guideView stays
        // set and a later call can try again.
        if (recyclerView == null || snapHelper == null) return;
        // Gives the feed back the touch listener that showGuide replaced.
        recyclerView.setOnTouchListener(new BbqFeedAct$14(feedAct));
        recyclerView.removeOnScrollListener(guideScrollListener);
        ((HomeActivity) feedAct.getContext()).mGuideController.removeView(guideView);
        snapHelper.attachToRecyclerView(recyclerView);
        // A small scroll lets the restored snap helper settle on a page
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollBy(0, 5);
            }
        }, 20);
        guideView = null;
    }

    // Scrolls one step down and back up, repeating until the configured count is reached or the user touches
    private void runScrollLoop() {
        if (loopFinished) {
            return;
        }
        Context context = feedAct.getContext();
        if (context == null) {
            return;
        }
        // The limit is read from the default MMKV store under "vertical_loop_count" and falls back
        // to 6; with 6, the seventh call hides the guide after six cycles.
        if (mLoopCount >= MMKV.defaultMMKV().getInt("vertical_loop_count", 6)) {
            loopFinished = true;
            hideGuide();
            return;
        }
        mLoopCount++;
        final LinearInterpolator cubicInterpolator = new LinearInterpolator();
        final RecyclerView recyclerView = feedAct.getRecyclerView();
        // One cycle scrolls down scrollStep over 600 ms, reverses 1200 ms after the start over 400
        // ms, then starts the next cycle 800 ms later: about two seconds per cycle with no net
        // movement.
        recyclerView.smoothScrollBy(0, scrollStep, cubicInterpolator, 600);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each posted step rechecks the flag, so a touch in mid-cycle stops any further
                // scrolling.
                if (loopFinished) return;
                recyclerView.smoothScrollBy(0, -scrollStep, cubicInterpolator, 400);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loopFinished) return;
                        runScrollLoop();
                    }
                }, 800);
            }
        }, 1200);
    }

    /**
     * Lets callers stop the loop at its next step without removing the overlay.
     */
    public void setLoopFinished(boolean loopFinished) {
        this.loopFinished = loopFinished;
    }
}
