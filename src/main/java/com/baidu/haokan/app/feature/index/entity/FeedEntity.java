/*
 * Holds the fields shared by every feed card and fills them from one JSON item of the feed
 * response. The initFromJson overloads record the raw JSON, tag, tab and timestamp, then call
 * parseJson, which reads the common keys and hands the inner data object to initFromData, a hook
 * that subclasses override for their own keys. After that hook, setFTLogData copies the parsed
 * values into mFte, so any field a subclass changes is copied too. Callers check isInvalidFromJson
 * after parsing, and getStyle needs mStyle set to something other than INVALID.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base entity of the feed flow .
 */
public abstract class FeedEntity {
    public static long mStartId = 1;

    public static final int VINTRO_HIDE = 0;
    public static final int VINTRO_SHOW = 1;
    public static final int VINTRO_DEFAULT = -1;

    /**
     * The tab identifier of this item.
     */
    public String mTab = "index"; //默认为推荐页

    public String mPreTab = "";

    public String mPreTag = "";

    /**
     * The style of this item.
     */
    public Style mStyle = Style.INVALID;

    /**
     * The card position of scrolling feed entity.
     */
    public int mItemPosition = -1;

    /**
     * Whether show the dislike button.
     */
    public boolean mShowDislike = false;

    /**
     * Whether show the spliter.
     */
    public boolean mShowComLine = true;

    /**
     * 当前Entity位于整个list中的位置
     */
    public int mListPosition = 0;

    /**
     * 当前Entity位于原始List返回数据中的位置
     */
    public int mDataPosition = 0;

    /**
     * The raw json this item was parsed from.
     */
    public JSONObject contentJson;

    public StatisticsEntity mFte = new StatisticsEntity();

    public static final class TransientHolder {
        public String label;
    }

    public TransientHolder mEntityTransient;
    public boolean mInvalidFromJson = false;
    public String id = "";
    public long timestamp;
    public String tag = "";
    public String provider;  // 作者
    public String title = "";  // 标题
    public String srchid = "";
    public String ext;

    public String url;

    public long mRandomId = -1;

    public String vid = "";
    public int stype;
    public long commentCount; // 评论数
    public long time; // 发布时间
    public int[] markTypeArray; //标签类型
    public String target = "";

    // 推荐理由
    public String name;

    // 模板类型
    public String tplName = "";

    public String type = "";

    public int windowWidth;
    public int windowHeight;

    public String content;
    public String recType = "";

    public int sourceMark; //视频源标签
    public String originalTag; //作者标签

    public AdBaseModel trigger = null;
    public EmptyAdModel adEmptyModel;
    public boolean isInsert = false;

    public FeedEntity() {
    }

    public FeedEntity(Style style) {
        mStyle = style;
    }

    public void setTabName(String pageName) {
        mTab = pageName;
    }

    /**
    * Get the style of this item.
    * @return The style of this item.
    */
    public Style getStyle() {
        // Entities made with the no-argument constructor keep INVALID until mStyle is set, so
        // calling this on them throws.
        if (mStyle == Style.INVALID) {
            throw new RuntimeException(" this is a invalid type value ");
        }
        return mStyle;
        }

    /**
     * Treats the item as a server item, so the card's fields are read from its nested "content"
     * object.
     */
    public void initFromJson(String tag, long timestamp, JSONObject content) throws JSONException {
        initFromJson(tag, timestamp, true, content);
    }

    public void initFromJson(String tag, String preTab, long timestamp, JSONObject content) throws JSONException {
        this.contentJson = content;
        this.tag = tag;
        // mTab is set before parsing because setFTLogData copies it into mFte, and subclasses such
        // as SubscribeEntity2 read it in initFromData.
        this.mTab = preTab;
        this.timestamp = timestamp;
        parseJson(content, true);
    }

    /**
     * Takes the given object as the data itself, with no "content" wrapper, and clears tag and
     * timestamp to "" and 0.
     */
    public void initFromJson(JSONObject content) throws JSONException {
        this.contentJson = content;
        this.tag = "";
        this.timestamp = 0;
        parseJson(content, false);
    }

    public void initFromJson(String tag, long timestamp, boolean isContentFromServer, JSONObject content) throws JSONException {
        this.contentJson = content;
        this.tag = tag;
        this.timestamp = timestamp;
        parseJson(content, isContentFromServer);
    }

