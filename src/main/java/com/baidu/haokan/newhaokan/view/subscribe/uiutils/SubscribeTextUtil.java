package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** Text helpers of the subscribe pages. */
public class SubscribeTextUtil {
    /** The smallest text size, in pixels, that fitting goes down to; beyond it the text is cut. */
    public static final float MIN_TEXT_SIZE_PX = 18f;

    /**
     * Shows text in the view, shrinking the text size step by step until it fits the width, and
     * ending it with "…" when even the smallest size is too wide.
     */
    public static void fitTextToWidth(TextView view, int widthPx, String text) {
        if (view == null) {
            return;
        }
        String value = text == null ? "" : text;
        view.setText(value);
        if (widthPx <= 0 || value.isEmpty()) {
            return;
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float size = view.getTextSize();
        paint.setTextSize(size);
        while (paint.measureText(value) > widthPx && size > MIN_TEXT_SIZE_PX) {
            size -= 1f;
            paint.setTextSize(size);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (paint.measureText(value) > widthPx) {
            view.setText(TextUtils.ellipsize(value, paint, widthPx, TextUtils.TruncateAt.END));
        }
    }
}
