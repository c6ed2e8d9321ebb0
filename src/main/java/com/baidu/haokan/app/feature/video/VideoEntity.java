/*
 * Holds everything about one playable video: author details, clarity-specific stream URLs with
 * their bitrate, size and preload values, paid-column state, and many playback and UI flags. Each
 * per-clarity getter first asks getVideoH265Entity for an H.265 variant under the keys "sd", "hd",
 * "sc" or "1080p", and falls back to its plain field when there is none. That lookup works only
 * after setVideoH265Entities has built the map, and it returns nothing while mRetryTimes is
 * nonzero or the device scores below the server threshold. special2VideoEntity fills the entity
 * from one item of a column list, and the screenshot bitmap and texture view are kept weakly.
 */
package com.baidu.haokan.app.feature.video;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.TagEntity;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.detail.VideoItem;
import com.baidu.haokan.app.feature.video.detail.excellent.VideoExcellentInfo;
import com.baidu.haokan.app.feature.video.longdetail.LongVideoExt;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.model.FaceRecognizeModel;
import com.baidu.haokan.app.hkvideoplayer.g.QualityScoreConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishEntity;
import com.baidu.haokan.newhaokan.view.my.entity.WorksVideoEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasPageInfo;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放对象实体
 */

public class VideoEntity extends BaseData {
    /**
     * Fixed stream version identifier for Java serialization; changing it makes instances
     * serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 9014873780740495465L;
    public static final String TAG = "VideoEntity";

    public VideoExcellentInfo mExcellentInfo;

    public String authorPassportId;
    public String author_id;
    public String hkId;
    public String authorFansCnt;
    public String authorVideoCnt;
    public String authorDesc;

    public String id;
    /**
     * Starts as an empty string rather than null, so getVid falls through to
     * videoStatisticsEntity.vid until a real id is assigned.
     */
    public String vid = "";
    public String url;
    public String title;
    public String description;
    public String cover_src;
    /**
     * special2VideoEntity fills this from VideoItem.getQuality when status is 1, otherwise from
     * getPlayUrl, with the HD URL as a fallback.
     */
    public String video_src;//实际播放视频地址
    public String video_src_sd;
    public String video_src_hd;
    public String video_src_sc;
    public String video_src_fd;
    public String durationText = "00:00";//00:00格式
    public String date;
    public String payStatus;

    public String publishTime;
    public int isOriginal;
    public int isPolitical;
    public String originalTag;

    public List<TagEntity> videoTopicList;
    public List<TagEntity> tagsList;
    public int tagShowNum;
    public List<TvSeriesVideoEntity> tvSeries;
    public List<VideoEntity> pastShow;
    public FeedCollectionEntity feedCollectionEntity;
    public String appid;

    public String playcntText;
    public String channelPlaycntText;
    public String displayTagText;
    public int displayTagColor;
    public String cmd;
    public String img;
    public int video_status;
    public int playCnt;
    public long roomId;
    /**
     * Created empty with the entity, so callers can add to it without a null check.
     */
    public ArrayList<FeedEntity> mRecommendVideoEntities = new ArrayList<>();
    public int scBps;
    public int hdBps;
    public int sdBps;
    public int fdBps;
    public String scSize;
    public String hdSize;
    public String sdSize;
    public String fdSize;
    public AdEntity mRecommendAd;
    public EmptyAdModel adEmptyModel;
    public String scPreLoadSize;
    public String hdPreLoadSize;
    public String sdPreLoadSize;
    public String fdPreLoadSize;
    /* 是否喜欢: 是/否 */
    public boolean isLike;
    public boolean isMove;
    public int locationIndex;
    public String locationIndexStr;
    public long dtime;
    public long time;
    /** When the user last changed the entity's like state (ms). */
    public long updateTime;
    public boolean isForward;
    public int forward_num;
    public int read_num;
    public HaloPublishEntity moodControl;
    public int likeNum;
    public int shareNum;
    public int commentCnt;
    /** The comments its detail page has loaded so far (the first page and each page after it). */
    public List<DetailComment> comments;
    public String type = "";
    public boolean canPraise;
    public String icon;
    public String author_icon;
    /**
     * A string of whole units that special2VideoEntity copies from the item; the same item value
     * is parsed into durationTime and multiplied by 1000.
     */
    public String duration = "0";
    public String redPacketImgUrl;
    public String extContent;
    public String channel;
    public int video_cover_deal_type;

