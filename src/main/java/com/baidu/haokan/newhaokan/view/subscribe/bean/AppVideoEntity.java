/*
 * Plain mutable holder for one video's playback settings and author display data; fields are set
 * directly with no checks, and only visible and enabled start as true.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

public class AppVideoEntity {
    public String appId;

    public String vid;

    /** 视频播放地址 */
    public String playUrl;

    /** 视频时长 */
    public int duration;

    /** 是否可见 */
    public boolean visible = true;

    /** 是否启用播放 */
    public boolean enabled = true;

    /** 是否自动播放 */
    public boolean autoPlay;

    /** 是否循环播放 */
    public boolean looping;

    /** 是否静音 */
    public boolean muted;

    /** 作者名字 */
    public String authorName;

    /** 作者头像 */
    public String portrait;
}
