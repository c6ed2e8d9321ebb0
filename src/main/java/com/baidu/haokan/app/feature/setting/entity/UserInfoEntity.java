/*
 * Holds a user's profile and author-center display data, built by fromJsonParts from up to three
 * separate JSON objects. The user object supplies profile and upload-size fields, the author
 * object supplies verification, fan, subscription, income, shop and halo-score values, and the
 * text object supplies an icon and a description URL. fromJson is the user-only shortcut. Each
 * part is optional and read on its own. A null part leaves its fields at Java defaults, while a
 * present part that lacks a key yields an empty string, 0 or false. LocalBean is a separate
 * serializable id/name pair.
 */
package com.baidu.haokan.app.feature.setting.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Fields are public and also have plain assigning setters with no checks, and fromJsonParts uses
 * both routes, so a value may be written either way.
 */
public class UserInfoEntity {
    /**
     * Filled from the user object's "displayname" key, not a "nickname" key.
     */
    public String nickname;
    /**
     * fromJsonParts never sets username, so an entity it builds has null here.
     */
    public String username;
    /**
     * sex, bio and city are not read by fromJsonParts and are null on an entity it builds.
     */
    public String sex;
    public String bio;
    public String city;
    public String sign;
    public String avatar;
    public String type;
    public String nickMessage;

    /**
     * Read with an explicit default of 0, which gives the same result as a missing key with plain
     * optInt.
     */
    public int baijiahaoManagerSwitch;
    public String baijiahaoScheme;
    public String baijiahaoText;
    /**
     * Both size limits read 0 when their keys are absent, so 0 cannot be told apart from a
     * server-sent 0.
     */
    public int videoMaxSize;
    public int videoMinSize;

    // 登录引导卡片下面的文案
    public String unloginTipText;
    // 头像旁边的V标志，为空时不显示
    public String mediaAuthorVip;
    // 媒体认证等级
    public int mediaAuthorLevel;
    // 我的认证特征
    public String mediaAuthorFeature;
    // 我的认证文案
    public String mediaAuthorAuthText;
    // 点击跳转的scheme
    public String mediaAuthorAuthScheme;
    // 粉丝数
    public int ucenterAuthorFansCount;
    /**
     * The int count and this text come from separate author keys and are never derived from each
     * other, so they can disagree.
     */
    public String ucenterAuthorFansCountText;
    // 订阅/关注数
    public int ucenterAuthorSubscribeCount;
    /**
     * Like the fans pair, the subscribe int and text are read independently with no consistency
     * check.
     */
    public String ucenterAuthorSubscribeCountText;
    // 阅读收益
    public String ucenterAuthorIncomeCoinText;
    /**
     * Has a setter but no getter, so callers read the public field directly.
     */
    public String ucenterAuthorIncomeRmbText;

    // 数字后面拼接的展示文案
    public String ucenterAuthorFansCountSuffix;
    // 数字后面拼接的展示文案
    public String ucenterAuthorSubscribeCountSuffix;
    // 数字后面拼接的展示文案
    public String ucenterAuthorIncomeCoinSuffix;
    /**
     * Has no setter and is assigned directly in fromJsonParts, as is ucenterAuthorIncomeTipText.
     */
    public String ucenterAuthorIncomeJumpScheme;
    public String ucenterAuthorIncomeTipText;
    public int extraValue;
    public String describeUrl;
    public String icon;

    // 店铺url
    public String shopUrl;
    // 是否有店铺
    public boolean hasShop;
    /**
     * Both halo-score strings come from the author object's halo_score_count_text and
     * halo_score_count_suffix keys.
     */
    public String haloScoreCountText;
    public String haloScoreCountSuffix;
    /** The count of new messages of the personal center ("msg_info" new_msg_count). */
    public int authorStatus;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickMessage() {
        return nickMessage;
    }

    public void setNickMessage(String nickMessage) {
        this.nickMessage = nickMessage;
    }

    public void setBaijiahaoManagerSwitch(int baijiahaoManagerSwitch) {
        this.baijiahaoManagerSwitch = baijiahaoManagerSwitch;
    }

    public void setBaijiahaoScheme(String baijiahaoScheme) {
        this.baijiahaoScheme = baijiahaoScheme;
    }

    public void setBaijiahaoText(String baijiahaoText) {
        this.baijiahaoText = baijiahaoText;
    }

    public void setVideoMaxSize(int videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
    }

    public void setVideoMinSize(int videoMinSize) {
        this.videoMinSize = videoMinSize;
    }

