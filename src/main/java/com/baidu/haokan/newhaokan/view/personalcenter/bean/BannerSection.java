/*
 * Holds the list of banner items for one banner block.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.widget.banner.BannerItem;

import java.util.List;

public class BannerSection {

    public List<BannerItem> banners;
}
