/*
 * Builder-style image loading options. Each setter stores one value and returns the same object,
 * so calls chain, and the getters read the values back. Radius, circle crop, blur, grayscale,
 * fade-in, per-corner rounding and memory caching are plain fields. The placeholder and error
 * drawables fall back to one shared placeholder resource while left at 0. Memory caching is the
 * only flag that starts as true.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.res.R;

public class ImageLoadOptions {
    public int radius;
    public boolean circleCrop;
    public boolean blur;
    public boolean grayscale;
    public boolean fadeIn;
    public int placeholder;
    public int error;
    public boolean memoryCache = true;
    /** Which corners the radius rounds; with none chosen, all four are. */
    public boolean roundTopLeft;
    public boolean roundTopRight;
    public boolean roundBottomLeft;
    public boolean roundBottomRight;

    public boolean isRoundTopLeft() {
        return roundTopLeft;
    }

    public boolean isRoundTopRight() {
        return roundTopRight;
    }

    public boolean isRoundBottomLeft() {
        return roundBottomLeft;
    }

    public boolean isRoundBottomRight() {
        return roundBottomRight;
    }

    /**
     * The four corner flags are independent; setting one leaves the others as they were.
     */
    public ImageLoadOptions setRoundTopLeft(boolean round) {
        this.roundTopLeft = round;
        return this;
    }

    public ImageLoadOptions setRoundTopRight(boolean round) {
        this.roundTopRight = round;
        return this;
    }

    public ImageLoadOptions setRoundBottomLeft(boolean round) {
        this.roundBottomLeft = round;
        return this;
    }

    public ImageLoadOptions setRoundBottomRight(boolean round) {
        this.roundBottomRight = round;
        return this;
    }
    
    public int getRadius() {
        return radius;
    }
    
    /**
     * The radius is stored as given, with no range check, so 0 or a negative value reaches whoever
     * reads getRadius.
     */
    public ImageLoadOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }
    
    public boolean isCircleCrop() {
        return circleCrop;
    }
    
    public ImageLoadOptions setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }
    
    public boolean isBlur() {
        return blur;
    }
    
    public ImageLoadOptions setBlur(boolean blur) {
        this.blur = blur;
        return this;
    }
    
    public boolean isGrayscale() {
        return grayscale;
    }
    
    public ImageLoadOptions setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }
    
    public boolean isFadeIn() {
        return fadeIn;
    }
    
    public ImageLoadOptions setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }
    
    public int getPlaceholderResId() {
        // 0 means unset. A caller therefore cannot pass 0 to ask for no placeholder; that still
        // returns the default drawable.
        if (placeholder == 0) {
            return R.drawable.pause_ad_place_holder;
        }
        return placeholder;
    }
    
    public ImageLoadOptions setPlaceholderResId(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }
    
    public int getError() {
        // The error drawable uses the same fallback as the placeholder: an error id of 0 yields
        // the shared placeholder drawable.
        if (error == 0) {
            return R.drawable.pause_ad_place_holder;
        }
        return error;
    }
    
    public ImageLoadOptions setErrorResId(int error) {
        this.error = error;
        return this;
    }
    
    public ImageLoadOptions setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }
    
    public boolean isMemoryCache() {
        return memoryCache;
    }
}
