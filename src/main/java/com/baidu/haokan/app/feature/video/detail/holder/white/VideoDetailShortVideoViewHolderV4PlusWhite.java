package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.video.detail.holder.v5.VideoDetailShortVideoViewHolderV4Plus;

/**
 * The detail list's video row in immersive mode B (the white style). It is the V4Plus row with the
 * names that this row's callers and listeners use.
 */
public class VideoDetailShortVideoViewHolderV4PlusWhite extends VideoDetailShortVideoViewHolderV4Plus {

    public VideoDetailShortVideoViewHolderV4PlusWhite(Context context, View root) {
        super(context, root);
    }
}
