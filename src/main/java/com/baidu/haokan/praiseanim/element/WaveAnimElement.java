/*
 * Plays the "wave" Lottie animation from the resource provider. Progress follows the frame's time
 * ratio directly.
 */
package com.baidu.haokan.praiseanim.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ResourceProvider.AnimAsset;

public class WaveAnimElement extends BaseAnimatedElement {
    public LottieDrawable lottieDrawable;
    public Context mCtx;

    public WaveAnimElement(Context ctx, Drawable.Callback cb, ScaleType scaleType) {
        super(cb, scaleType);
        mCtx = ctx;
    }

    @Override
    public void loadContent(Object... args) {
        // With no asset, lottieDrawable stays null and drawContent returns without drawing.
        AnimAsset asset = resourceProvider.getAnimation("wave");
        if (asset != null) {
            lottieDrawable = new LottieDrawable();
            lottieDrawable.setImageAssetDelegate(asset.imageAssetDelegate);
            lottieDrawable.setComposition(asset.composition);
            // Lets Lottie invalidations reach the host through the shared callback.
            lottieDrawable.setCallback(callback);
            setDrawable(lottieDrawable);
        }

        setStyle(false, Color.RED);
    }

    @Override
    public void drawContent(Canvas canvas, float radioOfTime, long timeSofar) {
        if (lottieDrawable == null) return;

        // 给指定的动画素材设置播放程度
        lottieDrawable.setProgress(radioOfTime);

        lottieDrawable.draw(canvas);
    }

    @Override
    public void releaseResources() {
        if (lottieDrawable != null) {
        }
    }
}
