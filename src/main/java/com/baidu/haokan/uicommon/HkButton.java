/*
 * A Button that draws its own background from custom XML attributes. Construction runs in a fixed
 * order: the default colors are set, loadAttributes copies each styled attribute into a public
 * field, then init feeds those fields into a ShapeDrawableBuilder, hands it this button through
 * setBackground and sets text gravity. Each method first offers the call to the static
 * Interceptable $ic and runs its own body only when $ic is null or returns null.
 */
package com.baidu.haokan.uicommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.baidu.haokan.uicommon.shape.ShapeDrawableBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class HkButton extends AppCompatButton {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Corner radii in whole pixels. cornersRadius is passed to the builder alongside the four
     * individual corners rather than replacing them here.
     */
    public float cornersBottomLeftRadius;
    public float cornersBottomRightRadius;
    public float cornersRadius;
    public float cornersTopLeftRadius;
    public float cornersTopRightRadius;
    /**
     * Fallback for the pressed, disabled and normal selector colors when their attributes are
     * absent.
     */
    public int defaultSelectorColor;
    /**
     * Fallback for both the solid and the stroke color.
     */
    public int defaultSolidColor;
    public int gradientAngle;
    public int gradientCenterColor;
    public int gradientCenterX;
    public int gradientCenterY;
    public int gradientEndColor;
    public int gradientRadius;
    public int gradientStartColor;
    public int gradientType;
    public boolean gradientUseLevel;
    /**
     * Raw hkGravity value; applyGravity translates 0 to 4 into Gravity flags.
     */
    public int gravity;
    public Context mContext;
    public int selectorDisableColor;
    public int selectorNormalColor;
    public int selectorPressedColor;
    /**
     * Created once in init. Its setters receive primitive values, so changing the public fields
     * afterwards does not change what it was configured with.
     */
    public ShapeDrawableBuilder shapeBuilder;
    public int shapeType;
    public int sizeHeight;
    public int sizeWidth;
    public int solidColor;
    public int strokeColor;
    public float strokeDashGap;
    public float strokeDashWidth;
    public int strokeWidth;
    public boolean useSelector;

    public HkButton(Context context) {
        this(context, null);
    }

    public HkButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The default colors and mContext must be assigned before loadAttributes, because it reads
     * them as fallbacks and obtains attributes through mContext. init then depends on every field
     * loadAttributes filled.
     */
    public HkButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.defaultSolidColor = 536870912;
        this.defaultSelectorColor = 536870912;
        this.mContext = context;
        loadAttributes(attributeSet);
        init();
    }

    private void loadAttributes(AttributeSet attributeSet) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65541, this, attributeSet) == null) {
            TypedArray obtainStyledAttributes = this.mContext.obtainStyledAttributes(attributeSet, R.styleable.HkButton);
            this.gravity = obtainStyledAttributes.getInt(R.styleable.HkButton_hkGravity, 0);
            this.shapeType = obtainStyledAttributes.getInt(R.styleable.HkButton_hkShapeType, 0);
            this.solidColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkSolidColor, this.defaultSolidColor);
            this.selectorPressedColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkSelectorPressedColor, this.defaultSelectorColor);
            this.selectorDisableColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkSelectorDisableColor, this.defaultSelectorColor);
            this.selectorNormalColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkSelectorNormalColor, this.defaultSelectorColor);
            // getDimensionPixelSize returns an int, so these float radii and dash sizes always
            // hold integral pixel values.
            this.cornersRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkCornersRadius, 0);
            this.cornersTopLeftRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkCornersTopLeftRadius, 0);
            this.cornersTopRightRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkCornersTopRightRadius, 0);
            this.cornersBottomLeftRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkCornersBottomLeftRadius, 0);
            this.cornersBottomRightRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkCornersBottomRightRadius, 0);
            this.strokeWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkStrokeWidth, 0);
            this.strokeDashWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkStrokeDashWidth, 0);
            this.strokeDashGap = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkStrokeDashGap, 0);
            this.strokeColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkStrokeColor, this.defaultSolidColor);
            this.sizeWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkSizeWidth, 0);
            // Unlike width, an unset height defaults to 48 dp in pixels, for example 48 × 3.0 +
            // 0.5 = 144.5, so 144 px at density 3.0.
            this.sizeHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkSizeHeight, dip2px(this.mContext, 48.0f));
            // The float angle is truncated toward zero, so 45.9 becomes 45; an absent attribute
            // leaves -1.
            this.gradientAngle = (int) obtainStyledAttributes.getFloat(R.styleable.HkButton_hkGradientAngle, -1.0f);
            this.gradientCenterX = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkGradientCenterX, 0);
            this.gradientCenterY = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkGradientCenterY, 0);
            this.gradientRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HkButton_hkGradientGradientRadius, 0);
            // The three gradient colors default to -1 when their attributes are absent.
            this.gradientStartColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkGradientStartColor, -1);
            this.gradientCenterColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkGradientCenterColor, -1);
            this.gradientEndColor = obtainStyledAttributes.getColor(R.styleable.HkButton_hkGradientEndColor, -1);
            this.gradientType = obtainStyledAttributes.getInt(R.styleable.HkButton_hkGradientType, 0);
            this.gradientUseLevel = obtainStyledAttributes.getBoolean(R.styleable.HkButton_hkGradientUseLevel, false);
            this.useSelector = obtainStyledAttributes.getBoolean(R.styleable.HkButton_hkUseSelector, false);
            // Returns the TypedArray to the framework; no attribute may be read from it after this
            // call.
            obtainStyledAttributes.recycle();
        }
    }

    private void init() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65542, this) == null) {
            // A clickable view enters the pressed state on touch, which the pressed selector color
            // depends on.
            setClickable(true);
            this.shapeBuilder = new ShapeDrawableBuilder();
            // Passes every loaded field to the builder in one chain, ending by handing this button
            // to setBackground.
            this.shapeBuilder.setShapeType(this.shapeType).setCornerRadius(this.cornersRadius).setCornerTopLeft(this.cornersTopLeftRadius).setCornerTopRight(this.cornersTopRightRadius).setCornerBottomRight(this.cornersBottomRightRadius).setCornerBottomLeft(this.cornersBottomLeftRadius).setSolidColor(this.solidColor).setStrokeColor(this.strokeColor).setStrokeWidth(this.strokeWidth).setDashWidth(this.strokeDashWidth).setDashGap(this.strokeDashGap).setUseSelector(this.useSelector).setNormalColor(this.selectorNormalColor).setPressedColor(this.selectorPressedColor).setDisabledColor(this.selectorDisableColor).setWidth(this.sizeWidth).setHeight(this.sizeHeight).setGradientType(this.gradientType).setGradientAngle(this.gradientAngle).setUseLevel(this.gradientUseLevel).setGradientCenterX(this.gradientCenterX).setGradientCenterY(this.gradientCenterY).setGradientStartColor(this.gradientStartColor).setGradientCenterColor(this.gradientCenterColor).setGradientEndColor(this.gradientEndColor).setBackground(this);
            applyGravity();
        }
    }

    // Maps the hkGravity attribute value to Gravity flags (center, left, right, top, bottom; all horizontally or vertically centered).
    private void applyGravity() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65539, this) == null) {
            switch (this.gravity) {
                case 0:
                    setGravity(17);
                    return;
                case 1:
                    setGravity(19);
                    return;
                case 2:
                    setGravity(21);
                    return;
                case 3:
                    setGravity(49);
                    return;
                case 4:
                    setGravity(81);
                    return;
                // Values outside 0 to 4 leave the gravity the button already had.
                default:
                    return;
            }
        }
    }

    /**
     * Hands this button to the builder again with the configuration set in init. shapeBuilder is
     * only assigned in init's body, so this needs that body to have run.
     */
    public void setUseShape() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.shapeBuilder.setBackground(this);
        }
    }

    /**
     * Scales dp by screen density and adds 0.5 before the int cast to round to the nearest pixel:
     * 48 dp at density 1.33 gives 63.84 + 0.5 = 64.34, so 64 px.
     */
    private int dip2px(Context context, float dpValue) {
        InterceptResult invokeLF;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeLF = interceptable.invokeLF(65540, this, context, dpValue)) == null) ? (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f) : invokeLF.intValue;
    }
}
