package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

/**
 * A video card of an author's page ("ugc_video"): a feed video whose vEntity type tells a short
 * video, a mini video ("mv") and a live ("live") apart.
 */
public class UgcVideoEntity extends VideoDBEntity {
    /** Set when the user has already played this video from the feed; shows the played overlay. */
    public boolean mIsFeedPlayedVideo;
}
