/*
 * Portrait layer of the ad short-video player, wrapping one portrait media controller that init
 * finds by id and registers as a child; its hide call goes straight to that controller.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.lorvidor.elvetor.R;

public class AdShortVideoPortraitController extends BaseVideoMediaController<AdImmersiveShortVideoHolder> {

    public AdShortVideoPortraitMediaController mediaController;

    public AdShortVideoPortraitController(Context context) {
        super(context);
    }

    public AdShortVideoPortraitController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        mediaController = (AdShortVideoPortraitMediaController) findViewById(R.id
                .short_video_portrait_media_controller);
        addController(mediaController);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_short_video_portrait_controller;
    }

    @Override
    public void onIndexChanged(int index) {

    }

    public void hide() {
        // mediaController is only set once init has run, so hide must not be called before init.
        mediaController.hide();
    }
}
