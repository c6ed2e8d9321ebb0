/*
 * Feeds Rebound spring progress into a HaokanRefreshAnimView's animation value, redraws the view
 * each step and notifies it when the spring reaches its end state.
 */
package com.baidu.haokan.app.view.ptr;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

public class HaokanRefreshSpringListener extends SimpleSpringListener {

    private final HaokanRefreshAnimView animView;

    public HaokanRefreshSpringListener(HaokanRefreshAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onSpringUpdate(Spring spring) {


        float value = (float) spring.getCurrentValue();

        // The range starts at the current anim value, which is rewritten every frame. For example,
        // with current 20, target 100 and spring 0.5 this gives 60, and the next frame maps from
        // 60. The int cast truncates.
        int scale = (int) SpringUtil.mapValueFromRangeToRange(
                value, 0, 1, HaokanRefreshAnimView.getAnimValue(animView), HaokanRefreshAnimView.springTargetValue);
        HaokanRefreshAnimView.setAnimValue(animView, scale);

        animView.invalidate();

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
        super.onSpringEndStateChange(spring);

        HaokanRefreshAnimView.onSpringEnd(animView);
    }
}
