/*
 * Plays the "shake" Lottie animation from the resource provider, driven by the frame's time ratio.
 * The ratio goes through mInterpolator when one is set. It is then remapped by level: level 0
 * plays the first 60% of the animation and level 1 the last 40%. Any other level plays the whole
 * animation.
 */
package com.baidu.haokan.praiseanim.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ResourceProvider.AnimAsset;

public class ShakeAnimElement extends BaseAnimatedElement {
    /**
     * -1 means no remapping, so the full animation plays.
     */
    public int level = -1;

    public Context mCtx;
    public LottieDrawable lottieDrawable;

    public ShakeAnimElement(Context ctx, Drawable.Callback cb, ScaleType scaleType) {
        super(cb, scaleType);
        mCtx = ctx;
    }

    @Override
    public void loadContent(Object... args) {
        // With no asset, lottieDrawable stays null and drawContent draws nothing.
        AnimAsset asset = resourceProvider.getAnimation("shake");
        if (asset != null) {
            lottieDrawable = new LottieDrawable();
            lottieDrawable.setImageAssetDelegate(asset.imageAssetDelegate);
            lottieDrawable.setComposition(asset.composition);
            // Routes Lottie invalidations to the host's callback.
            lottieDrawable.setCallback(callback);
            setDrawable(lottieDrawable);
        }

        setStyle(false, Color.YELLOW);
    }

    @Override
    public void drawContent(Canvas canvas, float radioOfTime, long timeSofar) {
        if (lottieDrawable == null) return;
        // 给指定的动画素材设置播放程度
        float progress = mInterpolator != null
                ? mInterpolator.getInterpolation(radioOfTime) : radioOfTime;
        progress = applyEasing(level, progress);
        lottieDrawable.setProgress(progress);
        lottieDrawable.draw(canvas);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void releaseResources() {
        if (lottieDrawable != null) {
        }
    }

    /**
     * Ratio 0.5 gives 0.3 at level 0 and 0.5×0.4+0.6=0.8 at level 1, so level 1 starts where level
     * 0 ends.
     */
    private float applyEasing(int level, float radioOfTime) {
        switch (level) {
            case 0:
                radioOfTime *= 0.6f;
                break;
            case 1:
                radioOfTime = radioOfTime * 0.39999998f + 0.6f;
                break;
            default:
                break;
        }
        return radioOfTime;
    }
}
