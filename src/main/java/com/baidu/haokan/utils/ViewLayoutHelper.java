/*
 * Resizes a view by writing new width and height into its current layout params.
 */
package com.baidu.haokan.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewLayoutHelper {


    public static void changeViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Setting the changed params back is what makes the view request a fresh layout at the new
        // size.
        view.setLayoutParams(lp);
    }


}
