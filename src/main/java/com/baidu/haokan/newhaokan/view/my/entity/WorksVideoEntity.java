/*
 * Models one of the user's works as a serializable feed item: its production type and status text,
 * audit and rejection messages, recommendation, share and collection counts, binding and quality
 * flags, plus three lists of operation items for the bottom buttons, the more menu and links. The
 * constructor sets the feed style and creates the three lists. Each list setter refills the list
 * that already exists instead of replacing it, so a list a caller got earlier from a getter shows
 * the new entries. Quality is judged from an int status that starts at 1.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorksVideoEntity extends FeedEntity implements Serializable {
    public static final String ANALYZE = "analyze";
    public static final String APPEALED = "appealed";
    public static final String APPEALING = "appealing";
    public static final String AUDIT = "audit";
    public static final String MEDIAVIDEO = "media_video";
    public static final String PUBLISH = "publish";
    public static final String REJECTED = "rejected";
    public static final String UGCVIDEO = "ugc_video";
    public static final String VIDEOSET = "video_set";
    public static final String WITHDRAW = "withdraw";
    /**
     * A fixed id keeps the serialized form stable across builds; changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 3005473381285752626L;
    public String appealLink;
    public String auditMsg;
    /**
     * Created in the constructor and filled only through setBottomButtonList, which copies into
     * this same instance.
     */
    public List<WorksOperateItemEntity> bottomButtonList;
    public String bindingScheme;
    public String collectionFirstVid;
    public String createCollegeGuideText;
    public String createCollegeUrl;
    public String distingType;
    public String dynamicId;
    /**
     * Cleared again by the constructor; setBinding toggles it, and bindingScheme holds the scheme
     * string that goes with it.
     */
    public boolean isBinding;
    public boolean isRead;
    /**
     * Kept as an int rather than a boolean, so callers read the raw number through getIsRecommend.
     */
    public int isRecommend;
    public String label;
    public String labelColor;
    public List<WorksOperateItemEntity> linkList;
    public List<WorksOperateItemEntity> moreButtonList;
    public int productionRecommendCount;
    public String productionRecommendCountText;
    public String productionStatus;
    public String productionStatusText;
    public String productionType;
    public String rejectReason;
    public int shareCnt;
    public String sign;
    public StatisticInfoEntity statisticInfoEntity;
    public String statisticsLink;
    public TipsInfoEntity tipsInfoEntity;
    public String updateTips;
    public int videoShowType;
    public int videosetCount;
    /**
     * Starts at 1, so a new entity counts as quality OK until setQualityStatus stores another
     * value.
     */
    public int qualityStatus = 1;

    public TipsInfoEntity getTipsInfoEntity() {
        return this.tipsInfoEntity;
    }

    public void setTipsInfoEntity(TipsInfoEntity tipsInfoEntity) {
        this.tipsInfoEntity = tipsInfoEntity;
    }

    public StatisticInfoEntity getStatisticInfoEntity() {
        return this.statisticInfoEntity;
    }

    public void setStatisticInfoEntity(StatisticInfoEntity statisticInfoEntity) {
        this.statisticInfoEntity = statisticInfoEntity;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelColor() {
        return this.labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * Returns the live list, not a copy: adding or removing through it changes this entity.
     */
    public List<WorksOperateItemEntity> getBottomButtonList() {
        return this.bottomButtonList;
    }

    public int getQualityStatus() {
        return qualityStatus;
    }

    public void setQualityStatus(int qualityStatus) {
        this.qualityStatus = qualityStatus;
    }
    
    /**
     * True only for exactly 1; any other value, including 0, 2 or a negative number, gives false.
     */
    public boolean isQualityOk(){
    	return qualityStatus == 1;
    }

    /**
     * Copies the given entries into the existing list instead of storing the argument, so the list
     * instance stays fixed. Null leaves the list empty. Passing the list returned by
     * getBottomButtonList empties it: with 3 items, clear() removes them from that same object,
     * and addAll then has nothing to add, leaving 0.
     */
    public void setBottomButtonList(List<WorksOperateItemEntity> bottomButtonList) {
        // Clearing first drops the previous entries, so repeated calls replace the contents rather
        // than append to them.
        this.bottomButtonList.clear();
        if (bottomButtonList != null) {
            this.bottomButtonList.addAll(bottomButtonList);
        }
    }

    public List<WorksOperateItemEntity> getMoreButtonList() {
        return this.moreButtonList;
    }

    /**
     * Same copy-into-existing-list rule as setBottomButtonList: null empties the list, and passing
     * the list from getMoreButtonList leaves it empty.
     */
    public void setMoreButtonList(List<WorksOperateItemEntity> moreButtonList) {
        this.moreButtonList.clear();
        if (moreButtonList != null) {
            this.moreButtonList.addAll(moreButtonList);
        }
    }

    public String getUpdateTips() {
        return this.updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    public String getAuditMsg() {
        return this.auditMsg;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    /**
     * Always passes Style.VIDEO_TOPIC_ENTER to FeedEntity. It must create all three lists, because
     * their setters call clear() on them and would throw NullPointerException on a null field.
     */
    public WorksVideoEntity() {
        super(Style.VIDEO_TOPIC_ENTER);
        this.isBinding = false;
        this.bottomButtonList = new ArrayList();
        this.moreButtonList = new ArrayList();
        this.linkList = new ArrayList();
    }

    /**
     * Delegates to the no-argument constructor, so the result has the same style and empty lists
     * as new WorksVideoEntity().
     */
    public WorksVideoEntity(VideoEntity mVideoEntity) {
        this();
    }

    public int getVideoShowType() {
        return this.videoShowType;
    }

    public String getProductionType() {
        return this.productionType;
    }

    public String getProductionStatus() {
        return this.productionStatus;
    }

    public String getProductionStatusText() {
        return this.productionStatusText;
    }

    public int getIsRecommend() {
        return this.isRecommend;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public String getCreateCollegeUrl() {
        return this.createCollegeUrl;
    }

    public String getCreateCollegeGuideText() {
        return this.createCollegeGuideText;
    }

    public int getProductionRecommendCount() {
        return this.productionRecommendCount;
    }

    public String getProductionRecommendCountText() {
        return this.productionRecommendCountText;
    }

    public int getVideosetCount() {
        return this.videosetCount;
    }

    public String getSign() {
        return this.sign;
    }

    public String getDynamicId() {
        return this.dynamicId;
    }

    public void setVideoShowType(int videoShowType) {
        this.videoShowType = videoShowType;
    }

    public void setProductionType(String productionType) {
        this.productionType = productionType;
    }

    public void setProductionStatus(String productionStatus) {
        this.productionStatus = productionStatus;
    }

    public void setProductionStatusText(String productionStatusText) {
        this.productionStatusText = productionStatusText;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setCreateCollegeUrl(String createCollegeUrl) {
        this.createCollegeUrl = createCollegeUrl;
    }

    public void setCreateCollegeGuideText(String createCollegeGuideText) {
        this.createCollegeGuideText = createCollegeGuideText;
    }

    public void setProductionRecommendCount(int productionRecommendCount) {
        this.productionRecommendCount = productionRecommendCount;
    }

    public void setProductionRecommendCountText(String productionRecommendCountText) {
        this.productionRecommendCountText = productionRecommendCountText;
    }

    public void setVideosetCount(int videosetCount) {
        this.videosetCount = videosetCount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public boolean isBinding() {
        return this.isBinding;
    }

    public void setBinding(boolean binding) {
        this.isBinding = binding;
    }

    public String getBindingScheme() {
        return this.bindingScheme;
    }

    public void setBindingScheme(String bindingScheme) {
        this.bindingScheme = bindingScheme;
    }

    public int getShareCnt() {
        return this.shareCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    public String getStatisticsLink() {
        return this.statisticsLink;
    }

    public void setStatisticsLink(String statisticsLink) {
        this.statisticsLink = statisticsLink;
    }

    public String getCollectionFirstVid() {
        return this.collectionFirstVid;
    }

    public void setCollectionFirstVid(String collectionFirstVid) {
        this.collectionFirstVid = collectionFirstVid;
    }

    public String getAppealLink() {
        return this.appealLink;
    }

    public void setAppealLink(String appealLink) {
        this.appealLink = appealLink;
    }

    /**
     * Returns the live list; changes made through it are seen by this entity and by later calls to
     * this getter.
     */
    public List<WorksOperateItemEntity> getLinkList() {
        return this.linkList;
    }

    /**
     * Copies into the existing list like the other list setters: null empties it, and passing the
     * list from getLinkList leaves it empty because clear() runs before addAll.
     */
    public void setLinkList(List<WorksOperateItemEntity> linkList) {
        this.linkList.clear();
        if (linkList != null) {
            this.linkList.addAll(linkList);
        }
    }
}
