package com.baidu.haokan.app.hkvideoplayer.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's barrage area: the engine adds its drawing view here. */
public class BarrageView extends FrameLayout {
    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
