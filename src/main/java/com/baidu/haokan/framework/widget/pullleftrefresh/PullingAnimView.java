/*
 * Draws a pull-left indicator whose shape follows the view's measured width. When the view is
 * barely pulled, it shows one circle with an arrow at the right edge. Past circleRadius it shows a
 * growing left circle joined by two quadratic curves to a shrinking circle on the right edge.
 * onLayout sorts the width into NORMAL, PULL or RELEASE, and onDraw dispatches on that status;
 * RELEASE uses the arrow bitmap turned 180 degrees. Sizes are converted from dp in init into
 * static fields that every instance shares, and measurement caps the width at baseWidth +
 * maxWidth.
 */
package com.baidu.haokan.framework.widget.pullleftrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.haokan.framework.R;

public class PullingAnimView extends View {

    private Path path;
    private Paint fillPaint;
    private Paint bitmapPaint;
    private Matrix rotateMatrix;

    private int viewHeight;
    private int viewWidth;

    // 左侧圆的半径
    private float arcRadius;
    // 左侧圆的圆心
    private float arcCenterX, arcCenterY;
    // 尾部圆圆心
    private float tailCenterX, centerY;
    // 尾部圆半径
    private float tailRadius;
    private float circleOffset;

    private RectF rect;

    private Bitmap arrowBitmap;
    private Bitmap rotatedArrowBitmap;

    // 默认为闭合状态
    private enum AnimatorStatus {NORMAL, PULL, RELEASE}

    private AnimatorStatus status = AnimatorStatus.NORMAL;
    private float pullRange;

    /**
     * Static pixel sizes: constructing any instance rewrites them for all instances at that
     * context's density.
     */
    private static int circleRadius;
    private static int arrowSize;
    private static int arrowOffset;
    private static int arrowMargin;
    private static int baseWidth;
    private static int maxWidth;
    private static int releaseDistance;
    private static int pullDistance;
    // 开始回弹的动画时间
    private long startTime;
    // 移动时间周期
    private long bezierBackDuration;
    // 移动距离
    private int moveDistance;
    // 回弹动画结束时间
    private long endTime;
    // 用于贝塞尔回弹的比率
    private float bezierRatio;
    boolean isRunning = false;

    public PullingAnimView(Context context) {
        this(context, null);
    }

    public PullingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        // The layout's distances are copied once and truncated to int here, so later changes to
        // them are not seen by this view.
        pullDistance = (int) PullLeftRefreshLayout.pullDistance;
        releaseDistance = (int) PullLeftRefreshLayout.releaseDistance;
        baseWidth = dpToPx(context, 20);
        maxWidth = dpToPx(context, 200);
        // 默认大小为 20dp
        circleRadius = dpToPx(context, 20);
        // Integer halving: 40px gives 20, and an odd 41px also gives 20.
        arcRadius = circleRadius / 2;
        // 设置箭头大小和箭头的左偏移、右边距
        arrowSize = dpToPx(context, 14);
        arrowOffset = dpToPx(context, 10);
        arrowMargin = dpToPx(context, 2);

        // 将后面那个圆向前偏移差值
        circleOffset = circleRadius - arcRadius;
        pullRange = pullDistance;

        fillPaint      = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFCA00"));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.parseColor("#FFFFFF"));

        rotateMatrix = new Matrix();
        // A half-turn makes rotatedArrowBitmap point the opposite way from ic_left_arrow,
        // signalling that releasing will trigger.
        rotateMatrix.postRotate(180);

