/*
 * Plain data holder for one feed section and its items. Only isGroup has logic. The type defaults
 * to 1, and a value of 2 marks a group section, which VlogHomeAdapter draws with its group holder.
 */
package com.baidu.haokan.app.feature.vlog.feed;

import java.util.List;

public class VlogSection {
    public String id;
    public String title;
    public String desc;
    public String moreText;
    public String subtitle;
    public String link;
    public String cover;
    public String extra;
    public String sectionUrl;
    public String shareUrl;
    public String tplName;
    public int width;
    public int height;
    public int type = 1;
    public int count;
    public boolean expanded;
    public boolean hasMore;
    public List<VlogItem> items;
    public String distingType;
    public String tag;
    public String tab;

    public boolean isGroup() {
        return type == 2;
    }

}
