package com.baidu.haokan.app.view;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Forces a fixed line height by rescaling the font metrics of the line.
 */
public class FixedLineHeightSpan implements LineHeightSpan {
    public int mHeight;

    public FixedLineHeightSpan(int height) {
        mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v, Paint.FontMetricsInt fm) {

        // compensate when the bottom lies above the descent
        int fudgeFactor = 0;
        if (fm.bottom < fm.descent) {
            fudgeFactor = 1 + -fm.bottom + fm.descent;
        }

        int previousheight = fm.descent - fm.ascent;
        // A zero or negative height cannot be scaled, so the metrics are left as the font gave
        // them.
        if (previousheight <= 0) {
            return;
        }
        float mRatio = (float) mHeight / previousheight;
        fm.descent = Math.round(fm.descent * mRatio) - fudgeFactor;
        // Ascent comes from the new descent, so the height equals mHeight when there is no fudge.
        // Example: ascent -30, descent 10, mHeight 60 gives descent 15, ascent -45.
        fm.ascent = fm.descent - mHeight - fudgeFactor;
    }
}
