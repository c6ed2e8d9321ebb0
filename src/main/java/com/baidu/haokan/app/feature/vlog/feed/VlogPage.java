/*
 * One page of feed data: its sections and banners, plus the page index and page size.
 */
package com.baidu.haokan.app.feature.vlog.feed;

import com.baidu.haokan.widget.banner.BannerItem;

import java.util.List;

public class VlogPage {
    public List<VlogSection> sections;
    public List<BannerItem> banners;
    public int pageIndex;
    public int pageSize;//单页大小
}
