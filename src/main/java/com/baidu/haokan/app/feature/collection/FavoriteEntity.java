/*
 * Holds one favorite, history or download record: what the list shows, the fields sent when
 * adding, deleting or clearing favorites (act, key), and the download progress state. converBean
 * fills a new entity from a VideoEntity, and convertShareVideoEntity builds a VideoEntity back
 * from a subset of these fields for sharing. Both converters assign object fields such as
 * shareInfo and videoStatisticsEntity by reference, so the source and the result share those
 * objects. Most other members are plain accessors over public fields.
 */
package com.baidu.haokan.app.feature.collection;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 收藏／历史 ---- 发起请求的实体
 */
public class FavoriteEntity extends BaseData {
    public static final String COLUMN_VIDEO_TAG = "pay_column_video";
    public static final String VIDEO_COLLECTION_TPLNAME = "collection";
    public String id;               //视频ID (type == wise_video or wise_discuss)
    public String img;              //视频封面
    public String title;            //视频标题
    public String url;              //视频链接地址 (type == wise_video or wise_discuss)
    public String stype;            //物料ID或urlencode($referUrl)
    public String source;           //来源
    public String time;             //视频时长文案
    /**
     * Backs isSelected() and setSelected(); the separate selected field further down is not
     * touched by any method here, so the two flags are independent.
     */
    public boolean isSelected = false;    //是否被选中，用于删除
    public String act;              //Add = 0（加收藏）;Del = 1; （删收藏）
    public String key;              //history 中 act="delall", key="2" 表示清空收藏  key="0" 表示清空历史
    public String type;             //wise_video/wise_discuss
    public String readNum;          //阅读数，或视频播放数
    public boolean isHasRead;       //是否已阅读，服务器端标识
    public int addFavoriteCode;       //收藏的时候服务器返回的code
    /********  下载 start  ********/
    public String videoDownloadUrl;//视频下载地址
    public String videoDownloadStyle;//下载样式
    public int videoDownloadType;   //样式类型
    public int progress;
    public String downloadPercent;
    public String completeSize;
    public String localPath;
    public String videoSrc;         //下载视频的地址
    public String totalSize;        //视频文件大小
    public String icon;
    public String date;
    public int dlState;
    public long lastTime;
    /********  下载 end  ********/
    public long dtime;
    public String authorPassportId; //作者ID
    public String appid;
    public String refreshTimeStampMs;// 刷新TimeStamp
    public String pvid;
    public String ctk;

    public String videoType;
    public String videoShortUrl;    //视频短链接
    public boolean isBaijia;        //是否是百家视频
    public boolean isSubscribe;     //是否已关注
    public String contentTag;       //内容标签
    /**
     * Starts as a fresh instance so a new entity has non-null share data, but converBean,
     * convertShareVideoEntity and setShareInfo replace it with whatever reference the other object
     * holds, including null.
     */
    public ShareEntity shareInfo = new ShareEntity();//视频分享需要的数据
    /**
     * Like shareInfo, starts as a new instance but converBean overwrites it with the source
     * video's reference.
     */
    public StatisticsEntity videoStatisticsEntity = new StatisticsEntity();
    /**
     * Defaults to the empty string rather than null; converBean replaces it with the source
     * video's vid as is.
     */
    public String vid = "";
    public String tplName;
    public boolean videoIsCollect;       //视频是否被收藏
    public int videoShowType;
    public String videoShowTypeText;
    public String duration;
    public int videoStatus;               //视频状态
    public String bs;
    public String videoSrcSc;       //清晰度列表
    public String displayTagText;//视频角标的文案
    public int displayTagColor;   //角标的颜色
    public String resource;

    public String verifyState = "";//发布状态

    public boolean isShow;

    public VideoCollectionInfo videoCollectionInfo;
    public VideoEntity videoEntity;

    public boolean selected = false;  //判断这条数据是否是被选中的

    public int getAddFavoriteCode() {
        return addFavoriteCode;
    }

