/*
 * Draws a sticky-blob pull indicator whose size comes from setSize, not from measurement.
 * animWidth selects the state: NORMAL draws one circle centred at x = animWidth with an arrow.
 * PULL and RELEASE draw a left tail circle growing from tailMinRadius to tailMaxRadius and a head
 * circle at animWidth shrinking from bigRadius toward smallRadius, joined by quadratic curves.
 * RELEASE uses the half-turned arrow. The stretch ratio divides by the measured width, so drawing
 * depends on both setSize and layout. Dimensions are static, shared by all instances, and restored
 * by reset.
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

public class StickyAnimView extends View {

    private Path path;
    private Paint fillPaint;
    private Paint bitmapPaint;
    private Matrix rotateMatrix;

    private int animHeight;
    private int animWidth;

    // 小圆半径
    private static int smallRadius;
    /**
     * Head circle radius before any stretch; drawStretch interpolates from it toward smallRadius.
     */
    private static int bigRadius;
    // 大圆半径
    private float bigCircleRadius;
    // 尾部圆最小半径
    private static int tailMinRadius;
    // 尾部圆最大半径
    private static int tailMaxRadius;

    // 大圆圆心
    private float centerX, centerY;
    // 尾部圆圆心
    private float tailCenterX, tailCenterY;
    // 尾部圆半径
    private float tailRadius;

    private RectF rect;

    private Bitmap arrowBitmap;
    private Bitmap rotatedArrowBitmap;

    // 默认为闭合状态
    private enum AnimatorStatus {NORMAL, PULL, RELEASE}

    private AnimatorStatus status = AnimatorStatus.NORMAL;

    // 箭头宽高
    private static int arrowHeight;
    private static int arrowWidth;
    // 箭头与右边距
    private static int arrowMargin;
    // 基本宽度
    private static int baseRadius;
    // 最大拉伸宽度
    private static int maxWidth;
    // 最小宽度，未拉伸的宽度
    private static int normalWidth;

    // 宽度超过 normalWidth 加上该值后进入释放状态
    private static int pullThreshold;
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

    public StickyAnimView(Context context) {
        this(context, null);
    }

    public StickyAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        // init sets the size back to 13dp by 26dp, so reset discards whatever setSize stored.
        animWidth = dpToPx(context, 13);
        animHeight = dpToPx(context, 26);
        pullThreshold = dpToPx(context, 13);
        baseRadius = dpToPx(context, 13);
        maxWidth = dpToPx(context, 200);
        normalWidth = dpToPx(context, 13);
        // Integer half of normalWidth; drawStretch overwrites it on every stretched frame.
        tailRadius = normalWidth / 2;


        // 箭头默认大小
        arrowHeight = dpToPx(context, 11);
        arrowWidth = dpToPx(context, 7);
        // 箭头的右边距
        arrowMargin = dpToPx(context, 2);

        smallRadius = dpToPx(context, 7);
        bigRadius = dpToPx(context, 13);
        tailMaxRadius = dpToPx(context, 13);
        tailMinRadius = dpToPx(context, 7);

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
        // The 180-degree turn gives the RELEASE arrow, which points opposite to ic_left_arrow.
        rotateMatrix.postRotate(180);

        path = new Path();
        rect = new RectF();

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_arrow);
        rotatedArrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(),
                arrowBitmap.getHeight(), rotateMatrix, true);
        // Clearing the will-not-draw flag lets onDraw be invoked for this custom-drawn view.
        setWillNotDraw(false);
    }

    /**
     * Re-running init restores every dimension, keeps the current fill colour from setBgColor,
     * and decodes both arrow bitmaps again.
     */
    public void reset() {
        int color = fillPaint.getColor();
        init(getContext());
        fillPaint.setColor(color);
        // With animWidth now equal to normalWidth, this yields NORMAL and schedules a redraw.
        updateStatus();
    }

    /**
     * At density 2 both normalWidth and pullThreshold are 26px, so widths up to 26 are NORMAL, 27
     * to 51 are PULL, and 52 or more are RELEASE. It invalidates even when the status is
     * unchanged.
     */
    private void updateStatus() {
        if (animWidth <= normalWidth) {
            status = AnimatorStatus.NORMAL;
        } else if (animWidth > normalWidth && animWidth < normalWidth + pullThreshold) {
            status = AnimatorStatus.PULL;
        } else {
            status = AnimatorStatus.RELEASE;
        }
        invalidate();
    }

    /** The pulled width and the height to draw; the status follows the width. */
    public void setSize(int width, int height) {
        animWidth = width;
        animHeight = height;
        // Only a redraw follows; no layout is requested, so the measured width used by drawStretch
        // stays as it was.
        updateStatus();
    }

    public int getAnimWidth() {
        return animWidth;
    }

    public int getAnimHeight() {
        return animHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

        bigCircleRadius = bigRadius;
        centerY = animHeight / 2;
        // The head circle is centred at the pulled width, not at the view's edge.
        centerX = animWidth;

        canvas.drawCircle(centerX, centerY, bigCircleRadius, fillPaint);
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

        // With normalWidth 26, measured width 426 and animWidth 226, the ratio is 0.5. At density
        // 2 that makes the tail radius 14 + 12 * 0.5 = 20 and the head radius 26 - 12 * 0.5 = 20.
        // The ratio exceeds 1 once animWidth passes the measured width.
        float ratio = (animWidth - normalWidth) * 1.0f / (getMeasuredWidth() - normalWidth);

        // 绘制尾部圆
        tailRadius = tailMinRadius + (tailMaxRadius -tailMinRadius) * ratio;
        // Placing the centre one radius in keeps the tail circle touching the left edge.
        tailCenterX = tailRadius;
        tailCenterY = animHeight / 2;
        canvas.drawCircle(tailCenterX, tailCenterY, tailRadius, fillPaint);

        // 绘制大圆
        bigCircleRadius = bigRadius + (smallRadius - bigRadius) * ratio;
        centerX = animWidth;
        centerY = animHeight / 2;
        canvas.drawCircle(centerX, centerY, bigCircleRadius, fillPaint);


        float arcLeftStartX = tailCenterX;
        float arcLeftStartY = tailCenterY - tailRadius;
        float arcLeftEndX = tailCenterX;
        float arcLeftEndY = tailCenterY + tailRadius;
        float arcRightStartX = centerX;
        float arcRightStartY = centerY - bigCircleRadius;
        float arcRightEndX = centerX;
        float arcRightEndY = centerY + bigCircleRadius;

        // Both curves share this control x. The vertical pull-in is min(ratio, 0.5) tail radii, so
        // the neck narrows until halfway and then holds.
        float connectLeftControlX = tailRadius * 5 / 2;
        float miniArcRadius = ratio < 1.0 / 2 ? ratio : 1.0f / 2;
        float connectLeftControlTopY = arcLeftStartY + tailRadius * miniArcRadius;
        float connectLeftControlBottomY = arcLeftEndY - tailRadius * miniArcRadius;
        // 加入左侧圆绘制路径
        path.moveTo(arcLeftStartX, arcLeftStartY);
        path.lineTo(arcLeftEndX, arcLeftEndY);
        // 连接到右侧圆
        path.quadTo(connectLeftControlX, connectLeftControlBottomY,
                arcRightEndX, arcRightEndY);
        path.lineTo(arcRightStartX, arcRightStartY);
        path.quadTo(connectLeftControlX, connectLeftControlTopY, arcLeftStartX, arcLeftStartY);
        canvas.drawPath(path, fillPaint);

        // The unclamped ratio drives the arrow shrink in drawArrowScaled.
        return ratio;
    }

    // 绘制箭头
    private void drawArrow(Canvas canvas, Bitmap bitmap) {
        // The unscaled arrow's right edge sits arrowMargin left of the head circle's centre, and
        // the arrow is vertically centred.
        rect.set(animWidth - arrowWidth - arrowMargin, animHeight / 2 - arrowHeight / 2,
                animWidth - arrowMargin, animHeight / 2 + arrowHeight / 2);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }

    // 绘制箭头缩放比例变化
    private void drawArrowScaled(Canvas canvas, float progress, Bitmap bitmap) {
        // Capping at 0.2 limits the arrow to 80% of its size. At density 2 (14 by 22 px, bigRadius
        // 26), the box is 11.2 by 17.6 px with its right edge 7.4px left of centerX. The box stays
        // vertically centred.
        if (progress > 0.2) {
            progress = 0.2f;
        }
        float scale = 1 - progress;
        float scaledWidth = arrowWidth * scale;
        float scaledHeight = arrowHeight * scale;
        float left = (centerX - scaledWidth) - (bigRadius - scaledWidth) / 2;
        float top = (animHeight - scaledHeight) / 2;
        rect.set(left, top, left + scaledWidth, top + scaledHeight);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }

    public void setBezierBackDur(long time) {
        this.bezierBackDuration = time;
    }

    private int getBezierDelta() {
        bezierRatio = getBezierBackRatio();
        // The fraction is scaled by moveDistance and truncated toward zero.
        return (int) (bezierRatio * moveDistance);
    }

    public void setBgColor(int color) {
        fillPaint.setColor(color);
    }

    private float getBezierBackRatio() {
        if (System.currentTimeMillis() >= endTime) {
            return 1.0f;
        } else {
            return Math.min(1.0f, ((float) (System.currentTimeMillis() - startTime)) / bezierBackDuration);
        }
    }

    private static int dpToPx(Context context, int dp) {
        // Truncates toward zero, for example 7dp at density 1.5 gives 10.5, which becomes 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Unstretched width in pixels: setSize widths up to this value draw the NORMAL state.
     */
    public int getNormalWidth() {
        return normalWidth;
    }
}
