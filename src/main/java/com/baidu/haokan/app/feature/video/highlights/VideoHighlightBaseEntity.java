package com.baidu.haokan.app.feature.video.highlights;

import com.baidu.haokan.app.feature.video.VideoEntity;

/**
 * A row of the highlights list: a playable highlight or an episode divider line. itemType is the
 * row's view type in VideoHighlightsAdapter (10 the line, 20-22 the highlights).
 */
public class VideoHighlightBaseEntity extends VideoEntity {
    public int itemType;
    public String episode;
}
