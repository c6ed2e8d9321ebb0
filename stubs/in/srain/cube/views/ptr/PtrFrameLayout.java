// Stand-in for the app's fork of ultra-ptr's PtrFrameLayout (in.srain.cube.views.ptr; the plain library 1.0.11
// stays on the class path for PtrClassicFrameLayout, the headers, PtrIndicator and PtrDefaultHandler, which run
// on this class). Own code written from the callers: a header above the content, pulled down by touch while the
// PtrHandler allows it; released past the refresh offset it refreshes until refreshComplete(). The fork's
// members: the pull offset listener (IPtrHeightChangedListener), tips held after a refresh (setShowTips,
// setDurationToCloseTips, isNotifyShowTips), the pull limit (setScrollMaxHeight, setCanPullMore,
// setOffsetToPullMore), and onRefreshBegin(frame, auto).
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** The fork's listener of the pull offset: called with the offset before and after each change. */
    public interface IPtrHeightChangedListener {
        void onPtrHeightChanged(int oldHeight, int newHeight);
    }

    protected View mContent;
    private View mHeaderView;
    private byte mStatus = PTR_STATUS_INIT;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private PtrIndicator mPtrIndicator = new PtrIndicator();
    private PtrUIHandlerHook mRefreshCompleteHook;
    private IPtrHeightChangedListener mHeightChangedListener;
    private ValueAnimator mScroller;
    private final int mTouchSlop;

    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private int mDurationToCloseTips = 1000;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh = false;
    private boolean mPinContent;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPreventForHorizontal;
    private boolean mEnabledNextPtrAtOnce;
    private boolean mInterceptEventWhileWorking;
    private boolean mAutoRefresh;
    private boolean mAutoRefreshAtOnce;
    private boolean mShowTips;
    private boolean mNotifyShowTips;
    private boolean mCanPullMore;
    private int mOffsetToPullMore;
    private int mScrollMaxHeight;
    private int mLoadingMinTime = 500;
    private long mLoadingStartTime;
    private boolean mHasSentCancel;
    private MotionEvent mLastMoveEvent;

    private final Runnable mPerformRefreshCompleteDelay = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library's frame, which reads its header and content ids and its pull settings
     * (resistance, refresh ratio, close durations, keep-header and pull-to-refresh flags) from the
     * layout's attributes, this stub passes attrs only to ViewGroup, so those XML settings have no
     * effect and only the two values below and the field defaults apply.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPtrIndicator.setResistance(1.7f);
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(1.2f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // The library frame throws when it holds more than two children, and it picks the header
        // by the layout ids or by which child is a PtrUIHandler. This stub takes any count, makes
        // the first child the header and the next the content, and ignores any others; with no
        // children it leaves mContent null, so dispatchTouchEvent passes every touch straight to
        // the children.
        if (count >= 2) {
            if (mHeaderView == null) {
                mHeaderView = getChildAt(0);
            }
            if (mContent == null) {
                mContent = getChildAt(mHeaderView == getChildAt(0) ? 1 : 0);
            }
        } else if (count == 1 && mContent == null && getChildAt(0) != mHeaderView) {
            mContent = getChildAt(0);
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        removeCallbacks(mPerformRefreshCompleteDelay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent == null) {
            // children added in code: the first that is not the header is the content
            for (int i = 0; i < getChildCount() && mContent == null; i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContent = getChildAt(i);
                }
            }
        }
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int w = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int h = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            mContent.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            int ht = top + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + (mPinContent ? 0 : offset);
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
    }

    /** Passes the event on to the children without the pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasSentCancel = false;
                mPreventForHorizontal = false;
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                stopScroll();
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && Math.abs(offsetX) > mTouchSlop
                        && Math.abs(offsetX) > Math.abs(offsetY) && mPtrIndicator.isInStartPosition()) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = mPtrIndicator.hasLeftStartPosition();
                if (moveDown && mPtrHandler != null && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    return dispatchTouchEventSupper(e);
                }
                if ((!moveDown && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                return dispatchTouchEventSupper(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.onRelease();
                if (mPtrIndicator.hasLeftStartPosition()) {
                    onRelease(false);
                    if (mPtrIndicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void movePos(float deltaY) {
        if (deltaY < 0 && mPtrIndicator.isInStartPosition()) {
            return;
        }
        int to = mPtrIndicator.getCurrentPosY() + (int) deltaY;
        if (to < 0) {
            to = 0;
        }
        int max = maxPullHeight();
        if (max > 0 && to > max) {
            to = max;
        }
        updatePos(to);
    }

    /** The pull limit: the scroll maximum, or the pull-more offset beyond it when pulling more is on. */
    private int maxPullHeight() {
        if (mCanPullMore && mOffsetToPullMore > mScrollMaxHeight) {
            return mOffsetToPullMore;
        }
        return mScrollMaxHeight;
    }

    private void updatePos(int to) {
        int old = mPtrIndicator.getCurrentPosY();
        if (to == old) {
            return;
        }
        boolean underTouch = mPtrIndicator.isUnderTouch();
        if (underTouch && !mHasSentCancel && mPtrIndicator.hasMovedAfterPressedDown()) {
            mHasSentCancel = true;
            sendCancelEvent();
        }
        mPtrIndicator.setCurrentPos(to);
        if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : handlers()) {
                h.onUIRefreshPrepare(this);
            }
        }
        if (mPtrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
        }
        if (mStatus == PTR_STATUS_PREPARE) {
            if (underTouch && !mAutoRefresh && mPullToRefresh && mPtrIndicator.crossRefreshLineFromTopToBottom()) {
                tryToPerformRefresh();
            }
            if (mAutoRefresh && mPtrIndicator.hasJustReachedHeaderHeightFromTopToBottom()) {
                tryToPerformRefresh();
            }
        }
        int change = to - old;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null && !mPinContent) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler h : handlers()) {
            h.onUIPositionChange(this, underTouch, mStatus, mPtrIndicator);
        }
        onPositionChange(underTouch, mStatus, mPtrIndicator);
        if (mHeightChangedListener != null) {
            mHeightChangedListener.onPtrHeightChanged(old, to);
        }
    }

    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator indicator) {
    }

    public int getHeaderHeight() {
        return mPtrIndicator.getHeaderHeight();
    }

    private void onRelease(boolean stayForLoading) {
        tryToPerformRefresh();
        if (mStatus == PTR_STATUS_LOADING) {
            if (mKeepHeaderWhenRefresh) {
                if (mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading() && !stayForLoading) {
                    scrollPosTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), mDurationToClose);
                }
            } else {
                scrollPosTo(0, mDurationToCloseHeader);
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            notifyUIRefreshComplete();
        } else {
            scrollPosTo(0, mDurationToClose);
        }
    }

    public void setRefreshCompleteHook(PtrUIHandlerHook hook) {
        mRefreshCompleteHook = hook;
        hook.setResumeAction(new Runnable() {
            @Override
            public void run() {
                notifyUIRefreshComplete();
            }
        });
    }

    private boolean tryToPerformRefresh() {
        if (mStatus != PTR_STATUS_PREPARE) {
            return false;
        }
        if ((mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading() && mAutoRefresh)
                || mPtrIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            performRefresh();
        }
        return false;
    }

    private void performRefresh() {
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this, mAutoRefresh);
        }
    }

    private boolean tryToNotifyReset() {
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
            for (PtrUIHandler h : handlers()) {
                h.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
            mAutoRefresh = false;
            mAutoRefreshAtOnce = false;
            mNotifyShowTips = false;
            return true;
        }
        return false;
    }

    protected void onPtrScrollAbort() {
    }

    protected void onPtrScrollFinish() {
        if (mPtrIndicator.hasLeftStartPosition() && mAutoRefresh && mStatus == PTR_STATUS_PREPARE) {
            tryToPerformRefresh();
        }
        tryToNotifyReset();
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** The refresh is over: the header closes (after the tips, when they are on), at the earliest the loading minimum after its start. */
    public final void refreshComplete() {
        if (mRefreshCompleteHook != null) {
            mRefreshCompleteHook.reset();
        }
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            postDelayed(mPerformRefreshCompleteDelay, delay);
        }
    }

    private void performRefreshComplete() {
        if (mStatus != PTR_STATUS_LOADING && mStatus != PTR_STATUS_PREPARE) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        stopScroll(); // an auto refresh's header still on its way down closes from where it is
        if (mPtrIndicator.isUnderTouch()) {
            return; // closes on release
        }
        if (mShowTips && mDurationToCloseTips > 0 && mPtrIndicator.hasLeftStartPosition()) {
            mNotifyShowTips = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNotifyShowTips = false;
                    notifyUIRefreshComplete();
                }
            }, mDurationToCloseTips);
            return;
        }
        notifyUIRefreshComplete();
    }

    private void notifyUIRefreshComplete() {
        if (mRefreshCompleteHook != null && mPtrIndicator.hasLeftStartPosition()) {
            PtrUIHandlerHook hook = mRefreshCompleteHook;
            mRefreshCompleteHook = null;
            hook.takeOver();
            return;
        }
        mPtrIndicator.onUIRefreshComplete();
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshComplete(this);
        }
        if (mPtrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        } else if (!mPtrIndicator.isUnderTouch()) {
            scrollPosTo(0, mDurationToCloseHeader);
        }
    }

    public void autoRefresh() {
        autoRefresh(true, mDurationToCloseHeader);
    }

    public void autoRefresh(boolean atOnce) {
        autoRefresh(atOnce, mDurationToCloseHeader);
    }

    public void autoRefresh(boolean atOnce, int duration) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mAutoRefresh = true;
        mAutoRefreshAtOnce = atOnce;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshPrepare(this);
        }
        int to = mKeepHeaderWhenRefresh ? mPtrIndicator.getOffsetToKeepHeaderWhileLoading() : mPtrIndicator.getOffsetToRefresh();
        scrollPosTo(to, duration);
        if (atOnce) {
            mStatus = PTR_STATUS_LOADING;
            performRefresh();
        }
    }

    public boolean isAutoRefresh() {
        return mAutoRefresh;
    }

    private void scrollPosTo(int to, int duration) {
        stopScroll();
        int from = mPtrIndicator.getCurrentPosY();
        if (from == to) {
            onPtrScrollFinish();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                updatePos((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (mScroller == animator) {
                    mScroller = null;
                }
                if (canceled) {
                    onPtrScrollAbort();
                } else {
                    onPtrScrollFinish();
                }
            }
        });
        mScroller = animator;
        animator.start();
    }

    private void stopScroll() {
        if (mScroller != null) {
            ValueAnimator s = mScroller;
            mScroller = null;
            s.cancel();
        }
    }

    public boolean isEnabledNextPtrAtOnce() {
        return mEnabledNextPtrAtOnce;
    }

    /**
     * The flag is stored but never read in this stub, so a new pull cannot start a refresh while
     * the header is still closing after the last one; in the library the flag allows that at once.
     */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    public boolean isPinContent() {
        return mPinContent;
    }

    public void setPinContent(boolean pinContent) {
        mPinContent = pinContent;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public void setInterceptEventWhileWorking(boolean yes) {
        mInterceptEventWhileWorking = yes;
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    private List<PtrUIHandler> handlers() {
        return new ArrayList<>(mUIHandlers);
    }

    public void setPtrIndicator(PtrIndicator indicator) {
        if (mPtrIndicator != null && mPtrIndicator != indicator) {
            indicator.convertFrom(mPtrIndicator);
        }
        mPtrIndicator = indicator;
    }

    public float getResistance() {
        return mPtrIndicator.getResistance();
    }

    public void setResistance(float resistance) {
        mPtrIndicator.setResistance(resistance);
    }

    public float getDurationToClose() {
        return mDurationToClose;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public long getDurationToCloseHeader() {
        return mDurationToCloseHeader;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public int getOffsetToRefresh() {
        return mPtrIndicator.getOffsetToRefresh();
    }

    public void setOffsetToRefresh(int offset) {
        mPtrIndicator.setOffsetToRefresh(offset);
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mPtrIndicator.getRatioOfHeaderToHeightRefresh();
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return mPtrIndicator.getOffsetToKeepHeaderWhileLoading();
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mPtrIndicator.setOffsetToKeepHeaderWhileLoading(offset);
    }

    public boolean isKeepHeaderWhenRefresh() {
        return mKeepHeaderWhenRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header == null) {
            return;
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The library adds the header unconditionally; this stub adds it only when it has no
        // parent, so a header that still belongs to another parent is kept as mHeaderView without
        // being added to this frame.
        if (header.getParent() == null) {
            addView(header);
        }
    }

    // the fork's members

    public void setOnPtrHeightChangedListener(IPtrHeightChangedListener listener) {
        mHeightChangedListener = listener;
    }

    /** After a refresh the header stays for the tips' duration before it closes. */
    public void setShowTips(boolean showTips) {
        mShowTips = showTips;
    }

    /** Whether the header is now held open showing the tips of the last refresh. */
    public boolean isNotifyShowTips() {
        return mNotifyShowTips;
    }

    public void setDurationToCloseTips(int duration) {
        mDurationToCloseTips = duration;
    }

    /** The farthest the header can be pulled (0: no limit). */
    public void setScrollMaxHeight(int height) {
        mScrollMaxHeight = height;
    }

    public void setCanPullMore(boolean canPullMore) {
        mCanPullMore = canPullMore;
    }

    /** With pulling more on, the pull goes on to this offset. */
    public void setOffsetToPullMore(int offset) {
        mOffsetToPullMore = offset;
    }

    private void sendCancelEvent() {
        MotionEvent last = mLastMoveEvent;
        if (last == null) {
            return;
        }
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
        e.recycle();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
