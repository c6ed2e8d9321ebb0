/*
 * Wraps exactly one child and paints a rounded-rectangle shadow under it. The constructor reads
 * colour, blur radius, offset, corner radius, a minimum gap (deltaLength) and an on/off flag from
 * XML into a Paint with a shadow layer. onMeasure reserves a gap of at least deltaLength plus one
 * pixel on each side of the child, and onLayout centres the child. dispatchDraw paints the shadow
 * over the child's laid-out bounds before drawing the child itself, so the measured gap is where
 * the blur shows.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.uikit.R;

public class ShadowContainer extends ViewGroup {
    /**
     * Minimum space in pixels kept between the child and each edge; it also sets the lower bound
     * of the container size in onMeasure.
     */
    private final float deltaLength;
    private final float cornerRadius;

    /**
     * Fill paint whose shadow layer uses the same colour as the fill, so the blurred halo and the
     * shape share one colour.
     */
    private final Paint shadowPaint;
    private boolean drawShadow;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer);
        // An unset colour falls back to red; unset dimensions fall back to 0, which gives a
        // square-cornered shadow with no blur and no offset.
        int color = array.getColor(R.styleable.ShadowContainer_containerShadowColor, Color.RED);
        float radius = array.getDimension(R.styleable.ShadowContainer_containerShadowRadius, 0);
        deltaLength = array.getDimension(R.styleable.ShadowContainer_containerDeltaLength, 0);
        cornerRadius = array.getDimension(R.styleable.ShadowContainer_containerCornerRadius, 0);
        float dx = array.getDimension(R.styleable.ShadowContainer_deltaX, 0);
        float dy = array.getDimension(R.styleable.ShadowContainer_deltaY, 0);
        drawShadow = array.getBoolean(R.styleable.ShadowContainer_enable, true);
        array.recycle();

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(color);
        // radius is the blur radius, and dx and dy shift the shadow relative to the shape.
        shadowPaint.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawShadow) {
            // Shadow layers on shapes are not drawn by hardware acceleration before API 28, so the
            // view switches to a software layer the first time a shadow is painted. It stays
            // software even after setDrawShadow(false).
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The shape follows the child's current bounds in this container's coordinates, so
            // drawing relies on onLayout having run; onMeasure guarantees that a child exists.
            View child = getChildAt(0);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // Canvas.drawRoundRect with float coordinates exists only from API 21, so older
            // releases trace the same outline as a Path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // The path starts on the top edge just after the top-left corner and runs
                // counter-clockwise; each arc sweeps -90 degrees and joins the next straight edge.
                Path path = new Path();
                // 上
                path.moveTo(left + cornerRadius, top);
                // 左上
                path.arcTo(new RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2), -90, -90, false);
                // 左
                path.lineTo(left, bottom - cornerRadius);
                // 左下
                path.arcTo(new RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 180, -90, false);
                // 下
                path.lineTo(right - cornerRadius, bottom);
                // 右下
                path.arcTo(new RectF(right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom), 90, -90, false);
                // 右
                path.lineTo(right, top + cornerRadius);
                // 右上
                path.arcTo(new RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2), 0, -90, false);
                path.close();

                // Drawn before super.dispatchDraw so the child paints over the shape and only the
                // blurred rim outside its bounds stays visible.
                canvas.drawPath(path, shadowPaint);
            } else {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    public void setDrawShadow(boolean drawShadow) {
        // An unchanged value returns early to skip a redundant redraw; postInvalidate may be
        // called from any thread.
        if (this.drawShadow == drawShadow) {
            return;
        }
        this.drawShadow = drawShadow;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Exactly one child is required; zero children or several children throw during
        // measurement.
        if (getChildCount() != 1) {
            throw new IllegalStateException("子View只能有一个");
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        View child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Each side's gap is the larger of deltaLength and the child's own margin, plus one,
        // truncated to int. For example, deltaLength 8.5 with leftMargin 4 gives 9, and
        // deltaLength 0 with margin 12 gives 13.
        int bottomMargin = (int) (Math.max(deltaLength, params.bottomMargin) + 1);
        int leftMargin = (int) (Math.max(deltaLength, params.leftMargin) + 1);
        int rightMargin = (int) (Math.max(deltaLength, params.rightMargin) + 1);
        int topMargin = (int) (Math.max(deltaLength, params.topMargin) + 1);

        int childMeasureWidth = 0;
        int childMeasureWidthMode = MeasureSpec.EXACTLY;
        // With an UNSPECIFIED parent the child is also left unconstrained. Otherwise MATCH_PARENT
        // gets exactly the space inside the gaps, WRAP_CONTENT gets that space as an upper bound,
        // and a fixed size is passed as is. For example, width 300 with gaps of 9 gives
        // MATCH_PARENT exactly 282.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
            childMeasureWidthMode = MeasureSpec.UNSPECIFIED;
        } else if (params.width == LayoutParams.MATCH_PARENT) {
            childMeasureWidth = measuredWidth - leftMargin - rightMargin;
        } else if (LayoutParams.WRAP_CONTENT == params.width) {
            childMeasureWidthMode = MeasureSpec.AT_MOST;
            childMeasureWidth = measuredWidth - leftMargin - rightMargin;
        } else {
            childMeasureWidth = params.width;
        }

        int childMeasureHeight = 0;
        int childMeasureHeightMode = MeasureSpec.EXACTLY;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
            childMeasureHeightMode = MeasureSpec.UNSPECIFIED;
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            childMeasureHeight = measuredHeight - bottomMargin - topMargin;
        } else if (LayoutParams.WRAP_CONTENT == params.height) {
            childMeasureHeightMode = MeasureSpec.AT_MOST;
            childMeasureHeight = measuredHeight - bottomMargin - topMargin;
        } else {
            childMeasureHeight = params.height;
        }

        int childWSpec = MeasureSpec.makeMeasureSpec(childMeasureWidth, childMeasureWidthMode);
        int childHSpec = MeasureSpec.makeMeasureSpec(childMeasureHeight, childMeasureHeightMode);
        // measureChild treats these specs as the parent's and combines them again with the child's
        // layout params and this container's padding.
        measureChild(child, childWSpec, childHSpec);

        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childH = child.getMeasuredHeight();
        int childW = child.getMeasuredWidth();
        // View's default measurement already set the full spec size for EXACTLY and AT_MOST. Under
        // AT_MOST the container shrinks to wrap the child plus both gaps.
        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = topMargin + childH + bottomMargin;
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = rightMargin + childW + leftMargin;
        }

        // In every mode the size is raised to at least the child plus two deltaLength: childW 100
        // with deltaLength 8 forces at least 116.
        if (measuredWidth < childW + deltaLength * 2) {
            measuredWidth = (int) (childW + deltaLength * 2);
        }

        if (measuredHeight < childH + deltaLength * 2) {
            measuredHeight = (int) (childH + deltaLength * 2);
        }
        // Re-sets the dimension only when it differs from what super.onMeasure stored.
        if (measuredHeight != getMeasuredHeight() || measuredWidth != getMeasuredWidth()) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int childW = child.getMeasuredWidth();
        int childH = child.getMeasuredHeight();
        // Centres the child using integer halves. Both halves truncate the same way, so the child
        // keeps its measured size: w 120 and childW 101 give left 9 and right 110.
        int childLeft = (w - childW) / 2;
        int childTop = (h - childH) / 2;
        int childRight = (w + childW) / 2;
        int childBottom = (h + childH) / 2;
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * Margin-aware params let the child's XML layout_margin values reach onMeasure.
     * checkLayoutParams makes the framework convert any other params type through
     * generateLayoutParams.
     */
    static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