    /**
     * Returns null for an entity built by fromJson, because that path passes no author object.
     */
    public String getUnloginTipText () {
        return unloginTipText;
    }

    public void setUnloginTipText(String unloginTipText) {
        this.unloginTipText = unloginTipText;
    }

    public void setMediaAuthorLevel(int mediaAuthorLevel) {
        this.mediaAuthorLevel = mediaAuthorLevel;
    }

    public String getMediaAuthorVip () {
        return mediaAuthorVip;
    }

    public void setMediaAuthorVip(String mediaAuthorVip) {
        this.mediaAuthorVip = mediaAuthorVip;
    }

    public void setMediaAuthorFeature(String mediaAuthorFeature) {
        this.mediaAuthorFeature = mediaAuthorFeature;
    }

    public void setMediaAuthorAuthText(String mediaAuthorAuthText) {
        this.mediaAuthorAuthText = mediaAuthorAuthText;
    }

    public String getMediaAuthorAuthScheme() {
        return mediaAuthorAuthScheme;
    }

    public void setMediaAuthorAuthScheme(String mediaAuthorAuthScheme) {
        this.mediaAuthorAuthScheme = mediaAuthorAuthScheme;
    }

    public void setUcenterAuthorFansCount(int ucenterAuthorFansCount) {
        this.ucenterAuthorFansCount = ucenterAuthorFansCount;
    }

    public String getUcenterAuthorFansCountText() {
        return ucenterAuthorFansCountText;
    }

    public void setUcenterAuthorFansCountText(String ucenterAuthorFansCountText) {
        this.ucenterAuthorFansCountText = ucenterAuthorFansCountText;
    }

    public void setUcenterAuthorSubscribeCount(int ucenterAuthorSubscribeCount) {
        this.ucenterAuthorSubscribeCount = ucenterAuthorSubscribeCount;
    }

    public String getUcenterAuthorSubscribeCountText() {
        return ucenterAuthorSubscribeCountText;
    }

    public void setUcenterAuthorSubscribeCountText(String ucenterAuthorSubscribeCountText) {
        this.ucenterAuthorSubscribeCountText = ucenterAuthorSubscribeCountText;
    }

    public String getUcenterAuthorIncomeCoinText() {
        return ucenterAuthorIncomeCoinText;
    }

    public void setUcenterAuthorIncomeCoinText(String ucenterAuthorIncomeCoinText) {
        this.ucenterAuthorIncomeCoinText = ucenterAuthorIncomeCoinText;
    }

    public void setUcenterAuthorIncomeRmbText(String ucenterAuthorIncomeRmbText) {
        this.ucenterAuthorIncomeRmbText = ucenterAuthorIncomeRmbText;
    }

    public String getUcenterAuthorFansCountSuffix() {
        return ucenterAuthorFansCountSuffix;
    }

    public String getUcenterAuthorSubscribeCountSuffix() {
        return ucenterAuthorSubscribeCountSuffix;
    }

    public String getUcenterAuthorIncomeCoinSuffix() {
        return ucenterAuthorIncomeCoinSuffix;
    }

    public void setUcenterAuthorFansCountSuffix(String ucenterAuthorFansCountSuffix) {
        this.ucenterAuthorFansCountSuffix = ucenterAuthorFansCountSuffix;
    }

    public void setUcenterAuthorSubscribeCountSuffix(String ucenterAuthorSubscribeCountSuffix) {
        this.ucenterAuthorSubscribeCountSuffix = ucenterAuthorSubscribeCountSuffix;
    }

    public void setUcenterAuthorIncomeCoinSuffix(String ucenterAuthorIncomeCoinSuffix) {
        this.ucenterAuthorIncomeCoinSuffix = ucenterAuthorIncomeCoinSuffix;
    }

    public String getHaloScoreCountText() {
        return haloScoreCountText;
    }

    public void setHaloScoreCountText(String haloScoreCountText) {
        this.haloScoreCountText = haloScoreCountText;
    }

    public String getHaloScoreCountSuffix() {
        return haloScoreCountSuffix;
    }

