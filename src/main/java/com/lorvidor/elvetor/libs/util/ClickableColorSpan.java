/*
 * Marks a text range with a click handler and a fixed colour; the colour applies both at rest and
 * when the span is drawn.
 */
package com.lorvidor.elvetor.libs.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/** A clickable span drawn in its own colour, without the link underline. */
public class ClickableColorSpan extends ClickableSpan {
    private final int color;
    private final View.OnClickListener listener;

    public ClickableColorSpan(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener leaves the span coloured but inert: clicks do nothing and throw nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Super is not called, so the base span's link colour and underline are never applied;
        // only this colour is used.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