    public String author = "";
    public String pvid;

    public boolean isPlaying;

    public ColumnVideoInfoEntity columnVideoInfo = new ColumnVideoInfoEntity();

    public String adExtraParam;

    public String tplName;
    public String proTplName;

    public WorksVideoEntity worksVideoEntity = new WorksVideoEntity();
    public boolean isDraft;
    public boolean hasRecommendVideoShowed;
    public boolean hasRecommendGateShowed;

    public int screenDirection;//视频屏幕方向

    public int vTag;

    public String query = "";
    public boolean jumpToLivingRoom;
    public double videoWh;

    /**
     * Clarity key to H.265 variant, derived from mVideoH265Entities by setVideoH265Entities and
     * stays null until that method gets a non-empty list.
     */
    public Map<String, VideoH265Entity> mMapVideoH265Entity;

    public String threadId;

    public StatisticsEntity mFte = new StatisticsEntity();

    /**
     * Raw list as received; entries with an empty key stay here but never reach the map.
     */
    public List<VideoH265Entity> mVideoH265Entities;

    public double hcDuration;
    public int hcStartTime;
    public boolean hcHasShowed;
    public String hcFlagText;
    public int hcShowHotComments;
    public boolean hotCommentParseSuc;

    public boolean isFeedDoubleColumn = false;

    public int columnDiscountStatus;
    public String columnTitle;
    public String columnNid;
    public String columnPrice;
    public String columnOriginalPrice;
    public String columnPoster;
    public boolean columnFromFeed;
    public String daPage;
    public String isPayColumn;
    public int chapterNumTotal;

    public boolean isInitBlank;

    public boolean videoIsCollect;
    public boolean isCollect;
    public int addFavoriteCode;

    public boolean isFeedSmallVideo;
    public String feedSmallVideoCover;
    public SmallVideoCurCoordinateEntity smallVideoCurCoordinateEntity;
    public StatisticsEntity videoStatisticsEntity = new StatisticsEntity();
    public boolean isPlayed;
    public String totalPlayCntText;

    /**
     * Only isPlayH265Url reads it here, to tell whether the current stream is one of the H.265
     * URLs.
     */
    public String mPlayUrl;

    public static final int STATUS_VIDEO_LOCK = 0;
    public static final int STATUS_VIDEO_TRY_SEE = 1;
    public static final int STATUS_VIDEO_PAYED = 2;
    /**
     * Matches the initial value of status; special2VideoEntity gives special treatment only to the
     * value 1.
     */
    public static final int STATUS_VIDEO_DEFAULT = -1;


    public String cover_first_frame;
    public boolean isFristInit = true;
    public String gaussian_blur; // 毛玻璃封面

    public String refreshTimeStampMs;

    public List<AtlasPageInfo> atlasList;

    /**
     * Milliseconds: special2VideoEntity parses the item duration and multiplies it by 1000, so
     * "90" becomes 90000.
     */
    public int durationTime;
    public LongVideoExt longVideoExt;
    public String longPositionToast;
    public int mixLiveType = 1;

    public boolean isSubcribe;

