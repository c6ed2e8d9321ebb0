// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player;

import android.content.Context;

import com.baidu.searchbox.player.layer.BaseKernelLayer;

/** The player that the app's players build on: a BDVideoPlayer. */
public class UniversalPlayer extends BDVideoPlayer {

    public UniversalPlayer(Context context) {
        super(context);
    }

    public UniversalPlayer(Context context, BaseKernelLayer kernelLayer) {
        super(context, kernelLayer);
    }

    public UniversalPlayer(Context context, BaseKernelLayer kernelLayer, String scheme) {
        super(context, kernelLayer, scheme);
    }
}
