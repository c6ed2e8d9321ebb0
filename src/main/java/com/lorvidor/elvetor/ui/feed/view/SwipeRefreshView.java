/*
 * Hosts a RecyclerView with a header laid out above its top edge and a footer below its bottom
 * edge, and reveals them by scrolling this container itself. onInterceptTouchEvent tracks the
 * active pointer and hands the gesture to onTouchEvent once handleMove starts a drag. onTouchEvent
 * then moves the header with movePull or the footer with moveFooter, and when the finger lifts it
 * calls release or startLoadMore. scrollOffset is the base that moves and smooth scrolls start
 * from. refreshState links movePull, release and updateHeaderProgress, which turns the state into
 * SwipeRefreshHeader callbacks. In overlay mode the ScrollStrategy does nothing and the header
 * sits inside the view.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;

/**
 * A view implemented simple gesture of pull down refresh and push up load more.
 */
public class SwipeRefreshView extends FrameLayout {

  private static final String TAG = "SwipeRefreshView";
  private boolean overlayMode;
  /**
   * Id of the finger whose Y drives the drag; up and cancel set it to -1, meaning no finger is
   * tracked.
   */
  private int activePointerId;

  /**
   * Scrolls from movePull, release, reset, moveFooter and startLoadMore go through this, so
   * swapping the implementation in setOverlayMode switches them all at once.
   */
  interface ScrollStrategy {

    void scrollTo2(int x, int y);

    void smoothScrollTo(int y);
  }

  /**
   * Inner rather than static, because it scrolls the enclosing view and starts that view's
   * Scroller.
   */
  class DefaultScrollStrategy implements ScrollStrategy {

    @Override public void scrollTo2(int x, int y) {
      SwipeRefreshView.this.scrollTo(x, y);
    }

    @Override public void smoothScrollTo(int y) {
      startSmoothScroll(y);
    }
  }

  static class OverlayScrollStrategy implements ScrollStrategy {

    @Override public void scrollTo2(int x, int y) {
      //do nothing
    }

    @Override public void smoothScrollTo(int y) {
      //do nothing
    }
  }

  private ScrollStrategy scrollStrategy = new DefaultScrollStrategy();

  private boolean dragging;
  private int touchSlop;
  /**
   * Set at ACTION_DOWN and shifted only when the active pointer changes, never on a move, so each
   * deltaY is the whole distance dragged so far in the gesture.
   */
  private float lastTouchY;
  private boolean refreshing;
  private RecyclerView recyclerView;
  private View headerView;
  private int headerHeight;
  private View cooperateView;
  private View footerView;
  private int footerHeight;
  private Scroller scroller;
  /**
   * Last known scrollY. It stays fixed while a finger drags and is refreshed by computeScroll,
   * release and startLoadMore.
   */
  private int scrollOffset;
  private int maxPullDistance;
  private int refreshState;// 0:没有刷新 1：下拉中 2：松开立即刷新 3：刷新中
  private int lastVisiblePosition;
  private boolean pullingDown;
  private int statusBarHeight;
  private LoadingListener loadingListener;

  private static final int STATUS_IDLE = 0;
  private static final int STATUS_SCROLL_TO_REFRESHING = 1;
  private static final int STATUS_REFRESHING = 2;
  private static final int STATUS_SCROLL_TO_IDLE = 3;

  public SwipeRefreshView(Context context) {
    super(context);
    init(context);
  }

  /**
   * layoutHeader reads overlayMode, so header placement changes only at the next layout pass.
   */
  public void setOverlayMode(boolean overlayMode) {
    this.overlayMode = overlayMode;
    if (overlayMode) {
      scrollStrategy = new OverlayScrollStrategy();
    } else {
      scrollStrategy = new DefaultScrollStrategy();
    }
  }

  public SwipeRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public void setCooperateView(View view) {
    this.cooperateView = view;
  }

  public View getHeaderView() {
    return headerView;
  }

  public View getFooterView() {
    return footerView;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    recyclerView = findViewById(R.id.feed_recycler_pager);
    headerView = findViewById(R.id.header_view);
    footerView = findViewById(R.id.footer_view);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    headerHeight = headerView != null ? headerView.getMeasuredHeight() : 0;
    footerHeight = footerView != null ? footerView.getMeasuredHeight() : 0;
    // A pull is clamped to the header height, so it stops exactly when the header is fully shown.
    maxPullDistance = headerHeight;
  }

