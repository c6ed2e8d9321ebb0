package com.baidu.haokan.app.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
}
