package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.emotion.EmotionParser;

import java.util.List;

/**
 * A comment's rich parts: the links that the server lists beside the text (ContentRich: the linked
 * text and its url) become tappable spans over that text, emotions are drawn as images.
 */
public class CommentRichTextHelper {

    /**
     * Sets text (emotions drawn) on textView, with the links of richs over it.
     */
    public static void setRichText(Context context, CharSequence text, ImageList imageList, List<ContentRich> richs,
                                   TextView textView) {
        if (textView == null) {
            return;
        }
        SpannableString span = EmotionParser.getInstance().parseEmotion(context, text == null ? "" : text, textView);
        if (applyLinks(span, richs)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(span);
    }

    /**
     * Puts the comment's links over text (the text already shown) and shows it again.
     */
    public static void applyCommentSpans(TextView textView, DetailComment comment, SpannableString text) {
        if (textView == null || comment == null || text == null) {
            return;
        }
        if (applyLinks(text, comment.getContentRichs())) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(text);
        }
    }

    /** Marks the first place of each rich's text in span with its url; tells whether one was marked. */
    private static boolean applyLinks(SpannableString span, List<ContentRich> richs) {
        boolean linked = false;
        if (richs == null) {
            return false;
        }
        String plain = span.toString();
        for (ContentRich rich : richs) {
            if (rich == null || rich.attr == null || TextUtils.isEmpty(rich.attr.text) || TextUtils.isEmpty(rich.attr.url)) {
                continue;
            }
            int start = plain.indexOf(rich.attr.text);
            if (start < 0) {
                continue;
            }
            span.setSpan(new URLSpan(rich.attr.url), start, start + rich.attr.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linked = true;
        }
        return linked;
    }
}
