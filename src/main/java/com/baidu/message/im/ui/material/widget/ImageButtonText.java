/*
 * Builds a centered icon, a centered label and a hidden corner dot in code and exposes setters for
 * each. The image and text share the same spot, and nothing hides one when the other is set.
 */
package com.baidu.message.im.ui.material.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The input bar's right button: an icon ("more") or a text ("send"), with a red tip dot that
 * marks a feature the user has not tried yet.
 */
public class ImageButtonText extends FrameLayout {
    public ImageView imageView;
    public TextView textView;
    public View tipView;

    public ImageButtonText(Context context) {
        this(context, null);
    }

    public ImageButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last, so the frame draws the dot above the icon and text.
        tipView = new View(context);
        tipView.setBackgroundColor(0xFFFF3333);
        // 6 dp in pixels, truncated: density 3 gives 18, density 1.5 gives 9.
        int dot = (int) (6 * context.getResources().getDisplayMetrics().density);
        addView(tipView, new LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT));
        // Hidden until setTipOn(true).
        tipView.setVisibility(GONE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot takes no room in layout.
     */
    public void setTipOn(boolean on) {
        tipView.setVisibility(on ? VISIBLE : GONE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** The size in pixels, as read from a dimension. */
    public void setTextSize(float px) {
        // Pixel units keep the value from being scaled again, e.g. 42 stays 42 px instead of 42
        // sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }
}
