/*
 * ImageView that dims its image while pressed by switching the image alpha between pressedAlpha
 * and fully opaque 255.
 */
package com.baidu.haokan.praiseanim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 支持按下态透明度变化的ImageView
 */
public class PressedImageView extends ImageView {

    public int pressedAlpha = 51;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a fraction and scales it to the 0–255 alpha range, truncating toward zero: 0.2 gives
     * 51, the field's default.
     */
    public void setPressedAlpha(float alpha) {
        pressedAlpha = (int) (255 * alpha);
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        // Releasing always restores 255, so any image alpha set elsewhere is replaced when the
        // press ends.
        setImageAlpha(pressed ? pressedAlpha : 255);
    }

}
