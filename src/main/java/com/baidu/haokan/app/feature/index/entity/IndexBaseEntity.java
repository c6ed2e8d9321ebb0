package com.baidu.haokan.app.feature.index.entity;

/**
 * A feed row built from its "data" object (initFromData), with the style that it is shown in.
 */
public abstract class IndexBaseEntity extends FeedEntity {
    public IndexBaseEntity() {
    }

    public IndexBaseEntity(Style style) {
        super(style);
    }
}
