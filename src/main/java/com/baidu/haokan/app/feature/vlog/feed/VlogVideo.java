/*
 * Plain holder for a video's template name, cover, play URL, duration and id.
 */
package com.baidu.haokan.app.feature.vlog.feed;

public class VlogVideo {
    public String tplName;
    public String coverUrl;
    public String playUrl;
    public int duration;
    public String vid;
}