    public void setHaloScoreCountSuffix(String haloScoreCountSuffix) {
        this.haloScoreCountSuffix = haloScoreCountSuffix;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public void setHasShop(boolean hasShop) {
        this.hasShop = hasShop;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * Delegates with null author and text parts, so author and text strings stay null, author
     * counts stay 0 and hasShop stays false. A null user gives an entity with every field at its
     * default.
     */
    public static UserInfoEntity fromJson(JSONObject user) {
        return fromJsonParts(user, null, null);
    }

    /**
     * Builds a fresh entity and fills it from each non-null part in turn: user, then author, then
     * text. The parts write disjoint fields, so their order does not change the result.
     */
    public static UserInfoEntity fromJsonParts(JSONObject user, JSONObject author, JSONObject text) {
        // Created before any null check, so the method never returns null, even when all three
        // parts are null.
        UserInfoEntity entity = new UserInfoEntity();
        if (user != null) {
            // optString returns an empty string for a missing key, so a present user object never
            // leaves these strings null.
            entity.setNickname(user.optString("displayname"));
            entity.setSign(user.optString("sign"));
            entity.setNickMessage(user.optString("userNickMsg"));
            entity.setAvatar(user.optString("avatar"));
            entity.setType(user.optString("type"));

            // A value sent as a numeric string such as "1" is coerced by optInt to 1, while a
            // non-numeric value falls back to the default 0.
            entity.setBaijiahaoManagerSwitch(user.optInt("baijiahao_manager_switch", 0));
            entity.setBaijiahaoText(user.optString("baijiahao_text"));
            entity.setBaijiahaoScheme(user.optString("baijiahao_scheme"));
            entity.setVideoMinSize(user.optInt("video_min_size", 0));
            entity.setVideoMaxSize(user.optInt("video_max_size", 0));
        }
        // The author block is the only source of every media and ucenter field, so skipping it
        // leaves all of them at null, 0 or false.
        if (author != null) {
            entity.setUnloginTipText(author.optString("unlogin_tip_text"));
            entity.setMediaAuthorVip(author.optString("media_author_vip"));
            // Uses optInt without a default, so a missing level reads as 0.
            entity.setMediaAuthorLevel(author.optInt("media_author_level"));
            entity.setMediaAuthorFeature(author.optString("media_author_feature"));
            entity.setMediaAuthorAuthText(author.optString("media_author_auth_text"));
            entity.setMediaAuthorAuthScheme(author.optString("media_author_auth_scheme"));
            entity.setUcenterAuthorFansCount(author.optInt("ucenter_author_fans_count"));
            entity.setUcenterAuthorFansCountText(author.optString("ucenter_author_fans_count_text"));
            entity.setUcenterAuthorSubscribeCount(author.optInt("ucenter_author_subscribe_count"));
            entity.setUcenterAuthorSubscribeCountText(author.optString("ucenter_author_subscribe_count_text"));
            entity.setUcenterAuthorIncomeCoinText(author.optString("ucenter_author_income_coin_text"));
            entity.setUcenterAuthorIncomeRmbText(author.optString("ucenter_author_income_rmb_text"));
            entity.setUcenterAuthorFansCountSuffix(author.optString("ucenter_author_fans_count_suffix"));
            entity.setUcenterAuthorSubscribeCountSuffix(author.optString("ucenter_author_subscribe_count_suffix"));
            entity.setUcenterAuthorIncomeCoinSuffix(author.optString("ucenter_author_income_coin_suffix"));
            entity.ucenterAuthorIncomeJumpScheme = author.optString("ucenter_author_income_jump_scheme");
            entity.ucenterAuthorIncomeTipText = author.optString("ucenter_author_income_tip_text");
            // The default is false when the key is absent, which matches the field's initial
            // value.
            entity.setHasShop(author.optBoolean("ucenter_author_has_shop", false));
            entity.setShopUrl(author.optString("ucenter_author_shop_url"));
            entity.setHaloScoreCountText(author.optString("ucenter_author_halo_score_count_text"));
            entity.setHaloScoreCountSuffix(author.optString("ucenter_author_halo_score_count_suffix"));
        }
        // When present, the text part fills only icon and describeUrl.
        if (text != null) {
            entity.setIcon(text.optString("icon"));
            entity.setDescribeUrl(text.optString("describe_url"));
        }
        return entity;
    }

    /**
     * Static nested class, so it holds no reference to an outer UserInfoEntity and can be
     * serialized on its own even though the outer class is not Serializable.
     */
    public static class LocalBean implements Serializable {

        public String mLocalId;
        public String mLocalName;

        /**
         * Stores both values exactly as given, with no null or empty check.
         */
        public LocalBean(String localId, String localName) {
            mLocalId = localId;
            mLocalName = localName;
        }

        public String getLocalId() {
            return mLocalId;
        }

        public String getLocalName() {
            return mLocalName;
        }
    }
}
