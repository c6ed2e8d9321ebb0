/*
 * Puts spans on the first occurrence of a substring (colour, or colour plus pixel size and bold),
 * and returns the unchanged String when there is nothing to mark.
 */
package com.baidu.rm.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class HighlightUtils {

    //将指定区域字体设置为指定颜色
    public static CharSequence highlightText(final String text, final String filterText, final int color) {
        // Empty text or filter, or no match, returns the input itself rather than a Spannable.
        if (TextUtils.isEmpty(filterText) || TextUtils.isEmpty(text) || !text.contains(filterText)) {
            return text;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first match is styled: for "a-b-a" and "a" the span covers 0 to 1.
        // EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge unstyled.
        builder.setSpan(new ForegroundColorSpan(color), text.indexOf(filterText),
                text.indexOf(filterText) + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    //将指定区域字体设置为指定颜色与字体大小
    public static CharSequence highlightTextWithSize(final String text,
                                                     final String filterText,
                                                     final int color, final int textSize) {
        if (TextUtils.isEmpty(filterText) || TextUtils.isEmpty(text) || !text.contains(filterText)) {
            return text;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);

        final ForegroundColorSpan span = new ForegroundColorSpan(color);
        final int sta = text.indexOf(filterText);
        final int end = text.indexOf(filterText) + filterText.length();
        builder.setSpan(span, sta,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The single-int AbsoluteSizeSpan constructor takes pixels, so textSize is in px. All
        // three spans share the same start and end.
        builder.setSpan(new AbsoluteSizeSpan(textSize), sta, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), sta, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
