/*
 * Lets the user drag an activity's content straight down, and finishes the activity once the
 * content is pulled past a threshold or flung downward. attachToActivity moves the decor view's
 * content child into this layout, and onLayout then places that child at scrollOffset. Touch
 * events go to a DragHelper whose EdgeDragCallback clamps the drag, updates scrollPercent and
 * scrollOffset, and notifies SwipeListeners; on release it either settles the content back to the
 * top or moves it off the bottom. computeScroll drives the settle and turns scrollPercent into
 * shadowAlpha, which drawChild uses to paint an edge shadow and a scrim above the moving content.
 * When scrollPercent reaches 1 or more, the activity finishes with a slide-out transition.
 */
package com.jude.swipbackhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class DragBackLayout extends FrameLayout {
    /**
     * Package-private so SlideOutTranslucentCallback can slide the content with the same helper.
     */
    DragHelper dragHelper;

    /**
     * Fraction of the content height the content has moved down, computed as top / height. It is 0
     * at rest and goes above 1 once the content moves past its own height.
     */
    private float scrollPercent;
    /**
     * A release with no vertical velocity closes the page only when scrollPercent is above this
     * value; setScrollThreshold keeps it strictly between 0 and 1.
     */
    private float scrollThreshold = 0.3f;
    private Activity activity;


    /**
     * When false, both touch handlers return false, so no drag can start. onViewReleased clears it
     * as soon as a close is chosen, so the closing page ignores any further touches.
     */
    private boolean gestureEnabled = true;

    /**
     * Blocks only interception; a gesture that onTouchEvent is already handling still reaches the
     * helper.
     */
    private boolean disallowIntercept = false;

    /**
     * Drawn as a strip of its intrinsic height just above the content's top edge. That height also
     * pushes the close target further down.
     */
    Drawable shadow;

    /**
     * The default is black with alpha 0x99; drawScrim scales only this alpha byte.
     */
    private int scrimColor = 0x99000000;

    /**
     * Set to 1 - scrollPercent on each computeScroll, so the shadow and scrim fade as the content
     * moves down. At 0 or below, drawChild draws neither.
     */
    private float shadowAlpha;

    /**
     * Reused by drawShadow so that drawing allocates no new Rect.
     */
    private Rect hitRect = new Rect();

    /**
     * Created on the first add; while it is null there are no listeners, and every notify site
     * checks for that. The same listener can be added twice and is then notified once per entry.
     */
    private List<SwipeListener> swipeListeners;

    /**
     * Starts true. onViewReleased animates a close only while this is true; otherwise a close
     * finishes the activity at once.
     */
    private boolean pageTranslucent = true;

    public boolean isPageTranslucent() {
        return pageTranslucent;
    }

    public void setPageTranslucent(boolean pageTranslucent) {
        this.pageTranslucent = pageTranslucent;
    }


    public DragBackLayout(Context context) {
        this(context, null);
    }

    public DragBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Example: at density 3 the helper's velocity range is 1200 to 2400, and on a screen 1920 px
     * tall the edge size is 384 px, a fifth of the height.
     */
    public DragBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setShadow(R.drawable.swipe_shadow);

        final float density = getResources().getDisplayMetrics().density;
        final float minVel = 400 * density;
        final DragHelper.DragHelperCallback dragHelperCallback = new EdgeDragCallback();
        dragHelper = DragHelper.create(this, dragHelperCallback);
        dragHelper.setMinVelocity(minVel);
        dragHelper.setMaxVelocity(minVel * 2);
        dragHelper.setSensitivity(context, 0.3f);
        dragHelper.setEdgeSize((int) (1.0 * getResources().getDisplayMetrics().heightPixels / 5));
    }

    /**
     * The decor child moved in by attachToActivity. It is the only child that onLayout places and
     * the only one drawChild decorates. It stays null until the layout is attached, and the drag
     * callbacks read its height without checking for null.
     */
    View contentView;

    private void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Set whether this gesture is allowed to slide
     * @param enable enable
     */
    public void setEnableGesture(boolean enable) {
        this.gestureEnabled = enable;
    }

    /**
     * Set a color to use for the scrim drawn above the content while it is dragged.
     *
     * @param color Color to use in 0xAARRGGBB format.
     *              The alpha channel of the color will determine how the scrim and content interact.
     */
    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /**
     * Set a listener to be notified of interesting events.
     *
     * @param listener Listener to notify when scroll events occur
     * @see SwipeListener
     * @deprecated You should consider to use addSwipeListener
     */
    @Deprecated
    public void setSwipeListener(SwipeListener listener) {
        addSwipeListener(listener);
    }

    /**
     * add a listener to be notified of interesting events.
     *
     * @param listener Listener to notify when scroll events occur
     * @see SwipeListener
     */
    public void addSwipeListener(SwipeListener listener) {
        if (swipeListeners == null) {
            swipeListeners = new ArrayList<>();
        }

        swipeListeners.add(listener);
    }

    /**
     * Set scroll threshold, we will close the activity, when scrollPercent over
     * this value
     *
     * @param threshold scrollPercent
     */
    public void setScrollThreshold(float threshold) {
        // Both bounds are exclusive: 0 and 1.0 are rejected, as is anything outside that range.
        if (threshold >= 1.0f || threshold <= 0)
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        scrollThreshold = threshold;
    }

    /**
     * Set a drawable used for edge shadow.
     *
     * @param shadow Drawable to use
     */
    public void setShadow(Drawable shadow) {
        this.shadow = shadow;
        invalidate();
    }

    /**
     * Set a drawable used for edge shadow.
     *
     * @param resId Resource of drawable to use
     */
    public void setShadow(int resId) {
        setShadow(getResources().getDrawable(resId));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An exception thrown by the helper is caught and treated as "do not intercept", so it
        // does not propagate out of touch dispatch.
        if (!gestureEnabled || disallowIntercept)
            return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the gesture is enabled, this returns true for every event the helper handles
        // without error, so the layout keeps receiving the rest of the gesture.
        if (!gestureEnabled)
            return false;
        try {
            dragHelper.processTouchEvent(event);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setDisallowInterceptTouchEvent(boolean b) {
        disallowIntercept = b;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only contentView is laid out, shifted down by scrollOffset; other children and the
        // bounds passed in are ignored. The isLayouting flag turns any requestLayout that arrives
        // while the content is being positioned into a no-op.
        isLayouting = true;
        if(contentView != null)
            contentView.layout(0, scrollOffset, contentView.getMeasuredWidth(), scrollOffset + contentView.getMeasuredHeight());
        isLayouting = false;
    }

    private boolean isLayouting = false;
    @Override
    public void requestLayout() {
        if(isLayouting) return;
        super.requestLayout();
    }

    private class EdgeDragCallback extends DragHelper.DragHelperCallback {
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View childView, int i) {
            // Captures only when the helper's isEdgeTouched(12, pointer) is false. Each capture
            // notifies onEdgeTouch and arms edgeTouched, which onViewPositionChanged consumes so
            // that onScrollToClose is sent at most once per arming.
            boolean c = !dragHelper.isEdgeTouched(12, i);
            if (c) {
                if (swipeListeners != null && !swipeListeners.isEmpty()) {
                    for (SwipeListener listener : swipeListeners) {
                        listener.onEdgeTouch();
                    }
                }
                edgeTouched = true;
            }
            return c;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The vertical range is the content height; the horizontal range below is 0, so only
            // vertical drags count.
            return contentView.getHeight();
        }


        @Override
        public void onViewCaptured(View capturedChild, int activeState) {
            // Each capture asks SwipeBackUtils to make the activity translucent. When the callback
            // runs, the page is marked translucent, so a later release can animate instead of
            // finishing at once.
            SwipeBackUtils.convertActivityToTranslucent(activity, new SwipeBackUtils.TranslucentCallback() {
                @Override
                public void onTranslucent() {
                    setPageTranslucent(true);
                }
            });
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Example: top 600 on content 2000 px tall gives scrollPercent 0.3 and scrollOffset
            // 600. Storing the offset lets a later onLayout keep the content where it was dragged.
            scrollPercent = Math.abs((float) top / contentView.getHeight());
            scrollOffset = top;
            invalidate();
            if (scrollPercent < scrollThreshold && !edgeTouched) {
                edgeTouched = true;
            }

            if (swipeListeners != null && !swipeListeners.isEmpty()) {
                for (SwipeListener listener : swipeListeners) {
                    listener.onScroll(scrollPercent, 0, scrollOffset);
                }
            }

            // The clamp stops a drag at the content height, and the close target lies beyond it,
            // so this branch runs at the bottom of a drag or during a close. The isFinishing check
            // stops later position changes from finishing the activity a second time.
            if (scrollPercent >= 1) {
                if (!activity.isFinishing()) {
                    if (swipeListeners != null && !swipeListeners.isEmpty()) {
                        if (scrollPercent >= scrollThreshold && edgeTouched) {
                            edgeTouched = false;
                            for (SwipeListener listener : swipeListeners) {
                                listener.onScrollToClose();
                            }
                        }
                    }
                    activity.overridePendingTransition(0, R.anim.swipe_slide_out_bottom);
                    activity.finish();
                }
            }

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            final int height = releasedChild.getHeight();
            // A downward fling always closes, an upward fling never does, and a release with no
            // vertical velocity closes only past the threshold. Example: with height 2000, top 700
            // gives 0.35, which is above 0.3, so the page closes; top 500 gives 0.25, so the
            // content settles back to 0.
            boolean isClose = yvel > 0 || (yvel == 0 && scrollPercent > scrollThreshold);
            // The close target is the height plus the shadow height plus 10, which is beyond the
            // height. Reaching it pushes scrollPercent to at least 1, and onViewPositionChanged
            // then finishes the activity.
            final int finalTop = isClose ? height + shadow.getIntrinsicHeight() + 10 : 0;
            // Touch is switched off before the settle starts, so a new drag cannot grab the
            // closing page.
            if(isClose) setEnableGesture(false);
            // While the page is not translucent, a close skips the settle and finishes the
            // activity directly with the slide-out transition; a release toward 0 starts no
            // settle.
            if (isPageTranslucent()) {
                dragHelper.settleCapturedViewAt(0, finalTop);
                invalidate();
            } else if(finalTop > 0){
                if(!activity.isFinishing()){
                    activity.overridePendingTransition(0, R.anim.swipe_slide_out_bottom);
                    activity.finish();
                }
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps top between 0 and the child's height. For a child 2000 px tall, -50 becomes 0
            // and 2100 becomes 2000, so the content can only move down.
            return Math.min(child.getHeight(), Math.max(top, 0));
        }

        @Override
        public boolean isPageTranslucent() {
            return DragBackLayout.this.isPageTranslucent();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only contentView gets the shadow and scrim. They are drawn after the child so they sit
        // on top, and only while the drag state is not idle.
        final boolean drawContent = child == contentView;

        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (shadowAlpha > 0 && drawContent) {
            // 0 is the idle drag state
            if (dragHelper.getViewDragState() != 0) {
                drawShadow(canvas, child);
                drawScrim(canvas, child);
            }
        }

        return ret;
    }

    private void drawScrim(Canvas canvas, View child) {
        // Scales only the alpha byte. With 0x99000000 and shadowAlpha 0.5, the alpha 153 becomes
        // 76, giving 0x4C000000. The clip limits the fill to the band from the layout's top down
        // to the content's top.
        final int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        final int imag = (int) (baseAlpha * shadowAlpha);
        final int color = imag << 24 | (scrimColor & 0xffffff);

        canvas.clipRect(0, 0, child.getWidth(), child.getTop());
        canvas.drawColor(color);
    }

    private void drawShadow(Canvas canvas, View child) {
        final Rect childRect = hitRect;
        // The hit rect gives the child's bounds in this layout, so the shadow sits directly above
        // the content's top edge. Its alpha runs from 255 at rest down toward 0 as the content
        // moves down.
        child.getHitRect(childRect);
        shadow.setBounds(childRect.left, childRect.top - shadow.getIntrinsicHeight(), childRect.right,
            childRect.top);
        shadow.setAlpha((int) (0xff * shadowAlpha));
        shadow.draw(canvas);
    }

    public boolean isAttached(){
        return getParent() != null;
    }

    /**
     * Does nothing if this layout already has a parent. It reads the theme's window background
     * resource, which becomes the moved child's own background; a theme without one yields 0. The
     * loop climbs from android.R.id.content to the decor's direct child; that child is moved into
     * this layout and recorded as contentView, and this layout is added to the decor.
     */
    public void attachToActivity(Activity activity) {
        if(isAttached()) return;
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.findViewById(android.R.id.content);
        while(decorChild.getParent() != decor){
            decorChild = (View) decorChild.getParent();
        }
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    /**
     * Runs only when the layout is attached: it removes this layout from the decor and puts the
     * first child back into the decor. contentView and the background set on attach are left as
     * they are.
     */
    public void detachFromActivity(Activity activity){
        if(!isAttached()) return;
        ViewGroup child = (ViewGroup) getChildAt(0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(this);
        removeView(child);
        decor.addView(child);
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) returns true while the settle is still moving, so another frame
        // is posted until it stops.
        shadowAlpha = 1 - scrollPercent;
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The vertical offset of the content's top. onViewPositionChanged writes it and onLayout reads
     * it.
     */
    private int scrollOffset;
}
