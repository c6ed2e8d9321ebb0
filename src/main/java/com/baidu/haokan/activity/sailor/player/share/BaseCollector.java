package com.baidu.haokan.activity.sailor.player.share;

import android.content.Context;

import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;

/**
 * Shares what the Sailor player shows: the playing video pauses and the app's share sheet opens
 * for the page's share entity.
 */
public final class BaseCollector {

    private BaseCollector() {
    }

    public static void share(Context context, SailorControlCallback video, ShareEntity entity,
                             ShareManager.OnShareResultListener listener) {
        if (context == null || entity == null) {
            return;
        }
        if (video != null && video.getSailorMediaPlayer() != null && video.getSailorMediaPlayer().isPlaying()) {
            video.getSailorMediaPlayer().pause();
        }
        ShareManager.show(context, entity, entity.shareType, listener);
    }
}
