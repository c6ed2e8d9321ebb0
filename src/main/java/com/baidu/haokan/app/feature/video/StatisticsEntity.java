/*
 * Carries the statistics context for a video play or click: where the video came from, its place
 * in a feed or list, and its playback state. Most string fields start empty rather than null, and
 * several ints start at marker values. getMyClickLogEntity fills one entity for an item clicked in
 * the "my" tab from a FavoriteEntity.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.framework.data.BaseData;

public class StatisticsEntity extends BaseData{
    public final static long serialVersionUID = -6495231140768135407L;

    public String from;
    public String tab = "";//所属框架的栏目名
    public String preTab = "" ;
    public String preTag = "" ;//所属栏目的子频道名
    public String relate = "";//从哪个相关视频点进来的
    public long startTime;//开始播放时间
    public String vid = "";//播放视频的id
    public String extParams = "";
    public String logid = "";//视频统计id
    public String vsid = "";
    public String srchid = "";
    /**
     * Marker for "no stype set"; new instances copy it into stype. It is static and not final, so
     * changing it affects only instances created afterwards.
     */
    public static int DEFAULT_STYPE = -1000;
    public int stype = DEFAULT_STYPE;
    public String recType = "";// 推荐的类型
    /**
     * -1 means the item has no known feed position.
     */
    public int position = -1;// feed中位置
    public long startShowLoading = 0;
    public String ctk;
    public String pos = "";//视频所属列表的几号位
    public String source = "";
    public String type = "";
    public String pvid; //页面id
    public boolean isRecommend = false;
    public int recommendAuto;
    public String grExtScore;
    public String contentType;
    public String albumType;//专辑类型
    public String collectionId;//专辑id
    public String refreshTimeStampMs;
    public long dtime;// 视频时长
    public int currentPlayTime;// 当前播放时间
    public int isFullScreen;// 是否是全屏播放
    public int recIndex = 0;// 推荐相关的位置
    public String recFromVid = ""; // 推荐相关视频从哪个vid触发的
    public String contentAccountId; //作者账户id
    public String distingType = "";
    public String slidPos;
    public String url = "";
    public String title = "";
    public String author = "";
    public String videoType = "";
    public String entry = "";
    public String ishand = "";
    public String style = "";
    public String duration = "";
    public String onlyId = "";
    public String fromVid = "";
    public String val = "";
    /**
     * Both indexes are one-based and default to the first slot.
     */
    public int postindex = 1;
    public int index = 1;
    public String query = "";
    public String resource = "";
    public String original = "";
    public String searchFrom = "";
    public String roomId = "";
    public String tplName = "";
    public boolean logShowed = false;
    public String time = "";
    public boolean isAutoStartPlay;
    public String formVid = "";
    public String tag = "";
    public String liveId = "";
    public boolean isBjhVideo = false;
    public String logExt = "";
    public boolean is_followed = false;
    public boolean isText = false;
    public boolean is_pay_column = false;
    public boolean is_buy = false;
    public boolean is_forward = false;
    public String resultsLabel = "";
    public String authorId = "";
    public String liveFrom = "";
    /**
     * -1 marks no live type set.
     */
    public int mixLiveType = -1;
    public String videoShortUrl;
    public long firstPlayFrameTimeMS;
    public boolean isAutoPlayHolder;
    public boolean isContinuas;
    public boolean isFeedDoubleColumn;
    public String logFrom;
    public boolean isFullscreenRelate;
    public String name;
    /**
     * The list index i is zero-based, so both index and postindex become i+1; for example, the
     * first favorite (i=0) logs as 1. favoriteEntity must not be null, because its getters are
     * called directly. Fields not set here keep their declared defaults.
     */
    public static StatisticsEntity getMyClickLogEntity(int i, FavoriteEntity favoriteEntity){
        StatisticsEntity statisticsEntity = new StatisticsEntity();
        statisticsEntity.index = i+1;
        statisticsEntity.postindex = i+1;
        statisticsEntity.url = favoriteEntity.getUrl();
        statisticsEntity.vid = favoriteEntity.getVid();
        statisticsEntity.tab = "my";
        statisticsEntity.original = "";
        statisticsEntity.type = "video";
        statisticsEntity.ishand = "";
        statisticsEntity.author = favoriteEntity.author;
        statisticsEntity.resource = "";
        statisticsEntity.duration = favoriteEntity.getDuration();
        return statisticsEntity;
    }
}
