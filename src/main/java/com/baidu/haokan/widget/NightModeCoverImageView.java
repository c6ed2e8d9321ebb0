/*
 * An image view paints a day or night cover over its picture. After the image draws, non-circle
 * views get a background chosen by DayNightHelper.isNight(). In night mode the whole view, or a
 * circle of half its width, is filled with the cover color, or with the pressed night color when
 * pressEffect is on and the view is pressed. In day mode only the pressed state is painted, with
 * the pressed day color. Colors and flags are read once from attributes in init, and
 * dispatchSetPressed forces a redraw so the pressed color shows up.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class NightModeCoverImageView extends MyImageView {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int coverColor;
    public int pressedNightColor;
    public int pressedDayColor;
    public Paint paint;
    public boolean circleShape;
    public boolean tintEnabled;
    public int nightBackgroundRes;
    public int dayBackgroundRes;
    /**
     * This field is not changed here. When true, all cover painting is skipped, but the background
     * is still swapped.
     */
    public boolean overlayDisabled = false;
    public boolean pressEffect;

    /**
     * Each attribute falls back to its default when it is missing. The single-argument constructor
     * passes null, so every default applies.
     */
    private void init(AttributeSet attributeSet) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65539, this, attributeSet) == null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.NightModeCoverImageView);
            this.coverColor = obtainStyledAttributes.getColor(4, 2130706432);
            this.pressedNightColor = obtainStyledAttributes.getColor(5, -1728053248);
            this.pressedDayColor = obtainStyledAttributes.getColor(6, 2130706432);
            this.circleShape = obtainStyledAttributes.getBoolean(7, false);
            this.tintEnabled = obtainStyledAttributes.getBoolean(1, true);
            this.pressEffect = obtainStyledAttributes.getBoolean(2, false);
            this.dayBackgroundRes = obtainStyledAttributes.getResourceId(0, R.color.color_ffededed);
            this.nightBackgroundRes = obtainStyledAttributes.getResourceId(3, R.color.color_ff666666);
            obtainStyledAttributes.recycle();
            // The paint is used only for the circle shape. Rectangles are filled with drawColor.
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.coverColor);
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, canvas) == null) {
            try {
                // The picture is drawn first so the cover sits on top of it.
                super.onDraw(canvas);
                // Only non-circle views have their background swapped on each draw, between the
                // night and day resources.
                if (!this.circleShape) {
                    setBackgroundResource(DayNightHelper.isNight() ? this.nightBackgroundRes : this.dayBackgroundRes);
                }
                if (!this.overlayDisabled) {
                    if (DayNightHelper.isNight()) {
                        if (this.circleShape) {
                            // The circle is centered at half the width with that same radius,
                            // using only the width. For example, a width of 80 draws a circle
                            // centered at (40, 40) with radius 40.
                            int width = getWidth() / 2;
                            // The paint color is set on every draw because the same paint also
                            // carries the pressed day color.
                            this.paint.setColor(this.pressEffect && isPressed() ? this.pressedNightColor : this.coverColor);
                            float radius = width;
                            canvas.drawCircle(radius, radius, radius, this.paint);
                            return;
                        }
                        int color = this.coverColor;
                        if (this.pressEffect && isPressed()) {
                            color = this.pressedNightColor;
                        }
                        // drawColor fills the whole clip of the canvas with the chosen color.
                        canvas.drawColor(color);
                    } else if (this.pressEffect && isPressed()) {
                        if (this.circleShape) {
                            int width = getWidth() / 2;
                            this.paint.setColor(this.pressedDayColor);
                            float radius = width;
                            canvas.drawCircle(radius, radius, radius, this.paint);
                            return;
                        }
                        canvas.drawColor(this.pressedDayColor);
                    }
                }
            } catch (Exception e) {
                // Any exception from drawing is caught and logged with this fixed message, so it
                // does not escape onDraw. The rest of the cover is skipped for that frame.
                LogUtils.error("NightModeCoverImageView", "onDraw() Canvas: trying to use a recycled bitmap");
            }
        }
    }

    @Override // android.view.View
    public void dispatchSetPressed(boolean pressed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, pressed) == null) {
            // invalidate after the pressed state changes makes onDraw run again and switch between
            // the pressed and normal colors.
            super.dispatchSetPressed(pressed);
            invalidate();
        }
    }

    public NightModeCoverImageView(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // Passing null makes init use every attribute default.
        init(null);
    }

    public NightModeCoverImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        init(attributeSet);
    }

    public NightModeCoverImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet, defStyleAttr};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        init(attributeSet);
    }
}
