/*
 * Applies a temporary X or Y translation to a view and later clears it, using a view tag per axis
 * to mark that a temporary offset is in effect. A set call while the tag is present is ignored, so
 * the first offset wins until the matching reset. The reset returns the translation to 0, not to
 * any value the view had before.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.view.View;

import com.lorvidor.elvetor.R;

/**
 * 记录和重置View位移的工具类
 */

public class ViewTranslationUtils {
    public static void setTempLocationY(View view, int srcTransY) {
        if (view == null) return;
        // If the view is already marked, nothing happens, so a second set with a different value
        // does not move the view.
        if (view.getTag(R.id.tag_temp_location_y) != null) {
            return;
        }
        // Any running animation is cleared first so it cannot overwrite the translation set next.
        view.clearAnimation();
        view.setTranslationY(srcTransY);
        view.setTag(R.id.tag_temp_location_y, srcTransY);
    }

    public static void resetTempLocationY(View view) {
        if (view == null) return;
        Object object = view.getTag(R.id.tag_temp_location_y);
        if (object != null) {
            int srcTransY = (int) object;
            view.setTag(R.id.tag_temp_location_y, null);
            // The tag is cleared so a later set can apply again, and the translation goes back to
            // 0.
            view.setTranslationY(0);
        }
    }

    public static void setTempLocationX(View view, int srcTranslationX) {
        if (view == null) return;
        if (view.getTag(R.id.tag_temp_location_x) != null) {
            return;
        }
        view.clearAnimation();
        view.setTranslationX(srcTranslationX);
        view.setTag(R.id.tag_temp_location_x, srcTranslationX);
    }

    public static void resetTempLocationX(View view) {
        if (view == null) return;
        Object object = view.getTag(R.id.tag_temp_location_x);
        // Without the tag, reset leaves the current translation untouched.
        if (object != null) {
            int srcTranslationX = (int) object;
            view.setTag(R.id.tag_temp_location_x, null);
            view.setTranslationX(0);
        }
    }
}
