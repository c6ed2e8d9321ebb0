package com.zalretor.live.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Comment lines of the live room: the sender's name part (from start to end) is coloured and
 * tappable, the rest is the message.
 */
public final class TextSpanUtils {
    private TextSpanUtils() {
    }

    /**
     * Builds the line, shows it in the target and returns it. uid, privilege, level and imageUrl
     * describe the sender; the tap goes to the callback.
     */
    public static SpannableString buildNameSpan(long uid, long privilege, String level, TextView target,
            String text, int start, int end, int color, String imageUrl, final ClickCallback callback) {
        String source = text == null ? "" : text;
        SpannableString content = new SpannableString(source);
        int from = Math.max(0, Math.min(start, source.length()));
        int to = Math.max(from, Math.min(end, source.length()));
        if (to > from) {
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null) {
                        callback.click();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (target != null) {
            target.setText(content);
            target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return content;
    }

    public static void setSpannableText(long uid, long privilege, String level, TextView target, String text,
            int start, int end, int color, String imageUrl, ClickCallback callback) {
        buildNameSpan(uid, privilege, level, target, text, start, end, color, imageUrl, callback);
    }
}
