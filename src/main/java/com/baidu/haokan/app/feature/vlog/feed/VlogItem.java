/*
 * Plain data holder for one feed item. VlogTplAdapter binds these to its video rows, and
 * VlogHomeAdapter.getCurrentItems returns them. The constructor creates the statistics object up
 * front, so a newly built item starts with a non-null statistics value.
 */
package com.baidu.haokan.app.feature.vlog.feed;

import com.baidu.haokan.app.feature.video.StatisticsEntity;

import java.util.List;

public class VlogItem {
    public String title;
    public String tips;
    public String desc;
    public String label;
    public String avatar;
    public String type;
    public String tab;
    public String tag;
    public String nid;
    public String cover;
    public String coverUrl;
    public String picUrl;
    public String jumpUrl;
    public String subTitle;
    public VlogEntry entry;
    public VlogVideo template;
    public List<String> tagList;
    public String shareUrl;
    public VlogLink leftLink;
    public VlogLink rightLink;
    public boolean liked;
    public int position;
    public StatisticsEntity statistics;

    public VlogItem() {
        statistics = new StatisticsEntity();
    }
}
