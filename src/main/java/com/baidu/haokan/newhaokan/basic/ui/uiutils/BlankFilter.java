/*
 * Input filter that rejects whitespace-only input while the field itself is still blank.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public final class BlankFilter implements InputFilter {

    public BlankFilter() {
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A space typed into an empty field is dropped; after "a" the trimmed field is not blank,
        // so the space stays.
        if (TextUtils.isEmpty(dest.toString().trim()) && TextUtils.isEmpty(source.toString().trim())){
            return "";
        }
        return null;
    }
}
