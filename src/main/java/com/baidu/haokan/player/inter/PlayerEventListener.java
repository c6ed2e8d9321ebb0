/*
 * Joins seven CyberPlayerManager listener interfaces (buffering, completion, error, info,
 * prepared, seek complete, video size) into one type, so a single object can register for all of
 * them.
 */
package com.baidu.haokan.player.inter;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public interface PlayerEventListener extends
        CyberPlayerManager.OnBufferingUpdateListener,
        CyberPlayerManager.OnCompletionListener,
        CyberPlayerManager.OnErrorListener,
        CyberPlayerManager.OnInfoListener,
        CyberPlayerManager.OnPreparedListener,
        CyberPlayerManager.OnSeekCompleteListener,
        CyberPlayerManager.OnVideoSizeChangedListener {

}
