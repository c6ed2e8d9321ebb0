package com.baidu.haokan.app.feature.video.detail.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.video.detail.holder.v5.VideoDetailShortVideoViewHolderV4Plus;

/**
 * The detail list's video row when neither immersive mode is on. It is the V4Plus row with the
 * names that this row's callers and listeners use.
 */
public class VideoDetailShortVideoViewHolderV4 extends VideoDetailShortVideoViewHolderV4Plus {

    public VideoDetailShortVideoViewHolderV4(Context context, View root) {
        super(context, root);
    }
}
