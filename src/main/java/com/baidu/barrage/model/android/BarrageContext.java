/*
 * Holds the layout and motion settings shared by a barrage view and BarrageBuilder: line height,
 * text and speed scaling, per-type line limits and overlap rules, the factory that makes barrage
 * objects and an optional background renderer. Each setter stores its value and returns this, so a
 * configuration is written as one chain starting from create().
 */
package com.baidu.barrage.model.android;

import java.util.HashMap;
import java.util.Map;

/** How a barrage view lays out and moves its barrages. The setters chain. */
public class BarrageContext {
    /**
     * Copied into each barrage's flags by BarrageBuilder.build().
     */
    public int globalFlags;
    public boolean duplicateMergingEnabled;
    public boolean crossEnabled;
    public int lineHeight = 40;
    public float scaleTextSize = 1f;
    public float scrollSpeedFactor = 1f;
    /**
     * Keyed by barrage type. Both maps are final; their setters clear and refill them rather than
     * replacing them.
     */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public DefaultModelFactory modelFactory = new DefaultModelFactory();
    public BarrageRenderer backgroundDrawer;
    public float lineSpacing;

    public static BarrageContext create() {
        return new BarrageContext();
    }

    public BarrageContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public BarrageContext setCrossEnabled(boolean enabled) {
        crossEnabled = enabled;
        return this;
    }

    public BarrageContext setLineHeight(int height) {
        lineHeight = height;
        return this;
    }

    public BarrageContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public BarrageContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** Lines per barrage type. */
    public BarrageContext setMaximumLines(Map<Integer, Integer> lines) {
        // Clearing first makes each call replace all earlier limits; passing null leaves no
        // entries at all.
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public BarrageContext preventOverlapping(Map<Integer, Boolean> types) {
        preventOverlapping.clear();
        if (types != null) {
            preventOverlapping.putAll(types);
        }
        return this;
    }

    public BarrageContext setModelFactory(DefaultModelFactory factory, Object unused) {
        // A null factory keeps the current one, so build() always finds a factory after this call.
        if (factory != null) {
            modelFactory = factory;
        }
        return this;
    }

    public BarrageContext setBackgroundDrawer(BarrageRenderer drawer, Object unused) {
        backgroundDrawer = drawer;
        return this;
    }

    /** Extra space between the lines of a barrage type, in dp. */
    public BarrageContext setLineSpacing(int type, float spacing) {
        lineSpacing = spacing;
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        // A type with no entry gets Integer.MAX_VALUE: with only {1: 3} set, type 1 returns 3 and
        // type 5 returns Integer.MAX_VALUE.
        return lines == null ? Integer.MAX_VALUE : lines;
    }
}
