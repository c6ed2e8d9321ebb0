/*
 * A feed entry fixed to the TELEVISION_HIGHLIGHTS style that adds no fields or parsing of its own.
 */
package com.baidu.haokan.app.feature.index.entity;

public class FeedTelevisionHighlightsEntity extends FeedEntity {
    public FeedTelevisionHighlightsEntity() {
        super(Style.TELEVISION_HIGHLIGHTS);
    }
}
