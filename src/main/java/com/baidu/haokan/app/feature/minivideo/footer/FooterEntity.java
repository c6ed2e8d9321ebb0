/*
 * Feed entity with the footer style for the bottom of a page; its start and end times default to
 * zero.
 */
package com.baidu.haokan.app.feature.minivideo.footer;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;

/**
 * 页面底部footer数据
 */
public class FooterEntity extends FeedEntity {
    public long startTime = 0;
    public long endTime = 0;

    public FooterEntity() {
        super(Style.FOOTER);
    }

}
