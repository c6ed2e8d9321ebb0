/*
 * Swipe-back group screen that inflates the immersive video detail layout, always allows
 * swipe-back and passes back presses to the host activity; the remaining overrides only defer to
 * the superclass or do nothing.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.act.BaseSwipGroupAct;
import com.lorvidor.elvetor.R;

public class VideoDetailMainAct extends BaseSwipGroupAct {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void handleBackPress() {
        getActivity().onBackPressed();
    }

    @Override
    public void setSwipeEnable(boolean enable) {
        super.setSwipeEnable(enable);
    }

    @Override
    public int getContentResId() {
        return R.layout.activity_video_detail_immersive;
    }

    @Override
    public void init() {

    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }
}
