/*
 * A RenderView's users get its surface through two roles: a SurfaceHolder2 attaches that surface
 * to a player, and a Callback2 receives its creation, resize and destruction events.
 */
package com.baidu.haokan.player.renderer.bbq;

import com.baidu.haokan.player.inter.PlayerControls;

public interface RenderView {

    public interface SurfaceHolder2 {
        public boolean attachToPlayer(PlayerControls player);
        public RenderView getRenderView();
    }

    public interface Callback2 {
        void onSurfaceChanged(SurfaceHolder2 renderView, int width, int height);
        void onSurfaceSizeChanged(SurfaceHolder2 renderView, int format, int width, int height);
        void onSurfaceDestroyed(SurfaceHolder2 renderView);
    }

}
