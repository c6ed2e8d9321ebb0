/*
 * Input filter that drops any inserted text containing a character from the listed ranges or a
 * newline, and shows a toast instead.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import android.text.InputFilter;
import android.text.Spanned;

import com.baidu.haokan.framework.widget.MToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoEmojiFilter implements InputFilter {

    public Pattern emojiPattern;
    public Pattern newlinePattern;

    public NoEmojiFilter() {
        // The first two alternatives are surrogate-pair ranges, so they match characters outside
        // the Basic Multilingual Plane; the third is a single-unit range.
        emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        newlinePattern = Pattern.compile("[\n]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher emojiMatcher = emojiPattern.matcher(source);
        // This check runs before the newline test, so text with both shows only this toast;
        // returning "" discards the whole insertion.
        if (emojiMatcher.find()) {
            MToast.showToastMessage("暂不支持表情输入");
            return "";
        }

        Matcher newlineMatcher = newlinePattern.matcher(source);
        if (newlineMatcher.find()) {
            MToast.showToastMessage("暂不支持折行输入");
            return "";
        }

        return null;
    }
}
