/*
 * Rejects any inserted text that contains whitespace, showing a toast and returning "" so the
 * field stays unchanged; returning null keeps the input.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import android.text.InputFilter;
import android.text.Spanned;

import com.baidu.haokan.framework.widget.MToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoWhitespaceFilter implements InputFilter {

    /**
     * \s covers space, tab, newline, carriage return, form feed and vertical tab.
     */
    public Pattern whitespacePattern = Pattern.compile("\\s");

    public NoWhitespaceFilter() {
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = whitespacePattern.matcher(source);
        if (matcher.find()) {
            MToast.showToastMessage("暂不支持空格及折行输入");
            return "";
        }
        return null;
    }
}
