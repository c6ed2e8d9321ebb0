/*
 * Parses an author-profile JSON object into a flat holder of public fields, through the static
 * parseFromJson. That method creates a fresh instance, and the constructor has already made the
 * share entity, the live info and the live and banner lists. It then fills scalar fields,
 * live-room and banner lists, mix entries and tabs, goods data through GoodsInfoParser, the author
 * popup config, the honor, the view switches and the click state. Some field initializers act as
 * fallbacks: topBackgroundColor stays white and clickable stays true when their JSON blocks are
 * absent. isCompactLayout reads layoutType, which the goods parser sets.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.GoodsEntity;
import com.baidu.haokan.app.feature.subscribe.model.GoodsInfoParser;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.live.model.LiveRoomInfo;
import com.baidu.haokan.widget.author.Honor;
import com.baidu.haokan.widget.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorInfo {

    public String id;
    public String name;
    public String domain;
    public String type;
    public String level;
    public String status;
    public boolean isBaijia;

    /**
     * Filled by GoodsInfoParser.parseGoodsList during parseFromJson; stays null on an instance
     * built only by the constructor.
     */
    public List<GoodsEntity> goodsList;

    public int vip;
    public String otherMedia;
    public String description;
    public String wishes;

    public String auditAt;
    public String createdAt;
    public String sourceType;
    public String issueStatus;
    public String userScore;
    public String tpId;
    public String baiduAdvert;
    public String feedSourceId;
    public String claimedAt;
    public String isFeedImport;
    public String quality;

    public String articleViewCount;
    public String videoCount;
    public String subscribeTotal;
    /**
     * These four counts come from optInt, so a missing or non-numeric key leaves 0; the matching
     * Text fields below come from optString and become "" instead.
     */
    public int fansCnt;
    public int attentionCnt;
    public int videoCnt;
    public int totalPlaycnt;

    public String fansCntText;
    public String videoCntText;
    public String totalPlaycntText;
    public String attentionCntText;
    public String wishesText;

    public String uk;
    public String avatar;
    public String cityCode;
    public String city;
    public String province;
    public String age;
    public String constellation;
    public String gender;

    public int hasUgc;
    public int hasMedia;
    public int originAuthor;
    public String baiduAuthentication;
    public String authenticationDetail;
    public int showSortButton;
    public String showGoodsText;
    /**
     * Holds the result of the parser's getShowGoodsCmd, not a value read directly from a subscribe
     * key.
     */
    public String subscribeStyle;
    public String layoutType;
    /**
     * Despite the name, parseFromJson stores the goods total count from getGoodsTotalNum here.
     */
    public int showType;

    public String privateLettersPauid;
    public ShareEntity shareEntity;
    public LiveRoomInfo liveInfo;
    public List<LiveRoomInfo> liveList;
    public List<BannerItem> bannerList;

    /**
     * 用户订阅类型
     */
    public String subscribeType;

    /**
     * Set to true only when can_private_letters equals 1; any other value or a missing key gives
     * false.
     */
    public boolean canPrivateLetters;
    public int isMe;

    /**
     * 用户是否关注该作者
     */
    public boolean isSubscribe;
    public String loginGuideText;

    // 作者配置信息
    public long popSwitch;//弹框开关
    public long stayTime;//停留时间
    public String popImg;//浅色图
    public String darkPopImg;//深色图
    public String authorAvatar;//作者头像信息

    public Honor honor; // 勋章

    public String fansToast; // 关注没有点击状态，粉丝量点击提示
    public String subscribeToast; // 关注没有点击状态，订阅量点击提示

    public boolean topColor;//顶部背景色开关
    public boolean mixEntryType;
    /**
     * Replaced only when topColor is on and top_background is an object; its "color" is then read
     * with optString, so a missing color yields "" rather than keeping this white default.
     */
    public String topBackgroundColor = "#ffffff"; //背景色

    /**
     * Turns false only when the click object has a nonzero cannot_click.
     */
    public boolean clickable = true;

    /**
     * Created eagerly so that parseFromJson can check isEmpty and add to these lists without null
     * checks.
     */
    public ArrayList<AuthorTab> tabs = new ArrayList<>();
    public ArrayList<MixEntry> mixEntries = new ArrayList<>();

    /**
     * Pre-allocates the nested objects so parseFromJson can write into liveInfo and shareEntity in
     * place and append to the lists; a directly constructed instance therefore has empty objects,
     * not nulls.
     */
    public AuthorInfo() {
        shareEntity = new ShareEntity();
        liveInfo = new LiveRoomInfo();
        liveList = new ArrayList<LiveRoomInfo>();
        bannerList = new ArrayList<BannerItem>();
    }

    /**
     * The has()+getString fields give null when a key is absent, while opt* fields give "", 0 or
     * false. Strict getters throw JSONException and abort the whole parse when a present value has
     * the wrong shape. Examples are act_banner not being an array, an act_banner element not being
     * an object, or mix_entry lacking an "entrys" array.
     */
    public static AuthorInfo parseFromJson(JSONObject jsonObj) throws JSONException {
        AuthorInfo info = new AuthorInfo();

        // Absent keys leave null here, which callers can tell apart from the "" produced by the
        // optString reads further down.
        info.id = jsonObj.has("id") ? jsonObj.getString("id") : null;
        info.name = jsonObj.has("name") ? jsonObj.getString("name") : null;
        info.description = jsonObj.has("description") ? jsonObj.getString("description") : null;
        info.wishes = jsonObj.has("wishes") ? jsonObj.getString("wishes") : null;
        info.avatar = jsonObj.has("avatar") ? jsonObj.getString("avatar") : null;
        info.domain = jsonObj.has("domain") ? jsonObj.getString("domain") : null;
        info.type = jsonObj.has("type") ? jsonObj.getString("type") : null;

        info.otherMedia = jsonObj.has("other_media") ? jsonObj.getString("other_media") : null;
        info.level = jsonObj.has("level") ? jsonObj.getString("level") : null;
        info.status = jsonObj.has("status") ? jsonObj.getString("status") : null;
        info.auditAt = jsonObj.has("audit_at") ? jsonObj.getString("audit_at") : null;
        info.createdAt = jsonObj.has("created_at") ? jsonObj.getString("created_at") : null;
        info.sourceType = jsonObj.has("source_type") ? jsonObj.getString("source_type") : null;
        info.issueStatus = jsonObj.has("issue_status") ? jsonObj.getString("issue_status") : null;
        info.userScore = jsonObj.has("user_score") ? jsonObj.getString("user_score") : null;
        info.tpId = jsonObj.has("tp_id") ? jsonObj.getString("tp_id") : null;
        info.baiduAdvert = jsonObj.has("baidu_advert") ? jsonObj.getString("baidu_advert") : null;
        info.feedSourceId = jsonObj.has("feed_source_id") ? jsonObj.getString("feed_source_id") : null;
        info.claimedAt = jsonObj.has("claimed_at") ? jsonObj.getString("claimed_at") : null;
        info.isFeedImport = jsonObj.has("is_feed_import") ? jsonObj.getString("is_feed_import") : null;
        info.quality = jsonObj.has("quality") ? jsonObj.getString("quality") : null;

        // optString returns "" when the key is missing, unlike the null left by the has() pattern
        // above.
        info.subscribeType = jsonObj.optString("subscribe_type");
        info.isSubscribe = jsonObj.optBoolean("is_subscribe");

        info.articleViewCount = jsonObj.has("article_view_count") ? jsonObj.getString("article_view_count") : null;
        info.videoCount = jsonObj.has("video_count") ? jsonObj.getString("video_count") : null;
        info.subscribeTotal = jsonObj.has("subscribe_total") ? jsonObj.getString("subscribe_total") : null;

        info.cityCode = jsonObj.has("citycode") ? jsonObj.getString("citycode") : null;
        info.city = jsonObj.has("city") ? jsonObj.getString("city") : null;
        info.province = jsonObj.has("province") ? jsonObj.getString("province") : null;
        info.age = jsonObj.has("age") ? jsonObj.getString("age") : null;
        info.constellation = jsonObj.has("constellation") ? jsonObj.getString("constellation") : null;
        info.gender = jsonObj.has("gender") ? jsonObj.getString("gender") : null;

        info.loginGuideText = jsonObj.optString("login_guide_text");

        // Fills the constructor-made shareEntity in place rather than replacing it.
        if (jsonObj.has("yummy_share")) {
            JSONObject share = jsonObj.optJSONObject("yummy_share");
            ShareEntity.parseShareInfo(info.shareEntity, share);
        }
        // Only a JSON object under live_info is read. Numbers default to 0 and strings to "",
        // except mix_live_type, which defaults to 1.
        if (jsonObj.optJSONObject("live_info") != null) {
            JSONObject shareInfo = jsonObj.optJSONObject("live_info");
            info.liveInfo.liveStatus = shareInfo.optInt("live_status");
            info.liveInfo.verifyStatus = shareInfo.optInt("verify_status");
            info.liveInfo.liveCategory = shareInfo.optInt("online_num");
            info.liveInfo.roomId = shareInfo.optString("room_id");
            info.liveInfo.liveId = shareInfo.optString("live_id");
            info.liveInfo.cover = shareInfo.optString("cover");

            info.liveInfo.title = shareInfo.optString("title");
            info.liveInfo.liveFrom = shareInfo.optString("live_from");
            info.liveInfo.liveGameType = shareInfo.optString("live_game_type");
            info.liveInfo.mixLiveType = shareInfo.optInt("mix_live_type", 1);
            info.liveInfo.liveScheme = shareInfo.optString("live_scheme");
        }

        // Each object element of mix_live_info becomes a new LiveRoomInfo appended to liveList,
        // and non-object elements are skipped. Each room is read with the same key mapping and
        // defaults as live_info.
        if (jsonObj.has("mix_live_info")) {
            JSONArray array = jsonObj.optJSONArray("mix_live_info");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject shareInfo = array.optJSONObject(i);
                    if (null != shareInfo) {
                        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
                        liveRoomInfo.liveStatus = shareInfo.optInt("live_status");
                        liveRoomInfo.verifyStatus = shareInfo.optInt("verify_status");
                        liveRoomInfo.liveCategory = shareInfo.optInt("online_num");
                        liveRoomInfo.roomId = shareInfo.optString("room_id");
                        liveRoomInfo.liveId = shareInfo.optString("live_id");
                        liveRoomInfo.cover = shareInfo.optString("cover");

                        liveRoomInfo.title = shareInfo.optString("title");
                        liveRoomInfo.liveFrom = shareInfo.optString("live_from");
                        liveRoomInfo.liveGameType = shareInfo.optString("live_game_type");
                        liveRoomInfo.mixLiveType = shareInfo.optInt("mix_live_type", 1);
                        liveRoomInfo.liveScheme = shareInfo.optString("live_scheme");

                        // Copies the author's name, parsed earlier, into each room. The name must
                        // therefore be read before this loop.
                        liveRoomInfo.name = info.name;
                        info.liveList.add(liveRoomInfo);
                    }
                }
            }
        }

        // Banners for which BannerItem.fromJson returns null are dropped. The isEmpty test stops
        // this block from adding to a list that already holds banners.
        if (jsonObj.has("act_banner")) {
            JSONArray actbanner = jsonObj.getJSONArray("act_banner");
            if (actbanner != null && actbanner.length() > 0 && info.bannerList.isEmpty()) {
                int len = actbanner.length();

                for (int i = 0; i < len; i++) {
                    JSONObject item = actbanner.getJSONObject(i);
                    BannerItem banner = BannerItem.fromJson(item);
                    if (banner != null) {
                        info.bannerList.add(banner);
                    }
                }
            }
        }

        // mix_entry must be an object holding an "entrys" array, otherwise getJSONObject or
        // getJSONArray throws. Entries for which MixEntry.parse returns null are dropped.
        if (jsonObj.has("mix_entry")) {
            JSONObject mixEntry = jsonObj.getJSONObject("mix_entry");
            JSONArray mixEntrys = mixEntry.getJSONArray("entrys");
            if (mixEntrys != null && mixEntrys.length() > 0) {
                int len = mixEntrys.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = mixEntrys.getJSONObject(i);
                    MixEntry entry = MixEntry.parse(item);
                    if (entry != null) {
                        info.mixEntries.add(entry);
                    }
                }
            }
        }

        // Re-reads the same "wishes" key with optString: when the key is missing, wishesText is ""
        // while wishes is null.
        info.wishesText = jsonObj.optString("wishes");

        // These count keys are camelCase, unlike the snake_case keys read elsewhere in this
        // method.
        info.fansCnt = jsonObj.optInt("fansCnt");
        info.videoCnt = jsonObj.optInt("videoCnt");
        info.totalPlaycnt = jsonObj.optInt("totalPlaycnt");
        info.attentionCnt = jsonObj.optInt("attentionCnt");
        info.fansCntText = jsonObj.optString("fansCntText");
        info.videoCntText = jsonObj.optString("videoCntText");
        info.totalPlaycntText = jsonObj.optString("totalPlaycntText");
        info.attentionCntText = jsonObj.optString("attentionCntText");
        info.isBaijia = jsonObj.optBoolean("is_baijia");
        info.vip = jsonObj.optInt("vip");

        info.uk = jsonObj.optString("uk");

        info.hasUgc = jsonObj.optInt("has_ugc");
        info.hasMedia = jsonObj.optInt("has_media");
        info.originAuthor = jsonObj.optInt("origin_author");
        info.baiduAuthentication = jsonObj.optString("baidu_authentication");
        info.authenticationDetail = jsonObj.optString("authentication_detail");
        info.showSortButton = jsonObj.optInt("show_sort_button");

        info.isMe = jsonObj.optInt("is_me");
        info.canPrivateLetters = jsonObj.optInt("can_private_letters") == 1;
        info.privateLettersPauid = jsonObj.optString("private_letters_pauid");

        //解析商品相关信息
        info.showGoodsText = jsonObj.optString("show_goods_text");
        // A fresh parser reads the goods list, the show command, the total count and the layout
        // from the same root object.
        GoodsInfoParser parser = new GoodsInfoParser();
        info.goodsList = parser.parseGoodsList(jsonObj);
        info.subscribeStyle = parser.getShowGoodsCmd(jsonObj);
        info.showType = parser.getGoodsTotalNum(jsonObj);
        // The layout string read here decides isCompactLayout.
        info.layoutType = parser.getGoodsLayout(jsonObj);

        // When author_conf is absent or not an object, popSwitch and stayTime stay 0 and the image
        // strings stay null.
        if (jsonObj.optJSONObject("author_conf") != null) {
            JSONObject config = jsonObj.optJSONObject("author_conf");
            info.popSwitch = config.optLong("pop_switch");
            info.stayTime = config.optLong("stay_time");
            info.popImg = config.optString("pop_img");
            info.darkPopImg = config.optString("dark_pop_img");
            info.authorAvatar = config.optString("author_avatar");
        }

        // optJSONArray yields null when tab is not an array, so the block is skipped. Inside the
        // loop, getJSONObject throws for any element that is not an object.
        if (jsonObj.has("tab")) {
            JSONArray array = jsonObj.optJSONArray("tab");
            if (array != null && info.tabs.isEmpty()) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = array.getJSONObject(i);
                    AuthorTab tabInfo = AuthorTab.parseFromJson(item);
                    if (tabInfo != null) {
                        info.tabs.add(tabInfo);
                    }
                }
            }
        }

        // 解析勋章信息
        if (jsonObj.has("honor")) {
            // When honor is present but not an object, optJSONObject hands null to
            // Honor.getFromJson.
            info.honor = Honor.getFromJson(jsonObj.optJSONObject("honor"));
        }

        // Each flag is true only for the value 1. When the block is missing, both flags stay
        // false.
        if (jsonObj.has("authorinfo_view_switch")) {
            JSONObject switchInfo = jsonObj.optJSONObject("authorinfo_view_switch");
            if (switchInfo != null) {
                info.topColor = switchInfo.optInt("top_color") == 1;
                info.mixEntryType = switchInfo.optInt("mix_entry_type") == 1;
            }
        }

        // Must run after the switch block because it depends on topColor. For example, top_color 1
        // with top_background {"color":"#000000"} sets "#000000", while top_color 0 keeps
        // "#ffffff".
        if (info.topColor) {
            if (jsonObj.has("top_background")) {
                JSONObject backgroundInfo = jsonObj.optJSONObject("top_background");
                if (backgroundInfo != null) {
                    info.topBackgroundColor = backgroundInfo.optString("color");
                }
            }
        }

        // cannot_click defaults to 0, so the author stays clickable. For example, cannot_click 1
        // makes clickable false and loads both toasts. When clickable stays true, the toasts are
        // never read and remain null.
        if (jsonObj.has("click")) {
            JSONObject clickInfo = jsonObj.optJSONObject("click");
            if (clickInfo != null) {
                int cannotClick = clickInfo.optInt("cannot_click", 0);
                info.clickable = cannotClick == 0;
                if (!info.clickable) {
                    info.fansToast = clickInfo.optString("fans_toast");
                    info.subscribeToast = clickInfo.optString("subscribe_toast");
                }
            }

        }

        return info;
    }

    /**
     * TextUtils.equals handles null, so a null layoutType returns false. Only the exact string
     * "compact" returns true.
     */
    public boolean isCompactLayout() {
        return TextUtils.equals(layoutType, "compact");
    }
}
