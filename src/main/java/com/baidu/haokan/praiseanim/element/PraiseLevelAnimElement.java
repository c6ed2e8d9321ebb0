/*
 * Turns a praise count into one of six levels and plays that level's Lottie animation. The count
 * picks a PerformLevel, and its ordinal goes to the resource provider's "level" animation lookup;
 * the result becomes the element's drawable. The level is checked again on every draw, so the
 * animation follows the count as it grows. A new drawable is built only when the level changes.
 */
package com.baidu.haokan.praiseanim.element;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ResourceProvider.AnimAsset;

/**
 * Plays the pack's "level" Lottie animation for the praise count reached: folder l0 for the first
 * level, l1 for the next, and so on.
 */
public class PraiseLevelAnimElement extends BaseAnimatedElement {
    /**
     * The praise levels by count: 1 to 9, 10 to 99, 100 to 199, 200 to 999, 1000 to 1999, and 2000
     * on.
     */
    public enum PerformLevel {
        LEVEL_0(1),
        LEVEL_1(10),
        LEVEL_2(100),
        LEVEL_3(200),
        LEVEL_4(1000),
        LEVEL_5(2000);

        public final long from;

        PerformLevel(long from) {
            this.from = from;
        }

        /**
         * Walks the levels in declaration order and keeps the last threshold the count reaches.
         * For example, 150 passes 1, 10 and 100 but not 200, giving LEVEL_2; a count of 0 or below
         * reaches none and stays LEVEL_0.
         */
        public static PerformLevel instantiate(long count) {
            PerformLevel level = LEVEL_0;
            for (PerformLevel value : values()) {
                if (count >= value.from) {
                    level = value;
                }
            }
            return level;
        }
    }

    public LottieDrawable lottieDrawable;
    /**
     * -1 matches no ordinal, so the first level asked for is never skipped as already loaded.
     */
    public int loadedLevel = -1;

    public PraiseLevelAnimElement(Drawable.Callback callback, ScaleType scaleType) {
        super(callback, scaleType);
    }

    /**
     * args[0], when given, is the praise count whose level is loaded.
     */
    @Override
    public void loadContent(Object... args) {
        // With no numeric count given, the first level (count 1) is loaded.
        long count = 1;
        if (args != null && args.length > 0 && args[0] instanceof Number) {
            count = ((Number) args[0]).longValue();
        }
        loadLevel(PerformLevel.instantiate(count).ordinal());
    }

    private void loadLevel(int level) {
        // A missing provider (before setBounds or applyLayout) loads nothing, and a later draw
        // tries again.
        if (level == loadedLevel || resourceProvider == null) {
            return;
        }
        AnimAsset asset = resourceProvider.getAnimation("level", level);
        // A missing or unreadable animation leaves loadedLevel unchanged, so the lookup is retried
        // on the next draw and any earlier drawable stays in use.
        if (asset == null || asset.composition == null) {
            return;
        }
        loadedLevel = level;
        lottieDrawable = new LottieDrawable();
        lottieDrawable.setImageAssetDelegate(asset.imageAssetDelegate);
        lottieDrawable.setComposition(asset.composition);
        // The callback lets the drawable ask its host to redraw it.
        lottieDrawable.setCallback(callback);
        // setDrawable fits the new drawable into the box by the ScaleType.
        setDrawable(lottieDrawable);
    }

    @Override
    public void drawContent(Canvas canvas, float progress, long count) {
        loadLevel(PerformLevel.instantiate(count).ordinal());
        if (lottieDrawable == null) {
            return;
        }
        lottieDrawable.setProgress(mInterpolator != null ? mInterpolator.getInterpolation(progress) : progress);
        lottieDrawable.draw(canvas);
    }

    @Override
    public BaseAnimatedElement copy() {
        // The copy shares the callback, scale type, box and resources but has no animation loaded;
        // it loads its own on its first loadContent or draw.
        PraiseLevelAnimElement copy = new PraiseLevelAnimElement(callback, scaleType);
        copy.setBounds(mLeft, mTop, mWidth, mHeight, params);
        return copy;
    }
}
