/*
 * Extends the player event listener with a single autoplay switch.
 */
package com.baidu.haokan.newhaokan.bbq.player;

import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;

public interface BbqPlayerListener extends PlayerEventListener {
    void setAutoPlay(boolean autoPlay);
}
