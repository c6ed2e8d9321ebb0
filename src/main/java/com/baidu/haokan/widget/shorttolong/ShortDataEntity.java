/*
 * Holds the data for one short-to-long video card and fills it from a server JSON object.
 * parseJson copies flat keys into public fields and passes color keys through
 * ColorUtils.formatColor. It builds the display text from three parts, then creates the game,
 * e-goods and half-screen sub-entities, parsing each one only when its key is present. The
 * category and tplName values it stores are read back by the small predicate methods. Each class
 * here is Serializable, so an instance can go through Java serialization whole.
 */
package com.baidu.haokan.widget.shorttolong;

import android.text.TextUtils;

import com.baidu.rm.utils.ColorUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 转长视频结构体
 */
public class ShortDataEntity implements Serializable{

    /**
     * Fixed so that serialized instances stay readable when the field set changes.
     */
    public static final long serialVersionUID = -4870669609361269317L;
    public String pic;
    public String text;
    public String textPre;
    public String textSuf;
    public String textTitle;
    public String textSubTitle;
    public String titleColor;
    public String subTitleColor;
    /**
     * The initializers 20 and -1 hold only until parseJson runs. After that, a missing key sets
     * showPercentage to 0 and longPosition to -1.
     */
    public int showPercentage = 20;
    public int category;
    public String authorId;
    public String vid;
    public String fullscreenHint;
    public String buttonText;
    public int width;
    public int height;
    public String thirdLink;
    public String cmd;
    public String tplName;
    public String h5URL;
    public String upType;
    public String extData;
    public int longPosition = -1;
    public int position;
    public String cardLoc;
    public int cardType;
    public String subCardId;
    public int subCardLoc;
    public int wlType;
    public String little;
    public String backgroundColor;
    public float backgroundAlpha;
    public String iconUrl;
    public String showTitle;
    public String rightIconUrl;
    public String iconDefaultColor;
    public String buttonTextColor;
    public String tagText;
    public String tagTextColor;
    public String tagBackgroundColor;
    public boolean isDetailShowed;
    public boolean isIndexShowed;
    public ShortGameInfoEntity gameInfoEntity;
    public ShortEGoodsInfoEntity egoodsInfoEntity;
    public ShortHalfScreenInfoEntity halfScreenInfoEntity;
    public ShortToLongEntity.ShowPositionInDetail showPositionInDetailForLog;
    public ShortToLongEntity.ShowPositionInFeed showPositionInFeedForLog;


    /**
     * Null input returns at once and leaves every field at its initial value, so the three
     * sub-entities stay null. Missing string keys read as empty strings, and missing ints take the
     * fallback given on each line.
     */
    public void parseJson(JSONObject json) throws JSONException {
        if (json == null) return;
        textPre = json.optString("pre");
        textSuf = json.optString("suf");
        textTitle = json.optString("title");
        titleColor = ColorUtils.formatColor(json.optString("title_color"));
        textSubTitle = json.optString("sub_title");
        subTitleColor = ColorUtils.formatColor(json.optString("sub_title_color"));
        // Built after the three parts are read. For example, pre "Watch " and title "Ep 1" with no
        // suf give "Watch Ep 1", because an absent key reads as an empty string.
        text = textPre + textTitle + textSuf;
        vid = json.optString("vid");
        tplName = json.optString("tplName", "");
        upType = json.optString("up_type", "");
        buttonText = json.optString("button_text");
        pic = json.optString("pic");
        fullscreenHint = json.optString("hint");
        cmd = json.optString("cmd", "");
        thirdLink = json.optString("third_link", "");
        h5URL = json.optString("h5_url", "");
        showPercentage = json.optInt("show_percentage", 0);
        category = json.optInt("category", 0);
        authorId = json.optString("author_id");
        // -1 marks a width or height the server did not send.
        width = json.optInt("width", -1);
        height = json.optInt("height", -1);
        extData = json.optString("ext_data");
        longPosition = json.optInt("longPosition", -1);
        cardType = json.optInt("card_type", -1);
        cardLoc = json.optString("card_loc");
        subCardLoc = json.optInt("sub_card_loc", 0);
        subCardId = json.optString("sub_card_id");
        // wl_type falls back to 1, not 0, when it is absent.
        wlType = json.optInt("wl_type", 1);
        little = json.optString("little");
        // Background and icon colors fall back to the literals shown when the server omits them.
        // Button and tag colors fall back to an empty string before formatting.
        backgroundColor = ColorUtils.formatColor(json.optString("background_color", "#000000"));
        // Read as a string and then parsed. An absent key gives 0.8, but a present value that is
        // not a number, empty included, throws NumberFormatException rather than JSONException.
        backgroundAlpha = Float.parseFloat(json.optString("background_alpha", "0.8"));
        iconDefaultColor = ColorUtils.formatColor(json.optString("icon_default_color", "#66000000"));
        iconUrl = json.optString("icon_url", "");
        showTitle = json.optString("show_title", "");
        rightIconUrl = json.optString("right_icon_url", "");
        buttonTextColor = ColorUtils.formatColor(json.optString("button_text_color", ""));
        tagText = json.optString("tag_text");
        tagTextColor = ColorUtils.formatColor(json.optString("tag_text_color", ""));
        tagBackgroundColor = ColorUtils.formatColor(json.optString("tag_background_color", ""));
        // Each sub-entity is created even when its key is absent, so after non-null input callers
        // get an unparsed object rather than null. optJSONObject gives null for a non-object
        // value, and the sub-parser returns on null.
        gameInfoEntity = new ShortGameInfoEntity();
        if (json.has("game_info")) {
            gameInfoEntity.parseJson(json.optJSONObject("game_info"));
        }
        egoodsInfoEntity = new ShortEGoodsInfoEntity();
        if (json.has("egoods_info")) {
            egoodsInfoEntity.parseJson(json.optJSONObject("egoods_info"));
        }
        halfScreenInfoEntity = new ShortHalfScreenInfoEntity();
        if (json.has("half_screen")) {
            halfScreenInfoEntity.parseJson(json.optJSONObject("half_screen"));
        }
    }

