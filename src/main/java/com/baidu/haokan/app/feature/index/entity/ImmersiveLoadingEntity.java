/*
 * Feed entity for the immersive loading view style, with its template name already set.
 */
package com.baidu.haokan.app.feature.index.entity;

public class ImmersiveLoadingEntity extends FeedEntity {
    public ImmersiveLoadingEntity() {
        super(Style.TPL_IMMERSIVE_LOADING_VIEW);
        tplName = "immersive_loading_view";
    }
}
