/*
 * Frame layout that inflates a load-more panel (tip view, tip text, StickyAnimView) and attaches a
 * PullScrollListener to a RecyclerView, so that scrolling past the end can fire onPullTriggered.
 * onLayout captures the sizes the listener needs. The listener reads them, along with the shared
 * Rects, through the static accessors.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.widget.pullleftrefresh.StickyAnimView;
import com.lorvidor.elvetor.R;

public class RecyclerViewRightPullLayout extends FrameLayout {

    public RecyclerView mRecyclerView;

    public View loadMoreView;
    public View tipView;
    public StickyAnimView animView;
    public TextView tipTextView;

    public int tipViewWidth;
    public int releaseThreshold;

    /**
     * PullScrollListener fills these Rects in place via getLocalVisibleRect; the same instances
     * are reused for every measurement.
     */
    public Rect animVisibleRect = new Rect();
    public Rect mVisibleRect = new Rect();

    public OnStateChangedListener onStateChangedListener;

    /**
     * Set to 0 in onLayout. The listener treats the animation view as pulled only when its visible
     * width exceeds this value, so at 0 any positive width counts.
     */
    public int scrollOffset;

    // Accessors used by the scroll listener
    public static Rect getVisibleRect(RecyclerViewRightPullLayout layout) {
        // Returns the field itself, so a caller writing into it updates this layout's Rect.
        return layout.mVisibleRect;
    }

    public static int getTipViewWidth(RecyclerViewRightPullLayout layout) {
        return layout.tipViewWidth;
    }

    public static Rect getAnimVisibleRect(RecyclerViewRightPullLayout layout) {
        return layout.animVisibleRect;
    }

    public static int getReleaseThreshold(RecyclerViewRightPullLayout layout) {
        return layout.releaseThreshold;
    }

    public static OnStateChangedListener getOnStateChangedListener(RecyclerViewRightPullLayout layout) {
        return layout.onStateChangedListener;
    }

    public static TextView getTipTextView(RecyclerViewRightPullLayout layout) {
        return layout.tipTextView;
    }

    public static StickyAnimView getAnimView(RecyclerViewRightPullLayout layout) {
        return layout.animView;
    }

    public static int getScrollOffset(RecyclerViewRightPullLayout layout) {
        return layout.scrollOffset;
    }

    public RecyclerViewRightPullLayout(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public RecyclerViewRightPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public RecyclerViewRightPullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        // Inflates item_load_more with this layout as root, so the returned view is this layout
        // and the lookups below search its new children.
        loadMoreView = inflate(context, R.layout.item_load_more, this);

        tipView = loadMoreView.findViewById(R.id.tip_view);
        tipTextView = (TextView) loadMoreView.findViewById(R.id.tip_tv);
        animView = (StickyAnimView) loadMoreView.findViewById(R.id.myAnimView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are re-read only when bounds changed; super.onLayout has already placed the
        // children, so their widths are current.
        if (changed) {
            scrollOffset = 0;
            tipViewWidth = tipView.getWidth();
            // Release needs half the animation view's width; a view 120 px wide gives a threshold
            // of 60.
            releaseThreshold = (int) (animView.getWidth() * 0.5f);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Passing the same RecyclerView again does nothing, so the listener is never added twice;
        // any previous RecyclerView is detached first.
        if (mRecyclerView != recyclerView) {
            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
            mRecyclerView = recyclerView;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /**
     * Created during construction, before initViews runs. Each layout keeps one instance, so
     * removeOnScrollListener finds the same object that was added.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new PullScrollListener(this);

    public interface OnStateChangedListener {
        void onPullTriggered(RecyclerViewRightPullLayout layout);
    }
}
