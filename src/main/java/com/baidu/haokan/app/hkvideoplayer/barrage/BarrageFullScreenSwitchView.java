package com.baidu.haokan.app.hkvideoplayer.barrage;

import android.content.Context;
import android.util.AttributeSet;

/** The barrage switch of the full-screen player: its input entry is position 2. */
public class BarrageFullScreenSwitchView extends BarrageSwitchView {

    public interface BarrageSwitchListener extends BarrageSwitchView.BarrageSwitchListener {
    }

    public BarrageFullScreenSwitchView(Context context) {
        super(context);
    }

    public BarrageFullScreenSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int inputPosition() {
        return 2;
    }
}
