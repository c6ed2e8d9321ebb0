package com.baidu.haokan.app.hkvideoplayer.newplayer.listener;

import com.baidu.haokan.player.PlayStatus;

/**
 * Told of each change of a player's status (the bbq media controllers hand it on from their own
 * status callback).
 */
public interface PlayStatusListener {

    void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus);
}
