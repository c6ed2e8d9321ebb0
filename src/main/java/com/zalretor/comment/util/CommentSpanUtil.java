/*
 * Builds styled comment lines for a TextView by joining a nickname, reply text and a formatted
 * time, then laying ARGB color and relative-size spans over index ranges computed from those
 * pieces. All three methods follow one pattern: return early on an empty nickname, build the
 * string, set the spans, then call setText.
 */
package com.zalretor.comment.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.zalretor.android.lib.util.DateUtil;

public class CommentSpanUtil {
    /**
     * format text style 主评论
     *
     * @param tvCommentContent content
     * @param nickName 昵称
     * @param createTime 评论创建时间
     */
    public static void formatTextWithTimeNoReply(TextView tvCommentContent, String nickName,
                                                 long createTime) {
        // A null or empty nickname leaves the view showing whatever text it already had.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        String comment = nickName + "  " + DateUtil.getCommentTime(createTime);
        SpannableString styledText = new SpannableString(comment);
        // For nickname "Ann" and a 4-character time the text is 9 characters long. Range 0–3 gets
        // the dark color, and 4–9 (the second space plus the time) gets gray at 0.8 size. Index 3,
        // the first space, gets neither span.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0,
                nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAEAEAE")),
                nickName.length() + 1, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText
                .setSpan(new RelativeSizeSpan(0.8f), nickName.length() + 1, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCommentContent.setText(styledText);
    }

    /**
     * 子评论 format style
     * @param tvSubCommentContent content
     * @param nickName 昵称
     * @param subComment 子评论内容
     * @param createTime 创建时间
     */
    public static void formatTextWithReply(TextView tvSubCommentContent, String nickName,
                                           String subComment, long createTime) {
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        // Only the nickname is checked, so a null subComment is concatenated as the text "null".
        String comment = "回复 " + nickName + "：" + subComment;
        SpannableString styledText = new SpannableString(comment);
        // The prefix "回复 " is three characters. The dark span covers 0–2, the space at index 2
        // stays plain, and the gray nickname starts at 3.
        styledText
                .setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAEAEAE")), 3,
                nickName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")),
                nickName.length() + 3, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSubCommentContent.setText(styledText);
    }
    public static void formatTextWithReplyTime(TextView tvSubCommentContent, String nickName,
                                               String subComment, long createTime, long toUpdateTime) {
        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        String timeStr = DateUtil.getCommentTime(createTime);
        // Nickname "Ann", reply "hi" and time "1h" give a 13-character string, and the time
        // occupies 11–13.
        String comment = "回复 " + nickName + "：" + subComment + "  " + timeStr;
        SpannableString styledText = new SpannableString(comment);
        styledText
                .setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAEAEAE")), 3,
                nickName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")),
                nickName.length() + 3, comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Measured back from the end, so the time range stays right for any reply length. These
        // spans lie on top of the dark span set just above.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAEAEAE")),
                comment.length() - timeStr.length(), comment.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new RelativeSizeSpan(0.8f), comment.length() - timeStr.length(),
                comment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSubCommentContent.setText(styledText);
    }
}
