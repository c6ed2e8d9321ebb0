/*
 * Turns a pull past the last item of a RecyclerView into a load-more trigger on a
 * RecyclerViewRightPullLayout. During a drag or fling, onScrolled sizes the layout's animation
 * view to its on-screen width. It swaps the tip text when that width passes the release threshold.
 * When scrolling stops at the last item, onScrollStateChanged snaps the content back to the tip
 * width and may fire onPullTriggered. All measurements are written into Rects owned by the layout
 * and read back through its static accessors.
 */
package com.baidu.haokan.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class PullScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerViewRightPullLayout pullLayout;
    /**
     * Last state reported to onScrollStateChanged. It starts idle, so onScrolled does nothing
     * until a drag or fling begins.
     */
    public int state = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * True when a fling settled without the last item visible, which blocks the trigger at the
     * next idle; a new drag clears it.
     */
    public boolean notAtEnd;
    /**
     * Records which tip text is showing, so setText runs only when the width crosses the release
     * threshold.
     */
    public boolean releaseReady = false;

    public PullScrollListener(RecyclerViewRightPullLayout layout) {
        pullLayout = layout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        state = newState;

        // Fills the layout's shared Rect in place; the next line reads its width back from that
        // same object.
        pullLayout.getLocalVisibleRect(RecyclerViewRightPullLayout.getVisibleRect(pullLayout));
        int visibleWidth = RecyclerViewRightPullLayout.getVisibleRect(pullLayout).width();

        int lastVisiblePos = -1;
        // lastVisiblePos stays -1 for other layout managers, and -1 matches itemCount - 1 only
        // when the adapter is empty.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        }

        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            if (lastVisiblePos == recyclerView.getAdapter().getItemCount() - 1) {
                notAtEnd = false;
            } else {
                notAtEnd = true;//当前不是最后一条，不触发下拉翻页
            }
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (lastVisiblePos == recyclerView.getAdapter().getItemCount() - 1 && visibleWidth > RecyclerViewRightPullLayout.getTipViewWidth(pullLayout)) {
                // Scrolls back until the visible part equals the tip width. For example,
                // visibleWidth 160 and tipViewWidth 100 give scrollBy(-60, 0).
                recyclerView.scrollBy(RecyclerViewRightPullLayout.getTipViewWidth(pullLayout) - visibleWidth, 0);
                LogUtils.info("Sticky", RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout).width() +
                        " stickyed & need " + RecyclerViewRightPullLayout.getReleaseThreshold(pullLayout));
                // Uses the animation width measured by the last onScrolled call; no fresh
                // measurement is taken here.
                if (!notAtEnd && RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout).width() > RecyclerViewRightPullLayout.getReleaseThreshold(pullLayout)) {
                    if (RecyclerViewRightPullLayout.getOnStateChangedListener(pullLayout) != null) {
                        RecyclerViewRightPullLayout.getOnStateChangedListener(pullLayout).onPullTriggered(pullLayout);
                    }
                }
                RecyclerViewRightPullLayout.getTipTextView(pullLayout).setText(R.string.scan_more);
            }
            RecyclerViewRightPullLayout.getAnimView(pullLayout).reset();
        } else {
            // A drag has started, so the end check begins again for this gesture.
            notAtEnd = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerViewRightPullLayout.getAnimView(pullLayout).getLocalVisibleRect(RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout));
        int animVisibleWith = RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout).width();
        if (RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout).left == 0 && animVisibleWith > RecyclerViewRightPullLayout.getScrollOffset(pullLayout)) {
            RecyclerViewRightPullLayout.getAnimView(pullLayout).setSize(RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout)
                    .width(), RecyclerViewRightPullLayout.getAnimView(pullLayout).getAnimHeight());
            if (RecyclerViewRightPullLayout.getAnimVisibleRect(pullLayout).width() > RecyclerViewRightPullLayout.getReleaseThreshold(pullLayout)) {
                if (!releaseReady) {
                    releaseReady = true;
                    RecyclerViewRightPullLayout.getTipTextView(pullLayout).setText(R.string.release_scan_more);
                }
            } else {
                if (releaseReady) {
                    releaseReady = false;
                    RecyclerViewRightPullLayout.getTipTextView(pullLayout).setText(R.string.scan_more);
                }
            }
        }
    }
}
