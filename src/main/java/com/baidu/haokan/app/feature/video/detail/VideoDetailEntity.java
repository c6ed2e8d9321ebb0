/*
 * Holds the data of one video detail page: the video, favorite and share info, three optional ad
 * models, comment operation text, collection or highlights data, and a status code. The status
 * checks map three codes to an offline state. The has methods delegate to videoInfo and answer
 * false when it is null.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsData;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.data.BaseData;

public class VideoDetailEntity extends BaseData {
    public static final long serialVersionUID = 1594922799721402570L;
    public String thumbnailSrc;
    public FavoriteEntity favorInfo = new FavoriteEntity();
    public VideoEntity videoInfo = new VideoEntity();
    public ShareEntity shareInfo = new ShareEntity();
    public AdBaseModel mRecommendAdModel;
    public AdBaseModel mFullScreenRecommendAdModel;
    public AdBaseModel mCommentAdModel;
    public String commentOperation;
    /**
     * The default 0 is not an offline code, so isVideoOffline is false until status is assigned.
     */
    public int status = 0;
    public String msgCode = "";
    public VideoDetail collectionInfo = null;
    public VideoHighlightsData videoHighlightsData = null;
    public VideoCollectionData videoCollectionData = null;

    public final static int STATUS_VIDEO_OFFLINE = 30001;
    public final static int STATUS_VIDEO_OFFLINE_2 = 30002;
    public final static int STATUS_VIDEO_OFFLINE_3 = 300011;

    public boolean isVideoOffline() {
        return isVideoOfflineStatus(status);
    }

    /**
     * Matches exactly three codes: 30001, 30002 or 300011 returns true, and any other value, such
     * as 0, returns false.
     */
    public static boolean isVideoOfflineStatus(int status) {
        return status == STATUS_VIDEO_OFFLINE || status == STATUS_VIDEO_OFFLINE_2 || status == STATUS_VIDEO_OFFLINE_3;
    }

    public boolean hasTvSeries() {
        return (this.videoInfo == null) ? false : this.videoInfo.hasTvSeries();
    }

    public boolean hasPastShow() {
        return (this.videoInfo == null) ? false : this.videoInfo.hasPastShow();
    }

    public boolean hasTopicEnter() {
        return (this.videoInfo == null) ? false : this.videoInfo.hasTopicEnter();
    }
}
