/*
 * Draws a banner page indicator: one dot per page, with the current page shown as a rounded bar.
 * The constructor reads styled attributes and derives radii, diameters and spacing in pixels,
 * falling back to a density-based default. `getTotalWidth` and `getMaxPointSize` report the row's
 * size to the `BannerIndicator` base. `onDraw` places the row by gravity, paddings and
 * `layoutOffset`, then walks `getTotalCount()` items, advancing a running x position past each dot
 * or bar. Setters change only fields, and the change shows on the next draw.
 */
package com.baidu.haokan.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.baidu.haokan.R;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class PointIndicatorView extends BannerIndicator {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * ARGB colors for unselected dots and the selected bar. The constructor overwrites both when
     * attributes are given.
     */
    public int pointColor = 1157627903; // 普通点颜色
    public int selectedPointColor = 0xffff0000; // 选中的点
    public float pointRadius;
    /**
     * Diameters are stored as ints truncated from radius times 2, so a 4.7 px radius gives a 9 px
     * diameter.
     */
    public int pointDiameter;
    public float selectedPointRadius;
    public int selectedPointDiameter;
    public float pointSpacing;
    /**
     * Pixels subtracted from the left edge in every horizontal gravity branch of `onDraw`, so the
     * row shifts 80 px left by default.
     */
    public int layoutOffset = 80;
    /**
     * Half the height of the selected bar: it spans from `top - 6` to `top + 6`, which is 12 px in
     * all.
     */
    public int indicatorHeight = 6;
    /**
     * Horizontal length in pixels of the selected bar. Without attributes it stays at 30.
     */
    public float selectedPointWidth = 30;

    public void setLayoutOffset(int layoutOffset) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048579, this, layoutOffset) != null) {
            return;
        }
        this.layoutOffset = layoutOffset;
    }

    public PointIndicatorView(Context context) {
        this(context, null);
    }

    public PointIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        int pointRadius = 0;
        int pointDiameter = 0;
        float selectedPointRadius = 0;
        int selectedPointDiameter = 0;
        float pointSpacing = 0;
        TypedArray typedArray = attrs == null ? null : context.obtainStyledAttributes(attrs, R.styleable.PointIndicatorView);
        // A 3 dp radius in pixels, rounded by adding 0.5 before truncation. At 480 dpi, 480/160*3
        // = 9, plus 0.5 truncates to 9.
        int defaultRadius = (int) (getResources().getDisplayMetrics().densityDpi / 160.0F * 3F + 0.5F);
        if (typedArray != null) {
            pointColor = typedArray.getColor(R.styleable.PointIndicatorView_pointIndicatorViewPointColor, 0x44FFFFFF);
            selectedPointColor = typedArray.getColor(R.styleable.PointIndicatorView_pointIndicatorViewSelectedPointColor, 0xffff0000);
            selectedPointWidth = typedArray.getDimensionPixelSize(R.styleable.PointIndicatorView_pointIndicatorViewSelectedPointWidth, 30);
            // The chained assignment makes the configured point radius also the fallback for the
            // selected radius below.
            pointRadius = defaultRadius = typedArray
                    .getDimensionPixelSize(R.styleable.PointIndicatorView_pointIndicatorViewPointRadius, defaultRadius);
            pointDiameter = pointRadius * 2;
            selectedPointRadius = typedArray.getDimensionPixelSize(R.styleable.PointIndicatorView_pointIndicatorViewSelectedPointRadius,
                    defaultRadius);
            selectedPointDiameter = (int) (selectedPointRadius * 2F);
            // The default spacing is the smaller of the two diameters computed just above, so with
            // radius 9 both are 18 and the spacing is 18.
            pointSpacing = typedArray.getDimensionPixelSize(R.styleable.PointIndicatorView_pointIndicatorViewPointSpacing, Math.min(pointDiameter, selectedPointDiameter));
            typedArray.recycle();
        }
        // When `attrs` is null, the locals stay 0. The diameters then come from `defaultRadius`,
        // the selected radius equals the point radius, and the spacing stays 0.
        this.pointRadius = defaultRadius;
        this.pointDiameter = pointDiameter == 0 ? (int) (this.pointRadius * 2F) : pointDiameter;

        this.selectedPointRadius = selectedPointRadius == 0 ? this.pointRadius : selectedPointRadius;
        this.selectedPointDiameter = selectedPointDiameter == 0 ? (int) (this.selectedPointRadius * 2F) : selectedPointDiameter;
        this.pointSpacing = pointSpacing;
    }

    @Override
    public int getTotalWidth() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return invokeV.intValue;
        }
        // For example, 5 points with diameter 18, selected diameter 18 and spacing 18 give 4*18 +
        // 18 + 72 = 162. This uses the selected diameter, not `selectedPointWidth`.
        return (getTotalCount() - 1) * pointDiameter + selectedPointDiameter + (int) ((getTotalCount() - 1) * pointSpacing);
    }

    @Override
    public int getMaxPointSize() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return invokeV.intValue;
        }
        return Math.max(selectedPointDiameter, pointDiameter);
    }

    public void setPointColor(int color) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048580, this, color) != null) {
            return;
        }
        pointColor = color;
    }

    public void setSelectedPointColor(int color) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048584, this, color) != null) {
            return;
        }
        selectedPointColor = color;
    }

    public void setPointRadius(float radius) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeF(1048581, this, radius) != null) {
            return;
        }
        this.pointRadius = radius;
        // Keeps the diameter in step with the radius, truncating: 4.5 gives 9.
        this.pointDiameter = (int) (radius * 2F);
    }

    public void setSelectedPointRadius(float radius) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeF(1048585, this, radius) != null) {
            return;
        }
        this.selectedPointRadius = radius;
        this.selectedPointDiameter = (int) (radius * 2F);
    }

    public void setPointSpacing(float spacing) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeF(1048582, this, spacing) != null) {
            return;
        }
        this.pointSpacing = spacing;
    }

    public void setSelectPointWidth(float width) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeF(1048583, this, width) != null) {
            return;
        }
        this.selectedPointWidth = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, canvas) != null) {
            return;
        }
        super.onDraw(canvas);
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int width = getWidth();
        int totalWidth = getContentWidth();
        int height = getHeight();
        int contentHeight = getContentHeight();
        int left;

        // Horizontal placement: LEFT and no gravity share the same formula, and RIGHT and
        // CENTER_HORIZONTAL use the content width from the base class.
        if (hasGravity(Gravity.LEFT)) {
            left = paddingLeft - this.layoutOffset;
        } else if (hasGravity(Gravity.RIGHT)) {
            left = width - totalWidth + paddingLeft - this.layoutOffset;
        } else if (hasGravity(Gravity.CENTER_HORIZONTAL)) {
            left = (width - totalWidth >>> 1) - getPaddingRight() + paddingLeft - this.layoutOffset;
        } else {
            left = paddingLeft - this.layoutOffset;
        }
        int top;
        // `top` is the vertical center line through which the dots and the bar are drawn, not
        // their upper edge.
        if (hasGravity(Gravity.TOP)) {
            top = (contentHeight >>> 1) + paddingTop;
        } else if (hasGravity(Gravity.BOTTOM)) {
            top = height - (contentHeight >>> 1) - getPaddingBottom();
        } else if (hasGravity(Gravity.CENTER_VERTICAL)) {
            top = (height >>> 1) - getPaddingBottom() + paddingTop;
        } else {
            top = (contentHeight >>> 1) + paddingTop;
        }

        float curLeft = left;
        float curTop = top;
        int curPosition;
        float nextSpan;
        float curSpan;
        for (int i = 0; i < getTotalCount(); i++) {
            // The current position is read again on every pass, so the item at that index is drawn
            // as the bar.
            curPosition = getCurPosition();
            if (i == curPosition) {
                nextSpan = selectedPointRadius;
                curSpan = selectedPointDiameter;
                getPaint().setColor(selectedPointColor);
                RectF rectF = new RectF();
                // The bar starts one selected radius right of `curLeft`, is `selectedPointWidth`
                // long, and is rounded with the selected radius as corner radius.
                rectF.set(curLeft + nextSpan, curTop - indicatorHeight, curLeft + nextSpan + selectedPointWidth,
                        curTop + indicatorHeight);
                canvas.drawRoundRect(rectF, selectedPointRadius, selectedPointRadius, getPaint());

                // The selected item advances by its diameter plus spacing plus bar width. With 18,
                // 18 and 30, that is 66 px.
                curSpan = curSpan + pointSpacing;
                nextSpan = selectedPointWidth;
            } else {
                nextSpan = pointRadius;
                curSpan = pointDiameter;
                getPaint().setColor(pointColor);

                // The circle's center lies one radius right of `curLeft`, so the dot fills exactly
                // one diameter.
                canvas.drawCircle(curLeft + nextSpan, curTop, nextSpan, getPaint());

                // An unselected item advances by its diameter plus spacing, for example 18 + 18 =
                // 36 px.
                nextSpan = pointSpacing;
            }
            // The int cast truncates the running x after every item, so fractional spacing never
            // adds up across points.
            curLeft = (int) (curLeft + (curSpan + nextSpan));
        }
    }
}