    public int isShowVinTro = -1;
    public boolean isAutoPlayHorizontalLive;
    public boolean isAutoPlayPortraitLive;
    public String rec_type;
    public int short_recomend_type;
    public String short_cover_for_relate;// 短视频封面
    public boolean extension_recomend;
    public String media_id;
    public int freeLong;
    public String autoClarityUrls;
    public String clarity_strategy_default;
    public String clarity_strategy_wifi;// wifi下控制规则
    public String clarity_strategy_4g;// 4G下控制规则
    public int download_type;
    public String download_url;
    public String download_style;
    public String payPlayUrl;
    /**
     * Starts at -1 (STATUS_VIDEO_DEFAULT) and is overwritten with the parsed item status in
     * special2VideoEntity.
     */
    public int status = -1;
    /**
     * Set to list size minus one, so it holds the last valid index rather than the item count; a
     * list of 3 gives 2.
     */
    public int columnCount;
    /**
     * The clamped index of the item that special2VideoEntity copied.
     */
    public int columnIndex;
    public String resource;
    public String posterFirstFrame;
    public String pb;
    public String videoShortUrl;
    public String nid;
    public String feedId;
    public String ctk;
    public String recType = "";// 视频推荐类型
    public String locId = "";
    public String bs = "";
    public ShareEntity shareInfo = new ShareEntity();
    public String videoType;
    public String bytes;
    public String videoFrom;
    public String shoubaiH5Url;

    public String fansCnt;
    public String videoCnt;
    /* 视频作者签名 */
    public String authorSign;
    public String videoDetailDescription;
    public String pubDateText;
    public int width;
    public int height;
    // 加载动画是否执行
    public boolean isAnimaRunning;
    public int coverWidth;
    public int coverHight;
    public boolean isComplete;
    public boolean isContinusVideo;
    public boolean isPlayCompletion = false;
    public boolean isAutoPlayCompletion = false;
    // 是否在小窗口播放
    public boolean isPlayInSmallWindow = false;
    public boolean isShowPop = false;
    public boolean isScaleTip = false;

    public String publishTimeText;

    public String srchid;
    public boolean isShowAttentionGuide;
    public boolean isArriveShowAttentionGuideTime;//达到弹出引导关注的时间
    public boolean isArriveShowAttentionCartoonTime;//达到弹出关注动画的时间
    public boolean isTopicList;
    public String likeSourceType = "0";
    /**
     * 短转长视频
     */
    public ShortToLongEntity mShortToLongEntity = null;
    /**
     * dlna 连续播放开始时间
     */
    public long dlnaContinousVideoStartTime = -1;
    public boolean needScrollToComment;
    public boolean needDelayShowExcellent;
    public boolean needShowCollectionPanel;
    public boolean needShowHalfScreenShort;

    public static final int STATUS_SUBSCRIBE_GUIDE_DISAPPEAR = -2; // 收藏引导框永不显示
    public static final int STATUS_SUBSCRIBE_GUIDE_CLOSE = 0; // 收藏引导框不展示
    public static final int STATUS_SUBSCRIBE_GUIDE_OPEN = 1; // 收藏引导框展示
    public static final int STATUS_SUBSCRIBE_GUIDE_SHOWING = -1; // 收藏引导框展示中
    public int videoDisplaySubscribeColour; // 收藏引导按钮颜色
    public String videoDisplaySubscribeText; // 收藏引导按钮文案
    public int videoDisplayTypeColour; // 视频类型颜色
    public String videoDisplayTypeText; // 视频类型文案
    public int isGuideSubscribe; // 收藏引导
    public boolean isHandleRecommend;
    public boolean isShortRecLong;
    public long fullscreenPlayTime; // 全屏播放时间
    public long fullscreenStartPlayTime; // 全屏播放开始时间

    public long continuousVideoStartTime = 0; // 视频连播起始时间
    public VideoPraiseHotInfoEntity praiseHotInfoEntity;// 热点
    public boolean hasLikeStatus = false; // 是否有点赞字段

    public String contentTag;

    public boolean uninterested;
    public String disLikeJSONArrayStr;


    public String series;
    public String poster_origin;// 原底图
    public boolean mPermanentState;
    public int mCurrentPlayState;
    public boolean isInterceptNextTipShow;

