/*
 * Tilts ViewPager pages by up to 10 degrees as they move away from the centre. A page to the right
 * turns about its bottom-left corner and a page to the left about its bottom-right; a page at 0 or
 * outside -1..1 gets no rotation.
 */
package com.lorvidor.elvetor.libs.interact.viewpager;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {

        final float rotation = 10;

        int pageHeight = page.getHeight();
        int pageWidth = page.getWidth();

        //设置卡片旋转时x轴坐标
        if (position > 0 && position <= 1) {
            page.setPivotX(0);
            page.setPivotY(pageHeight);
            // At position 0.5 the page turns 5 degrees clockwise about its bottom-left corner.
            page.setRotation(rotation * position);
            //设置卡片旋转时x轴坐标
        } else if (position < 0 && position >= -1) {
            page.setPivotX(pageWidth);
            page.setPivotY(pageHeight);
            // At position -0.5 the rotation is -5 degrees, counter-clockwise about the
            // bottom-right corner.
            page.setRotation(rotation * position);
        } else {
            page.setRotation(0);
        }

    }
}