    /**
     * 精品
     */
    public boolean isExcellent() {
        // Only the values 1 and 2 are tested here; any other value, including the parse default 0,
        // matches neither predicate.
        return category == 1;
    }

    /**
     * 视频合集
     */
    public boolean isVideoCollection() {
        return category == 2;
    }

    /**
     * 简单卡片
     */
    public boolean isSimpleCard() {
        // TextUtils.equals accepts null, so this returns false before parseJson has set tplName.
        return TextUtils.equals("image_simplecard", tplName);
    }

    /**
     * 游戏卡片数据
     */
    public static class ShortGameInfoEntity implements Serializable {

        public static final long serialVersionUID = 39558052671170276L;
        public String download;
        public String authorId;
        public String appSize;
        public String gameId;
        public String gameCardTitle;
        public String gameCardType;
        public int loc;

        /**
         * Null input leaves every field unset; an absent loc reads as 0.
         */
        public void parseJson(JSONObject json) {
            if (json == null) return;
            download = json.optString("download");
            appSize = json.optString("app_size");
            authorId = json.optString("author_id");
            gameId = json.optString("game_id");
            gameCardType = json.optString("game_card_type");
            gameCardTitle = json.optString("game_card_title");
            loc = json.optInt("loc");
        }
    }

    /**
     * 电商卡片数据
     */
    public static class ShortEGoodsInfoEntity implements Serializable {

        public static final long serialVersionUID = 5354979619633637892L;
        public String egoodsId;
        public String adId;
        /**
         * Unlike the outer entity, width and height are kept as strings here.
         */
        public String width;
        public String height;
        public String recommendTag;
        public String recommendTagColor;
        public int startTime;
        public int fullScreenStartTime;
        public int fullScreenTipDuration;
        public String btnLink;
        public String link;
        public String originPrice;
        public String originPriceColor;
        public int feedTipDuration;
        /**
         * parseJson never touches num or isShowing, so they keep whatever value was last assigned.
         */
        public int num;
        public boolean isShowing = false;
        public String shopName;
        public String egoodsTitleColor;

        public void parseJson(JSONObject json) {
            if (json == null) return;
            egoodsId = json.optString("egoods_id");
            adId = json.optString("ad_id");
            width = json.optString("width");
            height = json.optString("height");
            recommendTag = json.optString("recommend_tag");
            recommendTagColor = ColorUtils.formatColor(json.optString("recommend_tag_color"));
            // Absent times and durations read as 0.
            startTime = json.optInt("start_time");
            fullScreenStartTime = json.optInt("full_screen_start_time");
            fullScreenTipDuration = json.optInt("full_tip_duration");
            btnLink = json.optString("egoods_btn_link");
            link = json.optString("egoods_link");
            originPrice = json.optString("origin_price");
            originPriceColor = ColorUtils.formatColor(json.optString("origin_price_color"));
            shopName = json.optString("shop_name");
            feedTipDuration = json.optInt("feed_tip_duration");
            egoodsTitleColor = ColorUtils.formatColor(json.optString("egoods_title_color"));
        }
    }

    /**
     * 半屏数据
     */
    public static class ShortHalfScreenInfoEntity implements Serializable {

        public static final long serialVersionUID = 5354979619633637892L;
        public String title;
        public String url;
        public boolean expandBtnShow;
        public String expandBtnTxt;
        public String expandBtnUrl;
        public boolean coversionBtnshow;
        public String coversionBtnsTxt;
        public String coversionBtnsUrl;
        public boolean isHalfScreenShort;

        /**
         * Text fields start empty so an entity that was never parsed holds "" rather than null.
         * url is the only string left null.
         */
        public ShortHalfScreenInfoEntity() {
            title = "";
            expandBtnTxt = "";
            expandBtnUrl = "";
            coversionBtnsTxt = "";
            coversionBtnsUrl = "";
            isHalfScreenShort = false;
        }

        /**
         * Returns null for null input and this otherwise. The outer parser ignores the return
         * value.
         */
        public ShortHalfScreenInfoEntity parseJson(JSONObject json) {
            if (json == null) return null;
            title = json.optString("title");
            url = json.optString("h5");
            // A flag is true only for the integer 1; an absent key reads 0 and so gives false.
            expandBtnShow = json.optInt("is_expand_btn_show") == 1;
            expandBtnTxt = json.optString("expand_btn_txt");
            expandBtnUrl = json.optString("expand_btn_url");
            coversionBtnshow = json.optInt("is_conversion_btn_show") == 1;
            coversionBtnsTxt = json.optString("conversion_btn_txt");
            coversionBtnsUrl = json.optString("conversion_btn_url");
            // isHalfScreenShort turns true only when h5 holds a non-empty URL, and parseJson never
            // sets it back to false.
            if (!TextUtils.isEmpty(url)) {
                isHalfScreenShort = true;
            }
            return this;
        }
    }
}
