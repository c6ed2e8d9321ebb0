/*
 * Backs the video detail page's list. buildItems turns a VideoDetailModel into an ordered list of
 * VideoDetailItem rows: info header, subscribe row, series, recommendations, ads and comments.
 * getView then lets each row inflate, hold and bind its own view. Paid videos get a shorter list,
 * with a hidden subscribe row and a paid-collection section in place of the recommendation
 * sections. Each buildItems or bindVideo call rebuilds the list from scratch, but only
 * refreshDetail and bindVideo notify the ListView. The adapter also keeps page state that the host
 * reads: where comments start, the paid-collection status, the scroll state and whether the
 * comment-zone display log was sent.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.detail.ActivityPopupInfo;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.horizontal.VideoCollectionHorizontalStyle;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailItem;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.MayLikeDelegate;
import com.baidu.haokan.app.feature.video.longdetail.PastShowsSection;
import com.baidu.haokan.app.feature.video.longdetail.ShowsSelectionSection;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailAdapter extends BaseAdapter {
    /**
     * Rows in display order. getView's position indexes straight into this list, and buildItems
     * and bindVideo clear it before refilling it.
     */
    public ArrayList<VideoDetailItem> items = new ArrayList<VideoDetailItem>();

    /**
     * 付费合集
     */
    public PaidCollectionSection collectionItem = null;
    /**
     * Set by buildItems from the paid collection's status and read through getCollectionStatus. It
     * keeps its old value when a build finds no collection info.
     */
    public String collectionStatus = "0";

    /**
     * One holder shared by both short-to-long slots. addShortToLongItem creates it once and
     * re-points its data on each call.
     */
    public VideoDetailShortToLongHolder shortToLongItem;

    public Activity mActivity;
    public LayoutInflater mInflater;

    /**
     * Index of the first comment-area row, or of the activity banner when one was added. It is
     * recomputed only while comments are built or the banner is added; otherwise it keeps the
     * value from an earlier build.
     */
    public int commentStartIndex = 0;
    /**
     * True once the current build has added the activity banner. It stops the comment step from
     * moving commentStartIndex past the banner.
     */
    public boolean hasFeatureItem = false;
    public boolean commentsLoaded = false;
    public boolean commentLocated = false;
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Makes the comment-zone display log go out once. buildItems resets it when needKPI is true
     * and comments are built.
     */
    public boolean commentKpiSent = false;
    public String mTab;
    public String mTag;

    public int pageType;

    public boolean payVideo = false;
    public String source;
    public PaidCollectionSection.InfoListener collectionListener;

    public KpiCallback kpiLogger;

    public PaidCollectionSection.ItemListener callback;

    /**
     * Subscribe row from the last buildItems, kept so onStopPlayer can stop it.
     */
    public VideoDetailSubscribeHolder infoItem;
    public VideoDetailPraise playerController;

    public DetailAdapter(Activity act, String tab, String tag, int pageType) {
        super();
        mActivity = act;
        mInflater = LayoutInflater.from(act);
        mTab = tab;
        mTag = tag;
        this.pageType = pageType;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null, which getItemViewType maps to view type 0.
        if (items.size() <= 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: the style value minus one for ordinary
        // rows, and MAX plus the ad type minus one for ad rows. For example, MAX 20 and a VIDEO_AD
        // type count of 3 give 22 types.
        return VideoDetailStyle.MAX.toIntValue() + VideoDetailStyle.VIDEO_AD.getTypeCount() - 1;

    }

    @Override
    public int getItemViewType(int position) {
        VideoDetailItem item = (VideoDetailItem) getItem(position);

        if (item == null) {
            return 0;
        } else {
            VideoDetailStyle style = item.getDetailStyle();
            // Ad rows are split by the SDK's ad type, so the ListView only hands a recycled view
            // to an ad of the same type. For example, MAX 20 and ad type 2 give view type 21.
            if (style == VideoDetailStyle.VIDEO_AD) {
                AdBaseModel data = ((AdDetailItem) item).mDataItem;
                return VideoDetailStyle.MAX.toIntValue() + AdSdkFacade.getAdType(data) - 1;
            } else {
                // Shifted down by one, so a style value of 1 becomes view type 0.
                return style.toIntValue() - 1;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoDetailItem item = (VideoDetailItem) getItem(position);

        View contentView = convertView;
        // A fresh view is inflated, and its holder set up, by the row itself. A recycled view
        // first lets the row that last owned it release it; that row is found through the tag set
        // below.
        if (contentView == null) {
            contentView = item.inflateView(mActivity, mInflater, parent);
            item.bindViewHolder(mActivity, mInflater, contentView);
        } else {
            Object previous = contentView.getTag(R.id.tag_video_item);
            if (previous instanceof VideoDetailItem) {
                ((VideoDetailItem) previous).onViewRecycled(mActivity, mInflater, contentView);
            }
        }
        // Tagging the view with its current row lets the next reuse call onViewRecycled on the
        // right item.
        contentView.setTag(R.id.tag_video_item, item);

        // The first comment or empty-comment row to be drawn logs the comment zone as displayed.
        // It happens once, until buildItems resets the flag.
        if (!commentKpiSent && (item instanceof CommentDetailItem || item instanceof CommentEmptyItem)) {
            commentKpiSent = true;
            List<Map.Entry<String, String>> extPp = new ArrayList<>();
            extPp.add(new AbstractMap.SimpleEntry<>("videotype", "video"));

            KPILog.sendCommonPackLog("display", "comment_zone", "detail", "comment_list", extPp);
        }

        item.setKpiReporter(kpiLogger);
        item.bindView(mActivity, position, mInflater, contentView);

        return contentView;
    }

    public void setKpiLogger(KpiCallback logger) {
        kpiLogger = logger;
    }

    public void setPayVideo(boolean paid) {
        payVideo = paid;
    }

    public void buildItems(boolean needKPI, VideoDetailModel model, VideoDetailInfoItem.VideoDetailInfoListener listener, SubscribeModel.SubscribeOperateModel.EntrySource entry){
        // A null model leaves the previous rows untouched. refreshDetail still notifies
        // afterwards.
        if (model == null) {
            return;
        }

        // hasFeatureItem is cleared, so a banner from the last build cannot pin commentStartIndex.
        items.clear();
        hasFeatureItem = false;

        boolean hasSeries = false;

        // The short-to-long entry is offered twice, below the player here and above the
        // recommendations later. addShortToLongItem adds it only at the slot its entity asks for,
        // and paid videos skip both calls.
        if (!payVideo) {
            addShortToLongItem(model,
                    ShortToLongEntity.ShowPositionInDetail.BELOW_PLAYER
            );
        }
        infoItem = new VideoDetailSubscribeHolder();

        // Paid videos keep the subscribe row in the list but hidden, and it is their first row.
        if (payVideo) {
            infoItem.setShow(false);
        }

        infoItem.setDataSourceWithEntry(model, entry);

        VideoDetailInfoItem header = null;
        if (!payVideo) {
            header = new VideoDetailInfoItem(listener);

            header.setDataSource(model);

            ShowsSelectionSection seriesSection = new ShowsSelectionSection();
            //check series (online list)
            if (model.hasTvSeries()) {
                hasSeries = true;
                seriesSection.bindData(model, entry);
            }

            // Long videos put the info header first, then the series, then the subscribe row.
            // Other videos put the subscribe row first.
            if (VideoDetailLauncher.isLongVideoType(model.detailEntity.videoInfo.type)) {
                header.setLongVideo(true);
                items.add(header);
                if (model.hasTvSeries()) {
                    items.add(seriesSection);
                }
                items.add(infoItem);
            } else {
                items.add(infoItem);
                items.add(header);
                if (model.hasTvSeries()) {
                    items.add(seriesSection);
                }
            }
            addShortToLongItem(model,
                    ShortToLongEntity.ShowPositionInDetail.ABOVE_RECOMMEND);
        } else {
            items.add(infoItem);
        }

        //视频合辑部分
        if (!payVideo) {
            if (model.hasVideoCollection()) {
                // The collection row's style depends on whether the header shows tag info.
                VideoCollectionHorizontalStyle style = new VideoCollectionHorizontalStyle(header != null ? header.hasTagInfo() : false);
                style.setDataSource(model);
                items.add(style);
            }

            //add past shows or recommends depending on TVSeries
            if (model.hasPastShow()) {
                PastShowsSection pastShows = new PastShowsSection();
                pastShows.setDataSourceWithEntry(model, entry);
                items.add(pastShows);
                hasSeries = true;
            }
            if (hasSeries) {
                MayLikeDelegate mayLike = new MayLikeDelegate();
                mayLike.setDataSource(model);
                items.add(mayLike);
            }
            // The pre-ad sits above the topic entry and the recommendations. When it is present,
            // the topic entry below it gets top padding.
            if (model.preAd != null) {
                final AdDetailItem funcAdDetailView = new AdDetailItem(AdSdkFacade.getAdType(model.preAd),
                        Als.Page.NA_VIDEO.value, 5);
                funcAdDetailView.setDataSource(model.preAd);
                items.add(funcAdDetailView);
            }

            if (model.hasTopicEnter()) {
                FeedCollectionEntity data = model.detailEntity.videoInfo.feedCollectionEntity;
                TopicEnterItem enterItem = new TopicEnterItem();
                enterItem.setDataSource(data);
                items.add(enterItem);

                if (model.preAd != null) {
                    enterItem.setNeedTopPadding(true);
                }
                // 场景活动底导位 进入详情K统计
                data.mTab = "detail";
                data.tag = "relate";
                data.mItemPosition = 0;
                data.mDataPosition = 0;
                KPILog.sendTopicGateLog("show", false, data);
            }

            // recommend videos
            int idx = 0;
            // idx is 1-based and becomes the row's mItemPosition. The first recommendation is
            // marked first only when no topic entry sits above it. The row whose idx equals the
            // cached video count is marked as the end.
            for (VideoEntity entity : model.videoList) {
                VideoDetailListItem suggestItem = new VideoDetailListItem();
                suggestItem.setCurrentIndex(pageType);
                idx++;
                if (idx == 1 && !model.hasTopicEnter()) {
                    suggestItem.setFirst(true);
                }

                if (idx == model.cachedVideos.size()) {
                    suggestItem.setIsEnd(true);
                }

                suggestItem.setDataSource(entity);
                suggestItem.mItemPosition = idx;
                items.add(suggestItem);
            }

            // A loading row trails the recommendations while the model reports isPageLoading.
            if (model.isPageLoading) {
                VideoDetailMoreItem more = new VideoDetailMoreItem();
                more.setDataSource(model.detailEntity.videoInfo);
                items.add(more);
            }

            // An activity banner needs a non-empty referrer, hasMore, autoPlayPending and a popup
            // with a cover. When added, it marks where the comment area starts.
            if (!TextUtils.isEmpty(model.referrer)  && model.hasMore &&  model.autoPlayPending) {
                ActivityPopupInfo popupInfo = ActivityPopupInfo.selectActivity(model.referrer);
                if (popupInfo != null && !UrlUtils.isEmpty(popupInfo.getCoverSrc())) {
                    commentStartIndex = items.size();
                    hasFeatureItem = true;
                    VideoDetailItem feature = new ActivityBannerItem();
                    ((ActivityBannerItem)feature).setDataSource(popupInfo);
                    items.add(feature);
                }
            }
        } else {
            // Cleared on every paid build, so refreshCollection does nothing when the model has no
            // collection info.
            collectionItem = null;
            if (model.detailEntity.collectionInfo != null ) {
                String status = model.detailEntity.collectionInfo.getStatus();
                // Any status other than "0" or "3", including null, is stored as "1".
                if (!"0".equals(status) && !"3".equals(status)) {
                    collectionStatus = "1";
                } else {
                    collectionStatus = "0";
                }
                collectionItem = new PaidCollectionSection(mTab, mTag);
                collectionItem.setCollectionInfoWithVid(model.detailEntity.collectionInfo, source);
                // Clicks are forwarded through the adapter's callback as it stands at click time,
                // so setCallback may be called after building.
                collectionItem.setItemListener(new PaidCollectionSection.ItemListener() {
                    @Override
                    public void onItemClick(VideoItem item) {
                        if ((DetailAdapter.this.callback != null)) {
                            DetailAdapter.this.callback.onItemClick(item);
                        }
                    }
                });
                collectionItem.setInfoListener(collectionListener);
                items.add(collectionItem);
            }
        }
        //comment
        if (model.autoPlayPending) {
            if (needKPI) {
                commentKpiSent = false;
            }

            if (!hasFeatureItem) {
                commentStartIndex = items.size();
            }

            // With no comments, a single empty-state row stands in and no mid ad is inserted.
            if (model.comments.size() <= 0) {
                VideoDetailItem empty = new CommentEmptyItem();
                ((CommentEmptyItem)empty).setCommentTotal(pageType);
                items.add(empty);
            } else {
                int firstFloor = AdConfig.getInstance().getCommentFirstFloor();
                // The configured floor becomes an absolute index before any comment is added. For
                // example, 8 rows before the comments and floor 3 give 10, so the mid ad lands
                // before the third comment.
                firstFloor = items.size() + firstFloor - 1;
                for (DetailComment comment : model.comments) {
                    CommentDetailItem commentItem = new CommentDetailItem();
                    commentItem.setPosition(pageType);
                    comment.setVid(model.getVid());
                    comment.setEntry(model.entry);
                    // Each comment is stamped with the vid, entry, tab and video type. A tab that
                    // counts as a detail page marks it long_video.
                    String tab = resolveTab(model);
                    String videoType = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                    comment.setTab(tab);
                    comment.setVideoType(videoType);
                    commentItem.setDataSource(comment);
                    items.add(commentItem);
                }
                insertAdItem(firstFloor, model.midAd);
            }
        }

    }

    /**
     * Inserts the mid ad at idx and shifts later comments down. Nothing happens when comment
     * requests are disabled or there is no ad. An idx outside the list is reported as a template
     * error instead: for example, idx 10 when floor 3 meets only two comments and the list holds
     * 10 rows.
     */
    private void insertAdItem(int idx, AdBaseModel ad) {
        if (!AdConfig.getInstance().isCommentRequestEnabled()) {
            return;
        }
        if (ad == null) {
            return;
        }
        if (idx >= items.size() || idx < 0) {
            AdEventReporter.reportTemplateError(ad, Als.Page.NA_VIDEO);
            return;
        }
        AdDetailItem funcAdItem = new AdDetailItem(AdSdkFacade.getAdType(ad),
                Als.Page.NA_VIDEO.value, 14);
        funcAdItem.setDataSource(ad);
        items.add(idx, funcAdItem);
    }

    private PaidCollectionSection getCollectionItem() {
        return collectionItem;
    }

    public void refreshCollection(String vid) {
        if (getCollectionItem() != null) {
            // Nothing happens on non-paid pages or when the last paid build found no collection.
            getCollectionItem().setCurrentVid(vid);
        }
    }

    private String resolveTab(VideoDetailModel model) {
        // Falls back to "detail" when the video, its statistics entity or its tab is missing or
        // empty.
        if (model.detailEntity.videoInfo == null || model.detailEntity.videoInfo.videoStatisticsEntity == null
                || TextUtils.isEmpty(model.detailEntity.videoInfo.videoStatisticsEntity.tab)) {
            return "detail";
        } else {
            return model.detailEntity.videoInfo.videoStatisticsEntity.tab;
        }
    }

    /**
     * an empty detail page view
     */
    public void bindVideo(VideoEntity info, VideoDetailInfoItem.VideoDetailInfoListener listener) {
        items.clear();

        // The rows read a model, so one is built around the bare video with its init flags set. A
        // null info leaves videoInfo null, and only the entity flag is set.
        VideoDetailModel model = new VideoDetailModel();
        model.detailEntity.videoInfo = info;

        model.detailEntity.isInitNotNull = true;
        if (model.detailEntity.videoInfo != null) {
            model.detailEntity.videoInfo.isInitNotNull = true;
            model.detailEntity.videoInfo.isInitBlank = true;
        }
        // With a null model the holder defaults to BELOW_PLAYER with no data, so only this first
        // call adds it.
        addShortToLongItem(null,
                ShortToLongEntity.ShowPositionInDetail.BELOW_PLAYER
        );

        // This subscribe row is local, so onStopPlayer still acts on infoItem from the last
        // buildItems, if there was one.
        VideoDetailSubscribeHolder subscribeItem = new VideoDetailSubscribeHolder();
        subscribeItem.setDataSource(model);
        items.add(subscribeItem);

        VideoDetailInfoItem header = new VideoDetailInfoItem(listener);

        header.setDataSource(model);
        items.add(header);

        addShortToLongItem(null,
                ShortToLongEntity.ShowPositionInDetail.ABOVE_RECOMMEND
        );

        // Five blank rows (i from 0 to 4) pad out the list.
        for (int i = 0; i <= 4; i++) {
            VideoDetailItem blankItem = new BlankDetailItem();
            items.add(blankItem);
        }

        super.notifyDataSetChanged();
    }

    public void refreshDetail(boolean needKPI, VideoDetailModel model, VideoDetailInfoItem.VideoDetailInfoListener listener, SubscribeModel.SubscribeOperateModel.EntrySource entry) {
        // Rebuilds, then notifies, so the ListView re-queries even when a null model left the rows
        // unchanged.
        buildItems(needKPI, model,listener ,entry);
        super.notifyDataSetChanged();
    }

    public void setCollectionListener(PaidCollectionSection.InfoListener listener) {
        collectionListener = listener;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public int getCommentStartIndex() {
        return commentStartIndex;
    }

    public boolean isCommentsLoaded() {
        return commentsLoaded;
    }

    public void setCommentsLoaded(boolean loaded) {
        commentsLoaded = loaded;
    }

    public void onStopPlayer() {
        // Only the subscribe row from the last buildItems is stopped.
        if (infoItem != null) {
            infoItem.onStop();
        }
    }

    public void onDestroyPlayer() {
        // playerController is the praise row, which this page's items never hold.
        if (playerController != null) {
            playerController.playPraiseAnimation();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCallback(PaidCollectionSection.ItemListener callback) {
        this.callback = callback;
    }

    /** The page scrolled its list to the comments. */
    public void setCommentLocated(boolean located) {
        commentLocated = located;
    }

    /** The list's scroll state (AbsListView.OnScrollListener's SCROLL_STATE_*). */
    public void setScrollState(int state) {
        scrollState = state;
    }

    /** A sideways swipe does not close the page while the list is still scrolling. */
    public boolean needInterceptSwipeBack() {
        // Any state other than idle, whether touch scrolling or flinging, returns true.
        return scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    private void addShortToLongItem(VideoDetailModel model,ShortToLongEntity.ShowPositionInDetail
            pos){
        // The holder is kept across builds, so both slots and every rebuild reuse the same object.
        if(shortToLongItem==null) {
            shortToLongItem = new VideoDetailShortToLongHolder();
        }

        ShortToLongEntity.ShowPositionInDetail position =
                ShortToLongEntity.ShowPositionInDetail.BELOW_PLAYER;

        // The entity's preferred position picks the slot. A missing model, entity, video or
        // short-to-long entity means BELOW_PLAYER and clears the holder's data.
        if(model != null && model.detailEntity != null && model.detailEntity.videoInfo != null
                && model.detailEntity.videoInfo.mShortToLongEntity != null ) {

            position = model.detailEntity.videoInfo.mShortToLongEntity.showPositionInDetail;

            shortToLongItem.setDataSource(model);
        }else{
            shortToLongItem.setDataSource(null);
        }

        // The two calls in a build ask for different slots, so the holder is added at most once
        // per build.
        if(position == pos) {
            items.add(shortToLongItem);
        }
    }


}
