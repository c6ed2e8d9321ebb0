/*
 * Ties an HkPlayer to something reporting video size and taking a player mode.
 */
package com.baidu.haokan.player.inter;

import com.baidu.haokan.player.HkPlayer;

public interface PlayerBridge {

    int getVideoWidth();

    int getVideoHeight();

    void attachPlayer(HkPlayer player);

    void setPlayerMode(int mode);
}
