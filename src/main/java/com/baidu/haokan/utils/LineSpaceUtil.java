/*
 * Computes once whether the custom font is active, and gives a TextView 2 dp of extra line spacing
 * when it is, or none when it is not.
 */
package com.baidu.haokan.utils;

import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.rm.utils.DisplayUtils;

/**
 * 文案处理.
 */
public class LineSpaceUtil {
    /**
     * -1 means not yet computed. After the first isCustomFont call it holds 0 or 1, and this class
     * never computes it again.
     */
    public static int mCustomFont = -1;

    public static boolean isCustomFont() {
        if (mCustomFont < 0) {
            mCustomFont = (FontsNetLoader.canUseFonts && ImmersiveGuideSettings.getImmersiveCustomFont() == 1) ? 1 : 0;
        }
        return mCustomFont == 1;
    }

    public static void setTextViewLineSpace(TextView textView) {
        if (textView == null) {
            return;
        }
        // Called only for its side effect of filling mCustomFont before the value is read.
        isCustomFont();
        if (mCustomFont == 1) {
            textView.setLineSpacing(DisplayUtils.dip2px(Application.get(), 2), 1);
        } else {
            textView.setLineSpacing(0, 1);
        }
    }
}
