/*
 * Draws a burst of Lottie children, each rotated about the bottom centre of the group and played
 * at its own speed. setStrategy picks a strategy by key and rebuilds the children: the strategy
 * decides how many there are and which asset each uses, through elementFactory, and supplies one
 * angle per child. A new set replaces the old only when elements, angles and speed factors are all
 * non-empty, and the old children are released first. Drawing pairs each child with the angle and
 * speed factor at the same list index.
 */
package com.baidu.haokan.praiseanim.element.eruption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.element.base.Strategy;
import com.baidu.haokan.praiseanim.element.base.StrategyGroup;
import com.baidu.haokan.praiseanim.element.base.StrategySelector;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup extends BaseAnimatedElement {

    public Context mCtx;

    public List<Float> scales;
    public List<Float> rotations;

    public StrategySelector selector;
    public List<BaseAnimatedElement> elements;

    /**
     * Reads the group's bounds and params when each element is built, so children take the group's
     * bounds as they stand at rebuild time. The scope argument is ignored.
     */
    public Strategy.ElementFactory elementFactory = new Strategy.ElementFactory() {
        @Override
        public BaseAnimatedElement createElement(int scope, int position) {
            final BaseAnimatedElement element = new LottieElement(position, callback, scaleType);
            element.setBounds(mLeft, mTop, mWidth, mHeight, params);
            return element;
        }
    };

    public ElementGroup(Context ctx, Drawable.Callback callback, ScaleType scaleType) {
        super(callback, scaleType);
        this.mCtx = ctx;
        // A fresh StrategyGroup has nothing selected, so setStrategy must be called before
        // anything is drawn.
        this.selector = new StrategyGroup();
    }

    @Override
    public void loadContent(Object... params) {
        setBackground(false, Color.GRAY);
    }

    public void setStrategy(String key) {
        if (selector == null)
            return;

        selector.selectStrategy(key);
        rebuildElements();
    }

    private void rebuildElements() {
        if (selector == null)
            return;

        List<BaseAnimatedElement> elements
                = selector.createElements(params, elementFactory);
        List<Float> rotations = selector.getScales();
        // On any failure the previous children, angles and speeds stay in use.
        if (elements == null || elements.isEmpty()
                || rotations == null || rotations.isEmpty())
            return;

        List<Float> scales = createRandomScales(elements.size());
        if (scales == null || scales.isEmpty())
            return;

        // Releases the outgoing children before the new lists are swapped in.
        releaseResources();
        this.elements = elements;
        this.rotations = rotations;
        this.scales = scales;
    }

    @Override
    public void drawContent(Canvas canvas, float progress, long duration) {

    }

    @Override
    public void draw(Canvas canvas, float progress, long duration) {
        super.draw(canvas, progress, duration);

        // Children are drawn here rather than in drawContent, which is empty.
        if (elements != null && !elements.isEmpty() && visible) {
            int count = 0;
            for (BaseAnimatedElement element : elements) {
                canvas.save();
                // Any child beyond the number of angles keeps its last rotation, or 0 if it never
                // had one. The pivot is the group's bottom centre, relative to the child's own
                // top-left.
                if (rotations != null && count < rotations.size()
                        && element instanceof LottieElement) {
                    ((LottieElement)element)
                            .setRotationAndPivot(rotations.get(count), mWidth / 2, mHeight);
                }

                // scales is built with one entry per element, so this index stays in range.
                element.draw(canvas, scaleProgress(progress, scales.get(count)), duration);

                ++count;
                canvas.restore();
            }
        }
    }

    private List<Float> createRandomScales(int count) {
        List<Float> scales = new ArrayList<>();
        // Math.random() in [0, 1) makes the divisor fall in [0.6, 1.0), so each factor lies in
        // (1.0, 1.667]. For example, a random value of 0.5 gives 1 / 0.8 = 1.25.
        for (int i = 0; i < count; ++i)
            scales.add(1.0f / (float) (Math.random() * 0.4f + 0.6f));
        return scales;
    }

    /**
     * The list is kept after release; a rebuild replaces it.
     */
    @Override
    public void releaseResources() {
        if (elements != null && elements.size() > 0) {
            for (BaseAnimatedElement element : elements)
                element.releaseResources();
        }
    }

    @Override
    public BaseAnimatedElement copy() {
        // Only the bounds are carried over. The copy has its own unselected StrategyGroup and no
        // children until setStrategy is called on it.
        final ElementGroup copy = new ElementGroup(mCtx, callback, scaleType);
        copy.setBounds(mLeft, mTop, mWidth, mHeight, params);
        return copy;
    }

    /**
     * Speeds up progress and caps it at 1. With scale 1.25, progress 0.8 gives 1.0, so that child
     * finishes at 80% of the group's timeline and then holds its final frame.
     */
    public static float scaleProgress(float progress, float scale) {
        float scaleProgress = progress * scale;
        if (scaleProgress >= 1.0f)
            return 1.0f;
        return scaleProgress;
    }
}
