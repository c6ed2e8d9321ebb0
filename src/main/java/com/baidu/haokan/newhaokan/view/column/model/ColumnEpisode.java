/*
 * Plain data holder for one column episode, filled field by field from an "items" entry by
 * ColumnDetail.fromJson.
 */
package com.baidu.haokan.newhaokan.view.column.model;

public class ColumnEpisode {

    public int duration;
    public int freeLong;
    public String freeUrl;
    public String playUrl;
    public String poster;
    public int status;
    public String title;
    public String vid;

    public String playcntText;
    public int commentCnt;
    public int likeNum;
    public boolean isLike; // 是否已经是喜欢

}
