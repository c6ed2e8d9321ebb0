// Stand-in for the emotion panel SDK's root layout (com.baidu.spswitch), which is not served: the
// LinearLayout at the root of an input dialog.
package com.baidu.spswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SPSwitchRootLinearLayout extends LinearLayout {
    public SPSwitchRootLinearLayout(Context context) {
        super(context);
    }

    public SPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