        path = new Path();
        rect = new RectF();

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_arrow);
        rotatedArrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(),
                arrowBitmap.getHeight(), rotateMatrix, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 控制最大宽度
        if (widthSize > maxWidth + baseWidth) {
            // Only an oversized width is clamped, keeping the parent's mode; at density 2 the cap
            // is 40 + 400 = 440px, and a smaller size passes through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(baseWidth + maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Status is recomputed only when bounds change. With circleRadius 40px, widths up to 40
        // are NORMAL, widths from 41 up to 39 + releaseDistance are PULL, and anything wider is
        // RELEASE.
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

            status = AnimatorStatus.NORMAL;
            if (viewWidth > circleRadius && viewWidth < circleRadius + releaseDistance) {
                status = AnimatorStatus.PULL;
            } else if (viewWidth >= circleRadius + releaseDistance) {
                status = AnimatorStatus.RELEASE;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (status) {
            case NORMAL:
                drawNormal(canvas);
                break;
            case PULL:
                drawPull(canvas);
                break;
            case RELEASE:
                drawRelease(canvas);
                break;
            default:
                break;
        }
    }

    private void drawNormal(Canvas canvas) {

        tailRadius = circleRadius;
        centerY = viewHeight / 2;
        // The single circle is centred on the right edge of the view, with full radius
        // circleRadius.
        tailCenterX = viewWidth;

        canvas.drawCircle(tailCenterX, centerY, tailRadius, fillPaint);
        drawArrow(canvas, arrowBitmap);
    }

    private void drawPull(Canvas canvas) {
        drawArrowScaled(canvas, drawStretch(canvas), arrowBitmap);
    }

    private void drawRelease(Canvas canvas) {
        drawArrowScaled(canvas, drawStretch(canvas), rotatedArrowBitmap);
    }

    private float drawStretch(Canvas canvas) {
        path.reset();

        // Progress is not clamped and exceeds 1 past pullDistance. With circleRadius 40,
        // pullDistance 120 and width 100, the ratio is 0.5. The left radius becomes 20 + 40 * 0.5
        // / 2 = 30, and the tail radius becomes 40 - 20 * 0.5 = 30.
        double ratio = (viewWidth - circleRadius) * 1.0 / pullDistance;

        float mProgress = (float) (ratio);

        // 绘制左侧圆
        arcRadius = circleRadius / 2 + circleRadius * mProgress / 2;
        arcCenterX = arcRadius;
        arcCenterY = viewHeight / 2;
        canvas.drawCircle(arcCenterX, arcCenterY, arcRadius, fillPaint);

        // 绘制右侧浮动圆
        tailRadius = circleRadius - circleRadius / 2 * mProgress;
        centerY = viewHeight / 2;
        tailCenterX = viewWidth;
        canvas.drawCircle(tailCenterX, centerY, tailRadius, fillPaint);

        float arcLeftStartX = arcCenterX;
        float arcLeftStartY = arcCenterY - arcRadius;
        float arcLeftEndX = arcCenterX;
        float arcLeftEndY = arcCenterY + arcRadius;
        float arcRightStartX = tailCenterX;
        float arcRightStartY = centerY - tailRadius;
        float arcRightEndX = tailCenterX;
        float arcRightEndY = centerY + tailRadius;

        // Both curves share this control x at 2.5 left radii. The vertical pull-in is capped at
        // half a radius, so with arcRadius 30 and progress 0.5 the top control sits 15px above the
        // centre.
        float connectLeftControlX = arcRadius * 5 / 2;
        float miniArcRadius = mProgress < 1.0 / 2 ? mProgress : 1.0f / 2;
        float connectLeftControlTopY = arcLeftStartY + arcRadius * miniArcRadius;
        float connectLeftControlBottomY = arcLeftEndY - arcRadius * miniArcRadius;
        // 加入左侧圆绘制路径
        path.moveTo(arcLeftStartX, arcLeftStartY);
        path.lineTo(arcLeftEndX, arcLeftEndY);
        // 连接到右侧圆
        path.quadTo(connectLeftControlX, connectLeftControlBottomY,
                arcRightEndX, arcRightEndY);
        path.lineTo(arcRightStartX, arcRightStartY);
        path.quadTo(connectLeftControlX, connectLeftControlTopY, arcLeftStartX, arcLeftStartY);
        canvas.drawPath(path, fillPaint);

        // Callers feed this unclamped progress into drawArrowScaled to shrink the arrow.
        return mProgress;
    }

    // 绘制箭头
    private void drawArrow(Canvas canvas, Bitmap bitmap) {
        // The arrow box is arrowOffset wide and arrowSize tall, centred vertically, with its right
        // edge arrowMargin inside the measured width.
        rect.set(getMeasuredWidth() - arrowOffset - arrowMargin, viewHeight / 2 - arrowSize / 2,
                getMeasuredWidth() - arrowMargin, viewHeight / 2 + arrowSize / 2);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }

    // 绘制箭头缩放比例变化
    private void drawArrowScaled(Canvas canvas, float progress, Bitmap bitmap) {
        // Clamping at 0.8 bounds the shrink. The right edge stays fixed while the left edge moves
        // in by arrowOffset/4 * progress and the top and bottom by arrowSize/8 * progress (both
        // integer divisions). With 20px and 28px that is 4px and 2.4px at the cap.
        if (progress > 0.8) {
            progress = 0.8f;
        }
        rect.set(getMeasuredWidth() - arrowOffset - arrowMargin + arrowOffset / 4 * progress, viewHeight / 2 - arrowSize / 2 + arrowSize / 8 * progress,
                getMeasuredWidth() - arrowMargin, viewHeight / 2 + arrowSize / 2 - arrowSize / 8 * progress);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }

    /**
     * The timing window runs from now for bezierBackDuration, and moveDistance is the width above
     * baseWidth. If the requested layout changes bounds, onLayout reclassifies the status from the
     * width and replaces RELEASE.
     */
    public void startRelease() {
        status = AnimatorStatus.RELEASE;
        startTime = System.currentTimeMillis();
        endTime = startTime + bezierBackDuration;
        moveDistance = viewWidth - baseWidth;
        isRunning = false;
        requestLayout();
    }

    public void setBezierBackDur(long time) {
        this.bezierBackDuration = time;
    }

    /**
     * The elapsed fraction is scaled by moveDistance and truncated, so ratio 0.25 over 200px gives
     * 50; the ratio is also kept in bezierRatio.
     */
    private int getBezierDelta() {
        bezierRatio = getBezierBackRatio();
        return (int) (bezierRatio * moveDistance);
    }

    public void setBgColor(int color) {
        fillPaint.setColor(color);
    }

    /**
     * Linear fraction of the window, fixed at 1 from endTime on. If the duration was 0 when
     * startRelease ran, endTime equals startTime, so 1 is returned before any division happens.
     */
    private float getBezierBackRatio() {
        if (System.currentTimeMillis() >= endTime) {
            return 1.0f;
        } else {
            return Math.min(1.0f, ((float) (System.currentTimeMillis() - startTime)) / bezierBackDuration);
        }
    }

    /**
     * Truncates toward zero, so 13dp at density 1.5 gives 19.5, which becomes 19px.
     */
    private static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
