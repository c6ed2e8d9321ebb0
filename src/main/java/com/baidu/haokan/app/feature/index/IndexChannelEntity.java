/*
 * Holds a channel tab's fields as a serializable bean, plus predicates that each classify the
 * channel by comparing fields with the constants. The channel id picks recommend, young-mode
 * recommend, video hall, subscribe and jingxuan. The template name picks mini and long video, and
 * the type picks live friend, television and H5. Live matches on either type or template.
 * IndexChannelBaseAct puts the entity into its bundle under CHANNEL_TAG, which is why it must be
 * Serializable.
 */
package com.baidu.haokan.app.feature.index;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.live.entity.LiveStartEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the index page's channel bar. The channel id ("name" in the stored JSON) is also the
 * channel's key, the tag its page logs under. Which page a channel opens follows from its id, type
 * and template name.
 */
public class IndexChannelEntity implements Serializable {
    /**
     * The ID constants are compared only with channelId, by the is* predicates below.
     */
    public static final String ID_RECOMMEND = "recommend";
    public static final String ID_VIDEOHALL = "videohall";
    public static final String ID_SUBSCRIBE = "subscribe";
    public static final String ID_JINGXUAN = "jingxuan";
    public static final String ID_YOUNGMODE_RECOMMEND = "youngmode_recommend";
    /**
     * The TYPE constants are compared with the type field, and TYPE_LIVE is one of isLive's two
     * tests.
     */
    public static final String TYPE_LIVE = "haokan_live";
    public static final String TYPE_LIVE_FRIEND = "live_friend";
    public static final String TYPE_TELEVISION = "television";
    public static final String TYPE_H5 = "h5";
    /**
     * The TPL constants are compared with tplName, and TPL_LIVE is isLive's other test.
     */
    public static final String TPL_MINIVIDEO = "minivideo";
    public static final String TPL_LONGVIDEO = "longvideo";
    public static final String TPL_LIVE = "live_enter";

    private String channelId;
    private String channelTitle;
    private String parent;
    private int isSelected;
    private int selectedOrder;
    private String subtag;
    private String subTabId;
    private String tplName;
    private String type;
    private String url;
    private int featureType;
    private String imgFeature;
    private String logExt;
    private String issue;
    private String tip;
    private int force;
    private int pos;
    /**
     * Transient, so Java serialization skips it and a deserialized entity reads null here; callers
     * of the getter must allow for null.
     */
    private transient ArrayList<LiveStartEntity> liveStartEntities;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the same field as getChannelId. IndexAct copies this key into its static channel
     * fields, and IndexChannelBaseAct.getChannelId returns it.
     */
    public String getChannelKey() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getSelectedOrder() {
        return selectedOrder;
    }

    public void setSelectedOrder(int selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    public String getSubtag() {
        return subtag;
    }

    public void setSubtag(String subtag) {
        this.subtag = subtag;
    }

    public String getSubTabId() {
        return subTabId;
    }

    public void setSubTabId(String subTabId) {
        this.subTabId = subTabId;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    public String getImgFeature() {
        return imgFeature;
    }

    public void setImgFeature(String imgFeature) {
        this.imgFeature = imgFeature;
    }

    public String getLogExt() {
        return logExt;
    }

    public void setLogExt(String logExt) {
        this.logExt = logExt;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it show through this entity.
     */
    public ArrayList<LiveStartEntity> getLiveStartEntities() {
        return liveStartEntities;
    }

    public void setLiveStartEntities(ArrayList<LiveStartEntity> liveStartEntities) {
        this.liveStartEntities = liveStartEntities;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a null against a non-null as unequal, so an
     * entity with no id matches none of the id predicates.
     */
    public boolean isRecommend() {
        return TextUtils.equals(channelId, ID_RECOMMEND);
    }

    public boolean isYoungmodeRecommend() {
        return TextUtils.equals(channelId, ID_YOUNGMODE_RECOMMEND);
    }

    public boolean isVideoHall() {
        return TextUtils.equals(channelId, ID_VIDEOHALL);
    }

    public boolean isSubscribe() {
        return TextUtils.equals(channelId, ID_SUBSCRIBE);
    }

    public boolean isJingxuan() {
        return TextUtils.equals(channelId, ID_JINGXUAN);
    }

    /**
     * A template match is independent of the id, so, for example, the recommend channel with
     * tplName "minivideo" makes both isRecommend and isMiniVideo true.
     */
    public boolean isMiniVideo() {
        return TextUtils.equals(tplName, TPL_MINIVIDEO);
    }

    public boolean isLongVideo() {
        return TextUtils.equals(tplName, TPL_LONGVIDEO);
    }

    /**
     * Either test is enough. For example, type "h5" with tplName "live_enter" makes both isLive
     * and isH5 true, so a caller that checks several predicates decides by its own order.
     */
    public boolean isLive() {
        return TextUtils.equals(type, TYPE_LIVE) || TextUtils.equals(tplName, TPL_LIVE);
    }

    public boolean isLiveFriend() {
        return TextUtils.equals(type, TYPE_LIVE_FRIEND);
    }

    public boolean isTelevision() {
        return TextUtils.equals(type, TYPE_TELEVISION);
    }

    /**
     * Only type decides this, and IndexAct stores the entity in sActImmersive so the home bar can
     * read it for the channel in view.
     */
    public boolean isH5() {
        return TextUtils.equals(type, TYPE_H5);
    }
}
