/*
 * Turns the Intent that opens the landing page into one parameter object. Values common to all
 * sources are read from the "bundle" extra first. The "from" extra then picks a branch that sets
 * sourceType and may load a current vid, a hasMore flag and at most one seed entity. Any
 * unrecognised source falls back to top-level extras, where a hand-built entity from "videoInfo"
 * can be kept. A "topicInfo" extra switches the result to topic mode and registers a
 * TopicVideoList provider with DetailActivity's entrance manager. VideoDetailConfig separately
 * parses a "videodetail" JSON object into switches, counts and texts.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.land.topic.TopicVideoList;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcMiniVideoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 落地页参数集合
 */
public class LandPageParams {

    /** 来源类型*/
    public static final int TYPE_NOT = 1100; // 来源非下述查找到的形式

    /**
     * Values stored in sourceType. parseIntent picks one from the "from" extra; TYPE_TOPIC comes
     * from a "topicInfo" extra in the fallback branch.
     */
    public static final int TYPE_CHANNEL = 1001; // 频道
    public static final int TYPE_INDEX = 1300; // 信息流
    public static final int TYPE_PUSH = 1200; // UGC 小视频来源
    public static final int TYPE_SEARCH = 1301; // 搜索结果
    public static final int TYPE_OWN = 1302; // 我的
    public static final int TYPE_HISTORY = 1303; // 观看记录
    public static final int TYPE_TOPIC = 1201; // 话题聚合
    public static final int TYPE_MESSAGE = 1400; // 消息
    public static final int TYPE_UPLOAD = 1500; // 上传
    public static final int TYPE_MESSAGE_CENTER = 1501; // 消息中心
    public static final int TYPE_AUTHOR_DYNAMIC = 1502; // 作者动态


    // 来源类型
    public int sourceType;
    // 是否有更多数据
    public boolean hasMoreData;

    /**
     * Set only when the fallback branch finds a "topicInfo" extra that parses; otherwise null.
     */
    public TopicVideoList.TopicParams topicInfo;

    // 列表之外的当前绘制的视频
    public String currentVid;

    /**
     * Starts as the raw "from" extra. It is rewritten to "mv" for mini-video ids and to
     * "topic-agg" in topic mode. In the fallback branch it is replaced by the "source" extra when
     * present.
     */
    public String mFrom;
    // 起始位置区域
    public Rect startBounds;
    // 当前点击位置
    public int mPosition;
    // 具体参数信息载体
    public Bundle mBundle;
    // 实体集合
    public ArrayList<BaseEntity> mDatas;
    // 前一个页面的 tab
    public String mPreTab = "";
    // 前一个页面的 tag
    public String mPreTag = "";
    // 扩展信息
    public String mExt = "";
    // 起始播放位置
    public long startPosition;
    // 封面
    public String mPoster;

    // 评论相关 id
    public String threadId;
    /**
     * The three comment ids are filled only for the "message" source and the fallback branch,
     * always from top-level intent extras.
     */
    public String replyId;
    public String commentReplyId;
    /**
     * Read from the bundle key "isNeedShowComment" for every source; false when the key or the
     * bundle is absent.
     */
    public boolean needShowComment;
    /**
     * The original "from" value is kept here only when it passed isMiniVideoId, because mFrom is
     * then overwritten with "mv".
     */
    public String ugcFrom; // 原始的 UGC 来源
    /**
     * parseIntent never sets this, so it stays null unless a caller assigns it.
     */
    public VideoDetailConfig videoDetailConfig;
    /**
     * Only the "messagecenter" source reads it, from the bundle key "openCommentInfo".
     */
    public boolean openCommentInfo = false; // 是否打开评论信息


    /**
     * Settings read from the "videodetail" object of a JSON string. optInt returns 0 for a missing
     * key, so every count defaults to 0 and every switch to false.
     */
    public static class VideoDetailConfig {
        /**
         * Each boolean is true only when its key holds 1. enabled reads "switch", xEnabled
         * "switchx", yEnabled "switchy", and switch1Enabled to switch3Enabled read "switch1" to
         * "switch3".
         */
        public boolean enabled;
        public boolean switch1Enabled;
        public boolean switch2Enabled;
        public boolean switch3Enabled;
        public boolean xEnabled;
        public boolean yEnabled;
        /**
         * trigger reads "trigger", xCount "countx", yCount "county", z1Count "countZ1", z2Count
         * "countZ2", nCount "countN" and tCount "countT".
         */
        public int trigger;
        public int xCount;
        public int yCount;
        public int z1Count;
        public int z2Count;
        public int nCount;
        public int tCount;
        /**
         * The three texts stay null when "text" is missing. They become "" when "text" is present
         * but lacks their key, since optString returns "" then.
         */
        public String strongText;
        public String weakText;
        public String shakeText;
        /** 机会判定标识，1 为机会1，0 为机会0 */
        public int opportunitySwitch;
        /** 强引导开关，1为开启 */
        public boolean strongSwitchEnabled;

