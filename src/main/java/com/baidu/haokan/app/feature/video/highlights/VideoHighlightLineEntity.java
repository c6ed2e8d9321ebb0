package com.baidu.haokan.app.feature.video.highlights;

/**
 * The divider line that starts the rows of one episode in the highlights list.
 */
public class VideoHighlightLineEntity extends VideoHighlightBaseEntity {

    public VideoHighlightLineEntity() {
        itemType = 10;
    }
}
