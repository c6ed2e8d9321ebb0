// Stand-in for the emotion panel SDK's UIUtils (com.baidu.spswitch), which is not served: the
// two measures that the project's code calls.
package com.baidu.spswitch.utils;

import android.content.Context;

public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