  /**
   * The header and footer lie outside the view's bounds and show only when scrollY moves them in.
   * recyclerView must exist, which needs a child with id feed_recycler_pager.
   */
  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    layoutHeader(left, top, right, bottom);
    recyclerView.layout(0, 0, right - left, bottom - top);
    layoutFooter(left, top, right, bottom);
  }

  protected void layoutHeader(int left, int top, int right, int bottom) {
    int width = right - left;
    if (headerView != null) {
      if (overlayMode) {
        // The container does not scroll in overlay mode, so the header is placed inside the view,
        // from the status bar height down to y = headerHeight.
        headerView.layout(0, statusBarHeight, width, headerHeight);
      } else {
        headerView.layout(0, -headerHeight, width, 0);
      }
    }
  }

  protected void layoutFooter(int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    if (footerView != null) {
      footerView.layout(0, height, width, height + footerHeight);
    }
  }

  private void init(Context context) {
    setClipChildren(false);
    scroller = new Scroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    statusBarHeight = getStatusBarHeight();
  }

  protected int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    } else {
      result = DensityUtils.dpToPx(getContext(), 20.0f);
    }
    return result;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    log("onInterceptTouchEvent isRefreshing " + refreshing + " scrollY " + scrollOffset);
    // While refreshing with the header shown (negative scrollOffset), every event is taken, so the
    // list under the header cannot be scrolled.
    if (refreshing && scrollOffset < 0) {
      return true;
    }
    boolean intercept = false;
    final int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        activePointerId = ev.getPointerId(0);
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          return false;
        }
        lastTouchY = ev.getY(pointerIndex);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (activePointerId == -1) {
          return false;
        }

        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          return false;
        }
        float deltaY = ev.getY(pointerIndex) - lastTouchY;
        handleMove(deltaY);
        // The gesture is taken only once handleMove has begun a drag; before that the list keeps
        // the events.
        intercept = dragging;
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        handlePointerUp(ev);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        dragging = false;
        activePointerId = -1;
        break;
      }
      default:
        break;
    }
    log("onInterceptTouchEvent intercept " + intercept);
    return intercept;
  }

  /**
   * When the tracked finger lifts, the other of the first two pointers takes over, and lastTouchY
   * shifts by the gap between them so deltaY does not jump. With lastTouchY 100, the lifting
   * finger at 300 and the other at 250, lastTouchY becomes 50 and the delta stays 250 - 50 = 200.
   */
  private void handlePointerUp(MotionEvent ev) {
    int actionIndex = ev.getActionIndex();
    int pointerId = ev.getPointerId(actionIndex);
    if (pointerId == activePointerId) {
      final int newPointerIndex = actionIndex == 0 ? 1 : 0;
      lastTouchY += ev.getY(newPointerIndex) - ev.getY(actionIndex);
      activePointerId = ev.getPointerId(newPointerIndex);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = event.getPointerId(0);
        lastTouchY = event.getY(0);
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE: {
        int pointerIdx = event.findPointerIndex(activePointerId);
        if (pointerIdx < 0) {
          return false;
        }

        float deltaY = event.getY(pointerIdx) - lastTouchY;
        handleMove(deltaY);
        if (dragging) {
          if (pullingDown) {
            movePull(deltaY);
          } else {
            moveFooter(deltaY);
          }
        }
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        int actionIndex = event.getActionIndex();
        if (actionIndex < 0) {
          Log.e(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
          return false;
        }
        int oldPointerIndex = event.findPointerIndex(activePointerId);
        if (oldPointerIndex >= 0) {
          // The new finger becomes the tracked one; shifting lastTouchY by its distance from the
          // old finger keeps the accumulated deltaY unchanged.
          lastTouchY += event.getY(actionIndex) - event.getY(oldPointerIndex);
        }
        activePointerId = event.getPointerId(actionIndex);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        handlePointerUp(event);
        break;
      case MotionEvent.ACTION_UP:
        // pullingDown was fixed when the drag began, so a pull-down is settled by release and a
        // push-up by startLoadMore.
        if (dragging) {
          if (pullingDown) {
            release();
          } else {
            startLoadMore();
          }
          dragging = false;
        }
        return false;
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        reset();
        return false;
      default:
        break;
    }
    return true;
  }

  private void movePull(float deltaY) {
    // Half the finger distance from the gesture's starting scrollOffset, clamped to
    // [-maxPullDistance, 0]. With scrollOffset 0, headerHeight 150 and a 120px drag, offset is
    // -60, the state becomes STATUS_SCROLL_TO_REFRESHING and the header gets 0.4. A drag of 300px
    // or more clamps to -150, giving STATUS_REFRESHING.
    int offset = (int) (scrollOffset - deltaY * 0.5f);
    if (offset > 0) {
      offset = 0;
    }
    if (offset < -maxPullDistance) {
      offset = -maxPullDistance;
    }

    if (!overlayMode) {
      scrollStrategy.scrollTo2(0, offset);
    }

    if (offset == 0) {
      refreshState = STATUS_IDLE;
    } else if (offset <= 0 && offset > -headerHeight) {
      refreshState = STATUS_SCROLL_TO_REFRESHING;
    } else if (offset <= -headerHeight && offset >= -maxPullDistance) {
      refreshState = STATUS_REFRESHING;
    }
    updateHeaderProgress(offset);
  }

  private void release() {
    // Catches scrollOffset up with where the drag left scrollY, because the smooth scroll below
    // starts from scrollOffset.
    scrollOffset = getScrollY();
    switch (refreshState) {
      case STATUS_IDLE: {
        if (cooperateView != null) {
          cooperateView.setVisibility(VISIBLE);
        }
        break;
      }
      // A pull short of the header height is abandoned: the state returns to idle, the view
      // animates to 0, and the header gets onRecover through updateHeaderProgress.
      case STATUS_SCROLL_TO_REFRESHING: {
        refreshState = STATUS_IDLE;
        scrollStrategy.smoothScrollTo(0);
        if (cooperateView != null) {
          cooperateView.setVisibility(VISIBLE);
        }
        updateHeaderProgress(0);
        break;
      }
      case STATUS_REFRESHING: {
        // A first full pull starts refreshing. The header is held fully open at -headerHeight, the
        // STATUS_SCROLL_TO_IDLE state makes updateHeaderProgress call onRefreshing, and listeners
        // get onLoadStart.
        if (!refreshing) {
          refreshState = STATUS_SCROLL_TO_IDLE;
          scrollStrategy.smoothScrollTo(-headerHeight);
          refreshing = true;
          updateHeaderProgress(scrollOffset);
          notifyRefreshStart();
        } else if (scrollOffset < -headerHeight) {
          scrollStrategy.smoothScrollTo(-headerHeight);
        }
        break;
      }
      default:
        break;
    }
  }

  private void updateHeaderProgress(int offset) {
    if (!(headerView instanceof SwipeRefreshHeader)) {
      return;
    }
    SwipeRefreshHeader progress = (SwipeRefreshHeader) headerView;
    switch (refreshState) {
      case STATUS_IDLE: {
        progress.onRecover();
        break;
      }
      case STATUS_SCROLL_TO_REFRESHING: {
        // The pull fraction is offset over headerHeight: -60 / 150 gives 0.4.
        progress.onPull(Math.abs(offset / (float) headerHeight));//(0, 1)
        break;
      }
      case STATUS_REFRESHING: {
        progress.onPull(1f);
        break;
      }
      case STATUS_SCROLL_TO_IDLE: {
        progress.onRefreshing();
        break;
      }
      default:
        break;
    }
  }

  /**
   * Runs on ACTION_CANCEL. It clears the refreshing flag and state, scrolls to 0, calls the
   * header's onReset and shows cooperateView again.
   */
  private void reset() {
    refreshing = false;
    refreshState = STATUS_IDLE;
    scrollStrategy.smoothScrollTo(0);
    if (headerView instanceof SwipeRefreshHeader) {
      ((SwipeRefreshHeader) headerView).onReset();
    }
    if (cooperateView != null) {
      cooperateView.setVisibility(VISIBLE);
    }
  }

  private void startSmoothScroll(int targetY) {
    // The Scroller animates from scrollOffset to targetY over 500ms, and computeScroll applies
    // each step, so scrollOffset must be current before this call.
    int offset = targetY - scrollOffset;
    scroller.startScroll(0, scrollOffset, 0, offset, 500);
    invalidate();
  }

  private void moveFooter(float deltaY) {
    // The footer moves one-to-one with the finger. deltaY is negative when pushing up, so
    // scrollOffset 0 and deltaY -80 give a scroll of 80, clamped to [0, footerHeight].
    int offset = (int) (scrollOffset - deltaY);
    if (offset < 0) {
      offset = 0;
    }
    if (offset > footerHeight) {
      offset = footerHeight;
    }
    scrollStrategy.scrollTo2(0, offset);
  }

  private void startLoadMore() {
    // Shows the whole footer at once, whatever the drag distance; the refreshing flag limits the
    // listener call to once until reset clears it.
    scrollStrategy.scrollTo2(0, footerHeight);
    scrollOffset = getScrollY();
    if (!refreshing) {
      refreshing = true;
      notifyRefreshEnd();
    }
  }

  private void notifyRefreshStart() {
    if (loadingListener != null) {
      loadingListener.onLoadStart();
    }
    if (headerView instanceof LoadingListener) {
      ((LoadingListener) headerView).onLoadStart();
    }
  }

  private void notifyRefreshEnd() {
    if (loadingListener != null) {
      loadingListener.onLoadEnd();
    }
    if (footerView instanceof LoadingListener) {
      ((LoadingListener) footerView).onLoadEnd();
    }
  }

  private void handleMove(float deltaY) {
    // A drag starts only after the finger has moved at least touchSlop with no drag in progress.
    // Its direction decides the kind: a pull-down when canRefreshDown allows it, or a footer push
    // when the list is at its bottom. The choice holds until up or cancel.
    if (Math.abs(deltaY) >= touchSlop && !dragging) {
      if (deltaY > 0) {
        dragging = canRefreshDown();
        if (dragging) {
          if (cooperateView != null) {
            cooperateView.setVisibility(View.INVISIBLE);
          }
          if (headerView instanceof SwipeRefreshHeader) {
            ((SwipeRefreshHeader) headerView).onPull(0);
          }
          pullingDown = true;
        }
      } else {
        dragging = isAtBottom();
        if (dragging) {
          pullingDown = false;
        }
      }
    }
  }

  private boolean canRefreshDown() {
    return false;
  }

  /**
   * True only when the last adapter item is visible and its bottom plus its bottom decoration fits
   * within this view. For example, 20 items, last visible position 19, item bottom 1800 and
   * decoration 0 in a 1920px view give true. The cast requires a LinearLayoutManager.
   */
  private boolean isAtBottom() {
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    int itemCount = layoutManager.getItemCount();
    if (itemCount == 0) {
      return false;
    }
    View lastVisibleItem = layoutManager.findViewByPosition(lastVisiblePosition);
    if (lastVisibleItem == null) {
      return false;
    }
    int itemBottom = lastVisibleItem.getBottom();
    int bottomDecorationHeight = layoutManager.getBottomDecorationHeight(lastVisibleItem);
    return itemCount == lastVisiblePosition + 1 && itemBottom + bottomDecorationHeight <= getMeasuredHeight();
  }

  @Override public void computeScroll() {
    // While the Scroller runs, each frame moves to its current Y, records it in scrollOffset and
    // asks for another frame.
    if (scroller.computeScrollOffset()) {
      scrollTo(0, scroller.getCurrY());
      scrollOffset = scroller.getCurrY();
      invalidate();
    }
  }

  private void log(String msg) {
    Log.d(TAG, msg);
  }

  public interface LoadingListener {

    void onLoadStart();

    void onLoadEnd();
  }

  /**
   * SwipeRefreshView calls onPull(0) when a pull starts, then the fraction while pulling and 1f at
   * full height. It calls onRefreshing or onRecover on release, onRecover also when the pull
   * returns to 0, and onReset on cancel.
   */
  public interface SwipeRefreshHeader {

    void onRefreshing();

    void onPull(float percent);//(0.0f, 1.0f)

    void onReset();

    void onRecover();
  }
}
