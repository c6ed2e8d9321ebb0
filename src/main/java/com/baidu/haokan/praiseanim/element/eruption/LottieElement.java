/*
 * Plays one "eruption" Lottie animation, chosen by index from the element's params, inside its
 * bounds and rotated about a pivot. loadContent builds the LottieDrawable from the asset's
 * composition and image delegate; if no asset exists, the drawable stays null and nothing is
 * drawn. The owning group sets the rotation and pivot before each draw, and drawContent maps
 * progress through the optional interpolator before drawing the frame.
 */
package com.baidu.haokan.praiseanim.element.eruption;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ResourceProvider;

public class LottieElement extends BaseAnimatedElement {

    public int index;
    public LottieDrawable lottieDrawable;

    /**
     * Degrees, applied after translating to the element's top-left; 0 until setRotationAndPivot is
     * called.
     */
    public float rotation;
    public int pivotX;
    public int pivotY;

    public LottieElement(int index, Drawable.Callback callback, ScaleType scaleType) {
        super(callback, scaleType);
        this.index = index;
    }

    @Override
    public void loadContent(Object... args) {
        final ResourceProvider.AnimAsset asset = params.getAnimation("eruption", index);
        if (asset != null) {
            lottieDrawable = new LottieDrawable();
            lottieDrawable.setImageAssetDelegate(asset.imageAssetDelegate);
            lottieDrawable.setComposition(asset.composition);
            // The callback is the one passed to the constructor, so invalidation requests go to
            // the same owner as the group's.
            lottieDrawable.setCallback(callback);
            loadLottie(lottieDrawable);
        }
        setBackground(false, Color.MAGENTA);
    }

    public void setRotationAndPivot(float rotation, int pivotX, int pivotY) {
        this.rotation = rotation;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void draw(Canvas canvas, float progress, long duration) {
        if (drawBorder) {
            canvas.save();
            // The border gets the same transform as the content so that the outline matches the
            // rotated animation.
            canvas.translate(mLeft, mTop);
            canvas.rotate(rotation, pivotX, pivotY);
            canvas.drawRect(0, 0, mWidth, mHeight, borderPaint);
            canvas.restore();
        }

        canvas.save();
        // Translating before rotating makes the pivot relative to the element's top-left, not the
        // canvas origin.
        canvas.translate(mLeft, mTop);
        canvas.rotate(rotation, pivotX, pivotY);
        // Clipping happens after the rotation, so the clip region turns with the content.
        if (visible) {
            clipCanvas(canvas);
            drawContent(canvas, progress, duration);
        }
        canvas.restore();
    }

    @Override
    public void drawContent(Canvas canvas, float progress, long duration) {
        if (lottieDrawable == null)
            return;

        float step = progress;
        // Without an interpolator, progress goes to Lottie unchanged.
        if (mInterpolator != null)
            step = mInterpolator.getInterpolation(progress);

        lottieDrawable.setProgress(step);
        lottieDrawable.draw(canvas);
    }

    @Override
    public void releaseResources() {
        if (lottieDrawable == null)
            return;

    }
}
