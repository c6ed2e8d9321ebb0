/*
 * Collects colours and corner settings in fields and creates a new GradientDrawable only in build,
 * so one builder can produce several drawables. The set-prefixed methods and setColor only call
 * the short forms. Colour strings are parsed at once, so a bad string fails at the setter, not at
 * build.
 */
package com.lorvidor.elvetor.uikit.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.zalretor.android.lib.AppManger;

/**
 * Builds a rounded shape in code: a solid colour (a colour resource or "#AARRGGBB"), or a gradient
 * from a start to an end colour in an orientation; one corner radius or eight radii, in pixels.
 * The build flag turns dithering on.
 */
public class DrawableBuilder {
    /**
     * Null means not set. In build, any gradient colour takes precedence over solid.
     */
    private Integer solid;
    private Integer start;
    private Integer end;
    /**
     * Used only when a start or end colour is set.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    /**
     * Used only when no radii array is set. The default of 0 gives square corners.
     */
    private float radius;
    /**
     * GradientDrawable reads eight values, an x and y radius per corner, starting at the top-left
     * and going clockwise.
     */
    private float[] radii;

    public DrawableBuilder solidColor(int colorRes) {
        // Resolves the colour right away against the application from AppManger, so later theme
        // changes do not affect it.
        solid = ContextCompat.getColor(AppManger.getInstance().getApp(), colorRes);
        return this;
    }

    public DrawableBuilder solidColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        solid = Color.parseColor(color);
        return this;
    }

    public DrawableBuilder setSolidColor(String color) {
        return solidColor(color);
    }

    public DrawableBuilder setColor(String color) {
        return solidColor(color);
    }

    public DrawableBuilder cornerRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public DrawableBuilder setCornerRadius(float radius) {
        return cornerRadius(radius);
    }

    public DrawableBuilder cornerRadii(float[] radii) {
        this.radii = radii;
        return this;
    }

    public DrawableBuilder setCornerRadii(float[] radii) {
        return cornerRadii(radii);
    }

    public DrawableBuilder setRadii(float[] radii) {
        return cornerRadii(radii);
    }

    public DrawableBuilder orientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public DrawableBuilder setOrientation(GradientDrawable.Orientation orientation) {
        return orientation(orientation);
    }

    public DrawableBuilder startColor(String color) {
        start = Color.parseColor(color);
        return this;
    }

    public DrawableBuilder setStartColor(String color) {
        return startColor(color);
    }

    public DrawableBuilder endColor(String color) {
        end = Color.parseColor(color);
        return this;
    }

    public DrawableBuilder setEndColor(String color) {
        return endColor(color);
    }

    public Drawable build(boolean dither) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (start != null || end != null) {
            // One end alone gives a flat gradient. With startColor("#FF0000") and no end, from and
            // to are both red.
            int from = start != null ? start : end;
            int to = end != null ? end : start;
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{from, to});
        } else if (solid != null) {
            drawable.setColor(solid);
        }
        // An array set with cornerRadii overrides the single radius.
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            drawable.setCornerRadius(radius);
        }
        drawable.setDither(dither);
        return drawable;
    }

    public Drawable buildGradient(boolean dither) {
        return build(dither);
    }
}
