/*
 * FrameLayout that keeps a context and a VlogMediaPlayer reference; setDisplayState and update
 * have empty bodies.
 */
package com.baidu.haokan.app.feature.vlog.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VlogPlayerControllerView extends FrameLayout {
    public Context mContext;
    public VlogMediaPlayer mediaPlayer;

    public VlogPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Only stores the player; no other code in this class reads it.
     */
    public void setMediaPlayer(VlogMediaPlayer player) {
        this.mediaPlayer = player;
    }

    public void setDisplayState(int state) {

    }
    public void update() {

    }

}