    public SplashImageEntity splashImageEntity;  //冷启动闪屏数据结构

    public boolean logShowed = false;
    public boolean isHorizontalTemplateVideo = false;
    public int itemPosition = -1;
    public int mRelateItemPosition = -1;
    public boolean isBaijia;
    public boolean isLiving;
    public int isMe;
    public boolean isPlayedAdFrontAttach;
    public boolean isTopView;

    /**
     * Parses extContent as JSON on every call. It returns true only when the key isAdSoftVideo
     * reads as the text "1"; a numeric 1 also matches because optString turns it into text. Empty
     * extContent, a missing key or malformed JSON all give false, and a parse error is only
     * printed.
     */
    public boolean isFromAdSoftVideo() {
        if (TextUtils.isEmpty(extContent)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(extContent);
            String isAdSoftVideo = jsonObject.optString("isAdSoftVideo");
            return TextUtils.equals(isAdSoftVideo, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Null or empty videoFrom counts as normal; only the exact, case-sensitive value "weibo" makes
     * this false.
     */
    public boolean isNormalVideo() {
        if (TextUtils.isEmpty(videoFrom)) {
            return true;
        }

        return !videoFrom.equals("weibo");
    }

    public String liveRoomId;

    public String liveFrom;

    /**
     * Transient, so Java serialization skips it; getFaceMode hands the same object back typed as
     * the contract interface.
     */
    public transient FaceRecognizeModel mFaceModel;

    public VideoScaleConfig mCornerMarkAdEntity;

    /**
     * One-shot handoff: the reference is cleared before returning, so a second call gives null.
     * The result can also be null on the first call if the bitmap was already garbage collected.
     */
    public Bitmap takeShotBitmap() {
        if (mShotBitmap == null) {
            return null;
        }
        Bitmap bt = mShotBitmap.get();
        mShotBitmap = null;
        return bt;
    }

    /**
     * A null argument is ignored and leaves any earlier reference in place, rather than clearing
     * it.
     */
    public void setShotBitmap(Bitmap bm) {
        if (bm != null) {
            mShotBitmap = new WeakReference<Bitmap>(bm);
        }
    }

    /**
     * Weak references keep this entity from holding the bitmap or view alive; transient keeps them
     * out of serialization.
     */
    public transient WeakReference<Bitmap> mShotBitmap;
    public transient WeakReference<TextureView> mWeakTextureView;

    /**
     * Like setShotBitmap, null leaves the previous view reference untouched.
     */
    public void setTextureView(TextureView tv) {
        if (tv != null) {
            mWeakTextureView = new WeakReference<TextureView>(tv);
        }
    }

    /**
     * Returns null when no view was set or the weakly held view has been collected; unlike
     * takeShotBitmap, the reference is kept.
     */
    public TextureView getTextureView() {
        if (mWeakTextureView == null) {
            return null;
        }
        return mWeakTextureView.get();
    }

    public String liveScheme;
    public String liveLocation;
    public String liveGameType;

    /**
     * Copies one item of a column list into this entity. An out-of-range index is clamped, so a
     * list of 3 with index 5 uses index 2 and -1 uses 0. Any exception, such as a non-numeric
     * share URL, status or duration string hitting Integer.parseInt, is caught and printed,
     * leaving the fields assigned before the failure already changed.
     */
    public void special2VideoEntity(List<VideoItem> special, int index, String payStatus, String isPayColumn) {
        try {
            if (special != null && special.size() > 0) {
                if (index < 0) {
                    index = 0;
                }
                if (index >= special.size()) {
                    index = special.size() - 1;
                }
                this.payStatus = payStatus;
                this.isPayColumn = isPayColumn;
                VideoItem item = special.get(index);
                // A null item returns here, after payStatus and isPayColumn have already been
                // overwritten.
                if (null == item) {
                    return;
                }
                duration = item.getDuration();
                // freeLong is parsed from the item's share URL string, so a non-numeric value
                // throws into the catch below and stops the copy here.
                freeLong = Integer.parseInt(item.getShareUrl());
                status = Integer.parseInt(item.getStatus());
                // Status 1 takes its URL from getQuality and blanks the HD, SD and SC fields;
                // video_src_fd is not touched in this branch.
                if (status == 1) {
                    video_src = item.getQuality();
                    video_src_hd = "";
                    video_src_sd = "";
                    video_src_sc = "";
                } else {
                    video_src = item.getPlayUrl();
                    if (item.meta != null) {
                        video_src_hd = item.meta.hdUrl;
                        video_src_sd = item.meta.sdUrl;
                        video_src_sc = item.meta.scUrl;
                        video_src_fd = item.meta.fdUrl;
                        // When the item has no play URL, the HD URL from meta becomes the play
                        // source, as long as it is non-empty.
                        if (TextUtils.isEmpty(item.getPlayUrl())) {
                            if (!TextUtils.isEmpty(video_src_hd)) {
                                video_src = item.meta.hdUrl;
                            }
                        }
                    }
                }
                durationTime = Integer.parseInt(item.getDuration());
                durationTime = durationTime * 1000;
                title = item.getTitle();
                vid = item.getVid();
                this.columnIndex = index;
                // Last valid index, not the count, as noted on the field.
                this.columnCount = special.size() - 1;
                // url takes the vid, so isSame matches column items through either field.
                url = item.getVid();
                cover_src = item.getPoster();
                isComplete = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive comparison with "ad_video"; a null or empty type is never an ad.
     */
    public boolean isAdVideo() {

        return !TextUtils.isEmpty(type) && type.equals("ad_video");
    }

    /**
     * Both the play source and url must be non-empty; special2VideoEntity sets url from the item's
     * vid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(video_src) && !TextUtils.isEmpty(url);
    }

    /**
     * Prefers this entity's own vid, then the statistics entity's vid, and never returns null.
     */
    public String getVid() {
        if (!TextUtils.isEmpty(vid)) {
            return vid;
        } else if (videoStatisticsEntity != null && !TextUtils.isEmpty(videoStatisticsEntity.vid)) {
            return videoStatisticsEntity.vid;
        }
        return "";
    }

    /**
     * True for the same instance, or when isSame matches the other entity's vid or url; null gives
     * false.
     */
    public boolean isSameVid(VideoEntity ve) {
        return ve == this || (ve != null && isSame(ve.vid, ve.url));
    }

    /**
     * Vids match only when both are non-empty. The url check runs even when vids differ, and it
     * needs only the given url to be non-null, so two empty-string urls count as the same video.
     */
    public boolean isSame(String vid, String url) {
        return (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(this.vid) && vid.equals(this.vid)) || (url != null && url.equals(this.url));
    }

    /**
     * Reads only from videoStatisticsEntity; that field is public and could be reassigned to null,
     * hence the check.
     */
    public String getSource() {
        if (videoStatisticsEntity != null && !TextUtils.isEmpty(videoStatisticsEntity.source)) {
            return videoStatisticsEntity.source;
        }
        return "";
    }

    public boolean hasTvSeries() {
        return tvSeries != null && tvSeries.size() > 0;
    }

    public boolean hasPastShow() {
        return pastShow != null && pastShow.size() > 0;
    }

    /**
     * True if either a series list or a past-show list has at least one entry.
     */
    public boolean hasLongVideo() {
        return hasTvSeries() || hasPastShow();
    }

    public boolean hasTopicEnter() {
        return feedCollectionEntity != null;
    }

    public void setFaceModel(FaceRecognizeModel model) {
        mFaceModel = model;
    }

    public FaceRecognizeContract.FaceMode getFaceMode() {
        return mFaceModel;
    }

    /**
     * Looks only at the first topic; returns null when the list is null, empty, or starts with a
     * null entry.
     */
    public String getFirstVideoTopicTitle() {
        if (videoTopicList != null && videoTopicList.size() > 0) {
            TagEntity entity = videoTopicList.get(0);
            if (entity != null) {
                return entity.tagText;
            }
        }
        return null;
    }

    /**
     * An H.265 SD URL, when getVideoH265Entity allows one and it is non-empty, replaces
     * video_src_sd; the HD, SC and FD getters below follow the same rule.
     */
    public String getVideoSrcSd() {
        String url = video_src_sd;
        VideoH265Entity entity = getVideoH265Entity("sd");
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            url = entity.url;
        }
        return url;
    }

    public String getVideoSrcHd() {
        String url = video_src_hd;
        VideoH265Entity entity = getVideoH265Entity("hd");
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            url = entity.url;
        }
        return url;
    }

    public String getVideoSrcSc() {
        String url = video_src_sc;
        VideoH265Entity entity = getVideoH265Entity("sc");
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            url = entity.url;
        }
        return url;
    }

    /**
     * The full-definition variant is stored under "1080p", not "fd"; the other FD getters use that
     * key too.
     */
    public String getVideoSrcFd() {
        String url = video_src_fd;
        // 再从H265里取出来，优先级更高
        VideoH265Entity entity = getVideoH265Entity("1080p");
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            url = entity.url;
        }
        return url;
    }

    /**
     * The H.265 prefetch size wins only when it is positive and is turned into text; otherwise the
     * plain field is returned, which may be null.
     */
    public String getSdPreLoadSize() {
        VideoH265Entity entity = getVideoH265Entity("sd");
        if (entity != null && entity.prefetch_size > 0) {
            return String.valueOf(entity.prefetch_size);
        }
        return sdPreLoadSize;
    }

    public String getHdPreLoadSize() {
        VideoH265Entity entity = getVideoH265Entity("hd");
        if (entity != null && entity.prefetch_size > 0) {
            return String.valueOf(entity.prefetch_size);
        }
        return hdPreLoadSize;
    }

    public String getScPreLoadSize() {
        VideoH265Entity entity = getVideoH265Entity("sc");
        if (entity != null && entity.prefetch_size > 0) {
            return String.valueOf(entity.prefetch_size);
        }
        return scPreLoadSize;
    }

    public String getFdPreLoadSize() {
        VideoH265Entity entity = getVideoH265Entity("1080p");
        if (entity != null && entity.prefetch_size > 0) {
            return String.valueOf(entity.prefetch_size);
        }
        return fdPreLoadSize;
    }

    /**
     * The H.265 bitrate wins only when positive; for example, 0 from the server falls back to
     * sdBps.
     */
    public int getSdBps() {
        VideoH265Entity entity = getVideoH265Entity("sd");
        return entity != null && entity.bps > 0 ? entity.bps : sdBps;
    }

    public int getHdBps() {
        VideoH265Entity entity = getVideoH265Entity("hd");
        return entity != null && entity.bps > 0 ? entity.bps : hdBps;
    }

    public int getScBps() {
        VideoH265Entity entity = getVideoH265Entity("sc");
        return entity != null && entity.bps > 0 ? entity.bps : scBps;
    }

    public int getFdBps() {
        VideoH265Entity entity = getVideoH265Entity("1080p");
        return entity != null && entity.bps > 0 ? entity.bps : fdBps;
    }

    /**
     * The H.265 size wins only when positive and is turned into text; otherwise the plain SD size
     * string is returned, possibly null.
     */
    public String getSdSize() {
        VideoH265Entity entity = getVideoH265Entity("sd");
        if (entity != null && entity.size > 0) {
            return String.valueOf(entity.size);
        }
        return sdSize;
    }

    public String getHdSize() {
        VideoH265Entity entity = getVideoH265Entity("hd");
        if (entity != null && entity.size > 0) {
            return String.valueOf(entity.size);
        }
        return hdSize;
    }

    public String getScSize() {
        VideoH265Entity entity = getVideoH265Entity("sc");
        if (entity != null && entity.size > 0) {
            return String.valueOf(entity.size);
        }
        return scSize;
    }

    public String getFdSize() {
        VideoH265Entity entity = getVideoH265Entity("1080p");
        if (entity != null && entity.size > 0) {
            return String.valueOf(entity.size);
        }
        return fdSize;
    }

    /**
     * Returns null for an empty key, an empty or missing map, any nonzero mRetryTimes, or a player
     * core that has not loaded. Otherwise the device score for the clarity level is compared with
     * the server score. For example, local 70 against server 80 gives null, so callers use the
     * H.264 fields, while 85 or any negative (unknown) local score returns the map entry, which
     * can still be null for an absent key.
     */
    private VideoH265Entity getVideoH265Entity(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mMapVideoH265Entity == null || mMapVideoH265Entity.size() == 0 || mRetryTimes != 0) {
                return null;
            }
            // 本地评分低于服务端评分时不使用H265
            if (HkVideoManager.getInstance().checkCoreLoaded()) {
                int localQualityScore = HkVideoManager.getInstance().getDeviceQualityScore(ClarityUtils.clarityNameToLevelOrDefault(key));
                int serverQualityScore = QualityScoreConfig.getQualityScore();
                // Logged on every lookup once the core has loaded, which includes each per-clarity
                // getter call.
                LogUtils.info("VideoEntity", "localQualityScore:" + localQualityScore + ",serverQualityScore:" + serverQualityScore);
                if (localQualityScore < 0 || localQualityScore >= serverQualityScore) {
                    VideoH265Entity entity = mMapVideoH265Entity.get(key);
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Compares vUrl with the URL of every H.265 variant in the map, whatever its clarity. It does
     * not look at the quality score or mRetryTimes, so a URL can report as H.265 even when
     * getVideoH265Entity would refuse to hand that variant out.
     */
    public boolean isH265Url(String vUrl) {

        if (!isHaveH265Url()) {
            LogUtils.info(TAG, "H264");
            return false;
        }

        if (TextUtils.isEmpty(vUrl)) {
            LogUtils.info(TAG, "H264");
            return false;
        }

        for (VideoH265Entity v265 : mMapVideoH265Entity.values()) {
            if (v265 != null && !TextUtils.isEmpty(v265.url)) {
                if (v265.url.equals(vUrl)) {
                    LogUtils.info(TAG, "H265");
                    return true;
                }
            }
        }
        LogUtils.info(TAG, "H264");
        return false;
    }

    /**
     * Null or empty mPlayUrl yields false through the empty check in isH265Url.
     */
    public boolean isPlayH265Url() {
        return isH265Url(mPlayUrl);
    }

    /**
     * Only checks that the map exists and has at least one entry; it does not check that any entry
     * has a URL.
     */
    public boolean isHaveH265Url() {

        if (mMapVideoH265Entity == null || mMapVideoH265Entity.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The list is always stored, but the map is rebuilt only for a non-empty list, so a null or
     * empty list leaves any earlier map, and isHaveH265Url, unchanged. Entries with an empty key
     * are skipped, and with duplicate keys the later entry overwrites the earlier one.
     */
    public void setVideoH265Entities(List<VideoH265Entity> entities) {
        mVideoH265Entities = entities;
        if (mVideoH265Entities != null && mVideoH265Entities.size() > 0) {
            mMapVideoH265Entity = new HashMap<>();
            for (VideoH265Entity entity : mVideoH265Entities) {
                if (entity != null && !TextUtils.isEmpty(entity.key)) {
                    mMapVideoH265Entity.put(entity.key, entity);
                }
            }
        }
    }

    /**
     * Any nonzero value makes getVideoH265Entity return null, so every per-clarity getter falls
     * back to its plain H.264 field.
     */
    public int mRetryTimes = 0;
}
