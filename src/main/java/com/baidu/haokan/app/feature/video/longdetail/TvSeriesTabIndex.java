package com.baidu.haokan.app.feature.video.longdetail;

/**
 * One tab of a long video's series pages (LongVideoDetailBaseFragmentAdapter): its title.
 */
public class TvSeriesTabIndex {
    public String name;
}