    public void setAddFavoriteCode(int addFavoriteCode) {
        this.addFavoriteCode = addFavoriteCode;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public String getVideoDownloadStyle() {
        return videoDownloadStyle;
    }

    public void setVideoDownloadStyle(String videoDownloadStyle) {
        this.videoDownloadStyle = videoDownloadStyle;
    }

    public int getVideoDownloadType() {
        return videoDownloadType;
    }

    public void setVideoDownloadType(int videoDownloadType) {
        this.videoDownloadType = videoDownloadType;
    }

    /**
     * Returns an empty entity, never null, when videoEntity is null, so callers can use the result
     * directly. Some source fields are renamed on the way: video_src becomes videoSrc, cover_src
     * becomes img, sdSize becomes totalSize, and author fills both source and author. The video's
     * time goes to remoteTime, while the raw duration string is kept in duration and a formatted
     * copy from TimeUtils.formatSecondsString is kept in time.
     */
    public static FavoriteEntity converBean(VideoEntity videoEntity) {
        FavoriteEntity bean = new FavoriteEntity();
        if (videoEntity == null) {
            return bean;
        }
        bean.setId(videoEntity.id);
        bean.setUrl(videoEntity.url);
        bean.setVid(videoEntity.vid);
        bean.setTitle(videoEntity.title);
        bean.setVideoSrc(videoEntity.video_src);
        bean.setVideoDownloadUrl(videoEntity.download_url);
        bean.setVideoDownloadStyle(videoEntity.download_style);
        bean.setVideoDownloadType(videoEntity.download_type);
        bean.setRemoteTime(videoEntity.time);
        bean.setTime(TimeUtils.formatSecondsString(videoEntity.duration));
        bean.setImg(videoEntity.cover_src);
        bean.setTotalSize(videoEntity.sdSize);
        bean.setSource(videoEntity.author);
        bean.setDuration(videoEntity.duration);
        bean.setAuthor(videoEntity.author);
        // TextUtils.isEmpty treats both null and "" as empty, so the server's ready-made play
        // count text wins whenever it has content; otherwise the numeric playCnt is turned into a
        // string and formatted by UrlUtils.converPlayTimes.
        if (!TextUtils.isEmpty(videoEntity.playcntText)) {
            bean.setReadNum(videoEntity.playcntText);
        } else {
            bean.setReadNum(UrlUtils.converPlayTimes(String.valueOf(videoEntity.playCnt)));
        }

        // The remaining fields are assigned directly; for object fields such as shareInfo this
        // shares the same instance with the VideoEntity, so changing it through either object is
        // visible in both.
        bean.dtime = videoEntity.dtime;
        bean.authorPassportId = videoEntity.authorPassportId;
        bean.pvid = videoEntity.pvid;
        bean.ctk = videoEntity.ctk;
        bean.videoShortUrl = videoEntity.videoShortUrl;
        bean.videoType = videoEntity.videoType;
        bean.isBaijia = videoEntity.isBaijia;
        bean.shareInfo = videoEntity.shareInfo;
        bean.contentTag = videoEntity.contentTag;

        bean.appid = videoEntity.appid;
        bean.refreshTimeStampMs = videoEntity.refreshTimeStampMs;
        bean.type = videoEntity.type;
        bean.videoStatisticsEntity = videoEntity.videoStatisticsEntity;
        bean.tplName = videoEntity.tplName;
        bean.videoIsCollect = videoEntity.videoIsCollect;

        bean.videoStatus = videoEntity.video_status;
        bean.bs = videoEntity.bs;
        bean.videoSrcSc = videoEntity.video_src_sc;
        bean.displayTagText = videoEntity.displayTagText;
        bean.displayTagColor = videoEntity.displayTagColor;
        bean.resource = videoEntity.resource;
        // The VideoEntity side spells the subscription flag isSubcribe; it maps onto isSubscribe
        // here and back again in convertShareVideoEntity.
        bean.isSubscribe = videoEntity.isSubcribe;
        return bean;
    }

    /**
     * Reverse of converBean for a subset of fields; on a null argument it returns an empty
     * VideoEntity. Values such as id, readNum, dtime, authorPassportId, pvid, ctk, videoShortUrl,
     * isBaijia, totalSize and the display tag fields are not carried over, so converting to a
     * FavoriteEntity and back leaves those fields on the new VideoEntity at their defaults.
     */
    public static VideoEntity convertShareVideoEntity(FavoriteEntity videoEntity) {
        VideoEntity videoShareEntity = new VideoEntity();
        if (videoEntity == null) {
            return videoShareEntity;
        }
        videoShareEntity.tplName = videoEntity.tplName;
        videoShareEntity.vid = videoEntity.vid;
        videoShareEntity.videoType = videoEntity.videoType;
        videoShareEntity.contentTag = videoEntity.contentTag;
        videoShareEntity.videoStatisticsEntity = videoEntity.videoStatisticsEntity;
        videoShareEntity.appid = videoEntity.appid;
        videoShareEntity.refreshTimeStampMs = videoEntity.refreshTimeStampMs;
        videoShareEntity.url = videoEntity.url;
        videoShareEntity.type = videoEntity.type;
        videoShareEntity.videoIsCollect = videoEntity.videoIsCollect;
        videoShareEntity.video_status = videoEntity.videoStatus;
        videoShareEntity.shareInfo = videoEntity.shareInfo;

        // Uses the author field, not source, even though converBean fills both with the same
        // value; img goes back to cover_src and videoSrc to video_src.
        videoShareEntity.author = videoEntity.author;
        videoShareEntity.cover_src = videoEntity.img;
        videoShareEntity.title = videoEntity.title;
        videoShareEntity.bs = videoEntity.bs;
        videoShareEntity.video_src = videoEntity.videoSrc;
        videoShareEntity.download_url = videoEntity.videoDownloadUrl;
        videoShareEntity.download_style = videoEntity.videoDownloadStyle;
        videoShareEntity.download_type = videoEntity.videoDownloadType;
        videoShareEntity.video_src_sc = videoEntity.videoSrcSc;
        // Only the raw duration string returns to the VideoEntity; the formatted text in time is
        // not mapped back.
        videoShareEntity.duration = videoEntity.duration;
        videoShareEntity.resource = videoEntity.resource;
        videoShareEntity.isSubcribe = videoEntity.isSubscribe;

        return videoShareEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    /**
     * Reports the server's read flag; the setter drops the "is" prefix, as setSelected does.
     */
    public boolean isHasRead() {
        return isHasRead;
    }

    public void setHasRead(boolean isHasRead) {
        this.isHasRead = isHasRead;
    }

    /**
     * progress, downloadPercent, completeSize, localPath and dlState are not set by either
     * converter, so an entity built by converBean keeps their defaults (0 or null) until the
     * download code fills them.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(String downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public String getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(String completeSize) {
        this.completeSize = completeSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDlState() {
        return dlState;
    }

    public void setDlState(int dlState) {
        this.dlState = dlState;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * lastTime is not filled by either converter and stays 0 on an entity built by converBean.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * remoteTime is declared just below its accessors; converBean fills it from the video's time
     * value, which is separate from the time field (formatted duration text) and from dtime.
     */
    public long getRemoteTime() {
        return remoteTime;
    }

    public void setRemoteTime(long remoteTime) {
        this.remoteTime = remoteTime;
    }

    public long remoteTime; //远端时间

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Holds the unformatted duration from the source video, while time holds the display text that
     * converBean derives from it.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    /**
     * author has a setter but no getter; convertShareVideoEntity reads the public field directly.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Filled by converBean with the same value as source, but source has its own setter, so the
     * two can differ after later changes.
     */
    public String author;

    public int getVideoShowType() {
        return videoShowType;
    }

    public void setVideoShowType(int videoShowType) {
        this.videoShowType = videoShowType;
    }

    public String getVideoShowTypeText() {
        return videoShowTypeText;
    }

    public void setVideoShowTypeText(String videoShowTypeText) {
        this.videoShowTypeText = videoShowTypeText;
    }

    /**
     * Returns the live shared reference, which after converBean may be the same ShareEntity the
     * original VideoEntity holds.
     */
    public ShareEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

}
