/*
 * Holds share settings: shareable and compact flags plus poster, link, image and title strings.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

public class HaloShareStyle {
    public boolean isShareable;
    public boolean isCompact;
    public String posterUrl;
    public String linkUrl;
    public String shareImg;
    public String titleText;
}