        /**
         * Returns null for null or empty input, for JSON without a "videodetail" object, and for
         * malformed JSON, whose JSONException is swallowed. Example:
         * {"videodetail":{"switch":1,"countx":3}} gives enabled true and xCount 3. All other
         * switches are false, counts are 0 and texts are null.
         */
        public static VideoDetailConfig parseFromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject configObj = new JSONObject(json);
                JSONObject detailObj = configObj.optJSONObject("videodetail");

                if (detailObj == null) {
                    return null;
                }

                VideoDetailConfig config = new VideoDetailConfig();
                // A value of 2 leaves the switch off, because the test is equality with 1 rather
                // than non-zero.
                config.enabled = detailObj.optInt("switch") == 1;
                config.trigger = detailObj.optInt("trigger");
                config.xEnabled = detailObj.optInt("switchx") == 1;
                config.xCount = detailObj.optInt("countx");
                config.yEnabled = detailObj.optInt("switchy") == 1;
                config.yCount = detailObj.optInt("county");

                // 弱引导 强引导开关
                config.switch1Enabled = detailObj.optInt("switch1") == 1;
                config.switch2Enabled = detailObj.optInt("switch2") == 1;
                config.switch3Enabled = detailObj.optInt("switch3") == 1;
                // 强弱引导时长-次数配置
                config.z1Count = detailObj.optInt("countZ1");

                config.z2Count = detailObj.optInt("countZ2");

                config.nCount = detailObj.optInt("countN");

                config.tCount = detailObj.optInt("countT");
                // 机会
                config.opportunitySwitch = detailObj.optInt("switchOpportunity");

                // 强引导开关
                config.strongSwitchEnabled = detailObj.optInt("strongSwitch") == 1;

                JSONObject textObj = detailObj.optJSONObject("text");
                if (textObj != null) {
                    config.strongText = textObj.optString("strong");
                    config.weakText = textObj.optString("weak");
                    config.shakeText = textObj.optString("shake");
                }

