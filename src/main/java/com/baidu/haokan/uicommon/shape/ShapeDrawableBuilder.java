/*
 * Collects shape, colour, stroke, corner, size and gradient settings through chained setters and
 * turns them into a GradientDrawable, or a StateListDrawable of three such drawables, for use as a
 * view background. Fields start at -1 or 0, which the apply methods read as unset and skip.
 * createDrawable runs the apply steps in a fixed order, so that gradient colours suppress the
 * solid colour and a per-state colour is set last. buildStateDrawable calls createDrawable once
 * per state, and setBackground chooses between the two paths by useSelector.
 */
package com.baidu.haokan.uicommon.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ShapeDrawableBuilder {

    public View targetView;
    // Bg color
    public int solidColor;
    // Stroke
    public int strokeColor;
    /**
     * Applied only when zero or more; the default of -1 leaves the drawable with no border at all.
     */
    public int strokeWidth;
    /**
     * A dash width of 0, the default, gives GradientDrawable a solid stroke rather than a dashed
     * one.
     */
    public float dashWidth;
    public float dashGap;
    // Shape
    public int shapeType;
    /**
     * Any nonzero value here wins over the four per-corner radii below, which are then ignored.
     */
    public float cornerRadius;
    public float cornerTopLeft;
    public float cornerTopRight;
    public float cornerBottomLeft;
    public float cornerBottomRight;

    /**
     * Replaced with a new instance by every buildStateDrawable call, so entries never pile up
     * across calls.
     */
    public StateListDrawable stateDrawable;

    // State
    public boolean useSelector;
    /**
     * These three colours are read only when useSelector is true and a nonzero state reaches
     * createDrawable.
     */
    public int pressedColor;
    public int normalColor;
    public int disabledColor;

    /**
     * -1 means unset here; since -1 as an ARGB int is opaque white, a start and end both set to
     * white are read as no gradient.
     */
    public int gradientStartColor;
    public int gradientCenterColor;
    public int gradientEndColor;

    public int width;
    public int height;
    // Gradient
    public int gradientType;
    /**
     * Only takes effect for a linear gradient and only for multiples of 45 from 0 to 315; e.g. 90
     * gives BOTTOM_TOP, while 30 keeps the default orientation.
     */
    public int gradientAngle;
    /**
     * The centre is passed on only when X or Y is nonzero, so leaving both at 0 keeps
     * GradientDrawable's own default centre.
     */
    public int gradientCenterX;
    public int gradientCenterY;
    /**
     * Read only for RADIAL_GRADIENT, where it is passed straight to setGradientRadius.
     */
    public int gradientRadius;
    public boolean useLevel;

    /**
     * Defaults of -1 (shape, colours, stroke width, angle, size) act as "unset" markers that the
     * apply methods test against, so changing them changes which steps run.
     */
    public ShapeDrawableBuilder() {
        // Init with default value
        this.shapeType = -1;
        this.solidColor = -1;

        this.strokeWidth = -1;
        this.strokeColor = -1;
        this.dashWidth = 0;
        this.dashGap = 0;

        this.cornerRadius = 0;
        this.cornerTopLeft = 0;
        this.cornerBottomRight = 0;
        this.cornerBottomLeft = 0;
        this.cornerTopRight = 0;

        this.gradientAngle = -1;
        this.gradientCenterX = 0;
        this.gradientCenterY = 0;
        this.gradientRadius = 0;
        this.gradientStartColor = -1;
        this.gradientEndColor = -1;
        this.gradientCenterColor = -1;
        this.gradientType = GradientDrawable.LINEAR_GRADIENT;
        this.useLevel = false;

        this.width = -1;
        this.height = -1;

        this.pressedColor = 0;
        this.disabledColor = 0;
        this.normalColor = 0;
        this.useSelector = false;
        this.stateDrawable = new StateListDrawable();
        this.targetView = null;
    }

    /**
     * Expects a GradientDrawable shape constant; any other value, including the default -1, leaves
     * the drawable's own default shape.
     */
    public ShapeDrawableBuilder setShapeType(int shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        return this;
    }

    public ShapeDrawableBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ShapeDrawableBuilder setCornerTopLeft(float cornerTopLeft) {
        this.cornerTopLeft = cornerTopLeft;
        return this;
    }

    public ShapeDrawableBuilder setCornerTopRight(float cornerTopRight) {
        this.cornerTopRight = cornerTopRight;
        return this;
    }

    public ShapeDrawableBuilder setCornerBottomLeft(float cornerBottomLeft) {
        this.cornerBottomLeft = cornerBottomLeft;
        return this;
    }

    public ShapeDrawableBuilder setCornerBottomRight(float cornerBottomRight) {
        this.cornerBottomRight = cornerBottomRight;
        return this;
    }

    /**
     * A negative width turns the border off; 0 still calls setStroke.
     */
    public ShapeDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeDrawableBuilder setDashWidth(float dashWidth) {
        this.dashWidth = dashWidth;
        return this;
    }

    public ShapeDrawableBuilder setDashGap(float dashGap) {
        this.dashGap = dashGap;
        return this;
    }

    /**
     * Decides in setBackground whether a state list or a single drawable is built.
     */
    public ShapeDrawableBuilder setUseSelector(boolean useSelector) {
        this.useSelector = useSelector;
        return this;
    }

    public ShapeDrawableBuilder setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        return this;
    }

    public ShapeDrawableBuilder setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public ShapeDrawableBuilder setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
        return this;
    }

    public ShapeDrawableBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ShapeDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ShapeDrawableBuilder setGradientAngle(int gradientAngle) {
        this.gradientAngle = gradientAngle;
        return this;
    }

    public ShapeDrawableBuilder setGradientCenterX(int gradientCenterX) {
        this.gradientCenterX = gradientCenterX;
        return this;
    }

    public ShapeDrawableBuilder setGradientCenterY(int gradientCenterY) {
        this.gradientCenterY = gradientCenterY;
        return this;
    }

    public ShapeDrawableBuilder setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        return this;
    }

    public ShapeDrawableBuilder setGradientCenterColor(int gradientCenterColor) {
        this.gradientCenterColor = gradientCenterColor;
        return this;
    }

    public ShapeDrawableBuilder setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        return this;
    }

    public ShapeDrawableBuilder setGradientType(int gradientType) {
        this.gradientType = gradientType;
        return this;
    }

    public ShapeDrawableBuilder setUseLevel(boolean useLevel) {
        this.useLevel = useLevel;
        return this;
    }

    private void applyShape(GradientDrawable gd) {

        // No default branch: an unmatched shapeType leaves gd untouched.
        switch (shapeType) {
            case GradientDrawable.LINE:
                gd.setShape(GradientDrawable.LINE);
                break;
            case GradientDrawable.OVAL:
                gd.setShape(GradientDrawable.OVAL);
                break;
            case GradientDrawable.RECTANGLE:
                gd.setShape(GradientDrawable.RECTANGLE);
                break;
            case GradientDrawable.RING:
                gd.setShape(GradientDrawable.RING);
                break;
        }

    }

    private void applySize(GradientDrawable gd) {
        // Runs if either side is positive, and both values go to setSize as they are, so an unset
        // side is passed as -1.
        if (width > 0 || height > 0) {
            gd.setSize(width, height);
        }
    }

    private void setBorder(GradientDrawable gd) {
        if (strokeWidth >= 0) {
            gd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
    }

    private void applyCornerRadius(GradientDrawable gd) {
        float[] radii;

        // Corners are applied only to rectangles, either chosen explicitly or with no shape set
        // (-1).
        if (shapeType == GradientDrawable.RECTANGLE || shapeType == -1) {
            if (cornerRadius != 0) {
                gd.setCornerRadius(cornerRadius);
            } else if (cornerTopLeft != 0 || cornerTopRight != 0 || cornerBottomRight != 0 || cornerBottomLeft != 0) {
                // setCornerRadii takes an x and a y radius per corner in the order top-left,
                // top-right, bottom-right, bottom-left, so each value fills two slots.
                radii = new float[8];
                radii[0] = radii[1] = cornerTopLeft;
                radii[2] = radii[3] = cornerTopRight;
                radii[4] = radii[5] = cornerBottomRight;
                radii[6] = radii[7] = cornerBottomLeft;
                gd.setCornerRadii(radii);
            }
        }
    }

    private void applySolidColor(GradientDrawable gd) {
        // Runs after applyGradient in createDrawable; setting a solid colour here would replace
        // the gradient colours just set.
        if (gradientStartColor != -1 || gradientEndColor != -1) {
            // Has gradient color, do nothing
        } else {
            gd.setColor(solidColor);
        }
    }

    private void applyStateColor(GradientDrawable gd, int state) {
        // State 0, as passed by setBackground's non-selector path, skips this step, and so does
        // any state other than the three handled below.
        if (useSelector && state != 0) {
            switch (state) {
                case android.R.attr.state_pressed:
                    gd.setColor(pressedColor);
                    break;
                case android.R.attr.state_enabled:
                    gd.setColor(normalColor);
                    break;
                // The negated attribute is the StateListDrawable convention for "not enabled",
                // which buildStateDrawable passes for its disabled entry.
                case -android.R.attr.state_enabled:
                    gd.setColor(disabledColor);
                    break;

            }
        }
    }

    private void applyGradient(GradientDrawable gd) {

        // Needs start or end set; on platforms older than JELLY_BEAN the whole gradient is skipped
        // and, because applySolidColor also skips, no fill colour is set at all.
        if ((gradientStartColor != -1 || gradientEndColor != -1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Without a centre colour the gradient has two stops, e.g. {start, end}; with one it
            // has three, {start, centre, end}.
            if (gradientCenterColor == -1) {
                gd.setColors(new int[]{gradientStartColor, gradientEndColor});
            } else {
                gd.setColors(new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
            }

            switch (gradientType) {
                case GradientDrawable.LINEAR_GRADIENT:
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    if (gradientAngle != -1 && orientationOf(gradientAngle) != null) {
                        // orientationOf is called twice with the same angle; the first call only
                        // checks that the angle maps to an orientation.
                        gd.setOrientation(orientationOf(gradientAngle));
                    }
                    break;
                case GradientDrawable.RADIAL_GRADIENT:
                    gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    gd.setGradientRadius(gradientRadius);
                    break;
                case GradientDrawable.SWEEP_GRADIENT:
                    gd.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                    break;
            }

            if (gradientCenterX != 0 || gradientCenterY != 0) {
                gd.setGradientCenter(gradientCenterX, gradientCenterY);
            }
            // Set on every gradient drawable built here, so the default false is applied
            // explicitly.
            gd.setUseLevel(useLevel);
        }
    }

    // Maps an angle in degrees to a gradient orientation; any other angle gives null
    private GradientDrawable.Orientation orientationOf(int angle) {
        switch (angle) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return null;
        }
    }

    /**
     * Each call returns a new GradientDrawable. The order matters: gradient before solid colour so
     * the solid colour can be skipped, and state colour last so it replaces the solid colour.
     */
    public GradientDrawable createDrawable(int state) {

        GradientDrawable gd = new GradientDrawable();
        applyShape(gd);
        applyGradient(gd);
        applySolidColor(gd);
        setBorder(gd);
        applyCornerRadius(gd);
        applySize(gd);
        applyStateColor(gd, state);

        return gd;
    }

    public StateListDrawable buildStateDrawable() {

        // StateListDrawable uses the first entry that matches, so the empty state set matches
        // anything and must stay last. Each call starts a fresh stateDrawable with three entries.
        stateDrawable = new StateListDrawable();
        // StateListDrawable needs every attribute in a set to match, so a pressed but disabled
        // view fails here and falls to the disabled entry next.
        stateDrawable.addState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                createDrawable(android.R.attr.state_pressed));
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, createDrawable(-android.R.attr.state_enabled));
        // The catch-all entry uses normalColor and covers an enabled view that is not pressed.
        stateDrawable.addState(new int[]{}, createDrawable(android.R.attr.state_enabled));

        return stateDrawable;
    }

    public void setBackground(View target) {

        // A null target returns before any drawable is built.
        if (target == null) {
            return;
        }

        Drawable drawable;
        if (useSelector) {
            drawable = buildStateDrawable();
        } else {
            // Passing 0 skips applyStateColor, so the background shows the solid or gradient
            // colour only.
            drawable = createDrawable(0);
        }

        ViewCompat.setBackground(target, drawable);
    }
}
