/*
 * Keeps an ad's praise state, count and label in step with its like button and reports each
 * toggle. On like or unlike it updates model.mCommon and refreshes the owner's label. It then
 * sends the change through LikeApi, keyed by the ad's media URL, and logs a PRAISE_CLICK event
 * whose value is 1 for like and 0 for unlike.
 */
package com.baidu.haokan.ad;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageAdModel;
import com.baidu.haokan.app.feature.collection.LikeApi;
import com.baidu.haokan.widget.likebutton.LikeButton;

public class PraiseLikeListener implements com.baidu.haokan.widget.likebutton.LikeListener {
    public final AdPraiseCommentView owner;
    public final AdBaseModel model;

    public PraiseLikeListener(AdPraiseCommentView owner, AdBaseModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onLike(LikeButton likeButton) {
        model.mCommon.praised = true;
        // The model count is raised and shown before LikeApi is called, so for example 9 becomes
        // 10 on screen.
        model.mCommon.praiseNum++;
        AdPraiseCommentView.setPraiseCount(owner, model.mCommon.praiseNum);

        // Video ads use their video URL and image ads their image URL; any other model sends a
        // null id.
        String id = null;
        if (model instanceof AdFeedVideoModel) {
            id = ((AdFeedVideoModel) model).videoUrl;
        } else if (model instanceof ImageAdModel) {
            id = ((ImageAdModel) model).imageUrl;
        }
        String from = "haokan_feed_ad";
        LikeApi.like(id, from, model.mCommon.praiseExt, null);
        AdEventReporter.reportStaticTyped(Als.Type.PRAISE_CLICK,
                Als.Page.VIDEO_LIST.value, Als.Area.BUTTON,
                model.common().extraParam, "1",
                null, null);
    }

    /**
     * The count never drops below zero here.
     */
    @Override
    public void onUnlike(LikeButton likeButton) {
        model.mCommon.praised = false;
        if (model.mCommon.praiseNum > 0) {
            model.mCommon.praiseNum--;
        }
        AdPraiseCommentView.setPraiseCount(owner, model.mCommon.praiseNum);

        String id = null;
        if (model instanceof AdFeedVideoModel) {
            id = ((AdFeedVideoModel) model).videoUrl;
        } else if (model instanceof ImageAdModel) {
            id = ((ImageAdModel) model).imageUrl;
        }
        String from = "haokan_feed_ad";
        LikeApi.unlike(id, from, model.mCommon.praiseExt, null);
        AdEventReporter.reportStaticTyped(Als.Type.PRAISE_CLICK,
                Als.Page.VIDEO_LIST.value, Als.Area.BUTTON,
                model.common().extraParam, "0",
                null, null);
    }
}