                return config;
            } catch (JSONException e) {
            }
            return null;
        }

        /**
         * Any value other than 0 or 1 makes both isOpportunityOne and isOpportunityZero false, so
         * neither is the negation of the other.
         */
        public boolean isOpportunityOne() {
            return opportunitySwitch == 1;
        }

        public boolean isOpportunityZero() {
            return opportunitySwitch == 0;
        }

        /**
         * True when either the "strongSwitch" flag or the "switch1" flag is on.
         */
        public boolean isStrongTrigger() {
            return strongSwitchEnabled || switch1Enabled;
        }
    }

    /**
     * A new instance starts with empty, not null, tab, tag and ext strings; the other strings stay
     * null.
     */
    public LandPageParams() {
        mPreTab = "";
        mPreTag = "";
        mExt = "";
        openCommentInfo = false;
    }

    /**
     * intent must not be null. Bundle values are read first for every source. The chosen branch
     * may then override them; only the fallback branch reads tab, tag, ext and source from
     * top-level extras. A model is always returned, never null.
     */
    public static LandPageParams parseIntent(Intent intent) {
        LandPageParams model = new LandPageParams();
        model.mFrom = intent.getStringExtra("from");
        // startBounds stays null unless all four edge extras exist, so one missing edge gives no
        // rectangle rather than one with a 0 edge.
        if (intent.hasExtra("left") && intent.hasExtra("top")
                && intent.hasExtra("right") && intent.hasExtra("bottom")) {
            model.startBounds = new Rect();
            model.startBounds.set(intent.getIntExtra("left", 0), intent.getIntExtra("top", 0),
                    intent.getIntExtra("right", 0), intent.getIntExtra("bottom", 0));
        }
        model.mPosition = intent.getIntExtra("position", 0);
        model.mBundle = intent.getBundleExtra("bundle");
        if(model.mBundle != null){
            if(model.mBundle.containsKey("preTab")){
                // Bundle.getString with a default returns "" also when the key maps to null, so
                // these three fields stay non-null.
                model.mPreTab = model.mBundle.getString("preTab","");
            }
            if(model.mBundle.containsKey("preTag")){
                model.mPreTag = model.mBundle.getString("preTag","");
            }
            if(model.mBundle.containsKey("ext")){
                model.mExt = model.mBundle.getString("ext","");
            }


            if(model.mBundle.containsKey("poster")){
                model.mPoster = model.mBundle.getString("poster");
            }
            // Read under the key "start_postion" as spelled; any other key leaves startPosition at
            // 0.
            if(model.mBundle.containsKey("start_postion")){
                model.startPosition = model.mBundle.getLong("start_postion");
            }

            if(model.mBundle.containsKey("isNeedShowComment")){
                model.needShowComment = model.mBundle.getBoolean("isNeedShowComment",false);
            }

        }
        // 类型解析
        if(TextUtils.equals(model.mFrom, "channel")){
            model.sourceType = TYPE_CHANNEL;
        } else if (UgcMiniVideoAdapter.isMiniVideoId(model.mFrom)){
            model.ugcFrom = model.mFrom;
            model.sourceType = TYPE_PUSH;
            model.mFrom = "mv" ;
        } else if (TextUtils.equals(model.mFrom,"index")) {
            // This branch and the search results, my, watch history, message center and author
            // dynamic branches share one pattern. The bundle supplies the current vid, a hasMore
            // string and an optional entity JSON. hasMoreData is true only for exactly "1", and
            // defaults to "0" when the key is absent.
            model.sourceType = TYPE_INDEX ;
            if(model.mBundle != null){
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                // mDatas holds at most one item. It stays null when "entity" is absent or empty,
                // and is reset to null if the JSON does not parse, so callers see null rather than
                // an empty list.
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }

        } else if (TextUtils.equals(model.mFrom,"searchresults")) {
            model.sourceType = TYPE_SEARCH ;
            if(model.mBundle != null){
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }
        } else if (TextUtils.equals(model.mFrom,"my")) {
            model.sourceType = TYPE_OWN ;
            if(model.mBundle != null){
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }
        } else if (TextUtils.equals(model.mFrom,"watchhistory")) {
            model.sourceType = TYPE_HISTORY ;
            if(model.mBundle != null){
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }
        } else if (TextUtils.equals(model.mFrom,"message")) {
            model.sourceType = TYPE_MESSAGE ;
            // Unlike the other named sources, "message" reads vid, hasMore and the comment ids
            // from top-level intent extras rather than the bundle, and loads no entity.
            model.currentVid = intent.getStringExtra("vid");
            String hasMore = intent.getStringExtra("hasMore");
            model.hasMoreData = hasMore != null && hasMore.equals("1");
            // 评论或回复
            model.threadId = intent.getStringExtra("thread_id");
            model.replyId = intent.getStringExtra("reply_id");
            model.commentReplyId = intent.getStringExtra("comment_reply_id");
        } else if (TextUtils.equals(model.mFrom,"upload")) {
            // Upload, like channel, sets only the type; no vid, hasMore or entity is read.
            model.sourceType = TYPE_UPLOAD ;
        } else if (TextUtils.equals(model.mFrom,"messagecenter")) {
            model.sourceType = TYPE_MESSAGE_CENTER ;
            if(model.mBundle != null){
                model.openCommentInfo = model.mBundle.getBoolean("openCommentInfo",false);
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }
        } else if (TextUtils.equals(model.mFrom,"authordynamiclist")) {
            model.sourceType = TYPE_AUTHOR_DYNAMIC ;
            if(model.mBundle != null){
                model.currentVid = model.mBundle.getString("vid","");
                String hasMore = model.mBundle.getString("hasMore","0");
                model.hasMoreData = hasMore != null && hasMore.equals("1");
                String entity = model.mBundle.getString("entity");

                if(!TextUtils.isEmpty(entity)){
                    model.mDatas = new ArrayList<>();
                    try {
                        JSONObject videoInfo = new JSONObject(entity);
                        MiniVideoEntity videoData = MiniVideoListEntity.parseItem(videoInfo);
                        model.mDatas.add(videoData);
                    }catch (JSONException e){
                        e.printStackTrace();
                        model.mDatas = null;
                    }
                }
            }
        } else {
            // Any other "from" value lands here, including a missing one.
            model.sourceType = TYPE_NOT ;
            if(intent.hasExtra("source")){
                model.mFrom = intent.getStringExtra("source");
            }

            if(intent.hasExtra("tab")){
                model.mPreTab = intent.getStringExtra("tab");
            }

            if(intent.hasExtra("tag")){
                model.mPreTag = intent.getStringExtra("tag");
            }

            // ext is read before videoInfo below, so the built entity's logExt takes the "slog"
            // value when present.
            if(intent.hasExtra("slog")){
                model.mExt = intent.getStringExtra("slog");
            }

            // A "vid" extra takes precedence. When it is present, "videoInfo" is ignored and
            // mDatas stays null.
            if(intent.hasExtra("vid")){
                model.currentVid = intent.getStringExtra("vid");
            }else{
                String videoInfo = intent.getStringExtra("videoInfo");
                if(!TextUtils.isEmpty(videoInfo)){
                    model.mDatas = new ArrayList<>();
                    try{
                        // Builds the entity by hand from the videoInfo JSON, copying the basic
                        // fields and every entry of "multiClarity" that is a JSON object; other
                        // entries are skipped.
                        BaseEntity entity = new BaseEntity();
                        JSONObject miniVideoInfo = new JSONObject(videoInfo);
                        BaseEntity.VideoEntity videoData = new BaseEntity.VideoEntity();
                        videoData.vid = miniVideoInfo.optString("vid");
                        videoData.videoType = miniVideoInfo.optString("video_type");
                        videoData.videoWh = miniVideoInfo.optDouble("video_wh");
                        videoData.duration = miniVideoInfo.optInt("duration");
                        videoData.posterFirstFrame = miniVideoInfo.optString("poster_firstframe");
                        videoData.logExt = miniVideoInfo.optString("log_ext");
                        JSONArray videoSetArrays =miniVideoInfo.optJSONArray("multiClarity");
                        if(videoSetArrays != null && videoSetArrays.length() > 0) {
                            videoData.multiClarityEntities = new ArrayList<>();
                            for (int i = 0; i < videoSetArrays.length(); i++) {
                                JSONObject vo = videoSetArrays.optJSONObject(i);
                                if (vo != null) {
                                    BaseEntity.MultiClarityEntity vEntity = new BaseEntity.MultiClarityEntity();
                                    vEntity.key = vo.optString("key");
                                    vEntity.title = vo.optString("title");
                                    vEntity.rank = vo.optInt("rank");
                                    vEntity.videoPlayUrl = vo.optString("videoPlayUrl");
                                    vEntity.videoSize = vo.optInt("videoSize");
                                    vEntity.prefetchSize = vo.optInt("prefetchSize");
                                    videoData.multiClarityEntities.add(vEntity);
                                }
                            }
                        }
                        entity.videoEntity = videoData;
                        entity.id = videoData.vid;
                        entity.logExt = model.mExt;
                        entity.posterExquisite = videoData.posterFirstFrame;
                        // The entity is kept only if it has a vid and its first clarity entry has
                        // a play URL. Example: "vid":"v1" with an empty "multiClarity" array
                        // leaves mDatas null.
                        if(TextUtils.isEmpty(entity.id) || entity.videoEntity == null || entity.videoEntity.multiClarityEntities == null
                                || entity.videoEntity.multiClarityEntities.size() ==0 || TextUtils.isEmpty(entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl)){
                            model.mDatas = null;
                        }else{
                            model.mDatas.add(entity);
                        }
                    }catch (JSONException e){
                        model.mDatas = null;
                    }
                }
            }

            // A "topicInfo" extra overrides the type chosen above and renames mFrom to
            // "topic-agg", the key under which the provider is registered.
            if(intent.hasExtra("topicInfo")) {
                model.sourceType = TYPE_TOPIC;
                model.mFrom = "topic-agg";
                try {
                    JSONObject topicObj = new JSONObject(intent.getStringExtra("topicInfo"));
                    model.topicInfo = TopicVideoList.TopicParams.fromJson(topicObj);
                    //添加话题模式的数据加载
                    DetailActivity.getEntranceManager().putProvider(model.mFrom,new TopicVideoList(model.currentVid,model.topicInfo));
                    model.mPosition = 0;
                }catch (Exception e){
                }
            }


            // Read in every fallback case, including topic mode; a missing hasMore extra means
            // false.
            String hasMore = intent.getStringExtra("hasMore");
            model.hasMoreData = hasMore != null && hasMore.equals("1");
            // 评论相关 id
            model.threadId = intent.getStringExtra("thread_id");
            model.replyId = intent.getStringExtra("reply_id");
            model.commentReplyId = intent.getStringExtra("comment_reply_id");
        }
        return model;
    }



}
