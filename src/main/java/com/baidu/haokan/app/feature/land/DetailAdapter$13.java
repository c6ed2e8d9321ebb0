/*
 * Implements the mini video detail page's callback interface for one DetailAdapter, turning page
 * events into report and log calls, share panels, follow requests and count updates. Every
 * callback first offers itself to the static Interceptable $ic and runs its own body only when $ic
 * is absent or returns null. The state it shares with the adapter lives in the adapter's fields:
 * mContext, feedParams, mDatas, mCurrentPosition, shareHelper, the two trackers and the
 * adRequested, commentsShown and refreshing flags. The nested callbacks DetailAdapter$13$1 to
 * $13$5 receive this instance and reach the adapter through it. Both share flows build a
 * ShareEntity from the entity's share and button info, set adRequested, then call
 * ShareManager.show with two nested listeners.
 */
package com.baidu.haokan.app.feature.land;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;

public class DetailAdapter$13 implements MiniDetailPage.PageListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owning adapter; every callback reads it, and it stays unset when $ic takes over the
     * constructor.
     */
    public DetailAdapter adapter;

    /**
     * If $ic sets bit 1 of the init flag, the interceptor runs the body and the adapter assignment
     * is skipped.
     */
    public DetailAdapter$13(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {detailAdapter};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.adapter = detailAdapter;
    }

    /**
     * Reports detail action code 101 with the previous tab, then hands the back action to the
     * adapter's listener only if one is set.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onBackClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            LandReporter.reportDetailClick(this.adapter.mContext, 101, this.adapter.feedParams.mPreTab);
            if (this.adapter.mDetailAdapterListener != null) {
                this.adapter.mDetailAdapterListener.onBack();
            }
        }
    }

    /**
     * Falls back to an empty string without feed params; this one returns mPreTag, while getPreTab
     * below returns mPreTab.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public String getSourceTab() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) {
            return this.adapter.feedParams == null ? "" : this.adapter.feedParams.mPreTag;
        }
        return (String) invokeV.objValue;
    }

    /**
     * Same fallback as getSourceTab, but returns the feed params' mPreTab.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public String getPreTab() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048588, this)) == null) {
            return this.adapter.feedParams == null ? "" : this.adapter.feedParams.mPreTab;
        }
        return (String) invokeV.objValue;
    }

    /**
     * Opens the share panel for the adapter's current item, read from mDatas at mCurrentPosition;
     * nothing happens when mDatas is null.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onPageBound(MiniDetailPage page, BaseEntity baseEntity, boolean isShowTag) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLLZ(1048582, this, page, baseEntity, isShowTag) == null) && this.adapter.mDatas != null) {
            BaseEntity currentEntity = this.adapter.mDatas.get(this.adapter.mCurrentPosition);
            // All four of the item, its land detail, its share info and its video entity must be
            // present, otherwise no panel opens.
            if (currentEntity != null && currentEntity.landDetail != null && currentEntity.landDetail.shareInfo != null && currentEntity.videoEntity != null) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.mLinkUrl = currentEntity.landDetail.shareInfo.link;
                shareEntity.title = currentEntity.landDetail.shareInfo.title;
                shareEntity.mSummary = currentEntity.landDetail.shareInfo.content;
                shareEntity.imgDownUrl = currentEntity.landDetail.shareInfo.icon;
                shareEntity.vid = currentEntity.videoEntity.vid;
                shareEntity.isShowVideoShow = currentEntity.landDetail.buttonInfo.show == 1;
                shareEntity.videoShowUrl = currentEntity.landDetail.buttonInfo.cmd;
                // A separate VideoEntity with the vid, title, play URL, tag, tab and the page's
                // texture view is passed as the panel's fourth argument.
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.vid = currentEntity.videoEntity.vid;
                videoEntity.title = currentEntity.title;
                // Only the first clarity entry is used; a null list, an empty list or a null first
                // entry leaves url unset.
                if (currentEntity.videoEntity.multiClarityEntities != null && !currentEntity.videoEntity.multiClarityEntities.isEmpty() && currentEntity.videoEntity.multiClarityEntities.get(0) != null) {
                    videoEntity.url = currentEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl;
                }
                videoEntity.contentTag = currentEntity.tag;
                videoEntity.videoStatisticsEntity.tab = currentEntity.tab;
                if (page != null && page.videoView != null) {
                    videoEntity.setTextureView(page.videoView.getTextureView());
                }
                this.adapter.adRequested = true;
                // isShowTag picks the panel mode: MODE_DETAIL_CRBT when true, MODE_VIDEO_SHOW
                // otherwise. $13$2 receives the current item and the page.
                ShareManager.show(this.adapter.mContext, null, shareEntity, videoEntity, "", "", isShowTag ? ShareMorePopupView.MODE_DETAIL_CRBT : ShareMorePopupView.MODE_VIDEO_SHOW, "", new DetailAdapter$13$1(this), new DetailAdapter$13$2(this, currentEntity, page), false, true, false, null);
            }
        }
    }

    /**
     * Reports a follow click, then asks shareHelper.requestFollow with the negation of
     * post2Moments, possibly after a login step chosen by the stored attention switch.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onCommentPosted(boolean post2Moments, String comment, BaseEntity entity) {
        String vid;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048583, this, new Object[]{Boolean.valueOf(post2Moments), comment, entity}) == null) {
            if (this.adapter.feedParams != null && entity.landDetail.toolItem != null) {
                LandReporter.reportFollowClick(this.adapter.mContext, true, this.adapter.feedParams.mPreTab, entity.landDetail.toolItem.name, entity.videoEntity.vid);
            }
            if (!post2Moments) {
                // A missing video entity or an empty vid falls back to an empty string for the
                // login call.
                if (entity != null && entity.videoEntity != null && !TextUtils.isEmpty(entity.videoEntity.vid)) {
                    vid = entity.videoEntity.vid;
                } else {
                    vid = "";
                }
                if (PopupManager.shouldInterceptLogin()) {
                    int attentionSwitchOn = Preference.getAttentionSwitchOn();
                    if (attentionSwitchOn != 0) {
                        // Carries the switch value and all three original arguments into whichever
                        // login flow starts below.
                        DetailAdapter$13$3 actionCallback = new DetailAdapter$13$3(this, attentionSwitchOn, post2Moments, comment, entity);
                        if (attentionSwitchOn == 1) {
                            PopupManager.getInstance().tryAttentionLogin(this.adapter.mContext, vid, actionCallback);
                        } else if (attentionSwitchOn == 2) {
                            KPILog.sendShowPassTestLog("follow");
                            LoginManager.openSMSLogin(this.adapter.mContext, actionCallback);
                        } else if (attentionSwitchOn == 3) {
                            // Mode 3 requests the follow right away only when tryAttentionLogin
                            // returns something other than 1.
                            if (PopupManager.getInstance().tryAttentionLogin(this.adapter.mContext, vid, actionCallback) != 1) {
                                this.adapter.shareHelper.requestFollow(!post2Moments, comment, entity);
                            }
                        } else if (attentionSwitchOn == 4) {
                            KPILog.sendShowPassTestLog("follow");
                            LoginManager.openSMSLogin(this.adapter.mContext, actionCallback);
                        }
                    }
                    // Modes 0, 1 and 4 request the follow here even after starting a login; mode 2
                    // and any unknown value return without it. Example: switch 2 only opens SMS
                    // login, and switch 7 does nothing at all.
                    if (attentionSwitchOn == 0 || attentionSwitchOn == 1 || attentionSwitchOn == 4) {
                        this.adapter.shareHelper.requestFollow(!post2Moments, comment, entity);
                        return;
                    }
                    return;
                }
                // Without login interception, the follow is requested directly with first argument
                // true.
                this.adapter.shareHelper.requestFollow(!post2Moments, comment, entity);
                return;
            }
            // When post2Moments is true, the first argument passed is false and no login check
            // runs.
            this.adapter.shareHelper.requestFollow(!post2Moments, comment, entity);
        }
    }

    /**
     * Requires feed params, land detail and a tool item. It reports a follow click with flag
     * false, then requests a follow with false and the status info's ext, or an empty string when
     * status info is absent.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onShareClicked(BaseEntity entity) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048587, this, entity) == null) && this.adapter.feedParams != null && entity.landDetail != null && entity.landDetail.toolItem != null) {
            LandReporter.reportFollowClick(this.adapter.mContext, false, this.adapter.feedParams.mPreTab, entity.landDetail.toolItem.name, entity.videoEntity.vid);
            this.adapter.shareHelper.requestFollow(false, entity.landDetail.statusInfo == null ? "" : entity.landDetail.statusInfo.ext, entity);
        }
    }

    /**
     * Reports the like action, then builds a flag event and a comment-count event from the entity
     * and hands both to the adapter.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onPraiseToggled(BaseEntity entity, boolean add, boolean fromDoubleClick) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048580, this, new Object[]{entity, Boolean.valueOf(add), Boolean.valueOf(fromDoubleClick)}) == null) && this.adapter.feedParams != null && entity != null && entity.landDetail != null) {
            // fromDoubleClick takes priority over add when choosing the label. add is the like
            // state before the toggle (MiniDetailPage.updatePraise), so true means a removal.
            String label = fromDoubleClick ? "double_like" : add ? "like_cancel" : "bar_like";
            if (entity.landDetail.toolItem != null) {
                LandReporter.reportLikeClick(this.adapter.mContext, label, this.adapter.feedParams.mPreTab, entity.landDetail.toolItem.name, entity.videoEntity.vid);
            }
            // countInfo.status == 1 becomes the event's flag; e.g. status 1 and count 12 give an
            // event of (id, true, 12).
            VideoEventHub.VidFlagEvent vidFlagEvent = new VideoEventHub.VidFlagEvent(entity.id, entity.landDetail.countInfo.status == 1, entity.landDetail.countInfo.count);
            if (this.adapter.playcountTracker != null) {
                this.adapter.playcountTracker.post(vidFlagEvent);
            }
            // The flag event goes to playcountTracker only if it exists, but postCountUpdate
            // always receives both events.
            CountedEventBus.CountedEvent countedEvent = new CountedEventBus.CountedEvent(entity.id, entity.landDetail.commentInfo.count);
            this.adapter.postCountUpdate(vidFlagEvent, countedEvent);
        }
    }

    /**
     * Builds the same two events as the praise path, but posts the counted event to likeTracker
     * instead of playcountTracker.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onSubscribeClicked(BaseEntity data) {
        int commentCount;
        boolean statusFlag;
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048589, this, data) == null) && data != null) {
            // A missing land detail or comment info gives a count of 0 rather than skipping the
            // event.
            if (data.landDetail != null && data.landDetail.commentInfo != null) {
                commentCount = data.landDetail.commentInfo.count;
            } else {
                commentCount = 0;
            }
            CountedEventBus.CountedEvent evt = new CountedEventBus.CountedEvent(data.id, commentCount);
            if (this.adapter.likeTracker != null) {
                this.adapter.likeTracker.post(evt);
            }
            VideoEventHub.VidFlagEvent odFlagEvent = null;
            // Without count info, the flag event stays null and postCountUpdate receives null for
            // it.
            if (data.landDetail != null && data.landDetail.countInfo != null) {
                if (data.landDetail.countInfo.status == 1) {
                    statusFlag = true;
                } else {
                    statusFlag = false;
                }
                odFlagEvent = new VideoEventHub.VidFlagEvent(data.id, statusFlag, data.landDetail.countInfo.count);
            }
            this.adapter.postCountUpdate(odFlagEvent, evt);
        }
    }

    /**
     * show = true sets commentsShown and reports code 102; show = false sets refreshing and
     * reports 103. Both cases log a comment_zone display with videotype mv.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onEntityUpdated(BaseEntity entity, boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048584, this, entity, show) == null) {
            if (show) {
                this.adapter.commentsShown = true;
            } else {
                this.adapter.refreshing = true;
            }
            LandReporter.reportDetailClick(this.adapter.mContext, show ? 102 : 103, this.adapter.feedParams.mPreTab);
            ArrayList extras = new ArrayList();
            extras.add(new AbstractMap.SimpleEntry("videotype", "mv"));
            KPILog.sendCommonPackLog("display", "comment_zone", "mini_detail", "comment_list", extras);
        }
    }

    /**
     * Reports code 104 and opens a share panel for the entity passed in. Unlike onPageBound, it
     * builds no VideoEntity and uses MODE_NONE.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onEntityBound(MiniDetailPage page, BaseEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048581, this, page, entity) == null) {
            LandReporter.reportDetailClick(this.adapter.mContext, 104, this.adapter.feedParams.mPreTab);
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.mLinkUrl = entity.landDetail.shareInfo.link;
            shareEntity.title = entity.landDetail.shareInfo.title;
            shareEntity.mSummary = entity.landDetail.shareInfo.content;
            shareEntity.imgDownUrl = entity.landDetail.shareInfo.icon;
            shareEntity.vid = entity.videoEntity.vid;
            shareEntity.isShowVideoShow = entity.landDetail.buttonInfo.show == 1;
            shareEntity.videoShowUrl = entity.landDetail.buttonInfo.cmd;
            this.adapter.adRequested = true;
            // $13$5 receives this entity and page so it can report the chosen target and update
            // the share count.
            ShareManager.show(this.adapter.mContext, null, shareEntity, null, "", "", ShareMorePopupView.MODE_NONE, "", new DetailAdapter$13$4(this), new DetailAdapter$13$5(this, entity, page), false, true, false, null);
        }
    }

    /**
     * Requires link info. When the feed came from "topic-agg", it returns through the adapter's
     * listener instead of opening the link.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onPageAttached(MiniDetailPage page, BaseEntity data) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLL(1048585, this, page, data) == null) && data != null && data.landDetail != null && data.landDetail.linkInfo != null) {
            LandDetailData.LinkInfo linkInfo = data.landDetail.linkInfo;
            if (this.adapter.feedParams != null && TextUtils.equals(this.adapter.feedParams.mFrom, "topic-agg")) {
                if (this.adapter.mDetailAdapterListener != null) {
                    this.adapter.mDetailAdapterListener.onBack();
                    return;
                }
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", linkInfo.key);
            // Otherwise opens linkInfo.url through SchemeBuilder, with linkInfo.key as the "title"
            // extra.
            new SchemeBuilder(linkInfo.url).putExtras(bundle).handle(this.adapter.mContext);
        }
    }

    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onPlayProgress(BaseEntity entity, long playTime, long maxTime, int playPos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048579, this, new Object[]{entity, Long.valueOf(playTime), Long.valueOf(maxTime), Integer.valueOf(playPos)}) == null) {
            // Returns early when the entity or its video entity is missing.
            if (entity == null || entity.videoEntity == null) {
                return;
            }
            // playTime is reported after integer division by 1000, e.g. 15500 becomes 15; the play
            // URL and key come from the first clarity entry.
            LandReporter.reportPlayTime(this.adapter.mContext, this.adapter.feedParams.mPreTab, entity.authorEntity == null ? "" : entity.authorEntity.name, entity.authorEntity == null ? "" : entity.authorEntity.id, entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.id, playTime / 1000, entity.videoEntity.duration, playPos, entity.videoEntity.multiClarityEntities.get(0).key, entity.tplName, "", entity.pos, this.adapter.feedParams.mPreTag, entity.videoEntity.logExt);
        }
    }

    /**
     * Hides the activity's first cover when the context is a DetailActivity, then sends the
     * first-frame, play-performance and play-success logs.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onCollectToggled(BaseEntity entity, boolean reset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048586, this, entity, reset) == null) {
            if (this.adapter.mContext instanceof DetailActivity) {
                ((DetailActivity) this.adapter.mContext).hideFirstCover();
            }
            LandReporter.reportFlowEntry("firstframe");
            // The page type is "detail" for a DetailActivity context and "feed" otherwise; reset
            // is passed through unchanged.
            LandReporter.reportVideoPlayPerf(this.adapter.mContext, (this.adapter.mContext instanceof DetailActivity) ? "detail" : "feed", reset, this.adapter.feedParams.mPreTab, this.adapter.feedParams.mPreTag, entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.id, entity.videoEntity.multiClarityEntities.get(0).key, entity.videoEntity.logExt);
            KPILog.sendMiniVideoFirstFrameLog(entity.videoEntity.multiClarityEntities.get(0).key, this.adapter.feedParams.mPreTab, entity.authorEntity == null ? "" : entity.authorEntity.name, entity.id, entity.tplName, "mini_detail", String.valueOf(entity.videoEntity.duration));
            // The core-loaded field is "1" when HkVideoManager reports its core loaded, otherwise
            // "0".
            KPILog.sendPlayVideoSuccessLog("mv_playsuccess", "video", this.adapter.feedParams.mPreTab, this.adapter.feedParams.mPreTag, entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.id, entity.posIndex, 0, entity.videoEntity.multiClarityEntities.get(0).key, HkVideoManager.getInstance().checkCoreLoaded() ? "1" : "0", "H264");
        }
    }

    /**
     * Also hides the first cover for a DetailActivity, then logs the error type, message and play
     * position with the first clarity's URL and key.
     */
    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onPlayStateChanged(BaseEntity entity, int errorType, String errorMsg, boolean isAutoPlay, long playDuration, int playPos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048578, this, new Object[]{entity, Integer.valueOf(errorType), errorMsg, Boolean.valueOf(isAutoPlay), Long.valueOf(playDuration), Integer.valueOf(playPos)}) == null) {
            if (this.adapter.mContext instanceof DetailActivity) {
                ((DetailActivity) this.adapter.mContext).hideFirstCover();
            }
            KPILog.sendPlayVideoErrorLog("mv_playererror", "video", this.adapter.feedParams.mPreTab, this.adapter.feedParams.mPreTag, entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.id, playPos, errorType, errorMsg, entity.videoEntity.multiClarityEntities.get(0).key, entity.title, entity.videoEntity.logExt);
        }
    }

    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onDialogDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            // Clears the flag that onEntityUpdated sets when called with show = true.
            this.adapter.commentsShown = false;
        }
    }

    @Override // com.baidu.haokan.app.feature.land.MiniDetailPage.PageListener
    public void onSubmitComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Clears the flag that onEntityUpdated sets when called with show = false.
            this.adapter.refreshing = false;
        }
    }
}
