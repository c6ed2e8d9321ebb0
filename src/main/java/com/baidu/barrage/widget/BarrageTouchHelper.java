/*
 * Turns touches on a barrage view into barrage clicks or view clicks through a GestureDetector. On
 * each down with a click listener set, it copies the view's x and y offsets and reports whether
 * any clickable barrage lies under the touch. A single tap passes every barrage it hits to the
 * listener and falls back to a view click when that is not consumed. clickPerformed links the two
 * tap paths: a single tap that hit barrages sets it, and the next double tap is consumed and
 * clears it.
 */
package com.baidu.barrage.widget;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.barrage.controller.IBarrageView;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.BarrageModel;
import com.baidu.barrage.model.android.BarrageList;
import com.baidu.barrage.util.CacheManager;

public class BarrageTouchHelper {

    public IBarrageView barrageView;
    /**
     * Half-width of the touch area tested by collectBarragesAt; yOff is its half-height. Both are
     * refreshed on each down that has a click listener.
     */
    public float xOff;
    public float yOff;
    /**
     * Scratch rectangle reused for every hit test instead of allocating one per barrage.
     */
    public RectF hitRect;
    public boolean unusedFlag = false;
    public final GestureDetector gestureDetector;
    /**
     * 记录弹幕是否已经处理了click事件
     */
    public boolean clickPerformed = false;

    private BarrageTouchHelper(IBarrageView view) {
        this.barrageView = view;
        hitRect = new RectF();
        // Field initializers run before the constructor body, so gestureListener, declared further
        // down, is already set here. Because it extends SimpleOnGestureListener, the detector also
        // delivers double taps to it.
        gestureDetector = new GestureDetector(((View) view).getContext(), gestureListener);
    }

    public synchronized static BarrageTouchHelper create(IBarrageView barrageView) {
        return new BarrageTouchHelper(barrageView);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            CacheManager.d("BarrageTouchHelper", "onDown-》onDown...");
            boolean clickable = false;
            if (barrageView != null && barrageView.getOnBarrageClickListener() != null) {
                xOff = barrageView.getXOff();
                yOff = barrageView.getYOff();
                BarrageModel clickBarrages = collectBarragesAt(e.getX(), e.getY());
                if (clickBarrages != null && !clickBarrages.isEmpty()) {
                    for (BarrageItem item : clickBarrages.getCollection()) {
                        if (item.isClickable()) {
                            clickable = true;
                            break;
                        }
                    }
                }
            }
            CacheManager.d("BarrageTouchHelper", "点击-》onDown..." + clickable);

            // The detector folds this into what onTouchEvent returns for the down event, so a down
            // away from clickable barrages, or with no listener set, reports unhandled.
            return clickable;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            CacheManager.d("BarrageTouchHelper", "单机-》onSingleTapUp...");
            return handleTap(e, false);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            CacheManager.d("BarrageTouchHelper", "双击-》onDoubleTap...");
            return handleTap(e, true);
        }

        // On a single tap, the barrages hit go to onBarrageClick first, and onViewClick is tried
        // if none were hit or the listener returned false. A double tap dispatches nothing and is
        // consumed only when the preceding single tap hit barrages. The detector reports the first
        // tap of a double tap through onSingleTapUp as well.
        private boolean handleTap(MotionEvent e, boolean doubleTap) {
            BarrageModel clickBarrages = collectBarragesAt(e.getX(), e.getY());
            boolean isEventConsumed = false;
            if (!doubleTap && clickBarrages != null && !clickBarrages.isEmpty()) {
                isEventConsumed = dispatchBarrageClick(clickBarrages);
                // Set even when the listener returned false, and cleared only by a later double
                // tap.
                clickPerformed = true;
                CacheManager.d("BarrageTouchHelper", "performBarrageClick, clickBarrages is not empty, singleTap, isEventConsumed=" + isEventConsumed);
            }

            if (!doubleTap && !isEventConsumed) {
                isEventConsumed = dispatchViewClick();
                CacheManager.d("BarrageTouchHelper", "performViewClick, singleTap, isEventConsumed=" + isEventConsumed);
            }

            if (doubleTap && clickPerformed) {
                isEventConsumed = true;
                clickPerformed = false;
                CacheManager.d("BarrageTouchHelper", "barrageClickPerformed, doubleTap, isEventConsumed=" + isEventConsumed);
            }

            CacheManager.d("BarrageTouchHelper", "final isEventConsumed=" + isEventConsumed);
            return isEventConsumed;
        }
    };

    private boolean dispatchBarrageClick(BarrageModel barrages) {
        IBarrageView.OnBarrageClickListener listener = barrageView.getOnBarrageClickListener();
        if (listener != null) {
            return listener.onBarrageClick(barrages);
        } else {
            return false;
        }
    }

    private boolean dispatchViewClick() {
        IBarrageView.OnBarrageClickListener listener = barrageView.getOnBarrageClickListener();
        if (listener != null) {
            return listener.onViewClick(barrageView);
        } else {
            return false;
        }
    }

    /**
     * Collects the visible barrages whose bounds intersect the touch area around (x, y).
     */
    private BarrageModel collectBarragesAt(final float x, final float y) {
        // A barrage is collected when its bounds overlap the rectangle x±xOff, y±yOff. For
        // example, a touch at (100, 50) with xOff 10 and yOff 20 tests (90, 30, 110, 70), which a
        // barrage spanning (105, 60, 200, 90) overlaps. When nothing is visible or hit, an empty
        // list is returned rather than null.
        final BarrageModel collected = new BarrageList();
        hitRect.setEmpty();
        BarrageModel barrages = barrageView.getCurrentVisibleBarrages();
        if (barrages != null && !barrages.isEmpty()) {
            barrages.forEachBarrage(new BarrageModel.Consumer() {

                @Override
                public int accept(Object o) {
                    BarrageItem b = (BarrageItem) o;
                    if (b != null) {
                        hitRect.set(b.getLeft(), b.getTop(), b.getRight(), b.getBottom());
                        // intersect overwrites hitRect with the overlap, so the rectangle is reset
                        // from the barrage bounds before each test.
                        if (hitRect.intersect(x - xOff, y - yOff, x + xOff, y + yOff)) {
                            collected.addBarrage(b);
                        }
                    }
                    return 0;
                }
            });
        }
        return collected;
    }
}
