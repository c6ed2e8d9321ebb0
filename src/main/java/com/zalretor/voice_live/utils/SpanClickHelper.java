package com.zalretor.voice_live.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Spans of the voice room's comment lines: a coloured, tappable name part, and a picture (a gift's
 * or a game's) on the character just before a given end, which the callers leave as a space.
 */
public final class SpanClickHelper {
    private SpanClickHelper() {
    }

    /** Colours text[start, end) and sends a tap on it to the listener; an empty range does nothing. */
    public static void applyClickSpan(SpannableString text, int start, int end, TextView view, final int color,
            final ClickSpanListener listener) {
        int from = Math.max(0, start);
        int to = Math.min(text.length(), end);
        if (to <= from) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.click();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Puts the drawable resource on the character before end. */
    public static void applyImageSpan(SpannableString text, TextView view, int resId, int end) {
        if (view == null || resId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        setImage(text, view, drawable, end);
    }

    /** Loads the picture at url and puts it on the character before end once it has come. */
    public static void applyImageSpan(final SpannableString text, final TextView view, String url, final int end) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(view).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImage(text, view, new BitmapDrawable(view.getResources(), resource), end);
                view.setText(text);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void setImage(SpannableString text, TextView view, Drawable drawable, int end) {
        if (drawable == null || end <= 0 || end > text.length()) {
            return;
        }
        int size = (int) view.getTextSize();
        int width = drawable.getIntrinsicHeight() > 0
                ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
        drawable.setBounds(0, 0, Math.max(width, 1), Math.max(size, 1));
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
