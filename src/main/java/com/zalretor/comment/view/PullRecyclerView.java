/*
 * A RecyclerView with its own LinearLayoutManager that stretches a separate zoom view when the
 * list is pulled down at its top, and springs it back on release. Drags on the list go through
 * onTouchEvent, and drags on a registered empty view go through onTouchListener. Both grow the
 * zoom view's layout height in proportion to the downward drag and shift the input view by the
 * same amount. Both share lastY, the pointer id, the velocity tracker and velocityY. On up or
 * cancel, replyImage either animates the height back or calls IScrollState.scrollFinish.
 * setZoomView must run before touches stretch anything, and inputView must be set before the first
 * stretch.
 */
package com.zalretor.comment.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullRecyclerView extends RecyclerView {

  /**
   * Its layout params must be RelativeLayout.LayoutParams, since setZoomView casts them.
   */
  private View zoomView;
  private View emptyView;
  private View inputView;

  public void setIScrollState(IScrollState iScrollState) {
    scrollState = iScrollState;
  }

  private IScrollState scrollState;
  private LinearLayoutManager mLayoutManager;
  //  开始拉伸时的Y坐标
  private float mFirstPosition = 0;
  //  最小滑动阈值
  private int mTouchSlop;
  //  正在被控制的触控点的id
  private int mPointerId;
  //  缩放View的原始高度
  private int height;
  //  最大滑动速度
  private int mMaxVelocity;
  //  速度追踪器
  private VelocityTracker mVelocityTracker;

  private int inputViewY = 0;
  //  是否已经调用过
  private boolean isCall = false;
  //  上一个屏幕位置的Y轴
  private float lastY = 0;
  //  松手时候下拉速度
  private float velocityY;
  //  松手时候最大下拉速度
  private float maxVelocityY = 1000;

  /**
   * Layout params of zoomView, mutated in place by both touch paths and by the spring-back
   * animation.
   */
  RelativeLayout.LayoutParams lp;

  public PullRecyclerView(Context context) {
    this(context, null);
  }

  public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The layout manager kept in mLayoutManager is the one onTouchEvent queries for the first
   * visible item.
   */
  public PullRecyclerView(Context context, @Nullable AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    mLayoutManager = new LinearLayoutManager(context);
    setLayoutManager(mLayoutManager);
    //        获取最小滑动距离
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    //        获取最大滑动速度
    ViewConfiguration.get(context);
    mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity();
  }

  public void setZoomView(View zoomView) {
    this.zoomView = zoomView;
    lp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
    // Baseline height that every stretch adds to and that the spring-back returns to.
    height = lp.height;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    // Lets drags on the empty view stretch the zoom view too, via the listener path.
    this.emptyView.setOnTouchListener(onTouchListener);
  }

  public void setInputView(View inputView) {

    this.inputView = inputView;
    int[] location = new int[2];
    inputView.getLocationOnScreen(location);
    // Screen Y at call time.
    inputViewY = location[1];
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    //                初始化速度控制器
    acquireVelocityTracker(event);
    final VelocityTracker mVelocityTracker = this.mVelocityTracker;
    if (zoomView == null) {
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The first pointer's id is later used for getYVelocity, and isCall is cleared so the
        // first MOVE re-checks whether the list top is aligned.
        mPointerId = event.getPointerId(0);
        isCall = false;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mFirstPosition = 0;
        isCall = false;
        // Runs before the tracker is released, so it sees velocityY from the last stretching move.
        replyImage();
        releaseVelocityTracker();
        break;
      case MotionEvent.ACTION_MOVE: {

        //  是否第一次调用
        if (!isCall) {
          //  获得最顶部的可见View--可见性
          View view = mLayoutManager
              .findViewByPosition(mLayoutManager.findFirstVisibleItemPosition());
          //  是否可以执行拉伸动作----->布局对齐顶部则可以执行拉伸动作
          if (view == null || view.getTop() != 0) {
            break;
          } else {
            mFirstPosition = event.getY();
          }
        }
        //  计算当前速度
        mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
        //  up Or down 上-下+
        float upOrDown = event.getY() - lastY;
        // dragDistance is cumulative from the anchor, while upOrDown is only the step since the
        // previous event and decides the direction.
        float dragDistance = event.getY() - mFirstPosition;
        lastY = event.getY();
        //  不可上滑
        if (!(upOrDown < 0)) {
          //  是否处于顶端
          if (isTop()) {
            // From here on the anchor stays fixed for the rest of the gesture.
            isCall = true;
            //  是否可以执行拉伸操作
            if (mTouchSlop < dragDistance) {
              //  按拉动距离放大缩放View
              lp.height = (int) (height
                  + 0.0554321 * dragDistance);
              zoomView.setLayoutParams(lp);
              velocityY = mVelocityTracker.getYVelocity(mPointerId);
              // A negative scrollTo shifts the input view's content down by the same amount the
              // zoom view grew.
              inputView.scrollTo(0, -(int) (0.0554321 * dragDistance)); //同步移动输入框
              // The event is consumed so the list itself does not scroll while stretching.
              return true;
            } else {
              // Within the touch slop the list handles the move normally.
              return super.onTouchEvent(event);
            }
          }
        }
      }
      break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Unlike onTouchEvent, this path stretches by the per-event step, grows from the view's current
   * height, and uses scrollBy, so the offsets add up across moves.
   */
  View.OnTouchListener onTouchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      //                初始化速度控制器
      acquireVelocityTracker(event);
      final VelocityTracker mVelocityTracker = PullRecyclerView.this.mVelocityTracker;
      if (zoomView == null) {
        return false;
      }
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastY = event.getY();
          mPointerId = event.getPointerId(0);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          lastY = 0;
          replyImage();
          releaseVelocityTracker();
          break;
        case MotionEvent.ACTION_MOVE: {
          //  计算当前速度
          mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
          //  up Or down 上-下+
          float upOrDown = event.getY() - lastY;
          lastY = event.getY();
          //  不可上滑
          if (upOrDown < 0) {
            break;
          }
          //  是否可以执行拉伸操作
          if (mTouchSlop < upOrDown) {
            //  按拉动距离放大缩放View
            lp.height = (int) (zoomView.getHeight()
                + 0.0554321 * upOrDown);
            zoomView.setLayoutParams(lp);
            velocityY = mVelocityTracker.getYVelocity(mPointerId);
            inputView.scrollBy(0, -(int) (0.0554321 * upOrDown)); //同步移动输入框
            return true;
          } else {
            return false;
          }
        }
      }
      return false;
    }
  };

  /**
   * 回弹动画
   */
  private void replyImage() {
    // Velocity is in px/s because of computeCurrentVelocity(1000). A release faster than 1000
    // skips the spring-back, leaves the height as is, and resets velocityY so it does not affect
    // the next release.
    if (velocityY > maxVelocityY) {
      velocityY = 0;
      if (scrollState != null) {
        scrollState.scrollFinish();
      }
      return;
    }
    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomView
        .getLayoutParams();
    final float hPresent = zoomView.getLayoutParams().height;
    //  判断图片是否需要回弹
    if (hPresent > height && hPresent < 1.5 * height) {
      final ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
      anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          float cVal = (Float) valueAnimator.getAnimatedValue();
          // cVal runs from 0 to 1 over 200 ms. From 400 with a baseline of 300, cVal 0.5 gives
          // 350.
          lp.height = (int) (hPresent - (hPresent - height) * cVal);
          zoomView.setLayoutParams(lp);
        }
      });
      anim.start();
      // The input view returns to its place at once, not animated.
      inputView.scrollTo(0, 0);
    } else if (hPresent >= 1.5 * height) {
      if (scrollState != null) {
        scrollState.scrollFinish();
      }
    }
  }

  /**
   * 判断是否处于顶端
   */
  private boolean isTop() {
    // A direction of -1 asks whether the list can still scroll upward.
    return !canScrollVertically(-1);
  }

  private void acquireVelocityTracker(final MotionEvent event) {
    if (null == mVelocityTracker) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    // The tracker is created lazily and is fed every event from both paths.
    mVelocityTracker.addMovement(event);
  }

  /**
   * 释放VelocityTracker。
   */
  private void releaseVelocityTracker() {
    if (null != mVelocityTracker) {
      mVelocityTracker.clear();
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  public interface IScrollState {

    /**
     * 下拉结束回调
     */
    void scrollFinish();
  }
}
