/*
 * Narrows the share host callbacks into a player-specific type without adding anything.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

import com.baidu.haokan.external.share.ShareHost;

public interface SharePlayerCallbacks extends ShareHost {
}
