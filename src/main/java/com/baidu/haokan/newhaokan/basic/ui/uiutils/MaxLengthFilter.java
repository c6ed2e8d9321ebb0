/*
 * Caps the field length by a weighted count, in which a character below 128 adds 0.5 and any other
 * adds 1. The kept text of the field is counted first, then the incoming text.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input length; ASCII characters count as half a unit, others as one.
 */
public final class MaxLengthFilter implements InputFilter {

    public final int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        double weightedLength = 0.0D;
        int index = 0;

        while(weightedLength <= (double)this.maxLength && index < dest.length()) {
            char c = dest.charAt(index++);
            // index has already been advanced, so this skips the dest characters in [dstart,
            // dend), the range being replaced.
            if (index > dstart && index <= dend) {
                continue;
            }
            if (c < 128) {
                weightedLength += 0.5D;
            } else {
                ++weightedLength;
            }
        }

        if (weightedLength > (double)this.maxLength) {
            // When the kept text alone exceeds the cap, the filter returns the dest prefix that
            // ends before the character that crossed it.
            return dest.subSequence(0, index - 1);
        } else {
            index = 0;

            while(weightedLength <= (double)this.maxLength && index < source.length()) {
                char c = source.charAt(index++);
                if (c < 128) {
                    weightedLength += 0.5D;
                } else {
                    ++weightedLength;
                }
            }

            // Example, cap 2: dest "ab" weighs 1.0, and source "中文" reaches 3.0 at index 2, so
            // endIndex is 1 and "中" is returned.
            int endIndex = index;
            if (weightedLength > (double)this.maxLength) {
                endIndex = index - 1;
            }

            return source.subSequence(0, endIndex);
        }
    }
}
