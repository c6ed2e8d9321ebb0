/*
 * Static helpers that write a comment's like count, or a fixed gray or dark text color, into a
 * TextView, each doing nothing when the view is null.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.text.TextUtils;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class CommentTextHelper {
    /**
     * Counts of zero or below show the praise label resource; positive counts show the number,
     * e.g. 12 shows "12".
     */
    public static void setLikeCountText(TextView textView, int likeCount) {
        if (textView == null)
            return;
        if (likeCount <= 0) {
            textView.setText(R.string.comment_praise);
        } else {
            textView.setText(String.valueOf(likeCount));
        }
    }

    /**
     * Only exactly zero uses fallbackText, or the praise label when it is empty or null; a
     * negative count shows as its number, e.g. -1.
     */
    public static void setLikeCountTextWithFallback(TextView textView, int likeCount, String fallbackText) {
        if (textView == null)
            return;
        if (likeCount == 0) {
            if (TextUtils.isEmpty(fallbackText)) {
                textView.setText(R.string.comment_praise);
            } else {
                textView.setText(fallbackText);
            }
        } else {
            textView.setText(String.valueOf(likeCount));
        }
    }

    public static void setTextColorGray(TextView textView, boolean isDay) {
        if (textView != null) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_666666));
        }
    }

    public static void setTextColorDark(TextView textView, boolean isDay) {
        if (textView != null) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_333333));
        }
    }
}
