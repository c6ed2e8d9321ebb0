/*
 * Animates queued items as bitmaps that rise from a start point along quadratic Bezier curves and
 * fade out as they climb. The worker loop in run() does nothing until pendingItems, particles and
 * a PraiseViewProvider are all set. Each worker step turns at most one queued item into a particle
 * (no more than once every 200 ms), advances every particle by one step, and requests a redraw
 * with postInvalidate, which may be called off the UI thread. The pending flag pairs each worker
 * step with one onDraw, which clears it, so motion advances once per drawn frame. Particles that
 * reach their end move to recycledParticles and are reused for later items.
 */
package com.zalretor.voice_live.widget.praise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class PraiseView extends View implements Runnable {
    private PraiseViewProvider provider;
    /**
     * Shared origin of every curve; createParticle fills it in lazily, and updatePositions and
     * onDraw read it on every step.
     */
    protected PointF startPoint;
    protected PointF endPoint;
    /**
     * Particles in flight, advanced by updatePositions under the view's lock and drawn by onDraw.
     */
    protected ArrayList<Particle> particles;
    /**
     * Queue of items waiting to become particles; spawnParticle consumes the head item, one per
     * spawn.
     */
    protected List<Object> pendingItems;
    private Paint paint;
    protected final Random random = new Random();
    /**
     * Pool of finished particles; a reused particle keeps its old control and end points and only
     * gets new data.
     */
    protected ArrayList<Particle> recycledParticles = new ArrayList<>();
    private ExecutorService executor;
    /**
     * Wall-clock time of the last spawn, used to space spawns more than 200 ms apart.
     */
    private long lastSpawnTime = 0L;
    /**
     * Volatile so the worker loop sees the false written by onDetachedFromWindow on the UI thread.
     */
    private volatile boolean running = true;
    /**
     * True between a worker step and the next onDraw; while it is set, the worker skips its step.
     */
    private boolean pending = false;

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

    @Override
    public void run() {
        // The loop spins without sleeping; its pace comes from the pending handshake and the 200
        // ms spawn gap.
        while (running) {
            synchronized (this) {
                // Running is checked again inside the lock because release may have nulled the
                // collections between the loop test and taking the lock.
                if (running && provider != null && pendingItems != null && !pending && particles != null) {
                    spawnParticle();
                    // With nothing in flight there is nothing to draw, so pending stays false and
                    // the loop tries to spawn again.
                    if (particles.size() == 0) {
                        continue;
                    }
                    updatePositions();
                    pending = true;
                    // onDraw runs later on the UI thread and clears pending to allow the next
                    // step.
                    postInvalidate();
                }
            }
        }
    }

    // Moves each particle along a quadratic Bezier curve from startPoint via its control point to its end point.
    private void updatePositions() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            // Each step adds 0.01, so a particle takes about 100 steps; at progress 0.5 with start
            // y 1820, control y 800 and end y 0, y = 0.25*1820 + 0.5*800 + 0 = 855.
            particle.progress += 0.01F;
            float reverseProgress = 1.0F - particle.progress;
            // The curve starts at the view's shared startPoint, not at the particle's own startX
            // and startY.
            particle.currentX = reverseProgress * reverseProgress * this.startPoint.x + 2 * reverseProgress * particle.progress * particle.control.x + particle.progress * particle.progress * particle.end.x;
            particle.currentY = reverseProgress * reverseProgress * this.startPoint.y + 2 * reverseProgress * particle.progress * particle.control.y + particle.progress * particle.progress * particle.end.y;
            // Only y is tested, so a particle is retired once its y reaches or goes above the end
            // y.
            if (particle.currentY <= particle.end.y) {
                particles.remove(i);
                recycledParticles.add(particle);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                i--;
            }
        }
    }

    private void spawnParticle() {
        long curTime = System.currentTimeMillis();
        // Spawns only when items are waiting and more than 200 ms have passed since the last
        // spawn.
        if (this.pendingItems != null && this.pendingItems.size() > 0 && curTime - this.lastSpawnTime > 200L) {
            this.lastSpawnTime = System.currentTimeMillis();
            Particle particle = null;
            // The oldest recycled particle is taken first; otherwise a new one is built from the
            // head item.
            if (this.recycledParticles.size() > 0) {
                particle = recycledParticles.get(0);
                this.recycledParticles.remove(0);
            }

            if (particle == null) {
                particle = this.createParticle(this.pendingItems.get(0));
            }

            // reset rewinds progress and position so a reused particle starts again from its own
            // start coordinates.
            particle.reset();
            particle.data = this.pendingItems.get(0);
            this.particles.add(particle);
            // The item is removed only after its particle is added, so each queued item becomes
            // exactly one particle.
            this.pendingItems.remove(0);
        }
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    public void setPraiseViewProvider(PraiseViewProvider provider) {
        this.provider = provider;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    /**
     * Empties the lists but keeps them allocated.
     */
    public void clearAll() {
        if (null != particles) {
            particles.clear();
        }

        if (null != pendingItems) {
            pendingItems.clear();
        }

        if (null != recycledParticles) {
            recycledParticles.clear();
        }
    }


    /**
     * Afterwards run and onDraw see null collections and skip their work.
     */
    public void release() {
        clearAll();
        this.endPoint = null;
        this.startPoint = null;
        this.particles = null;
        this.pendingItems = null;
        this.recycledParticles = null;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running stops the worker loop, and the lock keeps release from nulling the
        // collections while a worker pass is in progress.
        running = false;
        synchronized (this) {
            release();
        }
        // Release the resource in service.
        if (executor != null) {
            // shutdown stops new tasks; the loop in run ends on its own because running is now
            // false.
            executor.shutdown();
            executor = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running && this.provider != null && this.particles != null) {
            for (final Particle particle : particles) {
                // Alpha scales with height: 255 at the start y and 0 at y 0; with start y 1820 and
                // current y 910, alpha is 127.
                paint.setAlpha((int) (particle.currentY * 255.0f / startPoint.y));
                // The bitmap's top-left corner sits at the particle position, and the provider is
                // asked for the bitmap on every frame.
                canvas.drawBitmap(this.provider.getBitmap(particle.data), particle.currentX, particle.currentY, paint);
            }
        }
        // Clearing pending lets the worker take its next step, even when nothing was drawn.
        pending = false;
    }

    private PointF randomPoint(int factor, int xFactor) {
        PointF point = new PointF();
        // The range is [W/xFactor, W/xFactor + (W - padRight - padLeft)/factor). For width 1080,
        // no padding, factor 2 and xFactor 3, x falls in [360, 900). nextInt throws if the bound
        // is not positive, for example before the view is measured.
        point.x = random.nextInt((getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) / factor) + getMeasuredWidth() / xFactor;
        // Y uses the same formula with the height; for height 1920, factor 2 and xFactor 3, y
        // falls in [640, 1600).
        point.y = random.nextInt((getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / factor) + getMeasuredHeight() / xFactor;
        return point;
    }


    /**
     * 通过这个方法来创建一个粒子，由spawnParticle()调用
     *
     * @param data 粒子携带的数据
     */
    protected Particle createParticle(Object data) {
        // Without a fixed endPoint, each new particle gets its own end at a random x in [0, width)
        // on the top edge, y 0.
        PointF end = this.endPoint == null ? new PointF(random.nextInt(getMeasuredWidth()), 0.0F) : this.endPoint;
        // The default start is horizontally centred and 100 px above the bottom, and it is stored
        // so every later particle shares it.
        if (null == startPoint) {
            startPoint = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() - 100);
        }
        return new Particle(startPoint.x, startPoint.y,
                randomPoint(2, 3), end, data);
    }

    /**
     * Per-item animation state: progress from 0 in steps of 0.01, the current position, the
     * curve's control and end points, and the item data passed to the provider.
     */
    public class Particle {
        public float currentX;
        public float currentY;
        public float startX;
        public float startY;
        public PointF control;
        public PointF end;
        public float progress = 0.0F;
        public Object data;

        public Particle(float startX, float startY, PointF controlPoint, PointF endPoint, Object data) {
            this.end = endPoint;
            this.currentX = startX;
            this.currentY = startY;
            this.startX = startX;
            this.startY = startY;
            this.control = controlPoint;
            this.data = data;
        }

        public void reset() {
            this.progress = 0.0F;
            this.currentX = this.startX;
            this.currentY = this.startY;
        }
    }

    /**
     * Supplies the bitmap drawn for an item's data; onDraw calls it for every particle on every
     * frame.
     */
    public interface PraiseViewProvider {
        Bitmap getBitmap(Object data);
    }

}
