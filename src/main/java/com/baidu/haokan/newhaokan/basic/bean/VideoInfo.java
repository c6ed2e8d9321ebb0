/*
 * A plain holder for a video's id, source, address, status, like count, pay status and liked flag,
 * with no defaults set.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class VideoInfo {
    public String videoId;
    public String videoSrc;
    public int status;
    public String url;
    public int likeNum;
    public String payStatus;
    public boolean isLike;
}
