/*
 * Carries the hall's banners under the JSON key banner_list; the getter returns the list as it is
 * stored.
 */
package com.zalretor.live.network.entity;

import java.util.List;

/**
 * The live hall's banners.
 */
public class BannerResponse {
    private List<BannerBean> banner_list;

    public List<BannerBean> getBanner_list() {
        return banner_list;
    }
}
