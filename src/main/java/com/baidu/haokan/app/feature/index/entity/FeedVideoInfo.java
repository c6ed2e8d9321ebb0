/*
 * Holds the state of one feed video: url, title, like flag and count, comment count, vid, status,
 * app id, type, collection id and source. Each accessor only reads or writes its own field with no
 * checks. The constructor sets refresh to true, vid to empty and status to 0, so the other strings
 * start as null and the numbers as 0.
 */
package com.baidu.haokan.app.feature.index.entity;

public class FeedVideoInfo {

    /**
     * 视频url
     */
    public String url;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 是否喜欢
     */
    public boolean isLike;

    /**
     * 喜欢数
     */
    public int likeCount;

    /**
     * 评论数
     */
    public int commentCount;

    /**
     * 是否刷新
     */
    public boolean refresh;

    /**
     * vid
     */
    public String vid;

    /**
     * Status has no accessor, so it is only read and written through the field.
     */
    public int status;

    /**
     * Null until set.
     */
    public String appId;

    /**
     * 类型
     */
    public int type;

    /**
     * 合集id
     */
    public String collectionId;

    /**
     * Where the change was made ("feed" for a feed card); set by the sender, may be null.
     */
    public String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Refresh defaults to true, so a new info asks for a refresh unless it is cleared.
     */
    public FeedVideoInfo()
    {
        refresh = true;
        vid = "";
        status = 0;
    }

    /**
     * Named in the bean style for a boolean, and returns the public field unchanged.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }
    public int getCommentCount(){
        return commentCount;
    }
    /**
     * Any value is stored as is, negative ones included.
     */
    public void setLikeCount(int count){
        likeCount = count;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){ return url;}
    /**
     * Type has no default of its own and stays 0 until set.
     */
    public void setType(int type){ this.type = type;}
    public int getType(){ return type;}
    public void setCommentCount(int count){commentCount = count;}
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid()
    {
        return vid;
    }

    public void setVid(String vid)
    {
        this.vid = vid;
    }

    public boolean isRefresh()
    {
        return refresh;
    }

    public void setRefresh(boolean refresh)
    {
        this.refresh = refresh;
    }

    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    /**
     * Null until set; nothing here checks that it matches the vid.
     */
    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
