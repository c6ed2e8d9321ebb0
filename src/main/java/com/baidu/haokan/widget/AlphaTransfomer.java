/*
 * Fades ViewPager pages by distance from the centre: alpha 1 at position 0, falling 0.65 per page,
 * so 0.35 at ±1.
 */
package com.baidu.haokan.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaTransfomer implements  ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float max = position < 0 ? 0.65f : -0.65f;
        float a = 1 + max * position;
        page.setAlpha(Math.abs(a));

    }

}