    public void parseJson(JSONObject content, boolean isContentFromServer) throws JSONException {
        // Keeps the raw JSON when parseJson is called directly without an initFromJson overload.
        if (this.contentJson == null) {
            this.contentJson = content;
        }
        JSONObject contentDataJson = content;
        // Server items wrap the card data in "content", while name, tplName and type stay on the
        // outer object; for local items both reads use the same object.
        if (isContentFromServer)
            contentDataJson = content.optJSONObject("content");

        // filter invalid data
        if (contentDataJson == null) {
            // A server item with no "content" object is marked invalid and returns early, so
            // initFromData and setFTLogData never run and mFte keeps its defaults.
            setInvalidFromJson(true);
            return;
        }

        if (content.has("name")) {
            this.name = content.optString("name");
        }
        if (content.has("tplName")) {
            this.tplName = content.optString("tplName");
        }
        if (content.has("type")) {
            this.type = content.optString("type");
        }
        if (contentDataJson.has("title")) {
            // getString and getLong throw JSONException when the value is null or of the wrong
            // type, which stops the whole parse; the opt* reads below fall back to defaults
            // instead.
            this.title = contentDataJson.getString("title");
        }
        if (contentDataJson.has("url")) {
            this.url = contentDataJson.getString("url");
        }
        if (contentDataJson.has("provider")) {
            this.provider= contentDataJson.getString("provider");
        }
        if (contentDataJson.has("time")) {
            this.time= contentDataJson.getLong("time");
        }
        if (contentDataJson.has("commentcount")) {
            this.commentCount = contentDataJson.getLong("commentcount");
        }
        if (contentDataJson.has("ext")) {
            this.ext = contentDataJson.getString("ext");
        }
        if (contentDataJson.has("srchid")) {
            this.srchid = contentDataJson.getString("srchid");
        }
        if (contentDataJson.has("stype")) {
            this.stype = contentDataJson.optInt("stype");
        }
        if (contentDataJson.has("ext_params")) {
            this.extParams = contentDataJson.optString("ext_params");
        }
        if (contentDataJson.has("vid")) {
            this.vid = contentDataJson.optString("vid");
        }
        if (contentDataJson.has("target")) {
            this.target = contentDataJson.optString("target");
        }
        if (contentDataJson.has("id")) {
            this.id = contentDataJson.optString("id");
        }
        if (contentDataJson.has("gaussian_blur")) {
            this.gaussian_blur = contentDataJson.optString("gaussian_blur");
        }

        //视频原创标识，数组个数不为0时标识获取到markTypeArray
        if (contentDataJson.has("mark") && !TextUtils.isEmpty(contentDataJson.getString("mark"))) {
            // getJSONArray throws JSONException when "mark" holds a non-empty value that is not an
            // array. An empty array leaves markTypeArray null, so only a non-empty array produces
            // one, such as [1,3] becoming {1,3}.
            JSONArray array = contentDataJson.getJSONArray("mark");
            if (array.length() > 0) {
                markTypeArray = new int[array.length()];
                for (int i = 0; i < markTypeArray.length; i++) {
                    markTypeArray[i] = array.getInt(i);
                }
            }
        }

        if (contentDataJson.has("source_mark")) {
            this.sourceMark = contentDataJson.optInt("source_mark");
        }
        //作者标签
        this.originalTag = contentDataJson.optString("tag");

        //推荐类型
        if (contentDataJson.has("rec_type")) {
            this.recType = contentDataJson.optString("rec_type");
        }
        if (contentDataJson.has("haokan_source_from")) {
            this.hkSource = contentDataJson.optString("haokan_source_from");
        }

        if (contentDataJson.has("is_political")) {
            this.isPolitical = contentDataJson.optInt("is_political");
        }
        // The subclass hook runs before the log copy, so a title set there, as InterestEntity
        // does, is the one written to mFte.title.
        initFromData(contentDataJson);
        setFTLogData();
    }

    private void setFTLogData() {
        // The vsid comes from shared preferences rather than from this item, and is an empty
        // string when nothing is stored under that key.
        mFte.vsid = BaseSharedPrefs.getString("feed_video_vsid", "");
        this.mFte.tab = this.mTab;
        this.mFte.tag = this.tag;
        this.mFte.type = this.tplName;
        this.mFte.url = this.url;
        this.mFte.srchid = this.srchid;
        this.mFte.vid = this.vid;
        this.mFte.recType = this.recType;
        // The position and handling fields start at fixed defaults, index 1, postindex 1, ishand
        // "0", and pos and style empty.
        this.mFte.index = 1;
        this.mFte.postindex = 1;
        this.mFte.ishand = "0";
        this.mFte.pos = "";
        this.mFte.title = this.title;
        this.mFte.style = "";
        this.mFte.source = this.hkSource;
    }

    public void initFromData(JSONObject contentDataJson) throws JSONException {

    }

    public boolean isInvalidFromJson() {
        return mInvalidFromJson;
    }

    public void setInvalidFromJson(boolean invalid) {
        mInvalidFromJson = invalid;
    }

    public TransientHolder getTransient(boolean create) {
        // Returns null when no holder exists and create is false. The second null check inside the
        // lock stops two threads that both saw null from each making a holder.
        if (mEntityTransient == null && create) {
            synchronized (this) {
                if (mEntityTransient == null) {
                    mEntityTransient = new TransientHolder();
                }
            }
        }
        return mEntityTransient;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only entities of the exact same runtime class can be equal, so two subclasses with the
        // same vid are not.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FeedEntity that = (FeedEntity) obj;
        // Identity is the video id alone. An entity with an empty vid equals nothing except
        // itself.
        if (!TextUtils.isEmpty(this.vid)) {
            return this.vid.equals(that.vid);
        }
        return false;
    }

    public String gaussian_blur;

    public String hkSource;

    /**
     * By default nothing is done with the view and true is returned.
     */
    public boolean handleClickEvent(Activity activity, View view) {

        return true;
    }

    public int isPolitical;
    public String extParams = "";
}
