package com.baidu.haokan.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;

import com.baidu.haokan.utils.ViewUtils;

/**
 * Styles one line of a child comment: "account [tag] [author mark] [receiver] content". The
 * account name (its first accountLen characters) is bold, the account and the receiver name
 * (receiverLen characters, after the account and its marks) take the name colour.
 */
public class CommentTextStyler {
    public CommentTextStyler(Context context) {
    }

    /**
     * @param tagLen      characters that the account's V tag mark takes (when type is a tag)
     * @param authorLen   characters that the author mark takes (when isAuthor)
     * @param receiverGap characters between the marks and the receiver name (when there is one)
     */
    public CharSequence build(String text, int accountLen, int receiverLen, boolean isAuthor, ViewUtils.VTagType type,
                              int tagLen, int authorLen, int receiverGap, int nameColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int length = builder.length();
        int accountEnd = Math.min(accountLen, length);
        if (accountEnd > 0) {
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(nameColor), 0, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (accountEnd < length) {
                builder.setSpan(new NameEnd(nameColor), accountEnd - 1, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (receiverLen > 0) {
            int start = accountEnd;
            if (type != null && type != ViewUtils.VTagType.NONE) {
                start += tagLen;
            }
            if (isAuthor) {
                start += authorLen;
            }
            start = Math.min(start + receiverGap, length);
            int end = Math.min(start + receiverLen, length);
            if (end > start) {
                builder.setSpan(new ForegroundColorSpan(nameColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The account name's last character, with a gap after it that sets the name apart from what follows. */
    private static final class NameEnd extends ReplacementSpan {
        private final int color;

        NameEnd(int color) {
            this.color = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end) + paint.getTextSize() / 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            paint.setColor(color);
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
