/*
 * Declares setters and getters for a rounded view's corner radii, stroke, circle mode and
 * background clipping.
 */
package com.zalretor.comment.view;

import androidx.annotation.ColorInt;

/**
 * 圆角控件，属性类接口
 */
public interface RAttrs {

    void setRadius(int radius);

    void setTopLeftRadius(int radius);
    void setTopRightRadius(int radius);

    void setBottomLeftRadius(int radius);
    void setBottomRightRadius(int radius);

    void setStrokeColor(@ColorInt int color);

    void setStrokeWidth(int width);

    void setRoundAsCircle(boolean asCircle);

    void setClipBackground(boolean clip);

    /**
     * Radii are set as int but read back as float.
     */
    float getTopLeftRadius();
    float getTopRightRadius();

    float getBottomLeftRadius();
    float getBottomRightRadius();

    int getStrokeColor();

    int getStrokeWidth();

    boolean isRoundAsCircle();

    boolean isClipBackground();
}
