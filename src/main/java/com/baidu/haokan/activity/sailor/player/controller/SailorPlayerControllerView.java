/*
 * Abstract FrameLayout base for player controls: it keeps the Context it was built with and a
 * SailorVideoPlayer handed in through setMediaPlayer, while subclasses implement update and
 * updateProgress to redraw themselves from that player.
 */
package com.baidu.haokan.activity.sailor.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.haokan.activity.sailor.player.video.SailorVideoPlayer;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public abstract class SailorPlayerControllerView extends FrameLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SailorVideoPlayer mediaPlayer;
    public Context mContext;

    public abstract void update();

    public abstract void updateProgress(int i);

    public SailorPlayerControllerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public void setMediaPlayer(SailorVideoPlayer sailorVideoPlayer) {
        Interceptable interceptable = $ic;
        // When the static $ic hook is set and its invokeL returns non-null, the assignment is
        // skipped and mediaPlayer keeps its previous value.
        if (interceptable == null || interceptable.invokeL(1048577, this, sailorVideoPlayer) == null) {
            this.mediaPlayer = sailorVideoPlayer;
        }
    }
}
