/*
 * Makes a tap anywhere in the like container act as a tap on the HaloLikeView itself, by
 * forwarding it through ViewUtils.performClick.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.utils.ViewUtils;

public class LikeButtonClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;

    public LikeButtonClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.performClick(header.getLikeView(header));
    }
}
