/*
 * Floats queued items from a start point to an end point along quadratic Bézier curves. Each item
 * is drawn with a bitmap from a BitmapProvider and fades by height. addPraise queues data in
 * pendingItems and starts one worker thread running run(). That worker moves at most one pending
 * item into activeItems every 200 ms, advances every active item by 0.01 of its path, and posts an
 * invalidate. invalidatePending holds the worker back until onDraw has drawn that frame, and the
 * list work in updatePositions, promotePending, clearItems and onDraw shares the view's lock.
 * Finished items go to recycledItems for reuse, and detaching stops the worker, shuts the executor
 * down and clears every list.
 */
package com.zalretor.live.widget.praise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PraiseView extends View implements Runnable {

    private Paint paint;

    protected PointF startPoint;
    protected PointF endPoint;

    /**
     * Created lazily by addPraise, so it is null until the first call; read and changed only under
     * the view's lock by the worker and onDraw.
     */
    protected ArrayList<PraiseItem> activeItems;
    /**
     * A synchronized list because addPraise appends from the caller's thread while the worker
     * removes from the front.
     */
    protected List<Object> pendingItems;

    private BitmapProvider bitmapProvider;

    private ExecutorService executor;
    protected final Random random = new Random();
    protected ArrayList<PraiseItem> recycledItems = new ArrayList<>();

    /**
     * Milliseconds of the last promotion. Ten quick addPraise calls therefore appear roughly 0.2 s
     * apart rather than all at once.
     */
    private long lastEmitTime = 0;

    /**
     * Volatile because attach and detach callbacks write it on the UI thread while the worker loop
     * reads it.
     */
    private volatile boolean running = true;

    /**
     * Set by the worker after postInvalidate and cleared at the end of onDraw, so positions
     * advance at most once per drawn frame.
     */
    private volatile boolean invalidatePending = false;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setPraiseViewProvider(BitmapProvider provider) {
        bitmapProvider = provider;
    }

    /**
     * 起点
     */
    public PointF getStartPoint() {
        return startPoint;
    }

    public void addPraise(Object object) {
        if (activeItems == null) {
            activeItems = new ArrayList<>(30);
        }
        if (pendingItems == null) {
            pendingItems = Collections.synchronizedList(new ArrayList<>(30));
        }
        pendingItems.add(object);

        // A single worker runs per executor. After detach running stays false until the view is
        // attached again.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(this);
        }
    }

    /**
     * Holds the same lock as updatePositions, promotePending and onDraw, so none of them sees the
     * lists mid-clear.
     */
    public synchronized void clearItems() {
        if (activeItems != null) {
            activeItems.clear();
        }
        if (pendingItems != null) {
            pendingItems.clear();
        }

        if (recycledItems != null) {
            recycledItems.clear();
        }
    }

    public void reset2() {
        clearItems();
    }


    public void setStartPoint(PointF start) {
        startPoint = start;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        reset2();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void run() {
        // The loop has no sleep. Its pace comes from the invalidatePending handshake with onDraw
        // and the 200 ms gate in promotePending; every skip is just another pass.
        while (running) {
            if (bitmapProvider == null) {
                continue;
            }
            if (pendingItems == null) {
                continue;
            }
            if (invalidatePending) {
                continue;
            }

            if (activeItems == null) {
                continue;
            }
            promotePending();

            if (activeItems.size() == 0) {
                continue;
            }
            updatePositions();
            invalidatePending = true;
            postInvalidate();
        }

    }

    private synchronized void updatePositions() {
        for (int index = 0; index < activeItems.size(); index++) {
            PraiseItem item = activeItems.get(index);
            // Position is B(p) = (1-p)²·start + 2(1-p)p·control + p²·end. The curve starts at the
            // view's startPoint, not at the item's own startX/startY. With p = 0.5, start y 1000,
            // control y 400 and end y 0: y = 250 + 200 + 0 = 450. An item needs 100 drawn frames
            // to reach p = 1.
            item.progress += 0.01f;
            float t = 1f - item.progress;

            // 计算位置
            item.x = t * t * startPoint.x + 2 * t * item.progress * item.controlPoint.x
                    + item.progress * item.progress * item.endPoint.x;
            item.y = t * t * startPoint.y + 2 * t * item.progress * item.controlPoint.y
                    + item.progress * item.progress * item.endPoint.y;

            // An item retires once it rises to the end point's y, so an end point above the start
            // is assumed. Stepping index back keeps the element that shifts into this slot from
            // being skipped.
            if (item.y <= item.endPoint.y) {
                activeItems.remove(index);
                recycledItems.add(item);
                index--;
            }
        }
    }

    /**
     * Promotes at most one pending item per call, and only after more than 200 ms since the last.
     * A recycled item is preferred over creating a new one.
     */
    private synchronized void promotePending() {
        long now = System.currentTimeMillis();
        if (pendingItems == null) {
            return;
        }
        if (pendingItems.size() > 0 && (now - lastEmitTime) > 200) {
            PraiseItem item = null;
            lastEmitTime = System.currentTimeMillis();
            if (recycledItems.size() > 0) {
                item = recycledItems.get(0);
                recycledItems.remove(0);
            }

            if (item == null) {
                item = createItem(pendingItems.get(0));
            }

            // A recycled item restarts at progress 0 and its own start position but keeps its old
            // control and end points; only its data is replaced.
            item.reset();
            item.data = pendingItems.get(0);
            activeItems.add(item);

            pendingItems.remove(0);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running && bitmapProvider != null) {
            synchronized (this) {
                if (activeItems != null) {
                    for (PraiseItem item : activeItems) {
                        // Alpha scales with height relative to the start: an item at y 500 with
                        // start y 1000 draws at 255·500/1000 = 127 after the int cast.
                        paint.setAlpha((int) (255 * item.y / startPoint.y));
                        Bitmap bitmap = bitmapProvider.getBitmap(item.data);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, item.x, item.y, paint);
                        }
                    }
                }
            }
        }

        // Cleared even when nothing was drawn, otherwise the worker would skip forever.
        invalidatePending = false;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * Picks a random point within the view. With w = 900, no padding, divider 2 and offset 3, x =
     * 300 plus a value in 0..224, giving 300..524. An unmeasured view is treated as 100 dp by 300
     * dp.
     */
    private PointF randomPointFor(int divider, int offset) {
        int w = getMeasuredWidth() == 0
                ? DensityUtils.dip2px(getContext(), 100)
                : getMeasuredWidth();
         int h = getMeasuredHeight() == 0
                 ? DensityUtils.dip2px(getContext(), 300)
                 : getMeasuredHeight();

        PointF point = new PointF();
        int xOffset = random.nextInt((w - getPaddingRight() - getPaddingLeft()) / divider);
        point.x = xOffset + w / offset;

        int yOffset = random.nextInt((h - getPaddingBottom() - getPaddingTop()) / divider);
        point.y = yOffset + h / offset;

        return point;
    }

    protected PraiseItem createItem(Object o) {
        PointF end = endPoint;
        // Without a set end point each new item aims at a random x on the top edge. A missing
        // startPoint defaults to bottom centre, 100 px up, and is then kept for every later item.
        if (end == null) {
            end = new PointF(random.nextInt(getMeasuredWidth()), 0);
        }

        if (startPoint == null) {
            startPoint = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() - 100);
        }
        return new PraiseItem(
                startPoint.x,
                startPoint.y,
                randomPointFor(2, 3),
                end, o);
    }

    public interface BitmapProvider {
        Bitmap getBitmap(Object object);
    }

    /**
     * Animation state for one item: x and y are the current draw position, and startX/startY are
     * what reset returns to.
     */
    public static class PraiseItem {
        // 终点
        public PointF endPoint;

        // 当前位置
        public float x, y;
        public float startX, startY;

        public Object data;

        // 控制点，决定贝塞尔线形状
        public PointF controlPoint;

        /**
         * Fraction of the path covered, from 0 up to about 1.
         */
        public float progress = 0;

        public PraiseItem(float x, float y, PointF controlPoint, PointF endPoint, Object object) {
            this.endPoint = endPoint;
            this.x = x;
            this.y = y;
            this.startX = x;
            this.startY = y;
            this.controlPoint = controlPoint;
            data = object;
        }

        public void reset() {
            progress = 0;
            x = startX;
            y = startY;
        }
    }
}
