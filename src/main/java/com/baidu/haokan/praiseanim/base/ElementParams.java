package com.baidu.haokan.praiseanim.base;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;

/**
 * The praise resources the elements draw from: packs are loaded by tag, one is selected, and its
 * pictures, animations and counts are served.
 */
public interface ElementParams {
    void load(String... tags);

    void select(String type);

    boolean contains(String type);

    Drawable getDrawable(String imageName, Object... customData);

    ResourceProvider.AnimAsset getAnimation(String animName, Object... customData);

    int getCount(String type);

    void setComposition(LottieComposition composition, String key);

    void releaseResource();
}
